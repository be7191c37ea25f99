/*
 * Forwards the activity to the native library's entry point; the library must already be loaded
 * when init runs, or the native call fails with UnsatisfiedLinkError.
 */
package com.evromex.badland2;

import android.app.Activity;

/**
 * Hands the started activity to the native side; Main calls init at every onStart.
 */
public class NativeInterface {

	public static void init(Activity activity) {
		nativeInit(activity);
	}

	private static native void nativeInit(Activity activity);
}
