/*
 * Handles an alarm broadcast by asking the expansion-file downloader library to start
 * Badland2DownloaderService when a download still needs to run; a failed package lookup is only
 * printed.
 */
package com.evromex.badland2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class Badland2AlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
              Badland2DownloaderService.class);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }
}
