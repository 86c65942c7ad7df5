/*
 * Keeps numbered on/off flags packed as bits in an int array, plus a queue of tutorial ids waiting
 * to be shown. A trigger id selects array entry id/30 and bit id%30, so the 60 entries hold ids 0
 * to 1799. Ids from 150 to 1599 are also tied to the active state of Game.atm.areas for the
 * current Game.area, and every set or reset keeps that state in step. run drains the queue one id
 * per call, either opening a dialog or setting the flag directly, and save/load write and read the
 * raw array.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.J2MEActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;

public class GameTriggerManager {
	/**
	 * Each of the 60 ints uses only bits 0 to 29, so an entry never goes negative and the > 0 test
	 * in getGameTrigger holds.
	 */
	public int[] gameTrigger = new int[30*2];
	
	public static final int MAX_TRIGGERS_PER_VALUE=30;
	/**
	 * Equals the 60 entries times 30 bits.
	 */
	public static final int MAX_TRIGGERS=1800;
	/**
	 * Area triggers cover ids 150 to 1599 in groups of seven, one group per area number; ids from
	 * 1600 up are plain flags.
	 */
	public static final int TRIGGER_AREA=150, TRIGGER_LOCATIONS_ENTERED=1600;
	/**
	 * Tutorial ids run from 100 to 132, sharing the same bit storage and staying below the area
	 * range.
	 */
	public static final int TRIGGER_GAME=0,TRIGGER_TUTORIAL=100;
	public static final int TRIGGER_TUTORIAL_FIRST_HEAD_ARMOR=TRIGGER_TUTORIAL+0,TRIGGER_TUTORIAL_FIRST_BODY_ARMOR=TRIGGER_TUTORIAL+1, TRIGGER_TUTORIAL_FIRST_LEG_ARMOR=TRIGGER_TUTORIAL+2;
	public static final int TRIGGER_TUTORIAL_GUN=TRIGGER_TUTORIAL+3;
	public static final int TRIGGER_TUTORIAL_ACTION_MENU=TRIGGER_TUTORIAL+4;
	public static final int TRIGGER_TUTORIAL_HEALTH_LOW=TRIGGER_TUTORIAL+5;
	public static final int TRIGGER_TUTORIAL_FIRST_IMPLANT=TRIGGER_TUTORIAL+6;
	public static final int TRIGGER_TUTORIAL_FIRST_LEVEL_UP=TRIGGER_TUTORIAL+7;
	public static final int TRIGGER_TUTORIAL_FIRST_MINE=TRIGGER_TUTORIAL+8;
	public static final int TRIGGER_TUTORIAL_FIRST_HEALTH=TRIGGER_TUTORIAL+9;
	public static final int TRIGGER_TUTORIAL_FIRST_SENTRY=TRIGGER_TUTORIAL+10;
	public static final int TRIGGER_TUTORIAL_ENERGY_OFF=TRIGGER_TUTORIAL+11;
	public static final int TRIGGER_TUTORIAL_SURVIVED_BUT_DEAD=TRIGGER_TUTORIAL+12;
	public static final int TRIGGER_TUTORIAL_OPEN_DOOR=TRIGGER_TUTORIAL+13;
	public static final int TRIGGER_TUTORIAL_NO_WEAPON=TRIGGER_TUTORIAL+14;
	public static final int TRIGGER_TUTORIAL_INVENTORY=TRIGGER_TUTORIAL+15;
	public static final int TRIGGER_TUTORIAL_IMPLANT_DEACTIVATED=TRIGGER_TUTORIAL+16;
	public static final int TRIGGER_TUTORIAL_TACTIC_MODE_ACTIVATED=TRIGGER_TUTORIAL+17;
	public static final int TRIGGER_TUTORIAL_FIRST_FIGHT_WITH_THREE_PLAYERS=TRIGGER_TUTORIAL+18;
	public static final int TRIGGER_TUTORIAL_USE_SAVEGAME=TRIGGER_TUTORIAL+19;
	public static final int TRIGGER_TUTORIAL_FIRST_GRANADE=TRIGGER_TUTORIAL+20;
	public static final int TRIGGER_TUTORIAL_IMPLANT_UPLINK=TRIGGER_TUTORIAL+21;
	public static final int TRIGGER_TUTORIAL_IMPLANT_MINDCONTROL=TRIGGER_TUTORIAL+22;
	public static final int TRIGGER_TUTORIAL_IMPLANT_DUAL_WIELD=TRIGGER_TUTORIAL+23;
	public static final int TRIGGER_TUTORIAL_IMPLANT_SHIELD=TRIGGER_TUTORIAL+24;
	public static final int TRIGGER_TUTORIAL_IMPLANT_INVISIBILITY=TRIGGER_TUTORIAL+25;
	public static final int TRIGGER_TUTORIAL_IMPLANT_AUTO_REGENERATION=TRIGGER_TUTORIAL+26;
	public static final int TRIGGER_TUTORIAL_IMPLANT_ATTACKSPEED=TRIGGER_TUTORIAL+27;
	public static final int TRIGGER_TUTORIAL_IMPLANT_PRECISSION=TRIGGER_TUTORIAL+28;
	public static final int TRIGGER_TUTORIAL_IMPLANT_WEAPON_LINK=TRIGGER_TUTORIAL+29;
	public static final int TRIGGER_TUTORIAL_IMPLANT_MOVESPEED=TRIGGER_TUTORIAL+30;
	public static final int TRIGGER_TUTORIAL_IMPLANT_EVASION=TRIGGER_TUTORIAL+31;
	public static final int TRIGGER_TUTORIAL_IMPLANT_SNEAK=TRIGGER_TUTORIAL+32;
	
	/**
	 * Holds Integer ids in arrival order without duplicates; filled by addTutorialTriggerToQueue
	 * and consumed head-first by run.
	 */
	public Vector tutorialTriggerQueue;
	
	
	public GameTriggerManager(){
		this.tutorialTriggerQueue = new Vector();
	}
	public void setGameTrigger(int triggerID) {
		// Example: id 165 maps to entry 5, bit 1<<15; as an area trigger it is area (165-150)/7 =
		// 2, slot 15%7 = 1, and that slot is deactivated only if area 2 is the current Game.area.
		int gameTriggerID=triggerID/GameTriggerManager.MAX_TRIGGERS_PER_VALUE;
		int bitPosition=1<<(triggerID%GameTriggerManager.MAX_TRIGGERS_PER_VALUE);
		this.gameTrigger[gameTriggerID]|=bitPosition;
		if (triggerID>=GameTriggerManager.TRIGGER_AREA && triggerID<GameTriggerManager.TRIGGER_LOCATIONS_ENTERED && Game.area==(triggerID-GameTriggerManager.TRIGGER_AREA)/7) {
			Game.atm.areas[(triggerID-GameTriggerManager.TRIGGER_AREA)%7].setActive(false);
		}
	}
	
	public void resetGameTrigger(int triggerID) {
		//if the specified trigger was active, it gets deactivated by this function !
		int gameTriggerID=triggerID/GameTriggerManager.MAX_TRIGGERS_PER_VALUE;
		int bitPosition=1<<(triggerID%GameTriggerManager.MAX_TRIGGERS_PER_VALUE);
		this.gameTrigger[gameTriggerID]&=~bitPosition;
		// Mirror of setGameTrigger: clearing an area trigger of the current area makes its slot
		// active again.
		if (triggerID>=GameTriggerManager.TRIGGER_AREA && triggerID<GameTriggerManager.TRIGGER_LOCATIONS_ENTERED && Game.area==(triggerID-GameTriggerManager.TRIGGER_AREA)/7) {
			Game.atm.areas[(triggerID-GameTriggerManager.TRIGGER_AREA)%7].setActive(true);
		}
		
	}
	
	public void addTutorialTriggerToQueue(int id){
		boolean doubles = false;
		Integer cmpID;
		// The scan runs to the end even after a match; a duplicate id is dropped, so an id is
		// queued at most once at a time.
		for(int i=0; i < tutorialTriggerQueue.size(); i ++){
			cmpID = (Integer)tutorialTriggerQueue.elementAt(i);
			if(id==cmpID.intValue()){
				doubles = true;
			}
		}
		if(!doubles){
			tutorialTriggerQueue.addElement(new Integer(id));
		}
	}

	public void run(){
	// At most one queued id is handled per call, and only while option-select mode is off and
	// Game.mm reports no message; otherwise entries wait.
	if(tutorialTriggerQueue.size() > 0){
		if(!Game.messageOptionSelectMode){
			if(!Game.mm.hasAnyMessage){
				// Option 8 equal to 1 shows the dialog; otherwise the id is only marked set,
				// through Game.gtm.
				boolean showTutorial = HG.getOption(8,J2MEActivity.getInstance())==1;
				Integer id = (Integer)tutorialTriggerQueue.elementAt(0);
				// While the character inventory is open the action-menu tutorial is marked set
				// instead of shown, then removed from the queue.
				if(id.intValue() == TRIGGER_TUTORIAL_ACTION_MENU && (Game.characterInventoryMode) ){
					showTutorial = false;
				}
				if(showTutorial)
				Game.hcr.startDialogScreen(id.intValue(),Game.hcr.activeHeroes[0].x,Game.hcr.activeHeroes[0].y);
				else
				Game.gtm.setGameTrigger(id.intValue());
			// The head is removed whichever branch ran.
			tutorialTriggerQueue.removeElementAt(0);
			}
		}
	}	
	
	}	
	
	public boolean getGameTrigger(int triggerID) {
		int gameTriggerID=triggerID/GameTriggerManager.MAX_TRIGGERS_PER_VALUE;
		int bitPosition=1<<(triggerID%GameTriggerManager.MAX_TRIGGERS_PER_VALUE);
		return (this.gameTrigger[gameTriggerID]&bitPosition)>0;
	}
	
	public void save(DataOutputStream o) {
		try {
			// Format is the entry count followed by each entry as an int; any error goes to
			// HG.handleError and may leave the stream part-written.
			o.writeInt(gameTrigger.length);
			for(int i=0; i < gameTrigger.length; i++) o.writeInt(gameTrigger[i]);
		} catch (Throwable e) {
			HG.handleError(e, "write GameTrigger");
		}
	}

	public void load(DataInputStream i) {
		try {
			final int length = i.readInt();
			// Reads as many ints as the stored count into the existing array; a shorter count
			// leaves the remaining entries unchanged, and a count above 60 throws after the first
			// 60 are filled, which HG.handleError then receives.
			for(int j=0;j < length; j++) gameTrigger[j] = i.readInt();
		} catch (Throwable e) {
			HG.handleError(e, "load GameTrigger");
		}	
	}	
	
	
}
