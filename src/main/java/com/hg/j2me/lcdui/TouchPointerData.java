/*
 * Mutable record of one pointer's action, id, and current and previous coordinates.
 */
package com.hg.j2me.lcdui;

public class TouchPointerData {

  public int action;
  public int pointerID;
  public float prevTouchX;
  public float prevTouchY;
  public float touchX;
  public float touchY;
}
