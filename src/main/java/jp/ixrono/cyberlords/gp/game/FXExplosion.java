/*
 * Plays one delayed explosion sprite at a world position and can vibrate the device once when it
 * first shows. run counts animationState down by HG.CURRENT_DELAY, and draw turns the elapsed
 * amount into a frame index.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Device;
import jp.ixrono.cyberlords.gp.util.Gfx;

/** This class is responsible for the explosion animation.
 * 
 *
 */
public class FXExplosion extends GameObjectFX {

	int explosionImage;
	boolean toVibra;
	int vibraLength;
	
	public FXExplosion(int xpos, int ypos, int zpos, int delay, boolean vibraOnStart, int length) {
		x = xpos;
		y = ypos;
		z = zpos;
		
		explosionImage = 340;
		// Each 100 units of elapsed delay advances one frame, and the last frame index is image
		// property 2 minus 1; a property of 8 gives 799 and frames 0 to 7. The added delay keeps
		// the sprite hidden until the state falls back to the max.
		animationState = Gfx.getImageProperty(explosionImage, 2) * 100 - 1;
		animationStateMax = animationState;
		animationState += delay;
		
		toVibra = vibraOnStart;
		vibraLength = length;
	}
	
	@Override
	public void run() {
		animationState -= HG.CURRENT_DELAY;
		
		// The vibration fires on the first tick after the delay runs out, and toVibra is then
		// cleared so it happens only once.
		if(animationState < animationStateMax && toVibra) {
			Device.vibrate(vibraLength);
			toVibra = false;
		}
	}

	@Override
	public void draw(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY) {
		if(animationState <= animationStateMax) {
			int i = x - cameraX + xOffset + hudOffsetX;
			int i1 = y - cameraY - z + hudOffsetY;
			
			Gfx.drawImage(g, i, yOffset + i1, explosionImage, (animationStateMax
	                - animationState) / 100, 33);
		}
	}
	
	
}
