package com.hg.j2me.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP-style drawing onto an android.graphics.Canvas: colour and alpha, rectangles, lines, images
 * and text placed by anchor, all limited to the clip.
 */
public class Graphics {

  public static final int HCENTER = 1;
  public static final int VCENTER = 2;
  public static final int LEFT = 4;
  public static final int RIGHT = 8;
  public static final int TOP = 16;
  public static final int BOTTOM = 32;
  public static final int BASELINE = 64;

  /** drawRegion transforms (the MIDP Sprite values). */
  public static final int TRANS_NONE = 0;
  public static final int TRANS_MIRROR_ROT180 = 1;
  public static final int TRANS_MIRROR = 2;
  public static final int TRANS_ROT180 = 3;

  private android.graphics.Canvas canvas;
  private final Paint shapePaint = new Paint(0); // not anti-aliased: whole pixels
  private final Paint imagePaint = new Paint(0);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Rect src = new Rect();
  private final Rect dst = new Rect();
  private int color; // 0xRRGGBB
  private int alpha = 255;
  private int clipX, clipY, clipWidth, clipHeight;

  /**
   * Draws from now on onto c, with the clip reset to all of c.
   */
  public void setCanvas(android.graphics.Canvas c) {
    canvas = c;
    setClip(0, 0, c.getWidth(), c.getHeight());
  }

  public android.graphics.Canvas getCanvas() {
    return canvas;
  }

  /** The top byte is ignored: the opacity comes from setAlpha. */
  public void setColor(int rgb) {
    color = rgb & 0xFFFFFF;
  }

  /** Opacity 0..255 of everything drawn from now on. */
  public void setAlpha(int a) {
    alpha = clamp(a);
  }

  public void setFont(Font font) {
    textPaint.set(font.getData());
  }

  public void fillRect(int x, int y, int w, int h) {
    fillRect(x, y, w, h, alpha);
  }

  /** Fills at opacity a (0..255) instead of the current alpha. */
  public void fillRect(int x, int y, int w, int h, int a) {
    if (w <= 0 || h <= 0) return;
    Paint p = shape(a);
    begin();
    canvas.drawRect(x, y, x + w, y + h, p);
    canvas.restore();
  }

  /** Outlines the w+1 by h+1 pixels from (x, y). */
  public void drawRect(int x, int y, int w, int h) {
    drawRect(x, y, w, h, alpha);
  }

  /** Outlines at opacity a (0..255); each pixel is drawn once, so the corners blend like the rest. */
  public void drawRect(int x, int y, int w, int h, int a) {
    if (w < 0 || h < 0) return;
    Paint p = shape(a);
    begin();
    canvas.drawRect(x, y, x + w + 1, y + 1, p);
    if (h > 0) canvas.drawRect(x, y + h, x + w + 1, y + h + 1, p);
    if (h > 1) {
      canvas.drawRect(x, y + 1, x + 1, y + h, p);
      if (w > 0) canvas.drawRect(x + w, y + 1, x + w + 1, y + h, p);
    }
    canvas.restore();
  }

  /** A one-pixel line that includes both end pixels. */
  public void drawLine(int x1, int y1, int x2, int y2) {
    Paint p = shape(alpha);
    // The canvas leaves out the end pixel that lies further along the line's main axis: add it.
    boolean firstIsLast = Math.abs(x2 - x1) >= Math.abs(y2 - y1) ? x1 >= x2 : y1 >= y2;
    begin();
    canvas.drawLine(x1, y1, x2, y2, p);
    canvas.drawPoint((firstIsLast ? x1 : x2) + .5f, (firstIsLast ? y1 : y2) + .5f, p);
    canvas.restore();
  }

  public void drawImage(Image img, int x, int y, int anchor) {
    if (img != null) drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANS_NONE, x, y, anchor);
  }

  /**
   * Draws the w by h region at (sx, sy) of img, mirrored left to right for TRANS_MIRROR, upside down
   * for TRANS_MIRROR_ROT180, both for TRANS_ROT180; any other transform draws it unchanged. The
   * anchor places the drawn region.
   */
  public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
    if (img == null) return;
    x = anchorX(x, w, anchor);
    y = anchorY(y, h, anchor);
    src.set(sx, sy, sx + w, sy + h);
    dst.set(x, y, x + w, y + h);
    imagePaint.setAlpha(alpha);
    begin();
    if (transform >= TRANS_MIRROR_ROT180 && transform <= TRANS_ROT180) {
      canvas.scale((transform & TRANS_MIRROR) != 0 ? -1 : 1, (transform & 1) != 0 ? -1 : 1, x + w / 2f, y + h / 2f);
    }
    canvas.drawBitmap(img.getBitmap(), src, dst, imagePaint);
    canvas.restore();
  }

  /**
   * Draws s in the current font, colour and alpha. TOP places the top of the font's line at y,
   * BOTTOM its bottom, BASELINE its baseline (VCENTER centres the line).
   */
  public void drawString(String s, int x, int y, int anchor) {
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    float top = (anchor & BASELINE) != 0 ? y + fm.ascent
        : anchorY(y, (int) Math.ceil(fm.descent - fm.ascent), anchor);
    textPaint.setColor(alpha << 24 | color);
    begin();
    canvas.drawText(s, anchorX(x, (int) Math.ceil(textPaint.measureText(s)), anchor), top - fm.ascent, textPaint);
    canvas.restore();
  }

  /** Replaces the clip. */
  public void setClip(int x, int y, int w, int h) {
    clipX = x;
    clipY = y;
    clipWidth = Math.max(0, w);
    clipHeight = Math.max(0, h);
  }

  /** Narrows the clip to its intersection with the given rectangle. */
  public void clipRect(int x, int y, int w, int h) {
    int right = Math.min(clipX + clipWidth, x + w);
    int bottom = Math.min(clipY + clipHeight, y + h);
    clipX = Math.max(clipX, x);
    clipY = Math.max(clipY, y);
    setClip(clipX, clipY, right - clipX, bottom - clipY);
  }

  public int getClipX() {
    return clipX;
  }

  public int getClipY() {
    return clipY;
  }

  public int getClipWidth() {
    return clipWidth;
  }

  public int getClipHeight() {
    return clipHeight;
  }

  /**
   * Saves the canvas and applies the clip for one drawing call, which restores the canvas after.
   * Clipping per call keeps the canvas's save levels balanced, so a save/scale/restore made by
   * the caller through getCanvas() is never undone by setClip.
   */
  private void begin() {
    canvas.save();
    canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
  }

  private Paint shape(int a) {
    shapePaint.setColor(clamp(a) << 24 | color);
    return shapePaint;
  }

  private static int clamp(int a) {
    return Math.max(0, Math.min(255, a));
  }

  private static int anchorX(int x, int w, int anchor) {
    return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
  }

  private static int anchorY(int y, int h, int anchor) {
    return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
  }
}
