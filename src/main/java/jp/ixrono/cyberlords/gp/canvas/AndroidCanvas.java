/*
 * Forwards canvas callbacks into the game. Painting goes to HG.paint, and keys are translated into
 * game codes and passed to KeyHandler.handleKey. Touch and joystick input go to KeyHandler's state
 * updates, and visibility and size events go to HG. No state is kept here; each callback acts only
 * on the event it receives.
 */
package jp.ixrono.cyberlords.gp.canvas;

import android.view.KeyEvent;

import com.hg.j2me.lcdui.Canvas;
import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.KeyHandler;

public class AndroidCanvas extends Canvas {
	@Override
	public void paint(Graphics g) {
		
		HG.paint(g);
	}
	/**
	 * Matches incoming codes against KeyEvent constants and returns the game's code, so
	 * KEYCODE_DPAD_LEFT gives -3. Menu and start share 63, and search and select share 46. Any
	 * other key returns Integer.MAX_VALUE, which the key callbacks treat as unmapped.
	 */
	private int translateKeyCode(int code) {
		switch(code) {
		case KeyEvent.KEYCODE_BACK:
			return 44;
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return -5;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_BUTTON_START:
			return 63;
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_BUTTON_SELECT:
			return 46;
		case KeyEvent.KEYCODE_BUTTON_X:
			return 111;
		case KeyEvent.KEYCODE_BUTTON_Y:
			return 117;
		case KeyEvent.KEYCODE_BUTTON_L1:
			return 109;
		case KeyEvent.KEYCODE_BUTTON_R1:
			return 39;
		}
		return Integer.MAX_VALUE;
	}
	/**
	 * An unmapped key (MAX_VALUE) is dropped before reaching KeyHandler. Pressing back becomes
	 * handleKey(44, true), and its release becomes handleKey(44, false).
	 */
	@Override
	public void keyPressed(int keyCode) {
		keyCode = translateKeyCode(keyCode);
		if (keyCode<Integer.MAX_VALUE) {
			KeyHandler.handleKey(keyCode, true);
		}
	}
	@Override
	public void keyReleased(int keyCode) {
		keyCode = translateKeyCode(keyCode);
		if (keyCode<Integer.MAX_VALUE) {
			KeyHandler.handleKey(keyCode, false);
		}
	}
	/**
	 * Press, release and drag pass 2, 1 and 3 respectively as the third argument, along with the
	 * touch coordinates.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		KeyHandler.updatePointerState(x, y, 2);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		KeyHandler.updatePointerState(x, y, 1);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		KeyHandler.updatePointerState(x, y, 3);
	}
	@Override
	public void joystickEvent(int device, PointerData pd) {
		KeyHandler.updateJoystickState(device, pd);
	}
	/**
	 * Pausing goes through HG.instance, which must be non-null by the time the canvas is hidden.
	 * Showing the canvas again re-sends its current size, the same call sizeChanged makes.
	 */
	@Override
	public void hideNotify() {
        HG.instance.pauseApp();
	}
	@Override
	public void showNotify() {
		HG.handleSizeChanged(getWidth(), getHeight());		
	}
	@Override
	public void sizeChanged(int width, int height) {
		HG.handleSizeChanged(width, height);
	}
}
