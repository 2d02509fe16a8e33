/*
 * Stand-in for DownloaderClientMarshaller of Google's APK Expansion downloader library, which no
 * registry serves: only the member the game calls, checking for the main expansion file for real.
 */
package com.google.android.vending.expansion.downloader;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 1;

	/**
	 * Starts serviceClass and returns DOWNLOAD_REQUIRED while the main expansion file
	 * main.<versionCode>.<package>.obb is missing from Android/obb/<package>/ on external storage,
	 * where Google Play puts it; else starts nothing and returns NO_DOWNLOAD_REQUIRED.
	 */
	public static int startDownloadServiceIfRequired( Context context, Intent intent, Class<?> serviceClass )
		throws PackageManager.NameNotFoundException
	{
		String packageName = context.getPackageName();
		PackageInfo info = context.getPackageManager().getPackageInfo( packageName, 0 );
		File obbDir = new File( Environment.getExternalStorageDirectory(), "Android/obb/" + packageName );
		if( new File( obbDir, "main." + info.versionCode + "." + packageName + ".obb" ).exists() ){
			return NO_DOWNLOAD_REQUIRED;
		}

		// The intent argument is unused here; the library hands it on to the started service.
		context.startService( new Intent( context, serviceClass ) );
		return DOWNLOAD_REQUIRED;
	}
}
