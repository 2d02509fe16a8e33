/*
 * Stand-in for DownloaderService of Google's APK Expansion downloader library, which no registry
 * serves. Started, the real service asks Google Play's licence server for the expansion files'
 * URLs; that server can't be had here, and its stand-in below refuses every request, so the
 * service stops itself without downloading anything.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service
{
	@Override
	public IBinder onBind( Intent intent )
	{
		// Null here; the real service returns its messenger's binder.
		return null;
	}

	@Override
	public final int onStartCommand( Intent intent, int flags, int startId )
	{
		// The licence server's stand-in refuses: no URL is known, so nothing is downloaded.
		stopSelf( startId );
		return START_NOT_STICKY;
	}
}
