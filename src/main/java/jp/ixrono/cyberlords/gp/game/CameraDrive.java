/*
 * Steps the camera through a queue of targets, one call to run per frame, and reports true after
 * the last one. A target is a Vector2D point, a GameObjectInteractive or a MovingObjectINC, and
 * the camera is aimed at its x,y minus the selector offset. Unless showOnly is set, each target's
 * action runs once after the camera reaches it: interactive objects are unlocked, doors across
 * their span are opened, and MovingObjectINC targets get zero hit points.
 */
package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.sound.Sound;

public class CameraDrive {
	
	public boolean fastRun, showOnly;
	public int timeToLast, maxPosition, currentPosition, currentTimer;
	public Vector visits;
	public boolean positionReached;
	public int oldX, oldY;
	
	public CameraDrive(int timeToLast, int oldX, int oldY, boolean showOnly) {
		this.timeToLast = timeToLast;
		this.oldX = oldX;
		this.oldY = oldY;
		this.showOnly = showOnly;
		visits = new Vector();
		currentPosition=-1;
		maxPosition=0;
		// Starting at timeToLast with position -1 makes the first run advance straight to the
		// first target.
		currentTimer=timeToLast;
		positionReached = true;
		fastRun = false;
		Game.cameraDriveMode = true;
	}
	
	public void add(Object o) {
		visits.addElement(o);
		maxPosition++;
	}
	
	public boolean run() {
		boolean terminated = false;
		if (positionReached) {
			// currentTimer is zero only on the first frame after arrival, so each action runs once
			// per target.
			if ((currentPosition>=0) && (currentTimer==0) && !showOnly) {
				Object o = visits.elementAt(currentPosition);
				if (o instanceof GameObjectInteractive) {
					GameObjectInteractive o2 = (GameObjectInteractive)o;
					if (o2.isLocked) {
						Sound.queueSound(24);
					}
					Game.wsm.setStatus(Game.gom, Game.area, o2, 1, true);
					
					o2.isLocked = false;
					
					if (o2.isDoor) {
						Vector2D range = o2.getDoorSize(Game.bm, o2.x, o2.y);
						GameObjectInteractive goi;
						for (int e=range.x;e<=range.y;e++) {
							goi = (GameObjectInteractive)Game.gom.getObjectAt(Game.realTilesize*e, o2.y);
							goi.openDoor(Game.bm, true);
							Game.wsm.setStatus(Game.gom, Game.area, goi, 2, true);
							Game.wsm.setStatus(Game.gom, Game.area, goi, 1, true);
							Sound.queueSound(28);							
						}
						Game.nm.addNodesForDoor(range, o2.y);
					}
				}				
				if (o instanceof MovingObjectINC) {
					((MovingObjectINC)o).hitPoints = 0;
				}
			}
			currentTimer += HG.CURRENT_DELAY;
			// A target is held until the added HG.CURRENT_DELAY values reach timeToLast, or left
			// at once when fastRun is set.
			if ((currentTimer>=timeToLast) || fastRun) {
				currentTimer = 0;
				currentPosition++;
				if (currentPosition>=maxPosition) {
					terminated = true;
				} else {
					Object o = visits.elementAt(currentPosition);
					
					if (o instanceof Vector2D) {
						Vector2D o2 = (Vector2D)o;
						Game.gotoCameraX = o2.x;
						Game.gotoCameraY = o2.y;
						Game.gotoCameraX -= Game.selectorX;
						Game.gotoCameraY -= Game.selectorY;					
					}
					if (o instanceof GameObjectInteractive) {
						GameObjectInteractive o2 = (GameObjectInteractive)o;
						if (o2.isUsed) {
							// A used object leaves the aim unchanged and sets the timer past
							// timeToLast, so once the camera is back on its aim it is skipped
							// without running its action.
							currentTimer = timeToLast+1;
						} else {
							Game.gotoCameraX = o2.x;
							Game.gotoCameraY = o2.y;
							Game.gotoCameraX -= Game.selectorX;
							Game.gotoCameraY -= Game.selectorY;
						}
					}
					if (o instanceof MovingObjectINC) {
						MovingObjectINC o2 = (MovingObjectINC)o;
						Game.gotoCameraX = o2.x;
						Game.gotoCameraY = o2.y;
						Game.gotoCameraX -= Game.selectorX;
						Game.gotoCameraY -= Game.selectorY;
					}
					
					if (fastRun) {
						// Snapping the camera onto the aim lets arrival be reported in the same
						// call.
						Game.cameraX = Game.gotoCameraX;
						Game.cameraY = Game.gotoCameraY;
					}
				}
				positionReached = false;
			}
		}
		if ((Game.cameraX==Game.gotoCameraX) && (Game.cameraY==Game.gotoCameraY)) {
			positionReached = true;
		}
		return terminated;
	}
}
