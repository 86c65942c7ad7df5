/*
 * Spawns a hit particle near a struck object that flies off with a random velocity under gravity,
 * or stays in place for certain targets, while a short sprite animation plays. The constructor
 * picks the position, speeds and image, run moves the particle in thousandths of a pixel each
 * tick, and draw picks a frame every 200 units of elapsed delay.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Util;

/** This class is responsible for the hit animation.
 * 
 *
 */
public class FXHit extends GameObjectFX {

	public static final int HIT_ANIMATION_DURATION = 599;
	
	// If set, the particles stay in place instead of flying around
	public boolean dontMoveParticles = false;
	
	public int gravity;
	public int xDir;
	public int yDir;
	public int zDir;
	
	public FXHit(int x, int y, MovingGameObject mgo, int delay, int level) {
		this.x = x;
		this.y = y;
		z = mgo.z;
		
		// The horizontal start shifts left by a quarter of the target's image width plus a random
		// amount scaled by half that width. The height starts an eighth of the image height above
		// the target's z, plus a random amount scaled by half the height.
		this.x = x + ((-Gfx.getImageWidth(mgo.animImage)/ 4 + Util.random(Gfx.getImageWidth(mgo.animImage)/2)));
		z += (Gfx.getImageHeight(mgo.animImage) / 8 + Util.random(Gfx.getImageHeight(mgo.animImage) / 2));
		
		// Higher levels give stronger gravity and a stronger upward start: level 2 gives a gravity
		// of 1500 and a zDir of 3000 plus a random part.
		gravity = level * 1000 / 4 + 1000;
		
		xDir = Util.random(4000) - 2000;
		yDir = Util.random(500) - 250;
		zDir = Util.random(2000) + (level + 1) * 1000;
		
		animationState = HIT_ANIMATION_DURATION;
		animationStateMax = animationState;
		animationState += delay;
		
		animImage = 343;
		if(mgo instanceof MovingObjectINC) {
			MovingObjectINC ec = (MovingObjectINC)mgo;
			// INCs with subclass 2 or -1, and GameObjectPlaceableHelper targets, use image 342
			// with particles that do not move.
			if(ec.subclass == 2 || ec.subclass == -1) {
				animImage = 342;
				dontMoveParticles = true;
			}
		}
		
		if(mgo instanceof GameObjectPlaceableHelper) {
			animImage = 342;
			dontMoveParticles = true;
		}
	}
	
	@Override
	public void run() {
		animationState -= HG.CURRENT_DELAY;
		if(animationState < animationStateMax && dontMoveParticles == false) {
			// Gravity is subtracted first, so the particle slows and then falls. Each axis adds
			// speed * delay / 100 to a thousandths accumulator, moves by whole pixels and keeps
			// the remainder, and z never drops below 0.
			zDir -= gravity * HG.CURRENT_DELAY / 100;
			
			int requestedChangeX = xDir * HG.CURRENT_DELAY / 100;
			int requestedChangeY = yDir * HG.CURRENT_DELAY / 100;
			int requestedChangeZ = zDir * HG.CURRENT_DELAY / 100;
			
			subX += requestedChangeX;
			subY += requestedChangeY;
			subZ += requestedChangeZ;
			x += subX / 1000;
			y += subY / 1000;
			z += subZ / 1000;
			
			subX %= 1000;
			subY %= 1000;
			subZ %= 1000;
			
			if(z < 0) {
				z = 0;
			}
		}
	}

	@Override
	public void draw(final Graphics g, int camX, int camY, int hudOffsetX, int offsetY) {
		if(animationState <= animationStateMax) {
			// Over the 599 duration, frames 0 to 2 play, each lasting 200 units.
			animFrame = (animationStateMax - animationState) / 200;
			int i = x - camX + xOffset + hudOffsetX;
			int i1 = y - camY - z + offsetY;
			
			Gfx.drawImage(g, i, yOffset + i1, animImage, animFrame, 33);
		}
	}
	
	
}
