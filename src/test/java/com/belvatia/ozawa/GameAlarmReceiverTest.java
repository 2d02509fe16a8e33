/*
 * Checks, through Robolectric's record of started services, that GameAlarmReceiver starts
 * GameDownloaderService when the installed package has no main expansion file, and starts nothing
 * when the package cannot be found.
 */
package com.belvatia.ozawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith( RobolectricTestRunner.class )
public class GameAlarmReceiverTest
{
	private final Application mApplication = RuntimeEnvironment.getApplication();

	@Test
	public void alarmWithoutExpansionFileStartsDownloadService()
	{
		mApplication.sendBroadcast( new Intent( mApplication, GameAlarmReceiver.class ) );
		// Broadcasts are delivered on the main looper, so idling it runs onReceive before the
		// started service is read.
		shadowOf( Looper.getMainLooper() ).idle();

		Intent started = shadowOf( mApplication ).getNextStartedService();
		assertEquals( GameDownloaderService.class.getName(), started.getComponent().getClassName() );
	}

	@Test
	public void packageNotInstalledStartsNothing()
	{
		// Only the package name is overridden, so the package lookup fails while other calls reach
		// the real application.
		Context missing = new ContextWrapper( mApplication )
		{
			@Override
			public String getPackageName()
			{
				return "com.belvatia.missing";
			}
		};

		new GameAlarmReceiver().onReceive( missing, new Intent() );

		assertNull( shadowOf( mApplication ).getNextStartedService() );
	}
}
