package jp.ixrono.cyberlords.gp.game;

/**
 * Design table of interactive objects: 0 kind, 1 unused, 2 image, 3 first frame, 4/5 width and
 * height in tiles, 6 draw-order y offset %, 7 y offset %, 8 animation speed ms, 9 flags (1 door,
 * 2 container, 4 terminal), 10 event on use, 11 number of use positions, then x/y offset % of
 * each use position.
 */
public class GameDesignIO {

	public static int[][] interactiveObjects = {
		// 0 door (image 354 = last image of tile set 0), used from above or below
		{0, 0, 354, 0, 1, 1, 0, 50, 0, 1, -1, 2, 0, -150, 0, 50},
		// 1 crate, used from below or from the left
		{1, 0, 138, 0, 1, 1, 0, 50, 0, 2, -1, 2, 0, 50, -100, -50},
	};
}
