/*
 * Holds static menu background state, such as the vehicle lists, spawn and glow counters, glow
 * position and scale constants, while onRun, drawMenuBackground and drawMenu have empty bodies.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;

public final class MenuImpl {

	public static Vector[] backgroundVehicles;
	public static int nextCarSpawn;
	public static int nextGlowStartCounter;

	public static final int standard_scale = 2;
	public static final int scale = Config.SCALE;
	/**
	 * This reads Gfx.canvasHeight once, when the class is first initialised, and does not follow
	 * later changes to it.
	 */
	public static int glowY = Gfx.canvasHeight;
	public static int glowSubY = 0;
	public static int glowSpeedMultiplier = 1000;
	
	
	public static void onRun() {}
	public static void drawMenuBackground(Graphics g) {}
	public static void drawMenu(Graphics g) {}
}
