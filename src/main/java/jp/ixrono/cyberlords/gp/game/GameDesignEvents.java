package jp.ixrono.cyberlords.gp.game;

/**
 * Event scripts: {event id, op, arguments..., op, arguments...}; the ops are the negative codes
 * EventQueue.run knows.
 */
public class GameDesignEvents {

	public static int[][] events;

	/**
	 * Runs at every new game and load, so it replaces the table.
	 */
	public static void initBigVersion() {
		events = new int[][] {
			{1, -31, 1, -32, 2, 1, -33, 1, 1},	// accept quest 1; Joss switches to thread 2
			{2, -35, 1},						// trade with trader 1
			{3, -32, 3, 1},						// quest 1 solved: Joss offers thread 3
			{4, -60, 1},						// game end, outro 1
			{5, -56},							// tutorial seen
			{6, -61},							// load menu
			{7, -63},							// new game
			{8, -62},							// main menu
			{9, -1},							// nothing (leave a dialog)
			{10, -42, 2, 2, 10},				// area 0 east exit -> area 2, tile (2,10)
			{11, -42, 0, 29, 14},				// area 2 west exit -> area 0, tile (29,14)
			{12, -36},							// implant screen
			{13, -57},							// the party rests
		};
	}
}
