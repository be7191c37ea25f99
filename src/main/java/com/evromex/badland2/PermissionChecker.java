/*
 * Checks each listed permission against the grants at call time and asks for all the missing ones
 * in a single request, so the activity gets one permission result carrying the caller's request
 * code.
 */
package com.evromex.badland2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Asks at run time for the dangerous permissions that the manifest declares: READ_PHONE_STATE,
 * for SystemHelper's IMEI, IMSI and ICCID reads.
 */
public class PermissionChecker {

	/**
	 * The set that checkAndRequestIfNecessary examines; adding an entry is enough to have it
	 * checked and requested.
	 */
	private static final String[] DANGEROUS_PERMISSIONS = { Manifest.permission.READ_PHONE_STATE };

	/**
	 * Nothing to prepare: each check reads the grants as they are at that moment.
	 */
	public static void init(Activity activity) {
	}

	/**
	 * Requests, with requestCode, the permissions that are not granted yet; nothing when all are.
	 */
	public static void checkAndRequestIfNecessary(int requestCode, Activity activity) {
		// Below API 23 permissions are granted at install, and checkSelfPermission and
		// requestPermissions don't exist on Activity there.
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : DANGEROUS_PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// An empty list skips the request entirely; MainTest expects no request when the
		// permission is already granted.
		if (!missing.isEmpty()) {
			activity.requestPermissions(missing.toArray(new String[0]), requestCode);
		}
	}
}
