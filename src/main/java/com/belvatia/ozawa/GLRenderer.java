/*
 * Hosts OpenGL ES output by acting as both the GLSurfaceView and its own Renderer, and forwards
 * surface creation, resizing, destruction, each frame and each touch to native methods.
 * mSurfaceFrag gates drawing: it is set after native surface setup and cleared after native
 * teardown. The static helpers measure text and render it into an RGBA pixel array. openURL only
 * records a URL and raises a flag; the next onDrawFrame that runs opens it in a browser on the GL
 * thread, so this static state links the two.
 */
package com.belvatia.ozawa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("ClickableViewAccessibility")
public class GLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer {
	public native void OnSurfaceCreated( Context context );
	public native void OnSurfaceChanged( int iWidth, int iHeight );
	public native void OnSurfaceDestroyed( Context context );
	public native void OnSurfaceRun( Context context );
	public native void OnDrawFrame( long lFrameTime );
	public native void OnTouch( int iAction, float fX, float fY );

	public static final String mLogTagGLRenderer = "Log:GLRenderer";
	/**
	 * Re-entry guard for onDrawFrame, held true only while a frame is being processed.
	 */
	public boolean mWorkFlag = false;
	/**
	 * True between a completed native surface setup and native teardown; frames are skipped while
	 * false.
	 */
	public boolean mSurfaceFrag = false;
	public static long mFrameStartTime = 0L;
	public static long mFrameEndTime = 0L;
	public static long mFrameDrawCount = 0L;
	public long mFrameDrawTime = 0L;
	private static int mFrameRate;
	/**
	 * Milliseconds between requested frames, derived from mFrameRate in the constructor.
	 */
	static int mFrameSyncTime;

	/**
	 * Static, so the pending URL and flag are shared by all instances and consumed by whichever
	 * instance draws next.
	 */
	private static String mBrowserOpenURL = null;
	private static boolean mBrowserOpenFlag = false;

//---------------------------------------------------------------------------
// 初期化
//---------------------------------------------------------------------------
	public GLRenderer( Context context )
	{
		super( context );

		Logger.d( mLogTagGLRenderer, "GLRenderer::GLRenderer()" );

		// OpenGL ESのロギングを使用する
        	this.setDebugFlags( DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS );

		// 描画
		this.setRenderer( this );
		// The view redraws only when requestRender is called; GameActivity asks for a frame
		// every mFrameSyncTime ms while resumed.
		this.setRenderMode( RENDERMODE_WHEN_DIRTY );

		mFrameRate = 30;

		// Integer division: 1000 / 30 gives 33 ms, not 33.3.
		mFrameSyncTime = (1000 / mFrameRate);

		mBrowserOpenFlag = false;
	}

//---------------------------------------------------------------------------
// GL生成
//---------------------------------------------------------------------------
	public void onSurfaceCreated( GL10 p_gl, EGLConfig config )
	{
		Logger.d( mLogTagGLRenderer, "GLRenderer::onSurfaceCreated()" );

		OnSurfaceCreated( this.getContext() );

		mSurfaceFrag = true;
    	}

//---------------------------------------------------------------------------
// GLサイズ変更
//---------------------------------------------------------------------------
	public void onSurfaceChanged( GL10 p_gl, int iWidth, int iHeight )
	{
		Logger.d( mLogTagGLRenderer, "GLRenderer::onSurfaceChanged( " + iWidth + " / " + iHeight + " )" );

		OnSurfaceChanged( iWidth, iHeight );
	}

//---------------------------------------------------------------------------
// GL破棄
//---------------------------------------------------------------------------
	public void onSurfaceDestroyed( GL10 p_gl )
	{
		Logger.d( mLogTagGLRenderer, "GLRenderer::onSurfaceDestroyed()" );

		OnSurfaceDestroyed( this.getContext() );

		// Cleared only after native teardown finishes, so onDrawFrame skips any frame requested
		// after this point.
		mSurfaceFrag = false;
	}

	public void surfaceDestroyed( SurfaceHolder holder )
	{
		// Renderer has no destroy callback, so teardown is triggered from this SurfaceHolder hook
		// on the UI thread, before the superclass releases the surface.
		onSurfaceDestroyed( null );
		super.surfaceDestroyed( holder );
	}

//---------------------------------------------------------------------------
// 描画
//---------------------------------------------------------------------------
	synchronized public void onDrawFrame( GL10 p_gl )
	{
		// 何かヤバいことは無いか？
		if( mSurfaceFrag == false || mWorkFlag == true ){
			return;
		}

		mWorkFlag = true;

		// 描画開始時刻
		mFrameStartTime = System.currentTimeMillis();

		// フレーム処理
		OnDrawFrame( mFrameStartTime );

        	// Launching here ties a browser request made during OnDrawFrame to the end of that
        	// same frame.
        	if( mBrowserOpenFlag == true ){
        		// ブラウザーを開く
        		Uri pUri = Uri.parse( mBrowserOpenURL );
        		Intent internetIntent = new Intent( Intent.ACTION_VIEW, pUri );
        		try {
        			getContext().startActivity( internetIntent );
        		} catch (Exception e) {}

        		// Cleared even when startActivity fails, such as when no app handles the URL, so
        		// the launch is not retried every frame.
        		mBrowserOpenFlag = false;
        	}

		// 描画終了時刻
		mFrameEndTime = System.currentTimeMillis();
		// Includes both the native frame and any browser launch.
		mFrameDrawTime = mFrameEndTime - mFrameStartTime;

    		mWorkFlag = false;
	}

//---------------------------------------------------------------------------
// タッチイベント
//---------------------------------------------------------------------------
    public boolean onTouchEvent( MotionEvent event )
    {
        // Passes the raw action code and only the first pointer's coordinates; returning true
        // keeps the rest of each gesture arriving here.
        OnTouch( event.getAction(), event.getX(), event.getY() );

        return true;
    }

    public static float getFontWidth( String pText, int iSize )
    {
        Paint p = new Paint();
        p.setStyle( Paint.Style.FILL );
        p.setTextSize( iSize );
        p.setAntiAlias( true );
        p.setTypeface( Typeface.DEFAULT );
        
        return p.measureText( pText );
    }
    
    public static float getFontHeight( String pText, int iSize )
    {
        Paint p = new Paint();
        p.setStyle( Paint.Style.FILL );
        p.setTextSize( iSize );
        p.setAntiAlias( true );
        p.setTypeface( Typeface.DEFAULT );
        
        Paint.FontMetrics fm = p.getFontMetrics();
        
        // Depends only on the size and the default typeface, not on pText.
        return fm.bottom - fm.top;
    }

    public static int[] getBitmap( String pText, int iWidth, int iHeight, int iSize, int iR, int iG, int iB, int iA )
    {
    	// Alpha 1 is treated as fully opaque, so iA = 1 becomes 255, while iA = 128 stays 128.
    	if( iA == 1 ){
    		iA = 255;
    	}

    	Paint p = new Paint();
    	p.setStyle( Paint.Style.FILL );
    	p.setTextSize( iSize );
    	p.setAntiAlias( true );
    	p.setTypeface( Typeface.DEFAULT );
        
    	// Color
    	p.setColor( Color.argb( iA, iR, iG, iB ) );

    	Paint.FontMetrics fm = p.getFontMetrics();
        
    	Bitmap bmp = Bitmap.createBitmap( iWidth, iHeight, Bitmap.Config.ARGB_8888 );
    	if( bmp == null ){
    		return null;
    	}

    	Canvas cv = new Canvas( bmp );

		// Putting the baseline at the ascent's magnitude makes the tallest glyphs touch row 0;
		// text beyond iWidth or iHeight is clipped.
		cv.drawText( pText, 0, Math.abs( fm.ascent ), p );

	int iBmpWidth = bmp.getWidth();
	int iBmpHeight = bmp.getHeight();
	int[] iPixels = new int[iBmpWidth * iBmpHeight];
	bmp.getPixels( iPixels, 0, iBmpWidth, 0, 0, iBmpWidth, iBmpHeight );

	// アルファ/青/緑/赤
	int iPos, iPixel;
	for( int y = 0; y < iBmpHeight; y++ ){
		for( int x = 0; x < iBmpWidth; x++ ){
			// Row-major indexing: with width 10, x = 3 and y = 2 give 23.
			iPos = x + (y * iBmpWidth);
			iPixel = iPixels[iPos];
			// Color.argb packs this as A, B, G, R from high to low byte, so a little-endian read
			// of each int gives R, G, B, A bytes in order.
			iPixels[iPos] = Color.argb( Color.alpha( iPixel ), Color.blue( iPixel ), Color.green( iPixel ), Color.red( iPixel ) );
		}
	}

	// Red and blue are swapped, e.g. 0xFF102030 becomes 0xFF302010; length is iWidth * iHeight.
	return iPixels;
    }

    public static int openURL( String pURL )
    {
    	mBrowserOpenURL = pURL;
    	mBrowserOpenFlag = true;

    	// Always returns 0; a second call before the next drawn frame replaces the URL.
    	return 0;
    }
}
