package jp.ixrono.cyberlords.gp.game;

/**
 * A mutable pair of ints: a point, a range or a (key, count) entry.
 */
public class Vector2D {

	public int x;
	public int y;

	public Vector2D(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
