/*
 * Robolectric tests of Graphics drawing into a 40x40 bitmap, and of Display keeping one instance
 * per MIDlet. setUp paints the bitmap black through the Graphics, so each test can compare pixels
 * against a known background after its draws.
 */
package com.hg.j2me.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import jp.ixrono.cyberlords.gp.HG;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
  private Bitmap bitmap;
  private Graphics g;

  @Before
  public void setUp() {
    bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    g = new Graphics();
    // setCanvas binds g to the bitmap, so every draw below shows up in getPixel.
    g.setCanvas(new android.graphics.Canvas(bitmap));
    g.setColor(0x000000);
    g.fillRect(0, 0, 40, 40);
  }

  @Test
  public void colourIgnoresTheTopByteAndAlphaBlends() {
    assertEquals(Color.BLACK, bitmap.getPixel(5, 5));
    // If the top byte of 0x00 were used as alpha, nothing would be drawn; the red pixel shows it
    // is ignored.
    g.setColor(0x00FF0000);
    g.fillRect(0, 0, 10, 10);
    assertEquals(Color.RED, bitmap.getPixel(5, 5));
    g.setColor(0xFFFFFF);
    g.setAlpha(128);
    g.fillRect(20, 20, 10, 10);
    int p = bitmap.getPixel(25, 25);
    // White at alpha 128 over black gives red about 128, with 2 allowed for rounding; the result
    // stays opaque.
    assertEquals(128, Color.red(p), 2);
    assertEquals(255, Color.alpha(p));
  }

  @Test
  public void imagesLandWhereTheAnchorSays() {
    Image img = Image.createImage(4, 4);
    Graphics ig = img.getGraphics();
    ig.setColor(0x00FF00);
    ig.fillRect(0, 0, 4, 4);
    // Centred on (20,20), the 4x4 image covers 18..21, so 22 is outside.
    g.drawImage(img, 20, 20, Graphics.HCENTER | Graphics.VCENTER);
    assertEquals(Color.GREEN, bitmap.getPixel(18, 18));
    assertEquals(Color.GREEN, bitmap.getPixel(21, 21));
    assertEquals(Color.BLACK, bitmap.getPixel(22, 22));
    // Anchored at its bottom-right on (40,40), it covers 36..39.
    g.drawImage(img, 40, 40, Graphics.RIGHT | Graphics.BOTTOM);
    assertEquals(Color.GREEN, bitmap.getPixel(36, 36));
    assertEquals(Color.BLACK, bitmap.getPixel(35, 35));
    // Anchor 0 places the top-left corner at (0,0).
    g.drawImage(img, 0, 0, 0);
    assertEquals(Color.GREEN, bitmap.getPixel(0, 0));
    assertEquals(Color.BLACK, bitmap.getPixel(4, 4));
  }

  @Test
  public void setClipReplacesAndClipRectNarrows() {
    g.setClip(0, 0, 5, 5);
    // The second setClip replaces the first, so (2,2) stays black.
    g.setClip(10, 10, 10, 10);
    assertEquals(10, g.getClipX());
    assertEquals(10, g.getClipWidth());
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, 40, 40);
    assertEquals(Color.BLACK, bitmap.getPixel(2, 2));
    assertEquals(Color.WHITE, bitmap.getPixel(15, 15));
    assertEquals(Color.BLACK, bitmap.getPixel(25, 25));
    // The clip 10..19 intersected with 0..11 leaves 10..11, a width of 2.
    g.clipRect(0, 0, 12, 12);
    assertEquals(2, g.getClipWidth());
  }

  @Test
  public void displayIsOnePerMidlet() {
    HG first = new HG();
    HG second = new HG();
    assertSame(Display.getDisplay(first), Display.getDisplay(first));
    assertNotSame(Display.getDisplay(first), Display.getDisplay(second));
    Display old = Display.getDisplay(first);
    // After clear, getDisplay builds a new Display for the same MIDlet.
    Display.clear(first);
    assertNotSame(old, Display.getDisplay(first));
  }
}
