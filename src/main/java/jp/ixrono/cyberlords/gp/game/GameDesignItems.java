package jp.ixrono.cyberlords.gp.game;

/**
 * Item design tables. Every kind shares columns 0 id, 1 value, 2 name text, 3 description text,
 * 4 category, 5 image, 6 frame; the ids of all kinds form one id space. Image 80 is the item
 * icon sheet, one frame per item.
 */
public class GameDesignItems {

	/**
	 * 7 range (1/10 tile), 8 max precision %, 9 min precision %, 10 min damage, 11 max damage,
	 * 12 shoot time ms, 13 projectile, 14 energy cost, 15 clip size, 16 reload ms,
	 * 17 image category, 18 image group, 19 sound.
	 */
	public static int[][] weapons = {
		// the weapons the traders sell (3 is the heroes' pistol, 8 a knife)
		{3,    400, 578, 579, 0, 80, 0, 50, 90, 50, 4, 8, 500, 11, 0, 8, 1500, 1, 0, 10},
		{6,    600, 580, 579, 0, 80, 0, 50, 90, 50, 6, 10, 700, 10, 0, 6, 1500, 1, 0, 10},
		{8,    900, 581, 733, 1, 80, 0, 15, 95, 80, 8, 14, 600, 0, 0, 1, 600, 0, 0, 9},
		{10,  1000, 582, 579, 0, 80, 0, 30, 90, 40, 8, 14, 900, 13, 0, 4, 2000, 1, 0, 11},
		{13,  1200, 583, 579, 0, 80, 0, 80, 95, 60, 8, 12, 1000, 12, 0, 5, 2000, 1, 0, 12},
		{16,   700, 584, 579, 0, 80, 0, 50, 90, 50, 7, 11, 800, 10, 0, 6, 1800, 1, 0, 10},
		{101, 1500, 585, 579, 0, 80, 0, 60, 95, 60, 6, 10, 400, 12, 0, 10, 1500, 1, 0, 13},
		// medikit: heals (max damage) % of health per second, used from the action ring
		{1000, 200, 586, 587, 50, 80, 1, 10, 100, 100, 20, 30, 1000, 90, 0, 1, 1000, 2, 0, 17},
		// grenade
		{50,   300, 588, 589, 10, 80, 2, 60, 80, 50, 20, 40, 1000, 30, 0, 1, 1000, 2, 0, 16},
		// weapons of enemies and helpers, never sold
		{20,     0, 590, 594, 0, 80, 0, 50, 70, 30, 2, 4, 800, 11, 0, 6, 2000, 1, 0, 10},
		{21,     0, 591, 594, 0, 80, 0, 50, 70, 30, 3, 6, 900, 11, 0, 4, 2000, 3, -1, 15},
		{22,     0, 592, 594, 0, 80, 0, 60, 80, 40, 2, 4, 400, 12, 0, 10, 1500, 3, -1, 13},
		{23,     0, 593, 594, 98, 80, 7, 10, 100, 100, 30, 50, 1000, 30, 0, 1, 1000, 4, -1, 16},
	};

	/**
	 * 4 slot (0 head, 1 body, 2 legs), 7 health bonus, 8 energy bonus.
	 */
	public static int[][] armor = {
		{3000, 300, 595, 596, 0, 80, 3, 10, 0},
		{3001, 400, 597, 598, 1, 80, 4, 15, 0},
		{3101, 800, 599, 600, 1, 80, 4, 30, 10},
		{3200, 300, 601, 602, 2, 80, 9, 10, 0},
		{3201, 600, 603, 604, 2, 80, 9, 20, 5},
	};

	/**
	 * Category 0 (bullets) is the only kind the group counts.
	 */
	public static int[][] ammo = {
		{4000, 10, 605, 606, 0, 80, 5},
	};

	/**
	 * 7 consume: above 0 the item is used up when it unlocks something.
	 */
	public static int[][] questItems = {
		{2000, 0, 607, 608, 200, 80, 6, 0},
	};

	/**
	 * Category 100 sentry or 101 mine; 7 helper image, 8 helper health, 9 weapon the helper
	 * fires, 10 mine trigger radius (1/10 tile).
	 */
	public static int[][] specialItems = {
		{1100, 300, 609, 610, 101, 80, 7, 297, 10, 23, 10},
		{1200, 900, 611, 612, 100, 80, 8, 294, 30, 22, 0},
	};
}
