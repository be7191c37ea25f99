/*
 * Lazily created single instance whose isOnline asks the platform's ConnectivityManager about the
 * active network, using whatever context each call passes.
 */
package com.evromex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

	private static NetworkStatus s_instance = null;

	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized NetworkStatus getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new NetworkStatus();
		}
		return s_instance;
	}

	/**
	 * True when the active network is connected; false without a context, as when no activity
	 * is started.
	 */
	public boolean isOnline(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
