/*
 * One hook that receives the activity when it is created.
 */
package com.evromex.badland2;

import android.app.Activity;

public interface FabricManagerInterface {
	void onCreate(Activity activity);
}
