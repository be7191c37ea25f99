/*
 * Do-nothing implementation: init, uninit and handleActivityResult all return at once, so an
 * activity result passed in is dropped whatever its request code, and callers need no null checks.
 */
package com.evromex.badland2;

import android.app.Activity;
import android.content.Intent;

/**
 * What ClassHandler hands out when the build has no GooglePlayIAPManager: it does nothing.
 */
public class GooglePlayIAPManagerStub implements GooglePlayIAPManagerInterface {
	@Override
	public void init(Activity activity) {
	}

	@Override
	public void uninit() {
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
