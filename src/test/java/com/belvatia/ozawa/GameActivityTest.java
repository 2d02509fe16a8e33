/*
 * Drives a real GameActivity through Robolectric's lifecycle and compares the engine's printed
 * calls with what each renderer event should produce. System.out is redirected before setup so the
 * OnSurfaceRun line from onResume is captured. frameRequestedWithin clears the GL thread's render
 * flag, advances the main looper's clock and reports whether a request arrived.
 */
package com.belvatia.ozawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the game as the app starts it; the engine's stand-in prints each call it receives, and
 * those lines are read here and shown after each test.
 */
@RunWith( RobolectricTestRunner.class )
public class GameActivityTest
{
	private final PrintStream mOut = System.out;
	private final ByteArrayOutputStream mEngine = new ByteArrayOutputStream();
	private ActivityController<GameActivity> mController;
	private GameActivity mActivity;
	private GLRenderer mRenderer;

	@Before
	public void start()
	{
		System.setOut( new PrintStream( mEngine, true ) );
		mController = Robolectric.buildActivity( GameActivity.class ).setup();
		mActivity = mController.get();
		// The renderer is the content view's first child because onCreate passed it to
		// setContentView.
		mRenderer = (GLRenderer) ((ViewGroup) mActivity.findViewById( android.R.id.content )).getChildAt( 0 );
	}

	@After
	public void showEngine()
	{
		System.setOut( mOut );
		System.out.print( mEngine );
	}

	private boolean frameRequestedWithin( int iMillis )
	{
		// The flag is read and reset by reflection on the renderer's private GL thread, so a true
		// result comes only from a request made during this idle window.
		Object glThread = ReflectionHelpers.getField( mRenderer, "mGLThread" );
		ReflectionHelpers.setField( glThread, "mRequestRender", false );
		// idleFor moves the looper's clock, so postDelayed callbacks due within iMillis run
		// without real waiting.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( iMillis ) );
		return ReflectionHelpers.getField( glThread, "mRequestRender" );
	}

	@Test
	public void startRunsEngineAndAsksForFramesWhileResumed()
	{
		assertEquals( "OnSurfaceRun( " + mActivity + " )\n", mEngine.toString() );
		// Two windows of one sync period each show that the callback reposts itself and does not
		// fire only once.
		assertTrue( frameRequestedWithin( GLRenderer.mFrameSyncTime ) );
		assertTrue( frameRequestedWithin( GLRenderer.mFrameSyncTime ) );

		mController.pause();
		assertFalse( frameRequestedWithin( 10 * GLRenderer.mFrameSyncTime ) );
	}

	@Test
	public void framesReachEngineOnlyWhileSurfaceLives()
	{
		// The expected log has no OnDrawFrame for this draw before the surface exists, or for the
		// draw after surfaceDestroyed, so both are dropped.
		mRenderer.onDrawFrame( null );
		mRenderer.onSurfaceCreated( null, null );
		mRenderer.onSurfaceChanged( null, 640, 480 );
		mRenderer.onDrawFrame( null );
		mRenderer.surfaceDestroyed( mRenderer.getHolder() );
		mRenderer.onDrawFrame( null );

		assertEquals( "OnSurfaceRun( " + mActivity + " )\n"
			+ "OnSurfaceCreated( " + mActivity + " )\n"
			+ "OnSurfaceChanged( 640, 480 )\n"
			+ "OnDrawFrame( " + GLRenderer.mFrameStartTime + " )\n"
			+ "OnSurfaceDestroyed( " + mActivity + " )\n", mEngine.toString() );
	}

	@Test
	public void touchReachesEngineAndIsConsumed()
	{
		// ACTION_MOVE is 2, the first number in the logged line; true means the view consumed the
		// event.
		assertTrue( mRenderer.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_MOVE, 12.5f, 34f, 0 ) ) );
		assertTrue( mEngine.toString().endsWith( "OnTouch( 2, 12.5, 34 )\n" ) );
	}

	@Test
	public void openUrlStartsViewOnceAndDropsUnhandledUrl()
	{
		ShadowActivity activity = shadowOf( mActivity );
		mRenderer.onSurfaceCreated( null, null );

		// openURL is static and acts at the next frame: two draws yield exactly one started VIEW
		// intent.
		GLRenderer.openURL( "https://belvatia.example/news" );
		mRenderer.onDrawFrame( null );
		mRenderer.onDrawFrame( null );
		Intent view = activity.getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, view.getAction() );
		assertEquals( "https://belvatia.example/news", view.getDataString() );
		assertNull( activity.getNextStartedActivity() );

		// No activity handles the next URL, so its launch fails; it is not tried again.
		shadowOf( mActivity.getApplication() ).checkActivities( true );
		GLRenderer.openURL( "https://belvatia.example/closed" );
		mRenderer.onDrawFrame( null );
		// Checking is off again, so a retry would now succeed; the empty queue after the next draw
		// shows the failed URL was dropped.
		shadowOf( mActivity.getApplication() ).checkActivities( false );
		mRenderer.onDrawFrame( null );
		assertNull( activity.getNextStartedActivity() );
	}
}
