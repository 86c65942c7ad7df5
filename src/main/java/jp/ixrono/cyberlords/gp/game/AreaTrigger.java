package jp.ixrono.cyberlords.gp.game;

public class AreaTrigger {

	public int startX;
	public int startY;
	public int endX;
	public int endY;
	public int count;
	
	/**
	 * As requiredMinPeople, demands that every active hero stand inside the area.
	 */
	public static final int FULL_GROUP = -1; 
	
	//if we already fired, we need to make room and recharge
	public boolean reset;
	
	public EventQueue event;
	public boolean setEvent;
	
	//set if the event of this area moves the heroes somewhere
	public boolean hasMoveEvent;
	public int moveDestination;
	
	//if we're repeatable, we do not set a bit for the area in the GameTriggerManager
	public boolean active;
	//how many people we need so it fires
	public int requiredMinPeople;
	
	//start and end arguments are given in tile coordinates!
	public AreaTrigger(int startX, int startY, int endX, int endY, int count) {
		this.startX = Game.realTilesize * startX;
		this.startY = Game.realTilesize * startY;
		// End becomes the last pixel of the end tile; e.g. endX 3 with tilesize 16 gives 63.
		this.endX = (endX + 1) * Game.realTilesize - 1;
		this.endY = (endY + 1) * Game.realTilesize - 1;
		this.count = count;
		active = false;
		repeatable = true;
		reset = true;
		setEvent = false;
		requiredMinPeople = 1;
	}
	
	public boolean repeatable;
	
	public void setEventForArea(int eventID, boolean repeatable) {
		setEvent = true;
		this.repeatable = repeatable;
		//find the event with the matching event ID
		for (int i = 0; i < GameDesignEvents.events.length; i++) {
			if (GameDesignEvents.events[i][0] == eventID) {
				// The event is centred on the area; if several entries share the ID the last wins,
				// and with no match event stays null and the area never fires.
				event = new EventQueue(GameDesignEvents.events[i], 1, (startX + endX) / 2, (startY + endY) / 2, false);
			}
		}
		//non-repeatable areas that already fired stay inactive
		if (Game.gtm.getGameTrigger(Game.area * 7 + 150 + count) && !repeatable) {
			setActive(false);
		} else {
			setActive(true);
		}
	}
	
	public void setEventForArea(int eventID) {
		setEventForArea(eventID, true);
	}
	
	public void setRequiredPeopleForArea(int requiredMinPeople) {
		this.requiredMinPeople = requiredMinPeople;
	}
	
	public void setActive(boolean isActive) {
		active = isActive;
		if (event != null) {
			int result = event.runPrecheck();
			//we'll see if we can move somewhere
			hasMoveEvent = false;
			int kind = -1;
			// Bit 2 of the precheck result marks an event that moves the heroes; arrows are placed
			// only while active.
			if ((result & 2) > 0 && active) {
				int i = (count + 1) * 16;
				hasMoveEvent = true;
				moveDestination = event.moveDestination;
				
				// Later checks overwrite kind, so an area on two map edges gets the arrow of the
				// last match: bottom, then right, then top, then left.
				if (startX / Game.realTilesize == 0) {
					kind = 2;
				}
				if (startY / Game.realTilesize == 0) {
					kind = 0;
				}
				if (endX / Game.realTilesize == Game.bm.width - 1) {
					kind = 3;
				}
				if (endY / Game.realTilesize == Game.bm.height - 1) {
					kind = 1;
				}
				if (kind >= 0) {
					//place a direction arrow
					GameObjectDirectionArrow go = new GameObjectDirectionArrow((startX + endX) / 2, (startY + endY) / 2, kind);
					Game.gom.addNewGroundObject(go);
				}
			}
		}
	}
	
	//this should have already been normalized
	public boolean isHit(int x, int y) {
		return (x >= startX && y >= startY && x <= endX && y <= endY);
	}
}
