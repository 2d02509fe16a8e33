/*
 * The static block loads the native library before any instance exists. onCreate builds the
 * renderer that onResume and onPause then drive, so the activity must be created before it
 * resumes.
 */
package com.belvatia.ozawa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The game's start: loads the native engine, shows GLRenderer and, while resumed, asks it for a
 * frame every mFrameSyncTime ms.
 */
public class GameActivity extends Activity
{
	static
	{
		System.loadLibrary( "ozawa" );
	}

	private GLRenderer mRenderer;
	private final Handler mHandler = new Handler( Looper.getMainLooper() );
	private final Runnable mFrameRequest = new Runnable()
	{
		public void run()
		{
			mRenderer.requestRender();
			// Reposting after each request keeps the loop running until onPause removes this
			// callback.
			mHandler.postDelayed( this, GLRenderer.mFrameSyncTime );
		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		mRenderer = new GLRenderer( this );
		setContentView( mRenderer );
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		mRenderer.onResume();
		mRenderer.OnSurfaceRun( this );
		// A plain post runs the first request on the next main-loop pass instead of waiting one
		// delay.
		mHandler.post( mFrameRequest );
	}

	@Override
	protected void onPause()
	{
		// Removing the callback before pausing the renderer stops render requests from reaching a
		// paused view.
		mHandler.removeCallbacks( mFrameRequest );
		mRenderer.onPause();

		super.onPause();
	}
}
