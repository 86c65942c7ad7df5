package jp.ixrono.cyberlords.gp.game;

/**
 * Quest table: {id, name text, description text, event when solved, xp, achievement points,
 * conditions...}; condition 2 (id, n) holds while the group carries n quest items of that id.
 */
public class GameDesignQuests {

	public static int[][] quests;

	/**
	 * Runs at every new game and load, so it replaces the table.
	 */
	public static void initBigVersion() {
		quests = new int[][] {
			{1, 615, 616, 3, 100, 0, 2, 2000, 1},	// bring back the data chip
		};
	}
}
