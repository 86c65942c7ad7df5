/*
 * Axis-aligned box stored as start and end corners, where end is start plus size; move and
 * setPosition shift both corners, keeping the size.
 */
package jp.ixrono.cyberlords.gp.game;

public class CollisionObject {
	public int startX, startY, endX, endY;
	public int unitGroup;
	public boolean isCollectable;
	
	public CollisionObject(int x, int y, int width, int height, int unitGroup, boolean isCollectable) {
		this.startX = x;
		this.startY = y;
		this.endX = x+width;
		this.endY = y+height;
		this.isCollectable = isCollectable;
		this.unitGroup = unitGroup;
	}
	
	public void move(int x, int y) {
		endX+=x;
		endY+=y;
		startX+=x;
		startY+=y;
	}
	
	/**
	 * setPosition(10,5) on a box from (0,0) to (16,16) gives (10,5) to (26,21).
	 */
	public void setPosition(int x, int y) {
		endX += x - startX;
		endY += y - startY;
		startX = x;
		startY = y;
	}

}
