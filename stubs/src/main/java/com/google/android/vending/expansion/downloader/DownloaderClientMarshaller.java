package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * Stand-in for Google's APK-expansion downloader library (see Helpers). No download has ever
 * completed here, so the download service is always started.
 */
public class DownloaderClientMarshaller {

	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
			throws NameNotFoundException {
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		Intent service = new Intent(intent);
		service.setClass(context, serviceClass);
		context.startService(service);
		return DOWNLOAD_REQUIRED;
	}
}
