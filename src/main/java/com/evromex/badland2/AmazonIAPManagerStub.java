/*
 * Do-nothing implementation: both hooks return at once, so callers can invoke them without first
 * checking whether a real manager exists.
 */
package com.evromex.badland2;

import android.app.Activity;

/**
 * What ClassHandler hands out when the build has no AmazonIAPManager: it does nothing.
 */
public class AmazonIAPManagerStub implements AmazonIAPManagerInterface {
	@Override
	public void init(Activity activity) {
	}

	@Override
	public void onResume() {
	}
}
