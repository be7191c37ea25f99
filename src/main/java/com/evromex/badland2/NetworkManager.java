/*
 * Owns one NetworkEngine and ties it to the activity's start and stop.
 */
package com.evromex.badland2;

import android.app.Activity;

import com.evromex.network.NetworkEngine;

/**
 * Where the activity's life reaches the networking: while started, its engine is the one that
 * the native side's requests go through; on stop the downloads still running are cancelled.
 */
public class NetworkManager {

	private final NetworkEngine m_networkEngine = new NetworkEngine();

	public void onStart(Activity activity) {
		// Native requests go to whichever engine was made live last, so starting takes over from
		// any engine that was live before.
		NetworkEngine.setLiveEngine(m_networkEngine);
	}

	public void onStop() {
		// The engine stays live after stop, so requests arriving later still reach it.
		m_networkEngine.cancelDownloads();
	}
}
