package com.hg.j2me.lcdui;

import com.hg.j2me.J2MEActivity;

/**
 * The game screen's painting and input callbacks. It is not a view: J2MEActivity draws it onto
 * its surface view each pass and forwards that view's input and size changes to it.
 */
public abstract class Canvas {

  /** A touchpad joystick's state, as HandleTouchAPI9 fills it. */
  public static class PointerData extends TouchPointerData {
  }

  public abstract void paint(Graphics g);

  /** Takes the raw Android key code. */
  public abstract void keyPressed(int keyCode);

  public abstract void keyReleased(int keyCode);

  public abstract void pointerPressed(int x, int y);

  public abstract void pointerReleased(int x, int y);

  public abstract void pointerDragged(int x, int y);

  public abstract void joystickEvent(int device, PointerData pd);

  public abstract void hideNotify();

  public abstract void showNotify();

  public abstract void sizeChanged(int width, int height);

  /** Width of the surface view that shows this canvas. */
  public int getWidth() {
    return J2MEActivity.getInstance().getView().getWidth();
  }

  public int getHeight() {
    return J2MEActivity.getInstance().getView().getHeight();
  }

  /**
   * Asks for a paint. J2MEActivity's game thread paints the current canvas after every pass, so
   * nothing more is needed; painting here would run the game out of turn.
   */
  public void repaint() {
  }
}
