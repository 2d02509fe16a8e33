/*
 * Checks GLRenderer's static text helpers under Robolectric: measured width grows with the string,
 * height stays fixed for a given size, and getBitmap packs its colour into opaque pixels.
 */
package com.belvatia.ozawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class GLRendererTest
{
	@Test
	public void fontWidthGrowsWithTextAndHeightDoesNot()
	{
		assertTrue( GLRenderer.getFontWidth( "Hi there", 20 ) > GLRenderer.getFontWidth( "Hi", 20 ) );
		assertTrue( GLRenderer.getFontHeight( "Hi", 20 ) > 0 );
		// A zero tolerance shows the height depends only on the size, not on which glyphs the text
		// holds.
		assertEquals( GLRenderer.getFontHeight( "Hi", 20 ), GLRenderer.getFontHeight( "Hi there, gy", 20 ), 0 );
	}

	@Test
	public void bitmapBytesAreRedGreenBlueAlpha()
	{
		// Alpha 1 stands for opaque; each drawn pixel reads back, little-endian, as 16, 128, 240, 255.
		int[] pixels = GLRenderer.getBitmap( "Hi", 32, 24, 20, 16, 128, 240, 1 );

		int opaque = 0;
		for( int pixel : pixels ){
			if( (pixel >>> 24) == 255 ){
				opaque++;
				assertEquals( 16, pixel & 0xff );
				assertEquals( 128, (pixel >> 8) & 0xff );
				assertEquals( 240, (pixel >> 16) & 0xff );
			}
		}
		// Requiring at least one opaque pixel stops a blank bitmap from passing the loop without
		// any check running.
		assertTrue( opaque > 0 );
	}
}
