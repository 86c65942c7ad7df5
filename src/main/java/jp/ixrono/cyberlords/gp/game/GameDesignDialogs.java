package jp.ixrono.cyberlords.gp.game;

/**
 * Dialog tables. A dialog row is {dialog id, initial thread ids...}. A thread row is
 * {thread id, priority, (-speaker, text)..., (event id, button image, button frame)...}; the
 * options are offered after the last line.
 */
public class GameDesignDialogs {

	/**
	 * Speaker codes for speakers 1..3: 1/2 hero portraits (image 301 frames 0/1), 5 Joss
	 * (images 304..306). Speaker names are texts 87..89.
	 */
	public static final int[] SPEAKER_LOOK_UP = {1, 2, 5};

	public static int[][] dialogs;
	public static int[][] threads;

	/**
	 * Runs at every new game and load, so it replaces the tables.
	 */
	public static void initBigVersion() {
		int[][] fixedDialogs = {
			{1, 1},				// Joss; threads 2 and 3 are added by events 1 and 3
			{991, 991},			// party dead, no save
			{992, 992},			// party dead, saves exist
			{993, 993},			// quit from the quick menu
		};
		int[][] fixedThreads = {
			{1, 0, -3, 620, 1, 134, 0, 9, 134, 1},				// the job: yes accepts, no leaves
			{2, 1, -3, 621, 2, 134, 0, 12, 134, 0, 13, 134, 0, 9, 134, 1},	// trade, implants, rest, leave
			{3, 2, -3, 622, -1, 623, 4, 134, 0},				// chip returned: the end
			{991, 0, -1, 624, 7, 134, 0, 8, 134, 1},
			{992, 0, -1, 625, 6, 134, 0, 8, 134, 1},
			{993, 0, -1, 626, 8, 134, 0, 9, 134, 1},
		};
		// tutorials 100..132 and achievements 150..168
		dialogs = new int[fixedDialogs.length + 33 + 19][];
		threads = new int[fixedThreads.length + 33 + 19][];
		System.arraycopy(fixedDialogs, 0, dialogs, 0, fixedDialogs.length);
		System.arraycopy(fixedThreads, 0, threads, 0, fixedThreads.length);
		int d = fixedDialogs.length;
		int t = fixedThreads.length;
		// tutorial n: one line by the first hero (text 600 + n), then OK marks it as seen (event 5)
		for (int id = 100; id <= 132; id++) {
			dialogs[d++] = new int[] {id, id};
			threads[t++] = new int[] {id, 0, -1, 600 + id, 5, 134, 0};
		}
		// achievements: the marker pair makes DialogScreen show achievement id - 150
		for (int id = 150; id <= 168; id++) {
			dialogs[d++] = new int[] {id, id};
			threads[t++] = new int[] {id, 0, -99999, 0, 0};
		}
	}
}
