package jp.ixrono.cyberlords.gp.game;

/**
 * Design table of the non-hero characters (INCs): 0 kind, 1 image set (stand, walk, shoot,
 * strike, death), 2..5 walk/death/shoot/strike images (only for sets 250, 251, 290), 6 head mask,
 * 7 health, 8 energy, 9/10 weapons, 11 subclass (1 human, 2 robot), 12 control resistance,
 * 13 detect range (1/10 tile), 14 max speed, 15 y offset, 16 flight height, 17 auto target,
 * 18 weapon fired on death, 19 alert range, 20 death effect (1 robot explosion, 3 blood), 21 xp.
 */
public class GameDesignINC {

	public static int[][] incs = {
		// 1 the trader Joss (peaceful, has a dialog)
		{1, 269, 0, 0, 0, 0, 1, 50, 0, -1, -1, 1, 0, 0, 4000, 0, 0, 0, -1, 0, 3, 0},
		// 2 thug (human)
		{2, 264, 0, 0, 0, 0, 1, 30, 0, 20, -1, 1, 0, 50, 6000, 0, 0, 1, -1, 70, 3, 50},
		// 3 guard robot
		{3, 289, 0, 0, 0, 0, 0, 40, 0, 21, -1, 2, 0, 50, 5000, 0, 0, 1, -1, 70, 1, 80},
		{4, 289, 0, 0, 0, 0, 0, 1000, 0, 10, -1, 2, 0, 80, 5000, 0, 0, 1, -1, 80, 1, 100},	// sentinel of area 2
	};
}
