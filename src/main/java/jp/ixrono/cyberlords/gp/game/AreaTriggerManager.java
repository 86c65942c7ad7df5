/*
 * Runs up to seven area triggers for the current map, firing a trigger's event when enough heroes
 * stand inside it, and in control mode 1 shows the destination name of a move area under the
 * selector. Areas are placed with addArea by slot number, then run is called repeatedly with the
 * hero roster.
 */
package jp.ixrono.cyberlords.gp.game;

import jp.ixrono.cyberlords.gp.util.KeyHandler;
import jp.ixrono.cyberlords.gp.util.Language;

public class AreaTriggerManager {

	public AreaTrigger[] areas;
	public static final int MAX_AREA_TRIGGERS = 7;
	
	public AreaTriggerManager(int area) {
		areas = new AreaTrigger[MAX_AREA_TRIGGERS];
	}
	
	public void addArea(int nr, int startX, int startY, int endX, int endY) {
		AreaTrigger area = new AreaTrigger(startX, startY, endX, endY, nr);
		areas[nr] = area;
	}
	
	public void run(HeroCharacterRoster hcr) {
		boolean hadHoover = false;
		for (int i = 0; i < MAX_AREA_TRIGGERS; i++) {
			if (areas[i] != null && areas[i].event != null && areas[i].active) {
				int hits = 0;
				for (int j = 0; j < hcr.numberOfHeroes; j++) {
					if (areas[i].isHit(hcr.activeHeroes[j].x, hcr.activeHeroes[j].y)) {
						hits++;
					}
				}
				// An area only re-arms after every hero has left it, so standing inside does not
				// refire the event.
				if (hits == 0) {
					areas[i].reset = true;
				}
				// With FULL_GROUP (-1) the first test always passes and the last requires every
				// active hero inside.
				if (hits >= areas[i].requiredMinPeople && areas[i].reset &&
						(areas[i].requiredMinPeople != AreaTrigger.FULL_GROUP || hits >= Game.hcr.numberOfHeroes)) {
					if (!areas[i].repeatable) {
						// Same id that AreaTrigger checks to keep a fired non-repeatable area
						// inactive, e.g. area 2, slot 3 gives 167.
						Game.gtm.setGameTrigger(Game.area * 7 + 150 + i);
					}
					areas[i].event.run();
					areas[i].reset = false;
				}
				if (KeyHandler.getControlMode() == 1) {
					hadHoover |= checkAreaHit(i, Game.selectorX, Game.selectorY);
				}
			}
		}
		if (KeyHandler.getControlMode() == 1 && !hadHoover) {
			Game.lastHooveredArea = -1;
		}
	}
	
	public boolean checkAreaHit(int i, int selectorX, int selectorY) {
		boolean hadHoover = false;
		if (areas[i].isHit(Game.cameraX + selectorX, Game.cameraY + selectorY) && areas[i].hasMoveEvent) {
			hadHoover = true;
			//print some info, only once per hovered area
			if(Game.lastHooveredArea != i && Game.selectorSpeed == 2500) {
				Game.lastHooveredArea = i;
				Game.mm.createNewMessage(0);
				Game.mm.addTxt(Language.get(43 + areas[i].moveDestination), 2, 1500);
				Game.mm.finishNewMessage();
			}
		}
		return hadHoover;
	}
	
	public boolean checkAllAreaTriggers(int targetX, int targetY, boolean doReset) {
		if (doReset) {
			Game.lastHooveredArea = -1;
		}
		boolean hadHoover = false;
		for (int i = 0; i < MAX_AREA_TRIGGERS; i++) {
			if (areas[i] != null) {
				hadHoover |= checkAreaHit(i, targetX, targetY); 
			}
		}
		return hadHoover;
	}
}
