/*
 * Ad-manager hooks that follow the activity's callbacks, including restart and back presses.
 */
package com.evromex.badland2.ads;

import android.app.Activity;

public interface AdManagerInterface {
	void init(Activity activity);
	void onStart(Activity activity);
	void onResume(Activity activity);
	void onPause();
	void onStop();
	void onRestart();
	void onBackPressed();
	void onDestroy();
}
