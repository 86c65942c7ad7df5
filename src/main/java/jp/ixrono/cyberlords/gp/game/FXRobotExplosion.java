package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;

/**
 * A destroyed robot bursting into parts: owns a few ParticleFXRobotPart pieces and moves them
 * until its time is up.
 */
public class FXRobotExplosion extends GameObjectFX {

	public static final int PARTS = 6;
	public static final int DURATION = 1200;

	ParticleFXRobotPart[] parts;

	public FXRobotExplosion(int x, int y) {
		this.x = x;
		this.y = y;
		animationState = DURATION;
		animationStateMax = DURATION;
		parts = new ParticleFXRobotPart[PARTS];
		for (int i = 0; i < PARTS; i++) {
			parts[i] = new ParticleFXRobotPart(x, y);
		}
	}

	@Override
	public void run() {
		animationState -= HG.CURRENT_DELAY;
		for (int i = 0; i < PARTS; i++) {
			parts[i].update();
		}
	}

	@Override
	public void draw(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY) {
		for (int i = 0; i < PARTS; i++) {
			parts[i].draw(g, cameraX, cameraY, hudOffsetX, hudOffsetY);
		}
	}
}
