/*
 * Static device and app queries, plus UI helpers. The only state is the Activity in context, which
 * SmsHelper.onCreate sets. Every method except getSimState and getOsVersionCode reads it, so
 * calling them earlier throws a NullPointerException. toast and vibrate post their work to the UI
 * thread, while telephony, network and package queries run on the caller's thread and return fixed
 * fallback values when a lookup fails.
 */
package cn.hf189.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class SystemHelper {
	public static Activity context = null;

	/**
	 * Can be called from any thread, because the Toast is created inside runOnUiThread.
	 */
	public static void toast(final String text) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void vibrate(final long milliseconds) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Vibrator vib = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
				vib.vibrate(milliseconds);
			}
		});
	}

	/**
	 * Returns the meta-data value as a string, UNKNOWN when the key is absent, or a message naming
	 * the key when the package lookup fails.
	 */
	public static String getMenifestConfig(String key) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(key);
			return value == null ? "UNKNOWN" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "Could not read [" + key + "] meta-data from AndroidManifest.xml.";
	}

	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getIMSI() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/**
	 * Uses the ctx it is given rather than context, so it works before onCreate; it is true only
	 * in SIM_STATE_READY.
	 */
	public static boolean getSimState(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isNetworkConnected() {
		// get Connectivity Manager
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean ret = false;
		if (cm == null) {
			return false;
		}

		// True as soon as any one network reports connected; a null manager or a null network list
		// gives false.
		NetworkInfo[] infos = cm.getAllNetworkInfo();
		if (infos == null) {
			return false;
		}
		for (NetworkInfo ni : infos) {
			if (ni.isConnected()) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	public static String getICCID() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null serial number is replaced by a fixed 24-digit string, so callers never get null
		// here.
		String iccid = tm.getSimSerialNumber();
		if (iccid == null) {
			iccid = "123456789012345678901234";
		}
		return iccid;
	}

	/**
	 * Matches the IMSI against a fixed set of prefixes; a null IMSI gives false.
	 */
	public static boolean isChinaMobile() {
		String imsi = getIMSI();
		if (imsi != null) {
			return imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020");
		} else {
			return false;
		}
	}

	/**
	 * Same prefix test as isChinaMobile, with a different set of prefixes.
	 */
	public static boolean isChinaUnicom() {
		String imsi = getIMSI();
		if (imsi != null) {
			return imsi.startsWith("46001") || imsi.startsWith("46006");
		} else {
			return false;
		}
	}

	public static String getVersionName() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager .getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Fixed fallback when the package cannot be found; getVersionCode falls back to 1 in the
		// same way.
		return "-----1.0.0-----";
	}

	public static int getVersionCode() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager .getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 1;
	}

	public static int getOsVersionCode() {
		return Build.VERSION.SDK_INT;
	}
}
