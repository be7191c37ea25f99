/*
 * Lifecycle hooks for an in-app purchase manager: init receives the activity, and onResume takes
 * no arguments.
 */
package com.evromex.badland2;

import android.app.Activity;

public interface AmazonIAPManagerInterface {
	void init(Activity activity);
	void onResume();
}
