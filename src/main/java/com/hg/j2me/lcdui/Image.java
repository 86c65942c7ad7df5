package com.hg.j2me.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import com.hg.j2me.J2MEActivity;

/**
 * An image held in an android Bitmap: decoded from the app's assets or a stream, or mutable and
 * drawn on through getGraphics().
 */
public class Image {

  private final Bitmap bitmap;

  private Image(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  /** Wraps an existing bitmap, e.g. a scaled copy of another image's getBitmap(). */
  public static Image createImage(Bitmap bitmap) {
    return new Image(bitmap);
  }

  /**
   * Loads an image from the app's assets: "/mg/x.png" is the asset mg/x.png.
   */
  public static Image createImage(String name) throws IOException {
    InputStream in = J2MEActivity.getInstance().getAssets().open(name.startsWith("/") ? name.substring(1) : name);
    try {
      return createImage(in);
    } finally {
      in.close();
    }
  }

  /** Decodes a PNG (or other format Android knows) from the stream, which stays open. */
  public static Image createImage(InputStream in) throws IOException {
    Bitmap bitmap = BitmapFactory.decodeStream(in);
    if (bitmap == null) throw new IOException("Cannot decode image");
    return new Image(bitmap);
  }

  /** A mutable, fully transparent w by h image. */
  public static Image createImage(int w, int h) {
    return new Image(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
  }

  /** A Graphics drawing onto this image, which must be mutable. */
  public Graphics getGraphics() {
    Graphics g = new Graphics();
    g.setCanvas(new android.graphics.Canvas(bitmap));
    return g;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public int getWidth() {
    return bitmap.getWidth();
  }

  public int getHeight() {
    return bitmap.getHeight();
  }
}
