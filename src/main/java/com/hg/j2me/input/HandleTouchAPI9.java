/*
 * Turns touchpad pointers into positions on two virtual joysticks and forwards them to the canvas.
 * handleTouch handles only touchpad events. For each pointer, it asks calculateJoystickData which
 * pad the pointer falls on and what its offset is. It then updates that pad's persistent
 * PointerData with the action, pointer id, previous and new position, and calls
 * canvas.joystickEvent. Both arrays are static, so their state carries across every event and
 * every canvas.
 */
package com.hg.j2me.input;

import android.annotation.SuppressLint;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.hg.j2me.lcdui.Canvas;

/**
 * Maps touchpad input onto two virtual joysticks.
 *
 */
public class HandleTouchAPI9 {

  /**
   * Scratch record reused for every pointer; only its touchX and touchY are read back.
   */
  static Canvas.PointerData temp = new Canvas.PointerData();
  /**
   * Created on the first touchpad event: slot 0 is the left pad, slot 1 the right.
   */
  static Canvas.PointerData[] mEvents = null;

  @SuppressLint("NewApi")
  public static boolean handleTouch(Canvas canvas, MotionEvent event) {
    boolean handled = false;

    boolean isTouchPad = (InputDevice.SOURCE_TOUCHPAD == event.getSource());
    if (isTouchPad) {
      if (mEvents == null) {
        mEvents = new Canvas.PointerData[2];
        for (int i = 0; i < mEvents.length; ++i) {
          mEvents[i] = new Canvas.PointerData();
        }
      }
      int count = event.getPointerCount();
      for (int i = 0; i < count; ++i) {
        // A negative result means the pointer is outside both pads, so it is skipped.
        int pad = calculateJoystickData(temp, event, i);
        if (0 <= pad) {
          mEvents[pad].action = event.getAction();
          mEvents[pad].pointerID = event.getPointerId(i);
          // The previous position is whatever this pad held after the last pointer mapped to it.
          mEvents[pad].prevTouchX = mEvents[pad].touchX;
          mEvents[pad].prevTouchY = mEvents[pad].touchY;
          mEvents[pad].touchX = temp.touchX;
          mEvents[pad].touchY = temp.touchY;
          canvas.joystickEvent(pad, mEvents[pad]);
        }
      }
      // Every touchpad event counts as handled, even when no pointer landed on a pad.
      handled = true;
    }

    return handled;
  }

  // event touchpad device, return -1 or joystickID.
  private static int calculateJoystickData(Canvas.PointerData data, MotionEvent ev,
      int pointerIndex) {
    // reference size, defined for the touch screen size, might be not rect
    final int refWidth = 966;
    final int refHeight = 360;

    // Half the side of each pad's square zone, and the divisor that normalizes offsets.
    final int size = 180;

    final float ref1X = refWidth / 5f;
    final float ref2X = refWidth - refWidth / 5f;
    final float refY = refHeight / 2f;

    float x = ev.getX(pointerIndex);
    float y = ev.getY(pointerIndex);

    // The square root of a square is just the absolute horizontal distance.
    float distance1X = (float) Math.sqrt((x - ref1X) * (x - ref1X));
    float distance2X = (float) Math.sqrt((x - ref2X) * (x - ref2X));
    float distanceY = (float) Math.sqrt((y - refY) * (y - refY));

    int joystickId = -1;
    float dx = 0, dy = 0;
    // Ties go to pad 1. For example, x=300 and y=90 give 106.8 against 472.8, so pad 0 is chosen.
    if (distance1X < distance2X) {
      if (distance1X < size && distanceY < size) {
        dx = x - ref1X;
        dy = y - refY;

        joystickId = 0;
      }
    } else {
      if (distance2X < size && distanceY < size) {
        dx = x - ref2X;
        dy = y - refY;

        joystickId = 1;
      }
    }
    // Continuing the example, touchX is 106.8/180, about 0.59, and touchY is 90/180 = 0.5, with up
    // positive. Both stay within -1..1 inside a pad.
    data.touchX = dx / size;
    data.touchY = -(dy / size);

    return joystickId;
  }

}
