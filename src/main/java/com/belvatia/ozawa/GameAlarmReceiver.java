/*
 * When a broadcast arrives, asks the expansion downloader library to start GameDownloaderService,
 * which happens only if that library's check finds a download still needed.
 */
package com.belvatia.ozawa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Starts the expansion file download service if a download is still required.
 */
public class GameAlarmReceiver extends BroadcastReceiver
{
    public void onReceive( Context context, Intent intent )
    {
        try {
            // A failed package lookup is printed and swallowed, so the receiver still returns
            // normally.
            DownloaderClientMarshaller.startDownloadServiceIfRequired( context, intent, GameDownloaderService.class );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
