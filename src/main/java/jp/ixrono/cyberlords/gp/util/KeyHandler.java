package jp.ixrono.cyberlords.gp.util;

import android.view.MotionEvent;

import com.hg.j2me.lcdui.Canvas;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;

/**
 * Input from the UI thread (keys, pointer, touchpad joysticks) is queued here and handed to HG on
 * the game thread in processKeys: keys as virtual keys (VKey), the pointer as press, move, hold,
 * click and release.
 */
public final class KeyHandler {

	private static final int VKEYS = Config.KEYHANDLER_VIRTUAL_KEY_MAP.length / 3;

	// queued events: {0, keyCode, pressed}, {1, x, y, state}, {2, pad, action, x bits, y bits}
	private static final Vector queue = new Vector();

	// bit i: the key of pair i in KEYHANDLER_KEY_MAP is down
	private static int keyBits;
	private static final int[] pressTime = new int[VKEYS];
	private static final int[] lastPress = new int[VKEYS];

	private static int controlMode = 2;

	private static boolean pointerDown, pointerMoved;
	private static int pointerX, pointerY, pressX, pressY, pointerPressTime;
	private static int lastClick = Integer.MIN_VALUE / 2;

	private static final boolean[] padDown = new boolean[2];
	private static final float[] padX = new float[2], padY = new float[2], padOldX = new float[2], padOldY = new float[2];

	static {
		releaseAllKeys();
	}

	public static void init() {
		releaseAllKeys();
	}

	/**
	 * UI thread: a key code from AndroidCanvas (the Config.KEY_ values).
	 */
	public static void handleKey(int keyCode, boolean pressed) {
		queue.addElement(new int[] {0, keyCode, pressed ? 1 : 0});
	}

	/**
	 * UI thread: state 2 pressed, 1 released, 3 dragged.
	 */
	public static void updatePointerState(int x, int y, int state) {
		queue.addElement(new int[] {1, x, y, state});
	}

	/**
	 * UI thread: pd is reused by its sender, so its values are copied.
	 */
	public static void updateJoystickState(int device, Canvas.PointerData pd) {
		queue.addElement(new int[] {2, device, pd.action & MotionEvent.ACTION_MASK,
				Float.floatToIntBits(pd.touchX), Float.floatToIntBits(pd.touchY)});
	}

	/**
	 * Game thread, once per frame: dispatches the queued input, then repeats held direction keys,
	 * the pointer hold and deflected joysticks.
	 */
	public static void processKeys() {
		int[][] events;
		synchronized (queue) {
			events = new int[queue.size()][];
			queue.copyInto(events);
			queue.removeAllElements();
		}
		int fresh = 0;
		for (int i = 0; i < events.length; i++) {
			int[] e = events[i];
			if (e[0] == 0) {
				fresh |= key(e[1], e[2] != 0);
			} else if (e[0] == 1) {
				pointer(e[1], e[2], e[3]);
			} else if (e[2] != MotionEvent.ACTION_MOVE && e[2] != MotionEvent.ACTION_DOWN
					&& e[2] != MotionEvent.ACTION_POINTER_DOWN) {
				if (padDown[e[1]]) {
					padDown[e[1]] = false;
					HG.handleJoystickRelease(e[1], Float.intBitsToFloat(e[3]), Float.intBitsToFloat(e[4]));
				}
			} else {
				padX[e[1]] = Float.intBitsToFloat(e[3]);
				padY[e[1]] = Float.intBitsToFloat(e[4]);
				if (!padDown[e[1]]) {
					padDown[e[1]] = true;
					padOldX[e[1]] = padX[e[1]];
					padOldY[e[1]] = padY[e[1]];
					HG.handleJoystickPress(e[1], padX[e[1]], padY[e[1]]);
				}
			}
		}
		int down = vkeys(keyBits);
		for (int v = 0; v < VKEYS; v++) {
			// flag bit 1: the key repeats every frame while held
			if ((down & ~fresh & 1 << v) != 0 && (Config.KEYHANDLER_VIRTUAL_KEY_MAP[v * 3] & 2) != 0) {
				HG.handleKeyPress(v, false, true);
			}
		}
		if (pointerDown && !pointerMoved) {
			HG.handlePointerHold(pointerX, pointerY);
		}
		for (int p = 0; p < 2; p++) {
			if (padDown[p] && (padX[p] != 0 || padY[p] != 0)) {
				HG.handleJoystickMove(p, padX[p], padY[p], padOldX[p], padOldY[p]);
			}
			padOldX[p] = padX[p];
			padOldY[p] = padY[p];
		}
	}

	// the virtual keys down for these key bits
	private static int vkeys(int bits) {
		int v = 0;
		for (int i = 0; i < VKEYS; i++) {
			if ((bits & Config.KEYHANDLER_VIRTUAL_KEY_MAP[i * 3 + 2]) != 0) {
				v |= 1 << i;
			}
		}
		return v;
	}

	// returns the virtual keys that went down
	private static int key(int keyCode, boolean pressed) {
		int bit = -1;
		for (int i = 0; i < Config.KEYHANDLER_KEY_MAP.length; i += 2) {
			if (Config.KEYHANDLER_KEY_MAP[i] == keyCode) {
				bit = i / 2;
			}
		}
		if (bit < 0) {
			return 0;
		}
		int old = vkeys(keyBits);
		keyBits = pressed ? keyBits | 1 << bit : keyBits & ~(1 << bit);
		int now = vkeys(keyBits);
		// a switch the game asks to reset on swallows the press that caused it
		boolean swallow = pressed && setControlMode(1);
		for (int v = 0; v < VKEYS; v++) {
			if ((now & ~old & 1 << v) != 0) {
				pressTime[v] = HG.NOW;
				// flag bit 2: double clicks are reported
				boolean doubleClick = (Config.KEYHANDLER_VIRTUAL_KEY_MAP[v * 3] & 4) != 0
						&& HG.NOW - lastPress[v] < Config.KEY_DOUBLECLICK_TOLERANCE;
				lastPress[v] = doubleClick ? Integer.MIN_VALUE / 2 : HG.NOW;
				if (!swallow) {
					HG.handleKeyPress(v, doubleClick, false);
				}
			} else if ((old & ~now & 1 << v) != 0) {
				HG.handleKeyRelease(v);
			}
		}
		return now & ~old;
	}

	private static void pointer(int x, int y, int state) {
		if (state == 2) {
			setControlMode(2);
			pointerDown = true;
			pointerMoved = false;
			pointerX = pressX = x;
			pointerY = pressY = y;
			pointerPressTime = HG.NOW;
			HG.handlePointerPressed(x, y, false, false);
			return;
		}
		if (!pointerDown) {
			return;
		}
		int oldX = pointerX, oldY = pointerY;
		pointerX = x;
		pointerY = y;
		pointerMoved |= Math.abs(x - pressX) > Config.POINTER_CLICK_TOLERANCE
				|| Math.abs(y - pressY) > Config.POINTER_CLICK_TOLERANCE;
		if (state == 3) {
			HG.handlePointerMove(x, y, oldX, oldY);
		} else if (state == 1) {
			pointerDown = false;
			if (!pointerMoved && HG.NOW - pointerPressTime <= Config.POINTER_CLICK_TIME) {
				boolean doubleClick = HG.NOW - lastClick < Config.KEY_DOUBLECLICK_TOLERANCE;
				lastClick = doubleClick ? Integer.MIN_VALUE / 2 : HG.NOW;
				HG.handlePointerPressed(x, y, true, doubleClick);
			}
			HG.handlePointerReleased(x, y);
		}
	}

	/**
	 * Drops all input held or queued, without telling HG.
	 */
	public static void releaseAllKeys() {
		synchronized (queue) {
			queue.removeAllElements();
			keyBits = 0;
			pointerDown = false;
			padDown[0] = padDown[1] = false;
			for (int v = 0; v < VKEYS; v++) {
				lastPress[v] = Integer.MIN_VALUE / 2;
			}
		}
	}

	/**
	 * How long, in ms of HG.NOW, the virtual key has been held; 0 when it is up.
	 */
	public static int getKeyPressTime(int vkey) {
		return (vkeys(keyBits) & 1 << vkey) != 0 ? HG.NOW - pressTime[vkey] : 0;
	}

	/**
	 * 1 keys, 2 pointer.
	 */
	public static int getControlMode() {
		return controlMode;
	}

	/**
	 * Tells HG of a change; returns whether the game asks for a reset.
	 */
	public static boolean setControlMode(int mode) {
		if (mode == controlMode) {
			return false;
		}
		int old = controlMode;
		controlMode = mode;
		return HG.handleControlModeChanged(mode, old);
	}

	public static int getPointerX() {
		return pointerX;
	}

	public static int getPointerY() {
		return pointerY;
	}

	public static int getPointerPressX() {
		return pressX;
	}

	public static int getPointerPressY() {
		return pressY;
	}

	/**
	 * The HG.NOW of the last press.
	 */
	public static int getPointerPressTime() {
		return pointerPressTime;
	}
}
