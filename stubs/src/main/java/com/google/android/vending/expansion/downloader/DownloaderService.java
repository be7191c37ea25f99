package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the download service of Google's APK-expansion downloader library and for the
 * Play licensing server that it asks before downloading. The licensing stand-in always refuses,
 * so a started service stops without downloading anything.
 */
public class DownloaderService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isLicensed()) {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	/** The licensing server stand-in: it refuses every app. */
	private boolean isLicensed() {
		return false;
	}
}
