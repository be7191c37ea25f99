/*
 * Hooks for create, start and stop, each given the activity; MainTest expects them in that order.
 */
package com.evromex.badland2;

import android.app.Activity;

public interface FlurryManagerInterface {
	void onCreate(Activity activity);
	void onStart(Activity activity);
	void onStop(Activity activity);
}
