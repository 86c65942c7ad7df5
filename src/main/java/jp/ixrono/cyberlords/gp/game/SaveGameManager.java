/*
 * Saves and restores game progress and achievements as numbered record stores through Util, and
 * rebuilds Game's static managers when a save is loaded. Stores 1 and 2 hold achievements and the
 * slot-availability table. Each save slot uses three stores in a row, starting at slot*3+3: a core
 * store with world and party state, a store for the trigger, world, dialog, quest and trade
 * managers, and a store for object state. Saving runs in two phases driven by doSaving: a call in
 * SAVESTATE_INIT only arms the progress display, and the write happens on a call made while
 * doSaving equals SAVESTATE_DO_SAVE. Each loader must read fields in exactly the order its writer
 * wrote them.
 */
package jp.ixrono.cyberlords.gp.game;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.util.Language;
import jp.ixrono.cyberlords.gp.util.Util;

public class SaveGameManager {
	
	public static final int RS_BASIC=0;
	public static final int RS_FLAGGED=1;
	public static final int RS_PRECISE=2;
	public static final int RS_SAVEGAME=3;
	/**
	 * Stores per save slot, and also the stride between slots. Slot 0 uses stores 3, 4 and 5, and
	 * slot 3 uses 12, 13 and 14, so no slot overlaps the fixed stores 0 to 2.
	 */
	public static final int RS_MAX_PACKS=3;
	
	public static final int RS_ACHIEVEMENTS=RS_FLAGGED;
	public static final int RS_AVAILABLE=RS_PRECISE;
	
	public static final int SAVEGAME_SLOT_AUTO=0;
	public static final int SAVEGAME_SLOT_1=1;
	public static final int SAVEGAME_SLOT_2=2;
	public static final int SAVEGAME_SLOT_3=3;
	/**
	 * The auto slot is index 0. saveGameArea and saveGameTime are indexed by slot, so they need at
	 * least this many entries.
	 */
	public static final int SAVEGAME_SLOT_MAX_SLOTS=4;
	
	/**
	 * These arrays are not allocated here. loadAvailableInner and writeSavegame write into them,
	 * so they must exist before either runs.
	 */
	public static int[] saveGameArea;
	public static int[] saveGameTime;
	/**
	 * Bitmask of the slots that hold a save: a successful write of slot s sets bit 1<<s. For
	 * example, slots 0 and 2 saved gives 5.
	 */
	public static int saveGameStatus;
	public static int areasPlayed;
	public static int loadGame;
	
	public static int outstandingSlot;
	public static boolean showLoadingProcess=false;
	/**
	 * Current phase of the save state machine, using the SAVESTATE_* values below.
	 */
	public static int doSaving=0;
	public static final int SAVESTATE_INIT=0;
	public static final int SAVESTATE_WAIT_FOR_PAINT_1ST_FRAME=1;
	public static final int SAVESTATE_WAIT_FOR_PAINT_2ND_FRAME=2;
	public static final int SAVESTATE_DO_SAVE=3;
	public static final int SAVESTATE_SAVING_DONE=4;
	
	public static int MAX_SHOW_LOADING_DELAY=10;
	public static int saveLoadingProcessDelay;
	
	public static int saveGameMessage;

	public static final int SAVEGAME_FLAG_HARDCORE_ENABLED=128;

	public final static int SAVEGAME_AVAILABLE_FREE_MODE=1;
	public final static int SAVEGAME_AVAILABLE_CAMPAIGN=2;
	public final static int SAVEGAME_AVAILABLE_CAMPAIGN_AUTO=4;

	public final static int SAVEGAME_TIME_YEAR=0;
	public final static int SAVEGAME_TIME_MONTH=1;
	public final static int SAVEGAME_TIME_DAY=2;
	public final static int SAVEGAME_TIME_HOUR=3;
	public final static int SAVEGAME_TIME_MINUTE=4;

	public final static int SAVEGAME_TIME_MAX_PROPS=5;
	
	public static boolean needLoading=false;
	
	/**
	 * Written first in the core store. loadSavegame reads the core fields only for version 1, but
	 * it still tries the slot's other two stores.
	 */
	public final static int CURRENT_SAVEGAME_VERSION_NUMBER=1;

	/**
	 * Layout: the entry count, then for each entry kind, amount, max amount and score as ints,
	 * followed by three flag bytes (1 for true, 0 for false). Any exception is passed to
	 * HG.handleError and the method returns false.
	 */
	public static boolean writeAchievements() {
		boolean successfulWriting=false;
		try {
			DataOutputStream out=Util.writeRecordStore(RS_ACHIEVEMENTS);
			out.writeInt(Game.ach.achievements.length);
			for(int index=0;index<Game.ach.achievements.length;index++){
				out.writeInt(Game.ach.achievements[index].kind);
				out.writeInt(Game.ach.achievements[index].ammount);
				out.writeInt(Game.ach.achievements[index].maxAmmount);
				out.writeInt(Game.ach.achievements[index].score);
				
				if(Game.ach.achievements[index].isBitFlag) {
					out.writeByte(1);
				} else {
					out.writeByte(0);
				}
				if(Game.ach.achievements[index].isAchieved) {
					out.writeByte(1);
				} else {
					out.writeByte(0);
				}
				if(Game.ach.achievements[index].wasShown) {
					out.writeByte(1);
				} else {
					out.writeByte(0);
				}
			}
			Util.flushRecordStore();
			successfulWriting=true;
		} catch (Throwable ex) {
			HG.handleError(ex,"achievements write failed");
		}
		return successfulWriting;
	}

	/**
	 * Reads a store straight from the file <filesDir>/h4hstore<rsID>/1. Store ids other than the
	 * achievements and availability stores are ignored.
	 */
	public static void loadWithContext(Context c, int rsID) {
		String recordStoreName="h4hstore"+rsID;
		File recordStores=c.getFilesDir();
		File f=new File(recordStores.getAbsolutePath()+"/"+recordStoreName+"/1");
		if(f.exists()) {
			FileInputStream fin=null;
			try {
				fin=new FileInputStream(f);
				DataInputStream in=new DataInputStream(fin);
				// Skips the file's leading int, so the stream starts at the first payload field
				// the inner loaders expect.
				in.readInt();
				switch(rsID) {
				case RS_ACHIEVEMENTS:
					loadAchievementsInner(in);
					break;
				case RS_AVAILABLE:
					loadAvailableInner(in);
					break;
				}
			} catch(IOException ex) {
				// On a read error only a message is printed, and the state loaded so far stays as
				// it is.
				System.out.println("f exists, but loading failed");
			} finally {
				if(fin!=null) {
					try {
						fin.close();
					} catch(IOException ex) {}
				}
			}
		} else {
			// If there is no file, it falls back to defaults: a fresh Achievements, or no saved
			// slots at all.
			switch(rsID) {
			case RS_ACHIEVEMENTS:
				Game.ach=new Achievements();
				break;
			case RS_AVAILABLE:
				saveGameStatus=0;
				break;
			}
		}
	}

	/**
	 * Returns false only when the store is absent or cannot be opened. loadAchievementsInner
	 * catches its own read errors, so a short payload still returns true.
	 */
	public static boolean loadAchievements() {
		boolean successfulReading=false;
		if(Util.doesRecordStoreExist(RS_ACHIEVEMENTS)){
			try {
				DataInputStream in=Util.readRecordStore(RS_ACHIEVEMENTS);
				loadAchievementsInner(in);
				successfulReading=true;
			} catch (Throwable ex) {
				HG.handleError(ex,"failed reading highscore");
				successfulReading=false;
			}
		}
		return successfulReading;
	}
	
	/**
	 * Always starts from a fresh Achievements, so entries not covered by the stored count keep
	 * their constructor values. If the count runs past the array or the data ends early, the error
	 * is swallowed and the entries read so far are kept.
	 */
	public static void loadAchievementsInner(DataInputStream in) {
		Game.ach=new Achievements();
		byte isSet;
		try {
			int count=in.readInt();
			for(int index=0;index<count;index++) {
				Game.ach.achievements[index].kind=in.readInt();
				Game.ach.achievements[index].ammount=in.readInt();
				// The stored max amount is read only to keep the stream aligned. The value from
				// the Achievements constructor is kept.
				in.readInt();
				Game.ach.achievements[index].score=in.readInt();
				
				isSet=in.readByte();
				if(isSet==1){
					Game.ach.achievements[index].isBitFlag=true;
				} else {
					Game.ach.achievements[index].isBitFlag=false;
				}
				if(in.readByte()==1){
					Game.ach.achievements[index].isAchieved=true;
				} else {
					Game.ach.achievements[index].isAchieved=false;
				}
				if(in.readByte()==1){
					Game.ach.achievements[index].wasShown=true;
				} else {
					Game.ach.achievements[index].wasShown=false;
				}
			}
		} catch (Throwable ex) {
		}
	}
    
	/**
	 * Layout: the status bitmask, then a time and an area for each of the four slots, in the order
	 * loadAvailableInner reads them.
	 */
	public static boolean writeAvailable() {
		boolean successfulWriting=false;
		try {
			DataOutputStream out=Util.writeRecordStore(RS_AVAILABLE);
			out.writeInt(saveGameStatus);
			for(int index=0;index<SAVEGAME_SLOT_MAX_SLOTS;index++) {
				out.writeInt(saveGameTime[index]);
				out.writeInt(saveGameArea[index]);
			}
			Util.flushRecordStore();
			successfulWriting=true;
		} catch (Throwable ex) {
			HG.handleError(ex,"write saving possible failed()");
		}
		return successfulWriting;
	}    
	
	/**
	 * If the data ends early, the fields read so far are updated and the rest keep their previous
	 * values.
	 */
	public static void loadAvailableInner(DataInputStream in) {
		try {
			saveGameStatus=in.readInt();
			for(int index=0;index<SAVEGAME_SLOT_MAX_SLOTS;index++) {
				saveGameTime[index]=in.readInt();
				saveGameArea[index]=in.readInt();
			}
		} catch (IOException ex) {}
	}
    
	public static boolean loadAvailable() {
		boolean successfulReading=false;
		if(Util.doesRecordStoreExist(RS_AVAILABLE)){
			try {
				DataInputStream in=Util.readRecordStore(RS_AVAILABLE);
				loadAvailableInner(in);
				successfulReading=true;
			} catch (Throwable ex) {}
		}
		return successfulReading;
	}
    
	public static boolean writeSavegame(int slot) {
		// Core store for this slot; for example, slot 2 gives 2*3+3 = 9, and its other stores are
		// 10 and 11.
		int requestedRS=slot*RS_MAX_PACKS+RS_SAVEGAME;
		boolean successfulWriting=false;
		// Arming phase: it records the slot, leaves doSaving at SAVESTATE_WAIT_FOR_PAINT_1ST_FRAME
		// and starts the progress display. The write block below does not run on this call, so it
		// returns false.
		if(doSaving==SAVESTATE_INIT) {
			doSaving=SAVESTATE_DO_SAVE;
			outstandingSlot=slot;
			doSaving=SAVESTATE_WAIT_FOR_PAINT_1ST_FRAME;
			showLoadingProcess=true;
			saveLoadingProcessDelay=MAX_SHOW_LOADING_DELAY;
			saveGameMessage=522;
			// The auto slot shows a different message and does not fire the game trigger that
			// manual slots fire.
			if(slot==SAVEGAME_SLOT_AUTO) {
				showLoadingProcess=true;
				saveGameMessage=535;
			} else {
				Game.gtm.setGameTrigger(119);
			}
		}
		
		// Write phase. The state moves to SAVESTATE_SAVING_DONE before anything is written, so
		// even a failed write is not repeated until doSaving is set back to SAVESTATE_INIT.
		if(doSaving==SAVESTATE_DO_SAVE) {
			doSaving=SAVESTATE_SAVING_DONE;
			try {
				// All three stores of the slot are deleted first, so a save that fails partway
				// leaves stores missing rather than stores left over from an earlier save.
				for(int index=0;index<RS_MAX_PACKS;index++) {
					Util.deleteRecordStore(requestedRS+index);
				}
				DataOutputStream out=Util.writeRecordStore(requestedRS);
				out.writeInt(CURRENT_SAVEGAME_VERSION_NUMBER);
				out.writeInt(Game.area);
				out.writeInt(Game.difficultyStep);
				out.writeInt(Game.gameTime);
				out.writeInt(Game.areaEnterTimeSeed);
				out.writeInt(Game.cameraX);
				out.writeInt(Game.cameraY);
				out.writeInt(Game.centerX);
				out.writeInt(Game.centerY);
				out.writeInt(Game.selectorX);
				out.writeInt(Game.selectorY);
				out.writeInt(Game.gotoCameraX);
				out.writeInt(Game.gotoCameraY);
				// Heroes are written by position. The loader writes each saved record into the
				// hero at the same index of a freshly built roster.
				out.writeInt(Game.hcr.heroes.size());
				int index;
				MovingObjectHero h;
				for(index=0;index<Game.hcr.heroes.size();index++) {
					h=(MovingObjectHero)Game.hcr.heroes.elementAt(index);
					h.save(out);
				}
				// Active heroes are stored by id, and the loader matches those ids back to heroes
				// in the roster.
				out.writeInt(Game.hcr.numberOfHeroes);
				for(index=0;index<Game.hcr.numberOfHeroes;index++) {
					out.writeInt(Game.hcr.activeHeroes[index].id);
				}
				// Count byte for the group ammo pairs. The loader uses this byte as its loop
				// count.
				out.writeByte(1);
				for(index=0;index<1;index++) {
					out.writeInt(Game.hcr.groupAmmoCounter[index]);
					out.writeInt(Game.hcr.groupAmmoCounterMax[index]);
				}
				out.writeInt(Game.hcr.groupInventory.items.size());
				InventoryItem it;
				for(index=0;index<Game.hcr.groupInventory.items.size();index++) {
					it=(InventoryItem)Game.hcr.groupInventory.items.elementAt(index);
					it.save(out);
				}
				out.writeInt(Game.hcr.groupKnowledge.items.size());
				for(index=0;index<Game.hcr.groupKnowledge.items.size();index++) {
					it=(InventoryItem)Game.hcr.groupKnowledge.items.elementAt(index);
					it.save(out);
				}
				out.writeInt(Game.hcr.lastSelectedSingle);
				// The countdown marker is 1 or -1, and the loader treats any value other than 1 as
				// no countdown.
				if(Game.countdownRunning) {
					out.writeByte(1);
					out.writeInt(Game.countdownTimer);
					Game.countdownEvent.save(out);
				} else {
					out.writeByte(-1);
				}
				Game.kcm.save(out);
				out.writeInt(Game.queuedDialogID);
				out.writeInt(Game.queuedEventID);
				Util.flushRecordStore();
				
				// Second store, slot*3+4. The managers are written in the order gtm, wsm, dm, qm,
				// tm, which matches the read order in loadSavegame.
				out=Util.writeRecordStore(slot*RS_MAX_PACKS+4);
				Game.gtm.save(out);
				Game.wsm.save(out);
				Game.dm.save(out);
				Game.qm.save(out);
				Game.tm.save(out);
				Util.flushRecordStore();
				
				// Third store, slot*3+5. Each object is tagged with its id byte so the loader can
				// find the matching object. Placeable helpers are prefixed with a group byte and a
				// kind int so the loader can construct the right subclass first.
				out=Util.writeRecordStore(slot*RS_MAX_PACKS+5);
				out.writeInt(Game.gom.gameObjectsINC.size());
				MovingObjectINC ec;
				for(index=0;index<Game.gom.gameObjectsINC.size();index++) {
					ec=(MovingObjectINC)Game.gom.gameObjectsINC.elementAt(index);
					out.writeByte(ec.id);
					ec.save(out);
				}
				out.writeInt(Game.gom.gameObjectsPlaceableHelpers.size());
				GameObjectPlaceableHelper goph;
				for(int helperIndex=0;helperIndex<Game.gom.gameObjectsPlaceableHelpers.size();helperIndex++) {
					goph=(GameObjectPlaceableHelper)Game.gom.gameObjectsPlaceableHelpers.elementAt(helperIndex);
					out.writeByte(goph.group);
					out.writeInt(goph.kind);
					goph.save(out);
				}
				Util.flushRecordStore();

				
				successfulWriting=true;
			} catch (Throwable ex) {
				HG.handleError(ex,"writeSavegame()");
			}
			// The slot is recorded as saved only after all three stores are written. For example,
			// slot 1 sets bit 2 and stores the current game time and area. The table is then
			// written back.
			if(successfulWriting) {
				saveGameStatus|=(1<<slot);
				saveGameTime[slot]=Game.gameTime;
				saveGameArea[slot]=Game.area;
				writeAvailable();
			}
		}

		return successfulWriting;
	}
    
	/**
	 * Starts out true and becomes false only when reading one of the three stores throws. If the
	 * core store is absent, nothing is read and the method returns true.
	 */
	public static boolean loadSavegame(int slot) {
		int requestedRS=slot*RS_MAX_PACKS+RS_SAVEGAME;
		boolean successfulReading=true;
		DataInputStream in;
		int ammount;
		
		if(Util.doesRecordStoreExist(requestedRS)) {
			try {
				in=Util.readRecordStore(requestedRS);
				int currentSavegameVersion=in.readInt();
				switch(currentSavegameVersion) {
				case 1:
					Game.area=in.readInt();
					Game.difficultyStep=in.readInt();
					Game.gameTime=in.readInt();
					Game.areaEnterTimeSeed=in.readInt();
					Game.cameraX=in.readInt();
					Game.cameraY=in.readInt();
					Game.centerX=in.readInt();
					Game.centerY=in.readInt();
					Game.selectorX=in.readInt();
					Game.selectorY=in.readInt();
					Game.gotoCameraX=in.readInt();
					Game.gotoCameraY=in.readInt();
//					recreate managers
					if(Game.difficultyStep>=GameDesignConst.DIFFICULTY_TABLE.length) {
						Game.difficultyStep=1;
					}
					// The world and managers are rebuilt before the rest of the stream is read,
					// because the saved heroes, inventories and kill counts load into these new
					// objects. gom is created before hcr and hud because they take it as an
					// argument.
					Game.setDifficulty(Game.difficultyStep);
					Game.atm=new AreaTriggerManager(Game.area);
					Game.wpm=new WayPointManager();
					Game.bm=new BasicMap(Game.area,Game.atm,Game.wpm);
					Game.bgm=new BackgroundMap(Game.bm);
					Game.wsm=new WorldStatusManager();
					
					Game.setCameraBorders();
					Game.adjustCamera();
					Game.gom=new GameObjectManager(Game.bm,Game.bgm,Game.area,false);
					Game.gom.setRequestedResources(Game.area);
					Game.hcr=new HeroCharacterRoster(Game.gom);
					Game.hud=new HUD(0,Game.hudWidth,Game.hcr);
					Game.gom.loadObjects(Game.area);
					Game.bgm.detectDoors();
					Game.ed=new INCDirector(Game.bm,Game.bgm,Game.gom,Game.hcr,Game.wsm,0);
					Game.phm=new PlaceableHelperManager(Game.gom);
					Game.pm=new ProjectileManager(Game.gom);
					Game.kcm=new KillCountManager();

					MovingObjectHero h;

//					load heroes
					ammount=in.readInt();
					int index;
					for(index=0;index<ammount;index++) {
						// Assumes the new roster holds heroes in the same order they were saved.
						// Record index goes into the roster hero at index.
						h=(MovingObjectHero)Game.hcr.heroes.elementAt(index);
						h.load(in);
					}
//					load active heroes
					Game.hcr.numberOfHeroes=in.readInt();
					// Each saved id is matched against every roster hero. The match becomes active
					// and is added to the object manager; an id with no match leaves that slot as
					// it was.
					for(index=0;index<Game.hcr.numberOfHeroes;index++) {
						int v=in.readInt();
						for(int i=0;i<Game.hcr.heroes.size();i++) {
							MovingObjectHero hero=(MovingObjectHero)Game.hcr.heroes.elementAt(i);
							if(hero.id==v) {
								Game.hcr.activeHeroes[index]=hero;
								Game.gom.addNewGameObject(hero);
							}
						}
					}
					Game.hcr.groupInventory=new Inventory(true,false,Game.hcr);
					Game.hcr.groupKnowledge=new Inventory(false,true,Game.hcr);
//					load groupammo
					ammount=in.readByte();
					for(index=0;index<ammount;index++) {
						Game.hcr.groupAmmoCounter[index]=in.readInt();
						Game.hcr.groupAmmoCounterMax[index]=in.readInt();
					}
//					load groupinventory
					ammount=in.readInt();

					for(index=0;index<ammount;index++) {
						// Reads two ints per item, an id and a stack size, and rebuilds the item
						// from them. This is the layout the loader expects InventoryItem.save to
						// have written.
						int loadId=in.readInt();
						int loadStackSize=in.readInt();
						InventoryItem it=Game.hcr.groupInventory.createItemByID(loadId, loadStackSize);
						Game.hcr.groupInventory.addItem(it);
					}
//					load groupknowledge
					ammount=in.readInt();
					for(index=0;index<ammount;index++) {
						int loadId=in.readInt();
						int loadStackSize=in.readInt();
						InventoryItem it=Game.hcr.groupKnowledge.createItemByID(loadId, loadStackSize);
						Game.hcr.groupKnowledge.addItem(it);
					}
					Game.hcr.updateAmmoAmmount();
					Game.hcr.lastSelectedSingle=in.readInt();
					// A lastSelectedSingle of -1 selects every active hero. Any other value
					// selects only that index; for example, 1 selects just the second hero.
					for(index=0;index<Game.hcr.numberOfHeroes;index++) {
						Game.hcr.activeHeroes[index].isSelected=false;
						if((Game.hcr.lastSelectedSingle==index)
													||(Game.hcr.lastSelectedSingle==-1)) {
							Game.hcr.activeHeroes[index].isSelected=true;
						}
					}
//					do separate loading for countdown event
					byte hasCountdown=in.readByte();
					if(hasCountdown==1) {
						Game.countdownRunning=true;
						Game.countdownTimer=in.readInt();
						// The EventQueue starts as a placeholder that load fills in.
						Game.countdownEvent=new EventQueue(null,0,0,0,false);
						Game.countdownEvent.load(in);
					} else {
						Game.countdownRunning=false;
						Game.countdownEvent=null;
					}
					Game.kcm.load(in);
					Game.queuedDialogID=in.readInt();
					Game.queuedEventID=in.readInt();
					
					break;
				}
			} catch (Throwable ex) {
				HG.handleError(ex,"savegame("+slot+")#read from RS");
				successfulReading=false;
			}

			// Second store. It relies on objects built by the core load, such as wsm, gom and bm.
			// Reads follow the write order gtm, wsm, dm, qm, tm, with rebuild steps in between
			// that read nothing from the stream.
			requestedRS=slot*RS_MAX_PACKS+4;
			if(Util.doesRecordStoreExist(requestedRS)) {
				try {
					in=Util.readRecordStore(requestedRS);
					Game.dm=new DialogManager(Game.gom);
					Game.qm=new QuestManager();
					Game.tm=new TradingManager();
					Game.gtm=new GameTriggerManager();
					Game.gtm.load(in);

					GameDesignTrade.initTraders(Game.tm);
					GameDesignAreas.init(Game.area);
					Game.wsm.load(in);
					Game.wsm.updateArea(Game.gom,Game.area,false);

					Game.nm=new NodeManager();
					Game.nm.createNodesFromMap(Game.bm,Game.bgm);
					Game.wpm.createRoutes();
					Game.mm=new MessageManager();
					
					Game.dm.load(in);
					Game.qm.load(in);
					Game.tm.load(in);

				} catch (Throwable ex) {
					HG.handleError(ex,"savegame("+slot+")#read from RS");
					successfulReading=false;
				}
			}
			
			requestedRS=slot*RS_MAX_PACKS+5;
			if(Util.doesRecordStoreExist(requestedRS)) {
				try {
					in=Util.readRecordStore(requestedRS);
					MovingObjectINC ec;
					
					ammount=in.readInt();
					int index;
					for(index=0;index<ammount;index++) {
						boolean loaded=false;
						// Id byte written by writeSavegame, used to find the object that
						// gom.loadObjects recreated.
						int v=in.readByte();
						for(int i=0;i<Game.gom.gameObjectsINC.size();i++) {
							ec=(MovingObjectINC)Game.gom.gameObjectsINC.elementAt(i);
							if(ec.id==v) {
								ec.load(in);
								loaded=true;
								// Setting i to the size ends the search after the first match.
								i=Game.gom.gameObjectsINC.size();
							}
						}
						if(!loaded) {
//							read into a throwaway container to skip the data
							MovingObjectINC emptyContainer=new MovingObjectINC(0,0,0,0,0,0,0,0,0);
							emptyContainer.load(in);
						}
					}
//					recreate placeable helpers
					ammount=in.readInt();
					for(index=0;index<ammount;index++) {
						GameObjectPlaceableHelper goph=null;
						byte group=in.readByte();
						int v=in.readInt();
						// Group 1 builds a mine and group 2 a sentry, each constructed with the
						// saved kind before its own load reads the rest.
						switch(group) {
						case 1:
							goph=new GameObjectMine(0,0,v,null);
							break;
						case 2:
							goph=new GameObjectSentry(0,0,v,null);
							break;
						}
						goph.load(in);
						Game.gom.addNewGameObject(goph);
					}
				} catch (Throwable ex) {
					HG.handleError(ex,"savegame("+slot+")#read from RS");
					successfulReading=false;
				}
			}
			
		}
		
		// Dialog mode is cleared whether or not loading succeeded.
		Game.dialogMode=false;
		return successfulReading;
	}
    
	public static void resetHighscore() {
	}
	
	/**
	 * Does not load here. It records the slot and starts a screen fade.
	 */
	public static void performLoadFromView(int savegame){
		Game.requestedSavegame=savegame;
		HG.fadeScreen(0,8194);
	}
	
	/**
	 * Resets the state machine and then calls writeSavegame, which on this call only arms the save
	 * and returns false. The actual write happens in a later call once doSaving reaches
	 * SAVESTATE_DO_SAVE.
	 */
	public static void performSaveFromView(int savegame){
		Game.requestedSavegame=savegame;
		doSaving=SAVESTATE_INIT;
		writeSavegame(Game.requestedSavegame);
		Game.qmenu.deactivate();
	}
	
	/**
	 * Turns milliseconds into h:mm by dividing by 60000. For example, 5,430,000 ms gives 90
	 * minutes, shown as 1:30. The area name comes from Language at an offset from the area number.
	 */
	public static String getSavegameString(int slot) {
		int min=saveGameTime[slot]/60000;
		String savegameString=(min/60)+":"+((min%60)/10)+(min%10)+" "+Language.get(saveGameArea[slot]+43);
		
		return savegameString;
	}
	
	/**
	 * Same time format. The area name comes from Android resources by adding the area number to
	 * R.string.area_00, so the area strings need consecutive resource ids.
	 */
	public static String getSavegameStringFromMenu(int slot, Context c) {
		int min=saveGameTime[slot]/60000;
		String savegameString=(min/60)+":"+((min%60)/10)+(min%10)+" "+Language.removeSpecialChars(c.getResources().getString(R.string.area_00+saveGameArea[slot]));
		
		return savegameString;
	}
	
}
