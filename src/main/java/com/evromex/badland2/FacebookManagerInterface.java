/*
 * Hooks that receive the activity at creation and the activity's results as they arrive.
 */
package com.evromex.badland2;

import android.app.Activity;
import android.content.Intent;

public interface FacebookManagerInterface {
	void onCreate(Activity activity);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
