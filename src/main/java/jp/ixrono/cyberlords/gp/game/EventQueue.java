/*
 * Interprets a design script, an int array in which negative values are event ids and each id is
 * followed by a fixed number of int parameters, and applies each event to the global Game state:
 * items, quests, dialog threads, object and INC status, moves, countdowns, triggers, camera pans
 * and activity changes. run walks the array from start and moves the cursor past each event's
 * parameters. A non-negative or unknown value ends the walk. With justForPreCheck set, the same
 * walk only checks the layout and records a move destination, and runPrecheck sets that flag for a
 * single run. save and load serialize the origin, the start index and the whole array.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import jp.ixrono.cyberlords.gp.DifficultySelectStartGameActivity;
import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.LoadMenuActivity;
import jp.ixrono.cyberlords.gp.MainMenuActivity;
import jp.ixrono.cyberlords.gp.OutroScreenActivity;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Language;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * The eventQueue is responsible for managing several events in a row.
 * 
 * HOW TO ADD EVENT ID's AND PARAMETERS
 * Add a negative value, assign it a number of parameters and the function of this event,
 * and add it to the code below.
 * Your event can now be used in a design script.
 */
public class EventQueue {

	/**
	 * The result values are bit flags that run ORs together, so one call can report both a broken
	 * script and a move.
	 */
	public static final int RESULT_WRONG_SCRIPT = 1;
	public static final int RESULT_HAS_MOVE = 1 << 1;
	
	/** The source stream. Gets examined from the start value on*/
	public int[] source;
	/** The stream's origin position */
	public int x,y;
	
	/** Pointer to the start*/
	public int start;
	
	/**
	 * Written only during a precheck, from the area parameter of a -42 event; a later -42 in the
	 * same script overwrites an earlier one.
	 */
	public int moveDestination;
	
	/**
	 * When true, run moves past each event's parameters without changing game state, except that
	 * -42 still sets RESULT_HAS_MOVE and records moveDestination.
	 */
	public boolean justForPreCheck;
	
	/** Creates a new event queue from an existing stream and an origin position.
	 * 
	 * @param source The eventQueue source
	 * @param start The index to start the examination at
	 * @param x The origin's x position
	 * @param y The origin's y position
	 * @param justForPreCheck Whether the events are only checked and not executed
	 */
	public EventQueue(int[] source, int start, int x, int y, boolean justForPreCheck) {
		// The array reference is kept, not copied, and a -50 event can later replace it with
		// another script's array.
		this.source = source;
		this.start = start;
		this.x = x;
		this.y = y;
		this.justForPreCheck = justForPreCheck;
	}
	
	/** Creates a message informing about the acquired items.
	 * 
	 * @param it The InventoryItem to add a message for 
	 */
	public void createGiveMessage(InventoryItem it) {
		// The message is built in a fixed order: createNewMessage, then the item text, then the
		// items, then finishNewMessage to close it.
		Game.mm.createNewMessage(0);
        Game.mm.addTxtForItems(it);
        Game.mm.addItems(it);
		Game.mm.finishNewMessage();
	}

	/** Function to run the design events for a precheck only, e.g. before leaving a map.
	 *
	 * @return See EventQueue.RESULT_* for possible return values
	 */
	public int runPrecheck() {
		
		// The previous flag is restored afterwards, so a queue built for real execution can be
		// prechecked first and still run normally later.
		boolean oldPrecheckValue = justForPreCheck;
		justForPreCheck = true;
		int result = run();
		justForPreCheck = oldPrecheckValue;
		return result;
		
	}
	
	/** Run the event.
	 * 
	 * @return See EventQueue.RESULT_* for possible return values
	 */
	public int run() {
		
		
		// c is the cursor into source, and each case moves it past its id and parameters; for
		// example, -11 at index 1 takes two parameters and moves c to 4.
		int c = start;
		
		int result = 0;
		
		while(c < source.length) {

			// A non-negative value is never an event id. In precheck mode it ends the walk here
			// with a warning that names source[0], the script's own id. In normal mode it falls
			// through to the default case, which ends the walk silently.
			if(source[c] >= 0) {
				/* In precheck mode, quit the parsing if we encounter a value that is no event id */
				if(justForPreCheck == true) {
					DesignChecker.callWarning("SCRIPT CONTAINS WRONG PARAMETERS. SCRIPT ID: " + source[0]);
					c = source.length;
					result |= RESULT_WRONG_SCRIPT;
					// continue tests the loop condition again, and that test now fails.
					continue;
				}
			}
			
			switch(source[c]) {
				
				/* The EventQueue value of -1 is used if the event has no assigned parameter */
				case -1:
					// -1 is a bare separator with no parameters and is simply skipped.
					c++;
					break;
					
				default:
					// An unknown id ends the walk by moving the cursor to the end, so the rest of
					// the script is ignored; c then equals source.length rather than exceeding it,
					// so no warning is raised after the loop.
					c = source.length;
					break;
					
				case -10:
					if(justForPreCheck == false) {
						// Give events -10 to -16 build an item from the following parameters, add
						// it and announce it through createGiveMessage; -10, -12 and -13 take one
						// parameter and the others take two.
						InventoryItemCash it = new InventoryItemCash(source[c + 1]);
                        Game.hcr.groupInventory.addItem(it);
                        
                        createGiveMessage(it);
					}
					c += 2;
					break;

				case -11:
					if(justForPreCheck == false) {
						InventoryItemAmmo it = new InventoryItemAmmo(source[c + 1], source[c + 2]);
                        Game.hcr.groupInventory.addItem(it);
                        
                        createGiveMessage(it);
					}
					c += 3;
					break;
				
				case -12:
					if(justForPreCheck == false) {
						InventoryItemArmor it = new InventoryItemArmor(source[c + 1]);
                        Game.hcr.groupInventory.addItem(it);

                        createGiveMessage(it);
					}
					c += 2;
					break;
				
                case -13:
                    if(justForPreCheck == false) {
                        // Implants go to groupKnowledge instead of groupInventory, both here and
                        // in the matching take event -23.
                        InventoryItemImplants it = new InventoryItemImplants(source[c + 1]);
                        Game.hcr.groupKnowledge.addItem(it);
                        
                        createGiveMessage(it);
                    }
                    c += 2;
                    break;
                    
                case -14:
                	if(justForPreCheck == false) {
                		InventoryItemQuest it = new InventoryItemQuest(source[c + 1], source[c + 2]);
                		Game.hcr.groupInventory.addItem(it);
                		
                		createGiveMessage(it);
                	}
                	c += 3;
                	break;
                
                case -15:
                	if(justForPreCheck == false) {
                		InventoryItemSpecial it = new InventoryItemSpecial(source[c + 1], source[c + 2]);
                		Game.hcr.groupInventory.addItem(it);
                		
                		createGiveMessage(it);
                	}
                	c += 3;
                	break;
                	
                case -16:
                	if(justForPreCheck == false) {
                		InventoryItemWeapon it = new InventoryItemWeapon(source[c + 1], source[c + 2]);
                		Game.hcr.groupInventory.addItem(it);
                		
                		createGiveMessage(it);
                	}
                	c += 3;
                	break;
                	
                case -20:
					if(justForPreCheck == false) {
						// Take events -20 to -26 mirror the give events -10 to -16 with the same
						// parameter counts, but they call consumeFullItem and show no message.
						InventoryItemCash it = new InventoryItemCash(source[c + 1]);
                        Game.hcr.groupInventory.consumeFullItem(it);
					}
					c += 2;
					break;

				case -21:
					if(justForPreCheck == false) {
						InventoryItemAmmo it = new InventoryItemAmmo(source[c + 1], source[c + 2]);
                        Game.hcr.groupInventory.consumeFullItem(it);
					}
					c += 3;
					break;
				
				case -22:
					if(justForPreCheck == false) {
						InventoryItemArmor it = new InventoryItemArmor(source[c + 1]);
                        Game.hcr.groupInventory.consumeFullItem(it);
					}
					c += 2;
					break;
				
                case -23:
                    if(justForPreCheck == false) {
                        InventoryItemImplants it = new InventoryItemImplants(source[c + 1]);
                        Game.hcr.groupKnowledge.consumeFullItem(it);
                    }
                    c += 2;
                    break;
                    
                case -24:
                	if(justForPreCheck == false) {
                		InventoryItemQuest it = new InventoryItemQuest(source[c + 1], source[c + 2]);
                		Game.hcr.groupInventory.consumeFullItem(it);
                	}
                	c += 3;
                	break;
                
                case -25:
                	if(justForPreCheck == false) {
                		InventoryItemSpecial it = new InventoryItemSpecial(source[c + 1], source[c + 2]);
                		Game.hcr.groupInventory.consumeFullItem(it);
                	}
                	c += 3;
                	break;
                	
                case -26:
                	if(justForPreCheck == false) {
                		InventoryItemWeapon it = new InventoryItemWeapon(source[c + 1], source[c + 2]);
                		Game.hcr.groupInventory.consumeFullItem(it);
                	}
                	c += 3;
                	break;
                	
                case -30:
                	if(justForPreCheck == false) {
                		// Quest events take one quest id: -30 marks that quest solved and -31 adds
                		// it.
                		Game.qm.setQuestToSolved(source[c + 1]);
                	}
                	c += 2;
                	break;
                	
                case -31:
                	if(justForPreCheck == false) {
                		Game.qm.addQuest(source[c + 1]);
                	}
                	c += 2;
                	break;
                	
                case -32:
                	if(justForPreCheck == false) {
                		// -32 and -33 take two parameters, which are passed unchanged to
                		// addThreadToDialog and removeThreadFromDialog.
                		Game.dm.addThreadToDialog(source[c + 1], source[c + 2]);
                	}
                	c += 3;
                	break;
                	
                case -33:
                	if(justForPreCheck == false) {
                		Game.dm.removeThreadFromDialog(source[c + 1], source[c + 2]);
                	}
                	c += 3;
                	break;
                	
                case -34:
                	if(justForPreCheck == false) {
                		// The parameters are an area and an object id. Status flag 1 is always
                		// recorded for that pair, but loaded interactive objects are unlocked only
                		// when the area is the current Game.area, and then every loaded object
                		// with that id is unlocked, not just the first.
                		Game.wsm.setObjectStatus(source[c + 1], source[c + 2], 1, true);
                		if(source[c + 1] == Game.area) {
                			for(int e = 0; e < Game.gom.gameObjectsInteractive.size();e++) {
                				GameObjectInteractive goi = (GameObjectInteractive)Game.gom.gameObjectsInteractive.elementAt(e);
                				if(goi.id == source[c + 2]) {
                					goi.isLocked = false;
                				}
                			}
                		}
                	}
                	c += 3;
                	break;
                	
                case -35:
                	if(justForPreCheck == false) {
                		Game.hcr.startCharacterTradingScreen(source[c + 1]);
                	}
                	c += 2;
                	break;
                	
                case -36:
                	if(justForPreCheck == false) {
                		// This event has no parameters; a negative lastSelectedSingle makes it
                		// call switchHero before the knowledge screen opens.
                		if(Game.hcr.lastSelectedSingle < 0) {
                			Game.hcr.switchHero();
                		}
                		
                		Game.hcr.startCharacterKnowledgeScreen();
                	}
                	c += 1;
                	break;
                	
                case -37:
                	if(justForPreCheck == false) {
                		// The new hero receives this queue's origin x and y as its position
                		// arguments.
                		Game.hcr.addHeroToRoster(source[c + 1], x, y);
                	}
                	c += 2;
                	break;
                	
                case -38:
                	if(justForPreCheck == false) {
                		Game.hcr.removeHeroFromRoster(source[c + 1]);
                	}
                	c += 2;
                	break;
                	
                case -39:
                	if(justForPreCheck == false) {
                		// -39, -40 and -41 follow the pattern of -34: they record status flag 3 or
                		// 4 for the area and INC id, then call Game.ed only when that area is the
                		// current one.
                		Game.wsm.setINCStatus(source[c + 1], source[c + 2], 3, true);
                		if(source[c + 1] == Game.area) {
                			Game.ed.removeINC(source[c + 2]);
                		}
                	}
                	c += 3;
                	break;
                	
                case -40:
                	if(justForPreCheck == false) {
                		Game.wsm.setINCStatus(source[c + 1], source[c + 2], 4, true);
                		if(source[c + 1] == Game.area) {
                			Game.ed.setAggressive(source[c + 2], true);
                		}
                	}
                	c += 3;
                	break;
                	
                case -41:
                	if(justForPreCheck == false) {
                		Game.wsm.setINCStatus(source[c + 1], source[c + 2], 4, false);
                		if(source[c + 1] == Game.area) {
                			Game.ed.setAggressive(source[c + 2], false);
                		}
                	}
                	c += 3;
                	break;
                	
                case -42:
                	// The flag is set before the mode check so that a precheck can learn the
                	// script will move the party; -42 takes an area followed by a target x and y.
                	result |= RESULT_HAS_MOVE;
                	if(justForPreCheck == false) {
                		if(source[c + 1] == Game.area) {
                			// A target in the current area moves the group directly. Any other
                			// area stores the target in changeX and changeY and starts a screen
                			// fade with that area as the last argument.
                			Game.hcr.moveGroupTo(source[c + 2], source[c + 3]);
                		}
                		else {
                			Game.changeX = source[c + 2];
                			Game.changeY = source[c + 3];
                			HG.fadeScreen(0, 8195, source[c + 1]);
                		}
                	}
                	else {
                		moveDestination = source[c + 1];
                	}
                	c += 4;
                	break;
                	
                case -43:
                	if(justForPreCheck == false) {
                		// -43 and -54 only store an id in Game.queuedDialogID or
                		// Game.queuedEventID; nothing here runs it.
                		Game.queuedDialogID = source[c + 1];
                	}
                	c += 2;
                	break;
                	
                case -44:
                	if(justForPreCheck == false) {
                		Game.gtm.setGameTrigger(source[c + 1]);
                	}
                	c += 2;
                	break;
                	
                case -45:
            		if(justForPreCheck == false) {
                		// Every loaded INC with the given id gets zero hit points, not just the
                		// first one found.
                		for(int e = 0; e < Game.gom.gameObjectsINC.size(); e++) {
                			MovingObjectINC ec = (MovingObjectINC)Game.gom.gameObjectsINC.elementAt(e);
                			if(ec.id == source[c + 1]) {
                				ec.hitPoints = 0;
                			}
                		}
                	}
                	c += 2;
                	break;
                	
				/*
				 * Heal the whole party   
                 */
                case -46:
                	if(justForPreCheck == false) {
                		
                		// The message is built before healParty is called; this event reads no
                		// parameters.
                		Game.mm.createNewMessage(0);
                        Game.mm.addTxt(Language.get(38), 2);
                        Game.mm.finishNewMessage();
                	
                		Game.hcr.healParty();
                		
                	}
					c += 1;
                	break;
                	
                /* Event to start a countdown. After the set countdown time, the given event is executed */
                case -47:
                	if(justForPreCheck == false) {
                		// The parameters are a time in seconds, then the id of the script to run.
                		// Each script whose element 0 matches sets the countdown, so the last
                		// match wins; 5 seconds gives a timer of 5000. The new queue starts at
                		// index 1 to skip that id and inherits this queue's origin.
                		for(int e = 0; e < GameDesignEvents.events.length;e++) {
                			if(GameDesignEvents.events[e][0] == source[c + 2]) {
                				Game.countdownRunning = true;
                				Game.countdownTimer = 1000 * source[c + 1];
                				Game.countdownEvent = new EventQueue(GameDesignEvents.events[e], 1, x, y, false);
                			}
                		}
                	}
                	c += 3;
                	break;
                	
                /* Event to cancel a countdown. */
                case -48:
                	if(justForPreCheck == false) {
                		// Only the running flag is cleared; countdownTimer and countdownEvent keep
                		// their values.
                		Game.countdownRunning = false;
                	}
                	c += 1;
                	break;
                	
                	
                /* Game over animation*/
                case -49:
                	if(justForPreCheck == false) {
                		// Spawns 250 explosions at random points in a band that starts half a
                		// centre offset before the camera and spans three centre offsets. Each one
                		// is delayed by i * 4 so they appear in sequence, and only explosion 50
                		// vibrates the device, for 800.
                		for(int i = 0; i < 250;i++) {
	                		int xpos = Game.cameraX - Game.centerX / 2 + Util.random(Game.centerX * 3);
	                		int ypos = Game.cameraY - Game.centerY / 2 + Util.random(Game.centerY * 3);
	                		Game.gom.addFXAnimation(new FXExplosion(xpos, ypos, 0, i * 4, i == 50, 800));
	                	}
                		
                		for(int e = 0; e < Game.hcr.numberOfHeroes;e++) {
                			// Every active hero's hit points are set far below zero.
                			Game.hcr.activeHeroes[e].hitPoints = -1000000;
                		}
                	}
                	c += 1;
                	break;
                	
                /* Continue with the script of another design event */
                case -50:
                	if(justForPreCheck == false) {
                		// The first script whose element 0 matches replaces source, and c is set
                		// to -1 so that the c += 2 below lands on index 1, just past the new
                		// script's id; setting e to the array length stops the search. With no
                		// match, the walk continues after this event's single parameter.
                		for(int e = 0; e < GameDesignEvents.events.length;e++) {
                			if(GameDesignEvents.events[e][0] == source[c + 1]) {
                				source = GameDesignEvents.events[e];
                				c = -1;
                				e = GameDesignEvents.events.length;
                			}
                		}
                	}
                	c += 2;
                	break;
                
                case -51:
                	if(justForPreCheck == false) {
                		// The three parameters are passed unchanged to makeAvailable.
                		Game.tm.makeAvailable(source[c + 1], source[c + 2], source[c + 3]);
                	}
                	c += 4;
                	break;
                	
                /* Make the camera pan */
                case -52:
                	if(justForPreCheck == false) {
                		
                		// Pans the camera from its current position to the centre of the given
                		// tile; with a realTilesize of 16, tile (3, 4) gives the point (56, 72).
                		Game.cd = new CameraDrive(1500, Game.cameraX, Game.cameraY, true);
                		Game.cd.add(new Vector2D(source[c + 1] * Game.realTilesize + Game.realTilesize / 2, source[c + 2] * Game.realTilesize + Game.realTilesize / 2));
                		
                	}
                	c += 3;
                	break;
                	
                /* Reset a given game trigger */
                case -53:
                	if(justForPreCheck == false) {
                		Game.gtm.resetGameTrigger(source[c + 1]);
                	}
                	c += 2;
                	break;
                	
                /* Set the next event which will be executed */
                case -54:
                	if(justForPreCheck == false) {
                		Game.queuedEventID = source[c + 1];
                	}
                	c += 2;
                	break;
                
                case -55:
                	if(justForPreCheck == false) {
                		// Works like -34, but also records status flag 2, and it calls use on
                		// every matching loaded object right after unlocking it.
                		Game.wsm.setObjectStatus(source[c + 1], source[c + 2], 1, true);
                		Game.wsm.setObjectStatus(source[c + 1], source[c + 2], 2, true);
                		if(source[c + 1] == Game.area) {
                			for(int e = 0; e < Game.gom.gameObjectsInteractive.size();e++) {
                				GameObjectInteractive goi = (GameObjectInteractive)Game.gom.gameObjectsInteractive.elementAt(e);
                				if(goi.id == source[c + 2]) {
                					goi.isLocked = false;
                					goi.use(Game.bm, Game.hcr, Game.gom, Game.nm, Game.wsm, false);
                				}
                			}
                		}
                	}
                	c += 3;
                	break;
                	
			/* Set the background music loop */
			
            case -58:
                if(justForPreCheck == false) {
                    Sound.setBackgroundLoopGroup(source[c + 1]);
                }
                c += 2;
                break;
			/* Set the game trigger of the current screen */
			
			case -56:
				if(justForPreCheck == false) {
					// The trigger id comes from Game.hcr.dScreen, so this event reads no
					// parameter.
					Game.gtm.setGameTrigger(Game.hcr.dScreen.id);
				}
				c += 1;
				break;
				
			/* Let the party rest if it is out of combat and one hero is alive */
			
			case -57:
				if(justForPreCheck == false) {
					// If either condition fails, only a message with text 565 is shown and
					// partyRestMode is left unchanged.
					if(Game.hcr.allOutOfCombat && Game.hcr.oneAlive) {
						Game.mm.createNewMessage(0);
                        Game.mm.addTxt(Language.get(564), 2);
                        Game.mm.finishNewMessage();
                                
                        Game.partyRestMode = true;
					}
					else {
						Game.mm.createNewMessage(0);
                        Game.mm.addTxt(Language.get(565), 2);
                        Game.mm.finishNewMessage();
					}
				}
				c += 1;
				break;
				
            case -59:
                if(justForPreCheck == false) {
                    // -59 reverses -55: both flags are cleared, and matching loaded objects are
                    // locked and marked unused.
                    Game.wsm.setObjectStatus(source[c + 1], source[c + 2], 1, false);
                    Game.wsm.setObjectStatus(source[c + 1], source[c + 2], 2, false);
                    if(source[c + 1] == Game.area) {
                        for(int e = 0; e < Game.gom.gameObjectsInteractive.size();e++) {
                            GameObjectInteractive goi = (GameObjectInteractive)Game.gom.gameObjectsInteractive.elementAt(e);
                            if(goi.id == source[c + 2]) {
                                goi.isLocked = true;
                                goi.isUsed = false;
                            }
                        }
                    }
                }
                c += 3;
                break;

			case -60:
				if(justForPreCheck == false) {
					// Achievement 0 always counts, and achievement 1 counts only when
					// difficultyStep is 3. The status bit, the writes and requestedGameEnd are all
					// done before the switch to OutroScreenActivity.
					Game.ach.add(0, 1);
					if(Game.difficultyStep == 3) {
						Game.ach.add(1, 1);
					}
                    SaveGameManager.saveGameStatus |= 0x80;
                    
                    SaveGameManager.writeAvailable();
                    SaveGameManager.writeAchievements();
                    
					Game.requestedGameEnd = source[c + 1];

					HG.closeJ2MEActivity(OutroScreenActivity.class, true);
				}
				c += 2;
				break;
				
            case -61:
				if(justForPreCheck == false) {
    				// -61 to -64 take no parameters and leave the game for another activity.
    				HG.closeJ2MEActivity(LoadMenuActivity.class, false);
				}
                c += 1;
                break;
                
            case -62:
				if(justForPreCheck == false) {
					// The interstitial request is posted with runOnUiThread because Android view
					// work must run on the UI thread; it is skipped when mInterstitial is null.
					MainMenuActivity.getInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
		                	if(MainMenuActivity.mInterstitial != null) {
		                	    MainMenuActivity.mInterstitial.requestInterstitialAd();
		                	}
						}
					});
					
    				HG.closeJ2MEActivity(MainMenuActivity.class, false);
				}
                c += 1;
                break;
                
            case -63:
				if(justForPreCheck == false) {
					HG.closeJ2MEActivity(DifficultySelectStartGameActivity.class, false);
				}
                c += 1;
                break;
                
            case -64:
				if(justForPreCheck == false) {
					MainMenuActivity.getInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
		                	if(MainMenuActivity.mInterstitial != null) {
		                	    MainMenuActivity.mInterstitial.requestInterstitialAd();
		                	}
						}
					});
		
					HG.closeJ2MEActivity(MainMenuActivity.class, false);
				}
                c += 1;
                break;
                
			}
		}
		
		// Only a precheck can overshoot, because it skips parameters without reading them. A last
		// event whose parameters run past the end leaves c beyond the length; for example, -11 at
		// index 2 of a length-3 array gives c = 5.
		if(c > source.length) {
			if(justForPreCheck == true) {
				result |= RESULT_WRONG_SCRIPT;
				DesignChecker.callWarning("SCRIPT CONTAINS WRONG PARAMETERS. SCRIPT ID: " + source[0]);
			}
		}
		
		return result;
	}

	/** Saves the event queue to a DataOutputStream.
     * 
     * @param out The DataOutputStream
     */
    public void save(DataOutputStream out) {
        
        try {
            
            // The record is x, y, start, the array length and then every element; load reads them
            // back in exactly this order, so the two methods must change together.
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(start);
            out.writeInt(source.length);
            for(int e = 0; e < source.length; e++) {
                out.writeInt(source[e]);
            }
            
        } catch(Throwable e) {
            // A failure is passed to HG.handleError instead of propagating, so the stream may hold
            // only part of the record.
            HG.handleError(e, "write InventoryItem");
        }
    }

	/** Loads the event queue from a DataInputStream.
     * 
     * @param in The DataInputStream
     */
	public void load(DataInputStream in) {

        try {
            
        	x = in.readInt();
            y = in.readInt();
        	start = in.readInt();
        	int l = in.readInt();
        	// A new array of the stored length replaces source. If reading fails partway, the
        	// fields already read keep their new values and the rest of the array stays zero.
        	source = new int[l];
        	for(int e = 0; e <l; e++) {
        		source[e] = in.readInt();
        	}
            
        } catch(Throwable e) {
            HG.handleError(e, "write InventoryItem");
        }
    }
	
	
}
