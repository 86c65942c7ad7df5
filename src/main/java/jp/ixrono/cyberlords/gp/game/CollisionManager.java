/*
 * Keeps a list of axis-aligned CollisionObject boxes and finds which one a given box hits,
 * optionally after a trial move of xdir, ydir. testCollision returns the list index of the first
 * hit or -1, so callers must keep indices and list order in step. Boxes in the same unitGroup are
 * skipped unless ignoreSameUnitGroup is set, and only boxes whose start corner lies within three
 * tiles horizontally and two vertically are examined.
 */
package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

public class CollisionManager {
	
	//Settings
	static public int MAX_COLLISION_SIZE_X = Game.realTilesize*3;
	static public int MAX_COLLISION_SIZE_Y = Game.realTilesize*2;
	
	static public int COLLISION_WITH_BGM = 999;
	
	GameObjectManager gom;
	Vector coList;
	BackgroundMap bgm;
	boolean checkBackgroundMapCollisions;
	boolean ignoreSameUnitGroup;
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Collision Manager constructor:
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public CollisionManager(BackgroundMap bgm, boolean checkBackgroundMapCollisions, boolean ignoreSameUnitGroup) {
		coList = new Vector();
		this.bgm = bgm;		
		this.checkBackgroundMapCollisions = checkBackgroundMapCollisions;
		this.ignoreSameUnitGroup = ignoreSameUnitGroup;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Manage collision array (add & remove functions)
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public CollisionObject createCollisionObject(Object o) {
		// Only kind 0 heroes and kind 0 decorations get a box, one tile square, centred
		// horizontally on x and ending at y; any other input returns null and nothing is added.
		CollisionObject co = null;
		if (o instanceof MovingObjectHero) {			
			MovingObjectHero gou = (MovingObjectHero)o;
			switch (gou.kind) {
			case 0 :
				co = new CollisionObject(gou.x - Game.realTilesize/2,gou.y - Game.realTilesize,Game.realTilesize,Game.realTilesize,0,false);
				break;
			default :
				break;
			}
		}
		if (o instanceof GameObjectDecoration) {
			GameObjectDecoration god = (GameObjectDecoration)o;
			switch (god.kind) {
			case 0 :
				co = new CollisionObject(god.x - Game.realTilesize/2,god.y - Game.realTilesize,Game.realTilesize,Game.realTilesize,0,false);
				break;
			}
		}
		addCollisionObject(co);
		return co;
	}
	
	public void addCollisionObject(CollisionObject co) {
		if (co!=null) {
			coList.addElement(co);
		}
	}
	
	public void removeCollisionObject(Object o) {
		// Removes the first entry equal to o; an object not in the list is ignored.
		coList.removeElement(o);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Collision tests (optionally with an X,Y movement offset):
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public int testAdvancedCollision(CollisionObject co, int xdir, int ydir) {
		return testCollision(co, xdir, ydir);
	}
	
	public int testBasicCollision(CollisionObject co) {
		return testCollision(co,0,0);
	}
	
	/**
	 * Two passes are needed because boxCheck only tests the corners of its first box: the first
	 * pass looks for corners of a neighbour inside co moved by xdir, ydir, the second for corners
	 * of the moved co inside a neighbour. The second pass runs only when the first found nothing
	 * and some neighbour was in range.
	 */
	public int testCollision(CollisionObject co, int xdir, int ydir) {
		int collidesWith = -1;
		CollisionObject cmp;
		boolean hasSomethingClose = false;
		for (int e=0;e<coList.size();e++) {
			cmp = (CollisionObject)coList.elementAt(e);
			
			if ((cmp != co) && ((cmp.unitGroup != co.unitGroup) || ignoreSameUnitGroup)) {
				if ((Math.abs(cmp.startX-co.startX)<MAX_COLLISION_SIZE_X) 
					&& (Math.abs(cmp.startY-co.startY)<MAX_COLLISION_SIZE_Y)) {
				
					if (boxCheck(cmp,co,-xdir,-ydir)) {
						collidesWith=e;
						// Setting e to the list size ends the loop after the first hit.
						e=coList.size();
					}
					hasSomethingClose = true;
					
				}
			}
			
		}
		if ((collidesWith==-1) && hasSomethingClose) {
			for (int e=0;e<coList.size();e++) {
				cmp = (CollisionObject)coList.elementAt(e);

				if ((cmp != co) && ((cmp.unitGroup != co.unitGroup) || ignoreSameUnitGroup)) {
					if ((Math.abs(cmp.startX-co.startX)<MAX_COLLISION_SIZE_X) 
						&& (Math.abs(cmp.startY-co.startY)<MAX_COLLISION_SIZE_Y)) {

						if (boxCheck(co,cmp,xdir,ydir)) {
							collidesWith=e;
							e=coList.size();
						}
					}
				}
			}
		}
		return collidesWith;		
	}	
		
	/**
	 * Reports whether any of c1's four corners, shifted by addX, addY, lies within c2's box, edges
	 * included. For c1 from (0,0) to (16,16) and c2 from (16,10) to (30,30), corner (16,16) lies
	 * on c2's edge and counts as a hit. A c2 wholly inside c1 is not found, which is why
	 * testCollision also checks the other way round.
	 */
	public boolean boxCheck(CollisionObject c1, CollisionObject c2, int addX, int addY) {
		boolean isColliding = false;
		
		if ((c1.startX+addX>=c2.startX) && (c1.startX+addX<=c2.endX) && (c1.endY+addY>=c2.startY) && (c1.endY+addY<=c2.endY)) 
		{
			isColliding = true;
		}
		else if ((c1.startX+addX>=c2.startX) && (c1.startX+addX<=c2.endX) && (c1.startY+addY>=c2.startY) && (c1.startY+addY<=c2.endY)) 
		{
			isColliding = true;
		}
		else if ((c1.endX+addX>=c2.startX) && (c1.endX+addX<=c2.endX) && (c1.startY+addY>=c2.startY) && (c1.startY+addY<=c2.endY)) 
		{
			isColliding = true;
		}
		else if ((c1.endX+addX>=c2.startX) && (c1.endX+addX<=c2.endX) && (c1.endY+addY>=c2.startY) && (c1.endY+addY<=c2.endY)) 
		{
			isColliding = true;
		}
		
		return isColliding;
	}
	
}
