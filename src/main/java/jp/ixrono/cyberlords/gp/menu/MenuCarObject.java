/*
 * One car crossing the animated city menu background. The constructor picks a random heading and
 * starts the car just off the matching edge of its parent BackgroundCityView. It also chooses a
 * vertical band and speed from the car's style. run advances the position and a ping-pong
 * animation counter each step, and reports when the car has left the far edge. draw renders the
 * current frame, mirrored when the car heads left.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import jp.ixrono.cyberlords.gp.util.Util;

public class MenuCarObject {
	public int direction; // Multiplicator, to be used in conjunction with speed
	public float x;
	public float y;

	public int style; // 0-4, selects the vertical band and base speed
	public float speed; // Speed multiplicator, based on style

	public int animation;
	public int animationDirection;
	public final int maxAnimation = 4;
	public final int animationScale = 2;
	public BitmapDrawable[] carGfx;

	public BackgroundCityView parent; // Parent view

	public MenuCarObject(int carStyle, BitmapDrawable[] carBitmaps, BackgroundCityView parentView) {
		this.style = carStyle;
		carGfx = carBitmaps;
		parent = parentView;
		animation = 0;
		animationDirection = 1;
		// Maps 0 or 1 to -1 or +1; any other value would match neither case below and leave x at
		// 0.
		direction = (Util.random(2) * 2) - 1;
		switch (direction) {
		case -1: // Move to the left
			x = (float) parentView.realCanvasWidth + parent.getDensity() * 64.0f;
			break;
		case 1: // Move to the right
			x = -(parent.getDensity() * 64.0f);
			break;
		}

		speed = 2.0f;
		switch (carStyle) {
		case 0:
			y = (float) parentView.getHeight() * 0.65f
					+ Util.random(parentView.getHeight()/8);
			speed = 1.0f;
			break;
		case 1:
			y = (float) parentView.getHeight() * 0.65f
					+ Util.random(parentView.getHeight()/8);
			speed = 0.75f;
			break;
		case 2:
			y = (float) parentView.getHeight() * 0.5f
					+ Util.random(parentView.getHeight()/4);
			speed = 2.0f;
			break;
		case 3:
			y = (float) parentView.getHeight() * 0.5f
					+ Util.random(parentView.getHeight()/4);
			speed = 1.75f;
			break;
		case 4:
			y = (float) parentView.getHeight() * 0.5f
					+ Util.random(parentView.getHeight()/4);
			speed = 1.5f;
			break;
		}

		// The base speed is scaled by (50 + r)/100; for example, style 2 with r = 20 gives 2.0 ×
		// 0.70 = 1.4.
		speed = speed * (50 + Util.random(50)) / 100.0f;

	}

	public boolean run() { // Run animation step
		x += parent.getDensity() * speed * direction;
		// Integer division truncates toward zero. So the counter runs 0..7 and turns at 7 (8/2 =
		// 4), then runs back down to -1, since (0-1)/2 is still 0, and turns there. The frame
		// index animation/2 stays within 0..3, so carGfx needs at least four bitmaps.
		if (((animation + animationDirection)/animationScale) >= maxAnimation) {
			animationDirection = -1;
		}
		if (((animation + animationDirection)/animationScale) < 0) {
			animationDirection = 1;
		}
		animation += animationDirection;
		boolean stillAlive = true;
		// Cars spawn 64 dp outside the edge and are dropped once 48 dp past the far edge.
		if (x > parent.realCanvasWidth + parent.getDensity() * 48.0f
				&& direction == 1) {
			stillAlive = false;
			// Drive to the right
		}
		if (x < -(parent.getDensity() * 48.0f) && direction == -1) {
			stillAlive = false;
		}

		return stillAlive;
	}

	public void draw(Canvas cns, float density) {
		Matrix m = new Matrix();
		if (direction == 1) {
			// The position is divided by the density passed in before translating.
			m.preTranslate(x / density, y / density);
		}
		if (direction == -1) {
			// Mirroring about x = 0 and then translating puts the flipped bitmap's right edge at
			// x.
			m.preScale(-1.0f, 1.0f);
			m.postTranslate(x / density, y / density);
		}
		cns.drawBitmap(carGfx[animation/animationScale].getBitmap(), m, null);
	}
}
