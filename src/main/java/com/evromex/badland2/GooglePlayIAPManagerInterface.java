/*
 * Purchase-manager hooks: init with the activity, uninit, and a pass-through for activity results.
 */
package com.evromex.badland2;

import android.app.Activity;
import android.content.Intent;

public interface GooglePlayIAPManagerInterface {
	void init(Activity activity);
	void uninit();
	void handleActivityResult(int requestCode, int resultCode, Intent data);
}
