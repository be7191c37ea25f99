/*
 * Lifecycle hooks for a social-platform integration, from creation through to activity results.
 */
package org.cocos2dx.lib.social;

import android.app.Activity;
import android.content.Intent;

public interface Cocos2dxSocial {
	void onCreate(Activity activity);
	void onStart(Activity activity);
	void onResume(Activity activity);
	void onPause();
	void onStop();
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
