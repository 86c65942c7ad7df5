package com.hg.j2me.lcdui;

import java.util.HashMap;

import com.hg.j2me.midlet.MIDlet;

/**
 * The screen of a MIDlet: holds the Canvas that J2MEActivity paints and sends input to. There is
 * one Display per MIDlet.
 */
public class Display {

  private static final HashMap<MIDlet, Display> displays = new HashMap<MIDlet, Display>();

  /** Set on the UI thread, read by the game thread. */
  private volatile Canvas current;

  /**
   * Returns the MIDlet's Display, creating it on first use.
   */
  public static synchronized Display getDisplay(MIDlet midlet) {
    Display display = displays.get(midlet);
    if (display == null) {
      display = new Display();
      displays.put(midlet, display);
    }
    return display;
  }

  /**
   * Forgets the MIDlet's Display, so a later getDisplay starts without a current canvas.
   */
  public static synchronized void clear(MIDlet midlet) {
    displays.remove(midlet);
  }

  /**
   * @return the canvas shown, or null before setCurrent
   */
  public Canvas getCurrent() {
    return current;
  }

  public void setCurrent(Canvas canvas) {
    current = canvas;
  }

  /**
   * Asks for r to run after the pending paint. J2MEActivity's game thread already runs the MIDlet
   * after every paint, so nothing needs queueing; running r here would recurse into it.
   */
  public void callSerially(Runnable r) {
  }
}
