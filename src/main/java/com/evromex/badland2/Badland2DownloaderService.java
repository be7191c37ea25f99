package com.evromex.badland2;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * Downloads the expansion file; Badland2AlarmReceiver restarts it.
 */
public class Badland2DownloaderService extends DownloaderService {
}
