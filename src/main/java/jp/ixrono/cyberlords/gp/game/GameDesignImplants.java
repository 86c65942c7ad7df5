package jp.ixrono.cyberlords.gp.game;

/**
 * Implant design table: 0 id, 1 value, 2 name text, 3 description text, 4 category, 5 slot
 * (0 head, 1 body, 2 arm, 3 leg), 6 level, 7 image, 8 frame, 9 cash to fit it, 10..12 xp for
 * the three upgrades.
 */
public class GameDesignImplants {

	public static int[][] implants = {
		{10011, 500, 613, 614, 11, 1, 1, 80, 10, 50, 100, 200, 400},
	};
}
