/*
 * Animates a decorative vehicle that drives horizontally across the menu screen. Position and
 * speed are kept in micro-pixels (1000 per pixel) so that sub-pixel movement accumulates between
 * frames. run advances x by the elapsed delay and returns false once the image has fully passed
 * the far edge, and draw divides back to whole pixels.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Util;

public class MenuBackgroundVehicle {
	
	public static final int CAR_FRONT_1 = 0;
	public static final int CAR_FRONT_2 = 1;
	public static final int CAR_BACK_1 = 2;
	
	public static final int MICRO_PIXEL_SIZE = 1000;
	
	
	public int kind;
	public int x, y;
	public int img;
	public int frmY;
	public int speed;
	public int direction;
	
	public MenuBackgroundVehicle(int kind) {
		this.kind = kind;

		// A random result of 0 becomes -1 (moving left) and 1 becomes 1 (moving right); the switch
		// below handles only these two values.
		direction = Util.random(2) * 2  - 1;
		img = 0;
		
		switch(direction) {
		case -1:
			// A leftward vehicle starts half an image width past the right edge, so it enters from
			// fully off-screen, and it uses frame row 16 instead of 0.
			x = (Gfx.canvasWidth + Gfx.getImageWidth(img) / 2) * MICRO_PIXEL_SIZE;
			frmY = 16;
			break;
		case 1:
			x = (0 - Gfx.getImageWidth(img) / 2) * MICRO_PIXEL_SIZE;
			frmY = 0;
			
			break;
		}
		
		switch(kind) {
		case CAR_FRONT_1:
		case CAR_FRONT_2:
			// Front cars are placed 10 to 40 scaled pixels above the bottom edge when the random
			// term runs from 0 to 59; for example, scale 2 with random 0 gives 80 pixels above the
			// bottom.
			y = (Gfx.canvasHeight - (80 - Util.random(60)) * Game.scale / 2) * MICRO_PIXEL_SIZE;
			break;
		case CAR_BACK_1:
			y = (Gfx.canvasHeight - (40 - Util.random(20)) * Game.scale / 2) * MICRO_PIXEL_SIZE;
			break;
		}
		
		// The speed falls with kind: kind 0 gets 50000 plus the random term and kind 2 gets 10000
		// plus it, so back vehicles move slowest.
		speed = (2 - kind) * 20000 + 10000 + Util.random(10000);
	}

	public boolean run() {
		boolean alive = true;
		// For example, speed 50000 with a delay of 40 moves the vehicle 2000 micro-pixels, which
		// is 2 screen pixels.
		x += direction * speed * HG.CURRENT_DELAY / 1000;
		
		if((direction == 1 && x > (Gfx.canvasWidth + Gfx.getImageWidth(img) / 2) * MICRO_PIXEL_SIZE) ||
				(direction == -1 && x < (0 - Gfx.getImageWidth(img) / 2) * MICRO_PIXEL_SIZE))
					alive = false;
		
		return alive;
	}
	
	
	public void draw(Graphics g) {
		Gfx.drawImage(g, x / MICRO_PIXEL_SIZE, y / MICRO_PIXEL_SIZE, this.img, frmY, Graphics.HCENTER | Graphics.VCENTER);
	}

}
