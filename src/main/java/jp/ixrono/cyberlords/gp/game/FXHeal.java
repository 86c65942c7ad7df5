/*
 * Shows a heal sprite that starts at the top of the target's image and rises while its frames
 * play. run counts animationState down and lifts z in thousandths of a pixel, and draw shows a new
 * frame every 100 units once the delay has passed.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;

/** This class is responsible for the heal animation.
 * 
 *
 */
public class FXHeal extends GameObjectFX {

	public static final int HEAL_ANIMATION_DURATION = 999;
			
	public int gravity;
	public int zDir;
	
	public FXHeal(int x, int y, MovingGameObject mgo, int delay) {
		this.x = x;
		this.y = y;
		z = 0;
		
		z += Gfx.getImageHeight(mgo.animImage);
		zDir = 1000;
		
		animationState = HEAL_ANIMATION_DURATION;
		animationStateMax = animationState;
		animationState += delay;
		
		animImage = 344;
	}
	
	@Override
	public void run() {
		animationState -= HG.CURRENT_DELAY;
		if(animationState < animationStateMax) {
			// With zDir at 1000 and a CURRENT_DELAY of 50, subZ gains 500 per tick, so z rises by
			// one pixel every second tick and the remainder stays in subZ.
			int requestedChangeZ = zDir * HG.CURRENT_DELAY / 100;
			
			subZ += requestedChangeZ;
			z += subZ / 1000;
			subZ %= 1000;
		}
	}

	@Override
	public void draw(final Graphics g, int camX, int camY, int hudOffsetX, int offsetY) {
		if(animationState < animationStateMax) {
			int addX = 0;
			
			animFrame = (animationStateMax - animationState) / 100;
			int i = x - camX + xOffset + hudOffsetX + addX;
			int i1 = y - camY - z + offsetY;
			Gfx.drawImage(g, i, yOffset + i1, animImage, animFrame, 3);
		}
	}
	
	
}
