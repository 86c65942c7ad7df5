package jp.ixrono.cyberlords.gp.game;

/**
 * Design table of decoration objects: 0 kind, 1 unused, 2 image, 3/4 width and height in tiles,
 * 5 draw-order y offset %, 6 y offset %, 7 animation speed. The maps use none.
 */
public class GameDesignDO {

	public static int[][] decorationObjects = {};
}
