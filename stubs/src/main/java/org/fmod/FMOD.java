package org.fmod;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for FMOD's Java class, which comes with FMOD's native libraries and which no registry
 * serves: it keeps the context between init and close and answers supportsLowLatency from the
 * device's features.
 */
public class FMOD {

	private static Context gContext = null;

	public static void init(Context context) {
		gContext = context;
	}

	public static void close() {
		gContext = null;
	}

	public static boolean supportsLowLatency() {
		return gContext != null
				&& gContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
	}
}
