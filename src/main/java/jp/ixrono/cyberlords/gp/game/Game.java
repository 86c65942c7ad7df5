/*
 * Runs the whole game session as static state with static entry points: onLoad builds or swaps the
 * world managers, onEnter creates the HUD and quick menu for state 0, onRun advances one frame,
 * drawGameScreen paints it, and the key, pointer and joystick handlers turn input into hero
 * commands. A set of static mode flags (option, inventory, dialog, message option, target select,
 * sleep, rest, camera drive) is shared by all of these: the handlers set them,
 * getCurrentPointerMode and isFreezed read them, and onRun moves heroes, enemies and shots only
 * while no freezing mode is on. The camera eases toward gotoCameraX/Y and is pulled along by the
 * selector in adjustCamera, and the world point under the cursor is camera plus selector. Loader 1
 * has to run before the managers are used, and an area change through loader 3 keeps the hero
 * roster and hooks it to the new object manager.
 */
package jp.ixrono.cyberlords.gp.game;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;

import java.util.Timer;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.Localize.Localize;
import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.moregames.MoreGames;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Device;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;
import jp.ixrono.cyberlords.gp.util.Language;

/**
 * Final class with only static members, so every field below keeps its value between calls and is
 * shared by all the callbacks.
 */
public final class Game {

	public static int numberOfPlayers = 4;

	//-----------------------------------------------------------

	public static int area = 0;
	/**
	 * Set on an area change to gameTime / 5000 (gameTime 12000 gives 2) and reset to 0 for a new
	 * game.
	 */
	public static int areaEnterTimeSeed = 0;
	public static boolean setStart = true;
	/**
	 * When true, drawGameScreen draws a green box around each path node and a line along each of
	 * its edges.
	 */
	public static boolean showNodes = false;
	public static boolean disableScrolling = true;
	
	//-----------------------------------------------------------
	
	public static int scale = Config.SCALE;
	public static final int standard_scale = 2;
	
	/**
	 * Worked out once when the class is initialised: scale 2 gives 16 pixels per tile and scale 4
	 * gives 32. A later change to scale does not update it.
	 */
	public static int realTilesize = Game.scale * 16 / standard_scale;
	public static int normalizedTilesize = 32;
	
	/**
	 * Smallest gap in pixels that adjustCamera leaves between the selector and each edge of the
	 * view.
	 */
	public static int cursorSpacer = 1;
	/**
	 * Strength of the screen overlay. Sleep fades it up to 96 and party rest up to 255;
	 * drawGameScreen blends the overlay only while it is above 0.
	 */
	public static int freezeColorValue = 0;
	/**
	 * Key cooldown in milliseconds. While it is above 0, key presses in state 0 are ignored; onRun
	 * counts it down by the frame delay and onKeyReleased clears it.
	 */
	public static int justKeypressed = 0;
	
	//-----------------------------------------------------------

	
	public static boolean optionMode;
	/**
	 * Both cursor flags let the selector move and draw. Target select also limits what
	 * updateCursorSelection may pick, based on cursorTargetKind.
	 */
	public static boolean cursorIngameMode;
	public static boolean cursorTargetSelectMode;
	public static GameObject cursorTargetCreation;
	/**
	 * Read by updateCursorSelection in target select mode; values 2 and -1 get their own handling
	 * there, and any other value is only passed on to the hero and enemy pickers.
	 */
	public static int cursorTargetKind;
	public static boolean characterInventoryMode;
	public static boolean messageOptionSelectMode;
	/**
	 * Flipped by keys 7 and 12 and counted by isFreezed. sleepModeShow stays true through the
	 * fade-out, so the blue tint ends only when freezeColorValue is back at 0.
	 */
	public static boolean sleepMode;
	public static boolean sleepModeShow;
	public static boolean dialogMode;
	/**
	 * While set, onRun raises freezeColorValue to 255, then heals the party and clears the flag.
	 */
	public static boolean partyRestMode;
	public static boolean cameraDriveMode;
	public static boolean hasAdBanner;
	public static boolean requestAdBanner = false;
	public static boolean requestedApplicationLoadResources;
	public static int requestedGameEnd;
	/**
	 * Save slot chosen by commands 6, 7 and 8 and by key 8; loader 2 loads whatever slot is stored
	 * here.
	 */
	public static int requestedSavegame;
	
	/**
	 * Cleared by onEnter for state 0, so onRun calls GameDesignSound.updateSoundGroup once per
	 * entry and not once per frame.
	 */
	public static boolean musicChangeHandled;
	
	//-----------------------------------------------------------
	
	public static int requestedLoadingState;
	public static int requestedLoadingCommand;
	public static int requestedLoadingParameter;
	
	//-----------------------------------------------------------
	
	public static int difficulty = 1000;
	/**
	 * Index last passed to setDifficulty; difficulty holds the table value for that index.
	 */
	public static int difficultyStep = 1;
	
	/**
	 * Reset on a new game. It is read for the area entry seed and for the path marker animation
	 * frame.
	 */
	public static int gameTime = 0;

	public static int cameraSubX;
	public static int cameraSubY;
	
	/**
	 * Position the hero group is moved to when loader 3 changes area.
	 */
	public static int changeX;
	public static int changeY;
	
	public static final int selectorSpeedMin = 2500;
	public static final int selectorSpeedMax = 6000;
	/**
	 * moveSelector works in thousandths of a pixel. At standard scale a speed of 2500 moves the
	 * selector 2.5 pixels per call on average and 6000 moves it 6.
	 */
	public static final int selectorSubScaling = 1000;
	public static int selectorSubX;
	public static int selectorSubY;
	public static int selectorSpeed;
	public static boolean selectorSpeedIncreased;
	
	//-- class instances ----------------------------------------
	
	public static BasicMap bm;
	/**
	 * Loader 1 creates all of these for a new game. Loader 3 replaces atm, wpm, bm, bgm, gom, ed,
	 * phm, pm, nm and mm and keeps wsm, qm, hcr, gtm, tm, kcm and dm. hud and qmenu come from
	 * onEnter, and ho from activateOptionMenu.
	 */
	public static BackgroundMap bgm;
	public static GameObjectManager gom;
	public static TradingManager tm;
	public static PlaceableHelperManager phm;
	public static ProjectileManager pm;
	public static INCDirector ed;
	public static DialogManager dm;
	public static NodeManager nm;
	public static AreaTriggerManager atm;
	public static WorldStatusManager wsm;
	public static QuestManager qm;
	public static HUD hud;
	public static MessageManager mm;
	public static Achievements ach;
	public static KillCountManager kcm;
	public static WayPointManager wpm;
	public static CameraDrive cd;
	public static HeroOptions ho;
	public static GameTriggerManager gtm;
	public static HeroCharacterRoster hcr;
	public static QuickMenu qmenu;
	
	//-----------------------------------------------------------
	
	public static boolean countdownRunning;
	/**
	 * While countdownRunning is set, onRun subtracts the frame delay from the timer on unfrozen
	 * frames and runs countdownEvent once it reaches 0 or less. The timer is drawn as whole
	 * seconds.
	 */
	public static int countdownTimer;
	public static EventQueue countdownEvent;
	
	//-----------------------------------------------------------
	
	public static int selectorOption;
	/**
	 * updateCursorSelection sets selectorOption every frame in control mode 1, and actionKeyPress
	 * branches on it. The wide range flag is passed to each picker and cleared when a narrower
	 * match is wanted.
	 */
	public static boolean selectorOptionWideRange;
	/**
	 * Screen position of the cursor inside the map view. The world position is cameraX +
	 * selectorX.
	 */
	public static int selectorX,selectorY;
	public static int lastHooveredArea = -1;
	/**
	 * Flick scroll: adjustCamera adds the direction to the camera target once per call while the
	 * counter is above 0 and shrinks the direction each time.
	 */
	public static int ingameFlickMoveCounter = 0;
	public static int ingameFlickMoveDirectionX;
	public static int ingameFlickMoveDirectionY;
	public static int inventoryFlickMoveDirection;
	public static int inventoryFlickMoveCounter;
	/**
	 * Width kept free for the HUD. It comes off the viewport when centerX and camMaxX are worked
	 * out.
	 */
	public static int hudWidth;
	/**
	 * Target that adjustCamera eases cameraX/Y toward, a quarter of the gap per call.
	 */
	public static int gotoCameraX,gotoCameraY;
	public static int cameraX,cameraY;
	/**
	 * Middle of the map view. A selector away from the centre drags the camera with it.
	 */
	public static int centerX,centerY;
	/**
	 * Scroll limits set by setCameraBorders and enforced at the end of adjustCamera.
	 */
	public static int camMinX;
	public static int camMinY;
	public static int camMaxX;
	public static int camMaxY;
	public static int gotoCameraSubX,gotoCameraSubY;
	
	public static boolean showAllertAmmoGone = false;
	
	/**
	 * A positive id is handled once by onRun on an unfrozen frame, a dialog before an event.
	 * Loader 1 sets both to -1 so nothing fires.
	 */
	public static int queuedDialogID;
	public static int queuedEventID;
	
	//-----------------------------------------------------------
	
	public static boolean useBackgroundBuffer = false;
	
	//-----------------------------------------------------------

	public static int adBannerHeight = 0;
	public static AdView adRef = null;
	public static Timer adTimer = null;
	public static boolean adCleanUp = false;
	
	public static boolean joystickUsed;
	/**
	 * Grows by half the frame delay on each frame the joystick moved, up to 1000, and halves on
	 * each frame it did not. moveByJoystick turns it into extra speed.
	 */
	public static int joystickUseCounter;
	
	
	//==== Game code ==================================================================================================================================================================
	
	
	public static void actionKeyHeal(int user,int target) {
		// Gives hero user command 6 aimed at hero target, leaves target select mode and walks the
		// selected heroes to the target's position. A negative result from moveSelectedHeroes
		// makes the device vibrate. actionKeyPress reaches this in target select mode.
		hcr.activeHeroes[user].command = 6;
		hcr.activeHeroes[user].commandTarget = hcr.activeHeroes[target];
		hcr.activeHeroes[user].primaryAttackTarget = hcr.activeHeroes[target];
		int endX = hcr.activeHeroes[target].x;
		int endY = hcr.activeHeroes[target].y;
		cursorTargetSelectMode = false;
		cursorIngameMode = true;
		if(hcr.moveSelectedHeroes(endX,endY,nm,0) < 0)
			Device.vibrate(100);
	}
	
	/**
	 * Per-frame update. All game logic is in state 0, while the joystick counter decay at the end
	 * runs in every state.
	 */
	public static void onRun() {
		int s = HG.getState();
		switch(s){
		
		case 0:
			// While doSaving is 1 to 3 the state 0 update is skipped for the frame. The joystick
			// decay after the switch still runs.
			if(SaveGameManager.doSaving >= 1 && SaveGameManager.doSaving <= 3)
				break;
			
			// Camera easing and the selector speed change pause while the quick menu is open.
			if(!qmenu.activated){
				adjustCamera();
				updateSelectorSpeed(selectorSpeedIncreased);
			}
			// Once optionMode has been cleared elsewhere, all option menus are closed first. When
			// updateOptions then returns false, the options object is dropped and the mode ends.
			if(ho != null){
				if(!optionMode)
					ho.closeAllMenus();
				
				if(!ho.updateOptions()){
					optionMode = false;
					ho = null;
				}
			}
			if(characterInventoryMode){
				hcr.cScreen.run();
			}
			if(dialogMode){
				hcr.dScreen.run();
			}
			// Runs once after each onEnter, which clears the flag.
			if(!musicChangeHandled) {
				GameDesignSound.updateSoundGroup(area);
				musicChangeHandled = true;
			}
			
			gtm.run();
			mm.run();
			qmenu.run();
			ach.run();
			
			// When the camera drive reports it has finished, the camera target goes back to the
			// position the drive saved, and the drive is discarded.
			if(cameraDriveMode && cd != null){
				if(cd.run()){
					gotoCameraX = cd.oldX;
					gotoCameraY = cd.oldY;
					cd = null;
					cameraDriveMode = false;
				}
			}
			// Sleep fade-in adds a fifth of the frame delay per frame and stops at 96. With a 50
			// ms delay that is +10 a frame, so it takes 10 frames.
			if(sleepMode){
				if(!partyRestMode && freezeColorValue < 96){
					freezeColorValue += HG.CURRENT_DELAY/5;
					if(freezeColorValue > 96){
						freezeColorValue = 96;
					}
				}
			}
			else{
				// Fade-out runs at the same rate. Reaching 0 also ends sleepModeShow, which keeps
				// the blue tint on screen until the fade is complete.
				if(freezeColorValue > 0 && !partyRestMode){
					freezeColorValue -= HG.CURRENT_DELAY/5;
					if(freezeColorValue <= 0){
						freezeColorValue = 0;
						if(partyRestMode){
							partyRestMode = false;
						}
						if(sleepModeShow){
							sleepModeShow = false;
						}
					}
				}
			}
			
			// The world only advances when no freezing mode is on, the party is not resting and
			// the quick menu is closed. A queued dialog wins over a queued event, and at most one
			// of them starts per frame.
			if(!isFreezed() && !partyRestMode && !qmenu.activated){
				
				if(queuedDialogID > 0){
					hcr.startDialogScreen(queuedDialogID,hcr.activeHeroes[0].x,hcr.activeHeroes[0].y);
					queuedDialogID = 0;
				}
				else if(queuedEventID > 0){
					// Linear search for the event row whose first entry equals the queued id.
					// Setting e to the length ends the loop after the first match.
					for(int e=0;e<GameDesignEvents.events.length;e++){
						
						if(GameDesignEvents.events[e][0]==queuedEventID){
							
							EventQueue eq = new EventQueue(GameDesignEvents.events[e],1,hcr.activeHeroes[0].x,hcr.activeHeroes[0].y,false);
							eq.run();
							e = GameDesignEvents.events.length;
								
						}
					}
					queuedEventID = 0;
				}
				
				// Heroes move first, then enemies, shots and helpers. Area triggers, quests and
				// the animation pool see the positions from this frame.
				hcr.moveAll();
				ed.moveAll();
				pm.moveShots();
				phm.moveAll();
				atm.run(hcr);
				qm.run();
				gom.updateAnimationPool();
				
				if(countdownRunning){
					countdownTimer -= HG.CURRENT_DELAY;
					if(countdownTimer <= 0){
						countdownRunning = false;
						countdownEvent.run();
					}
				}
			}
			else if(partyRestMode && freezeColorValue < 255){
				freezeColorValue += HG.CURRENT_DELAY/5;
				if(freezeColorValue >= 255){
					freezeColorValue = 255;
					
					hcr.healParty();
					partyRestMode = false;
					ach.add(18,1);
				}
			}
			// Only in control mode 1 does the picked target under the selector get refreshed every
			// frame.
			if(KeyHandler.getControlMode() == 1)
				updateCursorSelection(selectorX,selectorY);
			
			
			// Counts the key cooldown down by the frame time; it may go below 0, and every check
			// is only "> 0".
			if(justKeypressed > 0) {
				justKeypressed -= HG.CURRENT_DELAY;
			}
		}
		// With a 40 ms delay the counter grows by 20 a frame and reaches its cap of 1000 after 50
		// frames. Each idle frame halves it: 1000, 500, 250.
		if(joystickUsed){
			joystickUseCounter += HG.CURRENT_DELAY/2;
			if(joystickUseCounter > 1000)
				joystickUseCounter = 1000;
			joystickUsed = false;
		}
		else{
			joystickUseCounter /= 2;
		}
	}
	public static void onStartApplication() {
	
		
	}

	/**
	 * Works out the scroll limits from the map size and the view size; it needs bm and hudWidth
	 * set. Example: a 40 tile wide map with 16 pixel tiles, a 480 pixel canvas and a HUD width of
	 * 80 gives camMaxX = 640 - 400 - 1 = 239.
	 */
	public static void setCameraBorders() {
		int add = hudWidth;
		camMinX = 1;
		camMinY = 1;
		camMaxX = (bm.width * realTilesize) - (Gfx.canvasWidth-add) - 1;
		camMaxY = ((bm.height) * realTilesize) - Gfx.canvasHeight - 1 + 0;
	}

	/**
	 * Three steps. First, flick momentum feeds the target. Second, the camera eases toward the
	 * target, except that while the selector is on the far side of the centre the step moves the
	 * selector toward the centre and is taken off the target instead. Third, a selector left off
	 * centre is pulled back while the camera moves by the same amount, so camera plus selector
	 * stays fixed. Clamping comes last.
	 */
	public static void adjustCamera() {
		
		if(ingameFlickMoveCounter > 0){
			ingameFlickMoveCounter--;
			gotoCameraX += ingameFlickMoveDirectionX;
			gotoCameraY += ingameFlickMoveDirectionY;
			// The int is multiplied by 0.75 and the result cut to a whole number, so the momentum
			// runs 20, 15, 11, 8, 6 and so on down to 0.
			ingameFlickMoveDirectionX *= 0.75;
			ingameFlickMoveDirectionY *= 0.75;
		}
		
		int dif;
		
		if(cameraX < gotoCameraX){
			// A quarter of the remaining gap, at least 1 pixel, so the easing always arrives.
			// Example: camera 60, target 100 gives a step of 10, and a gap of 3 gives a step of 1.
			dif = (gotoCameraX-cameraX) / 4;
			if(dif==0)
				dif = 1;
			
			if(selectorX < centerX){
				selectorX += dif;
				gotoCameraX -= dif;
			}
			else
				cameraX += dif;
			
			// Any overshoot past the limit goes to the selector and is taken off the target.
			// Camera 245 with a maximum of 239 moves the selector 6 pixels right and stops the
			// camera at 239.
			if(cameraX > camMaxX){
				selectorX += cameraX-camMaxX;
				gotoCameraX -= cameraX-camMaxX;
				cameraX = camMaxX;
			}
		}
		if(cameraY < gotoCameraY){
			dif = (gotoCameraY-cameraY) / 4;
			if(dif==0)
				dif = 1;
			
			if(selectorY < centerY){
				selectorY += dif;
				gotoCameraY -= dif;
			}
			else
				cameraY += dif;
			
			if(cameraY > camMaxY){
				selectorY += cameraY-camMaxY;
				gotoCameraY -= cameraY-camMaxY;
				cameraY = camMaxY;
			}
		}
		
		
		if(cameraX > gotoCameraX){
			// Integer division rounds toward zero, so a gap of -3 gives 0, which is raised to -1
			// so the easing still finishes.
			dif = (gotoCameraX-cameraX) / 4;
			if(dif==0)
				dif = -1;
			
			
			if(selectorX > centerX){
				selectorX += dif;
				gotoCameraX -= dif;
			}
			else
				cameraX += dif;
			
			if(cameraX < camMinX){
				selectorX += cameraX-camMinX;
				gotoCameraX -= cameraX-camMinX;
				cameraX = camMinX;
			}
		}
		if(cameraY > gotoCameraY){
			dif = (gotoCameraY-cameraY) / 4;
			if(dif==0)
				dif = -1;
			
			
			if(selectorY > centerY){
				selectorY += dif;
				gotoCameraY -= dif;
			}
			else
				cameraY += dif;
			
			if(cameraY < camMinY){
				selectorY += cameraY-camMinY;
				gotoCameraY -= cameraY-camMinY;
				cameraY = camMinY;
			}
		}
		
		
		// Recentring keeps camera plus selector fixed. A selector at 300 with its centre at 200
		// moves 25 pixels back while the camera moves 25 forward.
		if(selectorX > centerX){
			if(cameraX < camMaxX){
				dif = (selectorX-centerX)/4;
				if(dif == 0)
					dif = 1;
				selectorX -= dif;
				cameraX += dif;
				
				gotoCameraX += dif;
			}
			else if(KeyHandler.getControlMode() == 2)
				selectorX = centerX;
		}
		if(selectorY > centerY){
			if(cameraY < camMaxY){
				dif = (selectorY - centerY)/4;
				if(dif == 0)
					dif = 1;
				selectorY -= dif;
				cameraY += dif;
				
				gotoCameraY += dif;
			}
			else if(KeyHandler.getControlMode() == 2)
				selectorY = centerY;
		}
		if(selectorX < centerX){
			if(cameraX > camMinX){
				dif = (centerX-selectorX)/4;
				if(dif == 0)
					dif = 1;
				selectorX += dif;
				cameraX -= dif;
				
				gotoCameraX -= dif;
			}
			else if(KeyHandler.getControlMode() == 2)
				selectorX = centerX;
		}
		if(selectorY < centerY){
			if(cameraY > camMinY){
				dif = (centerY - selectorY)/4;
				if(dif == 0)
					dif = 1;
				selectorY += dif;
				cameraY -= dif;
				gotoCameraY -= dif;
			}
			else if(KeyHandler.getControlMode() == 2)
				selectorY = centerY;
		}
		
		// Final clamps. The selector stays between cursorSpacer and twice the centre minus
		// cursorSpacer. The camera stays between the borders, and the maximum is checked last, so
		// it wins when a map smaller than the view makes camMaxX less than camMinX.
		if(selectorX < cursorSpacer)
			selectorX = 0 + cursorSpacer;
		if(selectorY < cursorSpacer)
			selectorY = 0 + cursorSpacer;
		if(selectorY > centerY*2 - cursorSpacer)
			selectorY = centerY*2 - cursorSpacer;
		if(selectorX > centerX*2 - cursorSpacer)
			selectorX = centerX*2 - cursorSpacer;
		if(cameraX < camMinX)
			cameraX = camMinX;
		if(cameraY < camMinY)
			cameraY = camMinY;
		if(cameraX >= camMaxX)
			cameraX = camMaxX;
		if(cameraY >= camMaxY)
			cameraY = camMaxY;
	}

	/**
	 * Runs the loader step chosen by loader. Loaders 1, 2 and 3 return 12288 straight away and so
	 * skip the mode reset at the end. Every other id breaks out, resets the mode flags and returns
	 * -1.
	 */
	public static int onLoad(int loader,int parameter){
		int ret = -1;
		switch(loader){
		
		case 0:
			Gfx.requestImageGroups(8,true);
			Gfx.requestImageGroups(4,true);
			Gfx.requestImage(304,true);
			break;
		
		// New game. The order matters because of what each constructor takes: atm and wpm before
		// bm, bm before bgm, both before gom, objects loaded before doors are found and nodes are
		// built, and gom, hcr and wsm before ed.
		case 1:
			
			gameTime = 0;
			areaEnterTimeSeed = 0;
			area = 0;
			gtm = null;
			// -1 fails the "> 0" checks in onRun, so nothing queued before the load fires.
			queuedDialogID = -1;
			queuedEventID = -1;
			wsm = new WorldStatusManager();
			qm = new QuestManager();
			atm = new AreaTriggerManager(area);
			wpm = new WayPointManager();
			bm = new BasicMap(area,atm,wpm);
			bgm = new BackgroundMap(bm);
			gom =  new GameObjectManager(bm,bgm,area,false);
			gom.setRequestedResources(area);
			gom.loadObjects(area);
			bgm.detectDoors();

			nm = new NodeManager();
			nm.createNodesFromMap(bm, bgm);
			wpm.createRoutes();

			hcr = new HeroCharacterRoster(gom);
			GameDesignHeroes.initBasicGroup(hcr);
			gtm = new GameTriggerManager();
			ed = new INCDirector(bm,bgm,gom,hcr,wsm,0);
			phm = new PlaceableHelperManager(gom);
			pm = new ProjectileManager(gom);
			tm = new TradingManager();
			GameDesignAreas.init(area);
			GameDesignTrade.initTraders(tm);
			wsm.updateArea(gom,area,true);
			mm = new MessageManager();
			kcm = new KillCountManager();
			dm = new DialogManager(gom);
			dm.fillDialogs();
			
			// The camera starts halfway along its scroll range. With limits 1 and 239, cameraX
			// starts at 119, and the target is set equal so no easing happens.
			centerX = (Gfx.canvasWidth-hudWidth)/2;
			centerY = (Gfx.canvasHeight)/2;
			setCameraBorders();
			selectorX = centerX;
			selectorY = centerY;
			cameraX = (camMaxX-camMinX)/2;
			cameraY = (camMaxY-camMinY)/2;
			gotoCameraX = cameraX;
			gotoCameraY = cameraY;
			
			if(useBackgroundBuffer)
				DrawFunctions.createBackgroundBuffer(DrawFunctions.backgroundG);
			
			return 12288;
			
		// Area change. The heroes stop and drop any use in progress. The per-area managers are
		// rebuilt, and the existing heroes are re-added to the new gom with the stand image and
		// the first frame of their animation row.
		case 3:{
			area = parameter;
			areaEnterTimeSeed = gameTime / 5000;
			for(int e=0;e<hcr.numberOfHeroes;e++){
				hcr.activeHeroes[e].stopMovement();
				hcr.activeHeroes[e].usingState = 0;
			}
			atm = new AreaTriggerManager(area);
			wpm = new WayPointManager();
			bm = new BasicMap(area,atm,wpm);
			bgm = new BackgroundMap(bm);
			gom =  new GameObjectManager(bm,bgm,area,false);
			gom.setRequestedResources(area);
			gom.loadObjects(area);
			
			bgm.detectDoors();

			// The roster keeps its heroes, but it has to point at the new object manager before
			// they are added to it.
			hcr.gom = gom;
			for(int e=0;e<hcr.numberOfHeroes;e++){
				hcr.activeHeroes[e].animImage = hcr.activeHeroes[e].standImage;
				hcr.activeHeroes[e].animFrmX = 0;
				hcr.activeHeroes[e].animFrame = hcr.activeHeroes[e].animFrmY * 16;
				gom.addNewGameObject(hcr.activeHeroes[e]);
			}
			
			ed = new INCDirector(bm,bgm,gom,hcr,wsm,0);
			phm = new PlaceableHelperManager(gom);
			pm = new ProjectileManager(gom);
			GameDesignAreas.init(area);
			wsm.updateArea(gom,area,true);
			
			nm = new NodeManager();
			nm.createNodesFromMap(bm, bgm);
			wpm.createRoutes();
			
			mm = new MessageManager();
			// Moves the group to the spot given in changeX/Y for the new area.
			hcr.moveGroupTo(changeX,changeY);
			
			setCameraBorders();

			// The camera jumps to the target already set. The 25 calls then let the selector
			// settle: an offset of 400 pixels shrinks 300, 225, 169 and so on and reaches 0 after
			// 22 calls.
			cameraX = gotoCameraX;
			cameraY = gotoCameraY;
			for(int e=0;e<25;e++)
				adjustCamera();
			
			// Every area except area 1 writes an autosave to slot 0 on entry.
			if(area != 1) {
				SaveGameManager.doSaving = 0;
				SaveGameManager.writeSavegame(0);
			}
			return 12288;
		}
			
		

		// Loads the slot stored in requestedSavegame, which commands 7 and 8 and key 8 set
		// beforehand.
		case 2:
			SaveGameManager.loadSavegame(requestedSavegame);
			return 12288;
			
		case 4:
			Gfx.requestImageGroups(128,false);
			Gfx.requestImageGroups(2,false);
			Gfx.requestImageGroups(1,false);
			Gfx.requestImageGroups(32,false);
			Gfx.requestImageGroups(16,false);
			Gfx.requestImageGroups(64,false);
			Gfx.requestImageGroups(8,true);
			Gfx.requestImageGroups(4,true);
			Gfx.requestImage(304,true);
			break;
			
		case 5:{
			
			MoreGames.onLoad();
			break;
		}
			
		}
		
		
		// Only reached by loaders that break, so every mode goes back to plain cursor play.
		optionMode = false;
		cursorIngameMode = true;
		cursorTargetSelectMode = false;
		characterInventoryMode = false;
		messageOptionSelectMode = false;
		sleepMode = false;
		sleepModeShow = false;
		dialogMode = false;
		partyRestMode = false;
		cameraDriveMode = false;
		countdownRunning = false;
		
		return ret;
	}
	/**
	 * After loader 1, the game layout background is set to opaque black. Android views may only be
	 * changed on the UI thread, so the change is posted there.
	 */
	public static void onLoadingFinished(int loader,int parameter){
		switch(loader){
		case 1:
			Runnable r = new Runnable(){
				@Override
				public void run(){
					View v = J2MEActivity.getInstance().findViewById(R.id.game_layout);
					if(v != null)
						v.setBackgroundColor(0xFF000000);
				}
			};
			J2MEActivity.getInstance().runOnUiThread(r);
			break;
		}
	}
	/**
	 * Entering state 0 builds a new HUD (with hudWidth and the roster) and a new quick menu, and
	 * resets the transient input state, including the music flag, so onRun applies the area's
	 * sound group again.
	 */
	public static void onEnter(int state,int from){
		switch(state){
			case 0:
				hud = new HUD(0,hudWidth,hcr);
				qmenu = new QuickMenu();
				optionMode = false;
				cursorIngameMode = true;
				lastHooveredArea = -1;
				showAllertAmmoGone = false;
				sleepMode = false;
				sleepModeShow = false;
				musicChangeHandled = false;
				
				ingameFlickMoveCounter = 0;
				ingameFlickMoveDirectionX = 0;
				ingameFlickMoveDirectionY = 0;
				inventoryFlickMoveCounter = 0;
				inventoryFlickMoveDirection = 0;
			
				break;
		}
	}
	public static void onLeave(int state,int to){
	}
	/**
	 * Runs commands by id. 2 and 12 set the difficulty, and 2 also starts a fade. 6 saves to the
	 * given slot at once. 7 and 8 store the slot and fade, and 8 first stops every hero. The rest
	 * change hero stats, doors or items, run a fixed event, or restart sound.
	 */
	public static void onCommand(int command,int parameter){
		switch(command){
		
		case 2:
			setDifficulty(parameter);
			HG.fadeScreen(0,8193);
			break;
			
		case 12:
			setDifficulty(parameter);
			break;
		
		case 7:
			requestedSavegame = parameter;
			HG.fadeScreen(0,8194);
			break;
		case 6:
			requestedSavegame = parameter;
			SaveGameManager.doSaving = 0;
			SaveGameManager.writeSavegame(requestedSavegame);
			break;
		case 8:
			requestedSavegame = parameter;
			if(hcr != null){
				for(int e=0;e<hcr.numberOfHeroes;e++){
					if(hcr.activeHeroes[e] != null)
						hcr.activeHeroes[e].stopMovement();
				}
			}
			HG.fadeScreen(0,8194);
			break;
		case 17:
			Localize.logd("CHEAT_XP");
			if(hcr != null){
				for(int e=0;e<hcr.numberOfHeroes;e++)
					hcr.activeHeroes[e].xp = 9999;
			}
			break;
		case 18:
			if(hcr != null){
				for(int e=0;e<hcr.numberOfHeroes;e++){
					// Column 3 of the hero design row is the base speed. Command 18 sets the
					// current speed to three times that value, and command 19 sets it back to the
					// value itself.
					hcr.activeHeroes[e].maxSpeed = GameDesignHeroes.heroes[hcr.activeHeroes[e].ref][3];
					hcr.activeHeroes[e].speed = hcr.activeHeroes[e].maxSpeed * 3;
				}
			}
			break;
		case 19:
			if(hcr != null){
				for(int e=0;e<hcr.numberOfHeroes;e++){
					hcr.activeHeroes[e].maxSpeed = GameDesignHeroes.heroes[hcr.activeHeroes[e].ref][3];
					hcr.activeHeroes[e].speed = hcr.activeHeroes[e].maxSpeed;
				}
			}
			break;
		case 16:
			Localize.logd("CHEAT_HEAL");
			if(hcr != null){
				for(int e=0;e<hcr.numberOfHeroes;e++){
					hcr.activeHeroes[e].healOverTimePerSecond = 1000000;
					hcr.activeHeroes[e].healOverTimeCountdown = 1000;
				}
			}
			break;
		case 15:
			Localize.logd("CHEAT_DOORS");
			if(wsm != null){
				for(int i=0;i<gom.gameObjectsInteractive.size();i++){
					GameObjectInteractive goi = (GameObjectInteractive)gom.gameObjectsInteractive.elementAt(i);
					// Every door that is locked or not yet used is unlocked, recorded in wsm with
					// status 1 and then used.
					if(goi.isDoor && (goi.isLocked || !goi.isUsed)){
						goi.isLocked = false;
						wsm.setStatus(gom,area,goi,1,true);
						goi.use(bm,hcr,gom,nm,wsm, false);
					}
				}
			}
			break;
		case 14:
			Localize.logd("CHEAT_ITEMS");
			if(hcr != null){
				hcr.groupInventory.addItem(new InventoryItemWeapon(50,50));
				hcr.groupInventory.addItem(new InventoryItemSpecial(1100,50));
				hcr.groupInventory.addItem(new InventoryItemSpecial(1200,50));
				hcr.groupInventory.addItem(new InventoryItemWeapon(1050,50));
				hcr.groupInventory.addItem(new InventoryItemAmmo(4000,1000));

				hcr.groupInventory.addItem(new InventoryItemWeapon(0,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(13,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(14,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(15,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(16,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(17,1));
				
				hcr.groupInventory.addItem(new InventoryItemWeapon(2,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(3,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(4,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(18,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(19,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(20,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(21,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(22,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(23,1));
				
				hcr.groupInventory.addItem(new InventoryItemWeapon(1,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(5,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(6,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(7,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(8,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(9,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(10,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(11,1));
				hcr.groupInventory.addItem(new InventoryItemWeapon(12,1));
				
				hcr.groupInventory.addItem(new InventoryItemWeapon(99,1));
				
				hcr.groupInventory.addItem(new InventoryItemArmor(3000));
				hcr.groupInventory.addItem(new InventoryItemArmor(3001));
				hcr.groupInventory.addItem(new InventoryItemArmor(3002));
				
				hcr.groupInventory.addItem(new InventoryItemArmor(3200));
				hcr.groupInventory.addItem(new InventoryItemArmor(3201));
				hcr.groupInventory.addItem(new InventoryItemArmor(3202));
				
				hcr.groupInventory.addItem(new InventoryItemArmor(3100));
				hcr.groupInventory.addItem(new InventoryItemArmor(3101));
				hcr.groupInventory.addItem(new InventoryItemArmor(3102));
				
				hcr.groupInventory.addItem(new InventoryItemCash(1000));
				
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10000));
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10033));
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10023));
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10021));
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10032));
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10031));
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10003));
				hcr.groupKnowledge.addItem(new InventoryItemImplants(10012));
				hcr.groupInventory.addItem(new InventoryItemWeapon(98,1));
			}
			break;
		case 21:
			// Runs the event with the fixed data {-60,0} at world position 0,0 with argument 1 set
			// to 0.
			int []source = {-60,0};
			EventQueue eq = new EventQueue(source,0,0,0,false);
			eq.run();
			break;
		case 24:
			Sound.stopAll();
			Sound.play(0);
			break;
		}
	}
	/**
	 * Tells Pointer when control mode 2 is left or entered, and returns true if either side asks
	 * for a reset. When the old and new mode are both 2, it calls both.
	 */
	public static boolean onControlModeChanged(int controlMode,int controlModeOld){
		boolean requiresReset = false;
		if(controlModeOld == 2)
			requiresReset |= Pointer.onLeaveControl(getCurrentPointerMode());
		
		if(controlMode == 2)
			requiresReset |= Pointer.onEnterControl(getCurrentPointerMode());
		
		return requiresReset;
	}
	
	/**
	 * Key handling for state 0; the result is never set, so it is always false. Most keys check
	 * the modes in order of priority: message options first, then quick menu, then cursor,
	 * inventory and option menu.
	 */
	public static boolean onKeyPressed(int vkeyCode,boolean doubleClick,boolean repeat){
		
		boolean handled = false;
		switch(HG.getState()){
		
		case 0:
			
			if(justKeypressed > 0)
				break;

			switch(vkeyCode){
			
			// In message option mode, the first press shows the option selector and starts a 300
			// ms cooldown, and the next press activates the chosen option. Nothing happens while
			// the message fades out. Otherwise the key switches sleep on and off unless the
			// inventory is open, and turning it on queues tutorial trigger 117 if that trigger is
			// not set.
			case 7:
				if(messageOptionSelectMode){
					Message m = mm.messages[mm.currentSelectMessage];
					if(!m.countingToFadeOut){
						if(!m.showOptionsSelector){
							m.showOptionsSelector = true;
							justKeypressed = 300;
						}
						else{
							MessageOption mo = (MessageOption)m.options.elementAt(m.selectedOption);
							mo.activate();
						}
					}
				}
				else if(!characterInventoryMode){
					sleepMode = !sleepMode;
				 	Localize.logd("SOFTKEY_LEFT sleepMode");
					if(sleepMode){
						sleepModeShow = true;
						if(!Game.gtm.getGameTrigger(117)){
							Game.gtm.addTutorialTriggerToQueue(117);
						}
					}
				}
				break;
				
			// Same sleep switch as key 7, but also blocked by the quick menu and dialogs, and with
			// no message handling.
			case 12:
				if(!characterInventoryMode && !qmenu.activated && !dialogMode){
					sleepMode = !sleepMode;
					if(sleepMode){
						sleepModeShow = true;
						if(!Game.gtm.getGameTrigger(117)){
							Game.gtm.addTutorialTriggerToQueue(117);
						}
					}
				}
				break;
				
			// Up. In message mode the text box scrolls by scale*-4/2, so -4 at scale 2. Otherwise
			// the selector moves up by selectorSpeed, or the inventory selection moves in
			// direction 0.
			case 2:
				if(messageOptionSelectMode){
					if(mm.messages[mm.currentSelectMessage] != null)
						mm.messages[mm.currentSelectMessage].messageBox.scrollBoxToY(scale*-4/2);
				} else if(!qmenu.activated){
					if((cursorIngameMode || cursorTargetSelectMode) && !cameraDriveMode)
						moveSelector(0,-selectorSpeed);
					if(characterInventoryMode)
						hcr.cScreen.moveSelection(0);
					if(optionMode && ho != null){
					}
				}
				
				break;
			case 5:
				if(messageOptionSelectMode){
					if(mm.messages[mm.currentSelectMessage] != null)
						mm.messages[mm.currentSelectMessage].messageBox.scrollBoxToY(scale*4/2);
				}
				else if(!qmenu.activated){
					if((cursorIngameMode || cursorTargetSelectMode) && !cameraDriveMode)
						moveSelector(0, selectorSpeed);
					if(characterInventoryMode)
						hcr.cScreen.moveSelection(1);
					if(optionMode && ho != null){
					}
				}
				break;
				
			// Left. Steps back through message options without wrapping. In the quick menu, -1
			// goes to 0, 0 wraps to 4, and anything else goes down by one.
			case 3:
				if(messageOptionSelectMode){
					if(mm.messages[mm.currentSelectMessage] != null && mm.messages[mm.currentSelectMessage].showOptionsSelector){
						if(mm.messages[mm.currentSelectMessage].selectedOption > 0){
							mm.messages[mm.currentSelectMessage].selectedOption--;
							justKeypressed = 300;
						}
					}
				}	
				else if(qmenu.activated){
					switch(qmenu.selectedItem){
					case -1:qmenu.selectedItem = 0;break;
					case 0:qmenu.selectedItem = 4;break;
					default:qmenu.selectedItem--;break;
					}
					justKeypressed = 300;
					
					qmenu.selectedItemCounter = 5;
				}
				else{
					if((cursorIngameMode || cursorTargetSelectMode) && !cameraDriveMode)
						moveSelector(-selectorSpeed, 0);
					if(characterInventoryMode)
						hcr.cScreen.moveSelection(2);
					if(optionMode && ho != null){
						ho.moveLeft();
						justKeypressed = 300;
					}
				}
				break;
				
			// Right. Steps forward through message options up to the last one. In the quick menu,
			// -1 goes to 0, 4 wraps to 0, and anything else goes up by one.
			case 4:
				if(messageOptionSelectMode){
					if(mm.messages[mm.currentSelectMessage] != null && mm.messages[mm.currentSelectMessage].showOptionsSelector){
						if(mm.messages[mm.currentSelectMessage].selectedOption < mm.messages[mm.currentSelectMessage].options.size()-1){
							mm.messages[mm.currentSelectMessage].selectedOption++;
							justKeypressed = 300;
						}
					}
				}	
				else if(qmenu.activated){
					switch(qmenu.selectedItem){
					case -1:qmenu.selectedItem = 0;break;
					case 4:qmenu.selectedItem = 0;break;
					default:qmenu.selectedItem++;break;
					}
					justKeypressed = 300;
					
					qmenu.selectedItemCounter = 5;
				}
				else{
					if((cursorIngameMode || cursorTargetSelectMode) && !cameraDriveMode)
						moveSelector(selectorSpeed, 0);
					if(characterInventoryMode)
						hcr.cScreen.moveSelection(3);
					if(optionMode && ho != null){
						ho.moveRight();
						justKeypressed = 300;
					}
				}
				break;
				
			case 6:
				actionKeyPress(selectorX,selectorY);
				break;

			// Back. It declines a message option or fast-forwards a camera drive, and stops there
			// in either case. In cursor mode it cuts every message with a timer of at least 200
			// and no options down to 200. If no message was cut, it saves to slot 1. It then
			// leaves any open option, dialog or target mode.
			case 8:
				if(messageOptionSelectMode){
					declineOption();
					break;
				}
				if(cameraDriveMode){
					cd.fastRun = true;
					break;
				}
				if(cursorIngameMode){
					boolean messageDeleted = false;
					for(int e=0;e<6;e++){
						if(mm.messages[e] != null){
							if(mm.messages[e].currentTimer >= 200 && mm.messages[e].options.size()==0){
								mm.messages[e].currentTimer = 200;
								messageDeleted = true;
							}
						}
					}
					if(!messageDeleted){
						requestedSavegame = 1;
						SaveGameManager.doSaving = 0;
						SaveGameManager.writeSavegame(requestedSavegame);
					}
				}
					

				if(optionMode){
					optionMode = false;
					cursorIngameMode = true;
				}
				if(dialogMode){
					dialogMode = false;
					cursorIngameMode = true;
				}
				
				if(cursorTargetSelectMode){
					cursorTargetSelectMode = false;
					cursorIngameMode = true;
				}
				
				// The inventory closes, and ads show, only when nothing is confirmed in it.
				// Otherwise the confirmation is cleared and the screen stays open.
				if(characterInventoryMode){
					if(hcr.cScreen.confirmedObject == null){
						if(hcr.cScreen.requestRatemeNotification){
						}
						hcr.cScreen = null;
						characterInventoryMode = false;
						cursorIngameMode = true;
						showAds();
					}
					else{
						hcr.cScreen.clearStatus();
					}
				}
				
				
				break;
				
			// Selects every hero. When there are several, lastSelectedSingle becomes -1 so the
			// next cycle key starts at the end.
			case 10:
				if(!characterInventoryMode && !optionMode && !cursorTargetSelectMode && !qmenu.activated){
					for(int e=0;e<hcr.numberOfHeroes;e++){
						if(hcr.activeHeroes[e] != null){
							hcr.activeHeroes[e].isSelected = true;
						}
					}
					if(hcr.numberOfHeroes > 1)
						hcr.lastSelectedSingle = -1;
				}
				break;
				
			// A back key that undoes one layer at a time: message, option menu, inventory, target
			// select, quick menu subview, then the quick menu itself. With nothing open it opens
			// the quick menu.
			case 19:
				
				if(messageOptionSelectMode)
					declineOption();
				else if(optionMode){
					optionMode = false;
					cursorIngameMode = true;
				}
				else if(characterInventoryMode){
					if(hcr.cScreen.confirmedObject == null){
						if(hcr.cScreen.requestRatemeNotification){
						}
						hcr.cScreen = null;
						characterInventoryMode = false;
						cursorIngameMode = true;
						showAds();
					}
					else{
						hcr.cScreen.clearStatus();
					}
				}
				else if(cursorTargetSelectMode){
					cursorTargetSelectMode = false;
					cursorIngameMode = true;
				}
				else if(qmenu.view > 0){
					qmenu.performBack();
				}
				else if(qmenu.activated){
					qmenu.deactivate();
				}
				else{
					if(!qmenu.activated)
						qmenu.activate();
				}
				break;
				
			
			case 20:
				Game.requestMenu();
				
				break;
				
			// Previous hero, wrapping. From 0 or -1 it jumps to the last hero. The camera target
			// is placed so the hero ends up under the selector, raised by 2*scale pixels.
			case 16:
				if(!optionMode && !cursorTargetSelectMode && !qmenu.activated && !cameraDriveMode){
					if(hcr.lastSelectedSingle != 0 && hcr.lastSelectedSingle != -1)
						hcr.lastSelectedSingle--;
					else
						hcr.lastSelectedSingle = hcr.numberOfHeroes-1;

					hcr.changeHero(hcr.lastSelectedSingle);
					gotoCameraX = (hcr.activeHeroes[hcr.lastSelectedSingle].x)-(selectorX);
					gotoCameraY = (hcr.activeHeroes[hcr.lastSelectedSingle].y-(Game.scale*4/2))-(selectorY);
					
					
					if(hcr.cScreen != null)
						hcr.cScreen.clearStatus();
				}
				break;
				
			// Next hero, wrapping from the last back to 0. From -1 it also goes to 0, since -1 is
			// not the last index.
			case 18:
				if(!optionMode && !cursorTargetSelectMode && !qmenu.activated && !cameraDriveMode){
					if(hcr.lastSelectedSingle == hcr.numberOfHeroes-1)
						hcr.lastSelectedSingle = 0;
					else
						hcr.lastSelectedSingle++;

					hcr.changeHero(hcr.lastSelectedSingle);
					gotoCameraX = (hcr.activeHeroes[hcr.lastSelectedSingle].x)-(selectorX);
					gotoCameraY = (hcr.activeHeroes[hcr.lastSelectedSingle].y-(Game.scale*4/2))-(selectorY);
					
					
					if(hcr.cScreen != null)
						hcr.cScreen.clearStatus();
				}
				break;
				
			// Opens the inventory when no other screen is active, except in area 1, or closes it
			// if it is open.
			case 9:
				if(!messageOptionSelectMode){
					if(!characterInventoryMode && !cursorTargetSelectMode && !qmenu.activated){
						
						if(area != 1) {
							hcr.startCharacterInventoryScreen();
						}
					}
					else{
						if(characterInventoryMode){
							hcr.cScreen.clearStatus();
							if(hcr.cScreen.requestRatemeNotification){
							}
							hcr.cScreen = null;
							characterInventoryMode = false;
							cursorIngameMode = true;
							showAds();
						}
					}
				}
				break;
			}
			break;
			
		}
		
		return handled;
	}
	/**
	 * Opens or closes the quick menu, unless the inventory, options or a dialog is showing. It
	 * does nothing before qmenu exists.
	 */
	public static void requestMenu() {
		if(!characterInventoryMode && !optionMode && !dialogMode && qmenu != null){
			if(!qmenu.activated)
				qmenu.activate();
			else
				qmenu.deactivate();
		}
	}
	/**
	 * Raises the speed by 5 times the frame delay on frames where moveSelector ran, and lowers it
	 * three times as fast on other frames. With a 40 ms delay, 2500 climbs to 6000 in 18 frames
	 * and drops back in 6. The flag is cleared, so moveSelector has to set it again each frame.
	 */
	public static void updateSelectorSpeed(boolean increase) {
		int value = (HG.CURRENT_DELAY*500/100);
		if(!increase)
			value *= -3;
		selectorSpeed += value;
		
		if(selectorSpeed < selectorSpeedMin)
			selectorSpeed = selectorSpeedMin;
		if(selectorSpeed > selectorSpeedMax)
			selectorSpeed = selectorSpeedMax;
		
		selectorSpeedIncreased = false;
	}
	/**
	 * Releasing any key in state 0 clears the cooldown, so the next press acts at once. The result
	 * is always false.
	 */
	public static boolean onKeyReleased(int vkeyCode){
		boolean handled = false;
		switch(HG.getState()){
		
		case 0:
			justKeypressed = 0;
			break;
		}
		return handled;
	}
	//=== Pointer =====================================================================================
	public static boolean onPointerPressed(int x, int y,boolean performedClick,boolean doubleClick) {
		// A finished click goes to the click handler, and its result is returned. A plain press
		// goes to the press handler and returns false.
		boolean handled = false;
		
		int mode = getCurrentPointerMode();
		
		if(performedClick){
			handled = Pointer.gamePointerClickEvent(mode,x,y,doubleClick);
		}
		else{
			Pointer.gamePointerPressEvent(mode,x,y);
		}
		
		
		return handled;
	}
	
	/**
	 * Opens the option menu for one hero, except in area 1. Tutorial trigger 104 is queued and set
	 * the first time only.
	 */
	public static void activateOptionMenu(int characterId){
		if(area != 1) {
			cursorIngameMode = false;
			optionMode = true;
			ho = new HeroOptions(hcr.activeHeroes[characterId],null,0,0);
			if(!gtm.getGameTrigger(104)){
				gtm.addTutorialTriggerToQueue(104);
				gtm.setGameTrigger(104);
			}
		}
	}
	/**
	 * Turns the mode flags into a pointer mode, with the first match winning: message option 2,
	 * inventory 4, option menu 3, camera drive 5, either cursor mode 1, and 0 otherwise. Example:
	 * inventory and option flags both set give 4.
	 */
	private static int getCurrentPointerMode() {
		int mode = 0;
		if(messageOptionSelectMode)
			mode = 2;
		else if(characterInventoryMode)
			mode = 4;
		else if(optionMode)
			mode = 3;
		else if(cameraDriveMode)
			mode = 5;
		else if(cursorIngameMode || cursorTargetSelectMode)
			mode = 1;
		return mode;
	}
	/**
	 * Forwards the move to Pointer together with the current mode; this method itself always
	 * returns false.
	 */
	public static boolean onPointerMove(int x,int y,int oldX,int oldY){
		boolean handled = false;
		
		int mode = getCurrentPointerMode();
			
		Pointer.gamePointerMoveEvent(mode,x,y,oldX,oldY);
		
		return handled;
	}
	public static boolean onPointerHold(int x,int y){
		int mode = getCurrentPointerMode();
		return Pointer.gamePointerHoldEvent(mode,x,y);
	}
	public static void onPointerReleased(int x,int y) {
		int mode = getCurrentPointerMode();
		
		Pointer.gamePointerReleaseEvent(mode,x,y);
	}
	
	
	// progress of the corner-to-corner drag gesture that unpauses the game, -1 when broken
	static int pausePointerCheatStep = 0;
	/**
	 * A finished click always unpauses. A press in the top right eighth of the screen starts the
	 * unpause gesture at step 0.
	 */
	public static boolean onPointerPressedPause(int x,int y,boolean performedClick){
		boolean handled = false;
		if(performedClick){
			HG.setPause(false);
			handled = true;
		}
		else{
			if(x > (Gfx.canvasWidth*7)/8 && y < (Gfx.canvasHeight)/8)
				pausePointerCheatStep = 0;
		}
		return handled;
	}
	/**
	 * The drag only unpauses if it reached step 5 and is released in the top left corner. Every
	 * release resets the gesture, so the next one has to start with a new press.
	 */
	public static void onPointerReleasedPause(int x,int y) {
		if(pausePointerCheatStep == 5){
			if(x < (Gfx.canvasWidth)/8 && y < (Gfx.canvasHeight)/8)
				HG.setPause(false);
		}
		pausePointerCheatStep = -1;
	}
	/**
	 * Each step allows the drag only inside one edge band and advances when it reaches the next
	 * corner: down the right edge, left along the bottom, up the left, right along the top, then
	 * back left along the top. The advance check runs after the break check, so reaching the
	 * corner wins on that move.
	 */
	public static boolean onPointerMovePause(int x,int y,int oldX,int oldY){
		boolean handled = false;
		switch(pausePointerCheatStep){
		case 0:
			if(x < (Gfx.canvasWidth*7)/8)
				pausePointerCheatStep = -1;
			if(y > (Gfx.canvasHeight*7)/8)
				pausePointerCheatStep = 1;
			break;
		case 1:
			if(y < (Gfx.canvasHeight*7)/8)
				pausePointerCheatStep = -1;
			if(x < (Gfx.canvasWidth)/8)
				pausePointerCheatStep = 2;
			break;
		case 2:
			if(x > (Gfx.canvasWidth)/8)
				pausePointerCheatStep = -1;
			if(y < (Gfx.canvasHeight)/8)
				pausePointerCheatStep = 3;
			break;
		case 3:
			if(y > (Gfx.canvasHeight)/8)
				pausePointerCheatStep = -1;
			if(x > (Gfx.canvasWidth*7)/8)
				pausePointerCheatStep = 4;
			break;
		case 4:
			if(y > (Gfx.canvasHeight)/8)
				pausePointerCheatStep = -1;
			if(x < (Gfx.canvasWidth)/8)
				pausePointerCheatStep = 5;
			break;
		case 5:
			if(x > (Gfx.canvasWidth)/8 || y > (Gfx.canvasHeight)/8){
				pausePointerCheatStep = -1;
			}
			break;
		}
		return handled;
	}
	/**
	 * Only the one code value compared here unpauses; the result is always false.
	 */
	public static boolean onCheatCode(long code){
		if(code==4474402L){
			HG.setPause(false);
		}
		return false;
	}

	public static void onSizeChanged(){}
	
	/**
	 * Gives null for every image, so no permutations are made.
	 */
	public static final Image[] createImagePermutations(int imageID,Image original){
		return null;
	}
	
	/**
	 * Paints state 0 in layers. First background tiles, ground objects and bottom layers. Then
	 * path end markers, then objects merged row by row with walls, then top layers, the node
	 * overlay, the freeze overlay, the selector and the countdown. The inventory screen, options,
	 * HUD, soft keys, quick menu and messages go on top.
	 */
	public static void drawGameScreen(Graphics g){
		Pointer.initPointerBox();
		
		int s = HG.getState();
		switch(s){
		case 0:
			
			// The map is shifted right and down by the HUD size, and every screen position below
			// adds these offsets.
			int offsetY = hud.height;
			int offsetX = hud.width;
			Gfx.clearScreen(g,0);

			int w = (realTilesize);
			int h = (realTilesize);
			int x,y;
			int sx = 0;
			int sy = 0;
			
			if(!characterInventoryMode){
				
				int playerConnectionArea = 0;
				

				int v,tile,frame,variation;
				int e;
				
				if(useBackgroundBuffer)
					DrawFunctions.drawBackgroundMap(g,cameraX,cameraY,offsetX,offsetY);
				else{	  
					for(y=0;y<bm.getHeight();y++){
						for(x=0;x<bm.getWidth();x++){
							// Tiles more than one tile off the left, above the HUD band, or past
							// the canvas are skipped.
							sx = x * w - (cameraX) + offsetX;
		              		sy = y * h - (cameraY) + offsetY;
		              		
		              		if(sx < -w || sy < -offsetY - h || sx > Gfx.canvasWidth || sy > Gfx.canvasHeight)
		              			continue;
		              		
							v = bgm.getBackground(x,y);
							variation = bgm.getVariation(x, y);
							
							int connectionArea = nm.areaMap[x][y];
							
							// Background codes map to a tile image and frame. Codes 1 to 7 use 351
							// or 352, 8 to 19 use 348, 20 to 31 use 349, and 32 and up use 350.
							// Each variation step adds 10 to the image id. In the 348 range each
							// group of four codes moves 16 frames ahead: code 13 gives frame 1 +
							// 16 = 17. Negative codes draw nothing.
							if(v >= 0){
								tile = 351;
								frame = 0;
								if(v==1){
									tile = 351;frame = 0;
								}
								if(v>=2 && v<8){
									tile = 352;frame = (v-2);
								}
								if(v>=8 && v<20){
									tile = 348;frame = ((v-8)%4) + ((v-8)/4)*16;
								}
								if(v>=20 && v<32){
									tile = 349;frame = (v-20);
								}
								if(v>=32){
									tile = 350;frame = (v-32);
									// Before the code 32 tile, the 351 tile in the variation of
									// the tile above is drawn under it, unless that variation is
									// 0x0F.
									if(v==32){
										int variationHere = bgm.getVariation(x,y-1) & 0x0F;
										if(variationHere != 0x000F){
											Gfx.drawImage(g,sx,sy,351+variationHere*10, frame, Graphics.TOP|Graphics.LEFT);
										}
									}
								}
								
								Gfx.drawImage(g,sx,sy,tile+(variation&0x0F)*10, frame, Graphics.TOP|Graphics.LEFT);
							}
						}
					}
					
					
					
					for(e=0;e<gom.groundObjectsDraworder.size();e++){
						GameObject go = (GameObject)gom.groundObjectsDraworder.elementAt(e);
						go.draw(g,cameraX,cameraY,offsetX,offsetY);
					}
					for(e=0;e<gom.gameObjectsDraworder.size();e++){
						GameObject go = (GameObject)gom.gameObjectsDraworder.elementAt(e);
						go.drawBottomLayer(g,cameraX,cameraY,offsetX,offsetY);
					}
				}

				// Marks where each moving hero is headed: on its enemy target, raised by the
				// target's yOffset, or else at the last point of its path. The marker has four
				// frames that change every 100 ms of gameTime.
				for(e=0;e<hcr.numberOfHeroes;e++){
					if(hcr.activeHeroes[e] != null && hcr.activeHeroes[e].currentPath != null){
						
						if(hcr.activeHeroes[e].commandTarget instanceof MovingObjectINC){
							MovingObjectINC commandTargetINC = (MovingObjectINC)hcr.activeHeroes[e].commandTarget; 
							sx = commandTargetINC.x - (cameraX) + offsetX;
							sy = (commandTargetINC.y - (cameraY) + offsetY) - commandTargetINC.yOffset;
						}
						else if(hcr.activeHeroes[e].currentPath.path.size()>0){

							Vector2D pos = (Vector2D)hcr.activeHeroes[e].currentPath.path.elementAt(hcr.activeHeroes[e].currentPath.path.size()-1);
							sx = pos.x - (cameraX) + offsetX;
							sy = pos.y - (cameraY) + offsetY;
						}
						
						Gfx.drawImage(g, sx, sy, 98, (gameTime/100) % 4, Graphics.HCENTER | Graphics.VCENTER);
					}
				}

				// Rows down to three tiles below the bottom edge still run the object merge and
				// wall drawing.
				int additionalMaxHeight = h*3;
				
				boolean checkForNextObjectToDraw;
				GameObject go;
				int gameObjectToDraw = 0;
				
				for(y=0;y<bm.getHeight();y++){
					for(x=0;x<bm.getWidth();x++){
						sx = x*w - (cameraX) + offsetX;
	            		sy = y*h - (cameraY) + offsetY;
	            		
	            		if(sx < -w || sy < -offsetY - h || sx > Gfx.canvasWidth || sy > Gfx.canvasHeight + additionalMaxHeight)
	            			continue;
	            		
	            		// The index only moves forward, so objects are drawn in list order. Each
	            		// one is drawn once, just before the first visible tile of the first row
	            		// whose bottom edge lies below its getValueByObject value, and walls of
	            		// that row and later rows are then painted over it.
	            		checkForNextObjectToDraw = true;
	            		
	            		while (checkForNextObjectToDraw) {
		            		if (gameObjectToDraw < gom.gameObjectsDraworder.size()) {
								go = (GameObject)gom.gameObjectsDraworder.elementAt(gameObjectToDraw);
								
								if (gom.getValueByObject(go) < ((y*h)+h)) {
									go.draw(g, cameraX, cameraY, offsetX, offsetY);
									gameObjectToDraw++;
								} else {
									checkForNextObjectToDraw = false;
								}
		            		} else {
		            			checkForNextObjectToDraw = false;
		            		}
	            		}
						
						v = bgm.getWall(x,y);
						variation = bgm.getVariation(x,y);
						variation &= 0x0F;  
						
						if(v>0){
							// walls near a hero get more transparent so the hero stays visible
							int alphaHideValue = 255;
							int minDif = 9999;
							
							// Only heroes above the wall's bottom edge and within two tiles
							// sideways count. Sideways distance is weighted twice inside the
							// square root. With 16 pixel tiles, a distance of 32 gives an alpha of
							// 128 + 32*127/64 = 191, distance 0 gives 128, and 64 or more stays at
							// 255.
							for(int p=0;p<hcr.numberOfHeroes;p++){
								if(hcr.activeHeroes[p].y < (y + 1)*h && Math.abs(hcr.activeHeroes[p].x - ((x*w) + w/2)) < w*2){
									int dif = (int)Math.sqrt((hcr.activeHeroes[p].y - ((y + 1)*h))*(hcr.activeHeroes[p].y - ((y + 1)*h)) + (hcr.activeHeroes[p].x - ((x*w) + w/2))*(hcr.activeHeroes[p].x - ((x*w) + w/2))*2);
									if(dif < minDif){
										minDif = dif;
									}
								}
							}
							if(minDif < w*4)
								alphaHideValue = 128 + minDif*127/(w*4);
							
							// Codes 16 and 18 to 20 are single images drawn two tiles up. For
							// codes 1 to 15, 17 and 24 to 26 the wall is built from a base piece
							// at the tile, drawn before the alpha is set and so at full strength,
							// with the upper pieces one and two tiles higher drawn with the hide
							// alpha.
							if(v==16){
								g.setAlpha(alphaHideValue);
								Gfx.drawImage(g,sx,sy-h*2,426,0,Graphics.TOP|Graphics.LEFT);
							}else if(v>=18 && v<21){
								g.setAlpha(alphaHideValue);
								Gfx.drawImage(g,sx,sy-h*2,427,v-18,Graphics.TOP|Graphics.LEFT);
							}
							else if(variation!=0x000F){
								if(v>=1 && v<8){
									Gfx.drawImage(g,sx,sy,345+variation*10,v-1 + 32,Graphics.TOP|Graphics.LEFT);
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h,345+variation*10,v-1 + 16,Graphics.TOP|Graphics.LEFT);
									Gfx.drawImage(g,sx,sy-h*2,345+variation*10,v-1,Graphics.TOP|Graphics.LEFT);
								}
								if(v>=8 && v<16){
									Gfx.drawImage(g,sx,sy,346+variation*10,v-8+32,Graphics.TOP|Graphics.LEFT);
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h,346+variation*10,v-8+16,Graphics.TOP|Graphics.LEFT);
									Gfx.drawImage(g,sx,sy-h*2,346+variation*10,v-8,Graphics.TOP|Graphics.LEFT);
								}
								
								if(v==21){
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h*2,428,0,Graphics.TOP|Graphics.LEFT);
								}
								
								if(v==17){
									Gfx.drawImage(g,sx,sy,345+variation*10,0+32,Graphics.TOP|Graphics.LEFT);
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h,345+variation*10,0+16,Graphics.TOP|Graphics.LEFT);
									Gfx.drawImage(g,sx,sy-h*2,426,0,Graphics.TOP|Graphics.LEFT);
								}
								
								
								if(v==24){
									Gfx.drawImage(g,sx,sy,347+variation*10,0+3,Graphics.TOP|Graphics.LEFT);
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h,347+variation*10,0+16,Graphics.TOP|Graphics.LEFT);
									Gfx.drawImage(g,sx,sy-h*2,347+variation*10,0+0,Graphics.TOP|Graphics.LEFT);
								}
								if(v==25){
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h,347+variation*10,0+17,Graphics.TOP|Graphics.LEFT);
									Gfx.drawImage(g,sx,sy-h*2,347+variation*10,0+1,Graphics.TOP|Graphics.LEFT);
								}
								if(v==26){
									Gfx.drawImage(g,sx,sy,347+variation*10,0+19,Graphics.TOP|Graphics.LEFT);
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h,347+variation*10,0+18,Graphics.TOP|Graphics.LEFT);
									Gfx.drawImage(g,sx,sy-h*2,347+variation*10,0+2,Graphics.TOP|Graphics.LEFT);
								}
							}
							else{
								// Variation 0x0F draws a black block two tiles tall instead. When
								// the tile above has no wall, a cap image is drawn on top with the
								// hide alpha.
								g.setColor(0);
								g.fillRect(sx,sy-h*2,h,h*2);
								if(bgm.getWall(x,y-1) == 0){
									g.setAlpha(alphaHideValue);
									Gfx.drawImage(g,sx,sy-h*2,428,0,Graphics.TOP|Graphics.LEFT);
								}
								
							}
							// Alpha goes back to full after every wall so later draws are not
							// faded.
							g.setAlpha(255);
						}
					}
				}
				
				for(e=0;e<gom.gameObjectsDraworder.size();e++){
					go = (GameObject)gom.gameObjectsDraworder.elementAt(e);
					go.drawTopLayer(g,cameraX,cameraY,offsetX,offsetY);
				}
				

				if(showNodes)
				{
					for(int i=0;i<nm.nodes.size();i++){
						Node n = (Node)nm.nodes.elementAt(i);
						sx = n.x - (cameraX) + offsetX;
						sy = n.y - (cameraY) + offsetY;
						if(sx > -8 && sy > -8 && sx <= Gfx.canvasWidth+8 && sy <= Gfx.canvasHeight+8){
							g.setColor(0x00FF00);
							g.drawRect(sx-8, sy-8, 16, 16);
						}
						
						
						for(e=0;e<n.edges.size();e++){
							Edge edg = (Edge)n.edges.elementAt(e);
							Node startnode = edg.startNode;
							Node endnode = edg.endNode;
		              		int ex,ey;
							if(n !=startnode){
								ex = startnode.x - (cameraX) + offsetX;
								ey = startnode.y - (cameraY) + offsetY;
							}
							else{
								ex = endnode.x - (cameraX) + offsetX;
								ey = endnode.y - (cameraY) + offsetY;
							}
		              		
							// An edge is skipped only when both its ends are outside the screen
							// plus an 8 pixel margin.
							if( !(sx > -8 && sy > -8 && sx <= Gfx.canvasWidth+8 && sy <= Gfx.canvasHeight+8) &&
								!(ex > -8 && ey > -8 && ex <= Gfx.canvasWidth+8 && ey <= Gfx.canvasHeight+8) )
								continue;
		              		
		              		
							g.setColor(0x00A000);
							g.drawLine(sx,sy,ex,ey);
						}
					}
				}
				
				
				// Outside sleep, or during a rest, the whole screen gets a black blend. A sleep
				// tint adds a blue blend that leaves out the HUD strip. Both use freezeColorValue
				// as their strength.
				if(Config.GRAPHICS_USE_ALPHA_TRANS && freezeColorValue > 0)
				{
					int c = freezeColorValue;
					if(!sleepModeShow || partyRestMode){
						DrawFunctions.drawScreenBlendHD(g,0, 0, Gfx.canvasWidth, Gfx.canvasHeight,c,0x000000,true);
					}
					if(sleepModeShow){
						DrawFunctions.drawScreenBlendHD(g,hudWidth, 0, Gfx.canvasWidth-hudWidth, Gfx.canvasHeight,c,0x8080ff,false);
					}
					
				}
				g.setAlpha(0xFF);
				// Control mode 2 draws the pointer selector, and other modes draw the key selector
				// at selectorX/Y.
				if(KeyHandler.getControlMode() == 2)
				{
					if((cursorIngameMode || cursorTargetSelectMode) && !cameraDriveMode)
						Pointer.showSelector(g,offsetX,offsetY);
				}
				else
					if((cursorIngameMode || cursorTargetSelectMode) && !cameraDriveMode)
					{
						DrawFunctions.updateSelectorGfx();
						DrawFunctions.drawSelector(g,selectorX, selectorY, offsetX,offsetY);
					}
				
				if(countdownRunning){
					Gfx.drawNumber(g,Gfx.canvasWidth,0,countdownTimer/1000,24,90);
				}
			}
			
			// With the inventory open the map block above is skipped, so this screen replaces the
			// map.
			if(characterInventoryMode)
				hcr.cScreen.drawCharacterScreen(g);
			

			// The camera is passed with the HUD offsets taken off, so the menus line up with the
			// shifted map.
			if(ho != null && !characterInventoryMode)
				ho.drawOptions(g,cameraX-offsetX,cameraY-offsetY);
			
			hud.draw(g);
			hud.drawSoftkeys(g);
			qmenu.draw(g);
			
			mm.draw(g);
			
			break;
		}
	}
	
	/**
	 * Fader 0 gives 10; any other fader gives 0.
	 */
	public static int initFade(int fader,int direction){
		int result = 0;
		switch(fader){
		case 0:
			result = 10;
		}
		return result;
	}
	
	public static void onScreenFadeFinished(int fader){}
	/**
	 * Fader 0 fills with a dark colour, fully opaque on the last step and at step*255/maxSteps
	 * before that (step 5 of 10 gives 127). The loading bar is drawn over it: empty when direction
	 * is 1, full otherwise, fading in with the step.
	 */
	public static void drawScreenFade(Graphics g, int fader,int step,int maxSteps,int direction){
		switch(fader){
		case 0:
			
			g.setColor(0x100E08);
			
			if(step == maxSteps){
				g.fillRect(0, 0, Gfx.canvasWidth, Gfx.canvasHeight);
				if(direction == 1)
					drawMultiuseLoadingScreen(g,0,(step*100 / maxSteps));
				else
					drawMultiuseLoadingScreen(g,100,(step*100 / maxSteps));
			}
			else{
				g.fillRect(0, 0, Gfx.canvasWidth, Gfx.canvasHeight, (step*255 / maxSteps));
				if(direction == 1)
					drawMultiuseLoadingScreen(g,0,(step*100 / maxSteps));
				else
					drawMultiuseLoadingScreen(g,100,(step*100 / maxSteps));
			}
			
			break;
		}
	}
	
	/**
	 * Paints the game, then covers it with colour 9, a bottom row of image 66 and rows of image 65
	 * stacked upward, a moving scan line, and two centred lines of text. The images and text are
	 * skipped while Gfx.images is null.
	 */
	public static void drawPauseScreen(Graphics g){
		
		HG.paintScreen(g);
		
		g.setColor(Gfx.getColor(9));
		g.fillRect(0, 0, Gfx.canvasWidth, Gfx.canvasHeight);
		
		int scanline = 0;
		final int flipsPerSecond = 50;
		
		if(Gfx.images != null){
			
			int x,y;
			
			for (x = 0; x < Gfx.canvasWidth; x += Gfx.getImageWidth(66))
				Gfx.drawImage(g, x, Gfx.canvasHeight, 66, 0, Graphics.BOTTOM|Graphics.LEFT);
			for (y = Gfx.canvasHeight - Gfx.getImageHeight(66); y >= 0; y -= Gfx.getImageHeight(65))
				for (x = 0; x < Gfx.canvasWidth; x += Gfx.getImageWidth(65))
					Gfx.drawImage(g, x, y, 65, 0, Graphics.BOTTOM|Graphics.LEFT);

			// Takes the clock in ms, masked to 19 bits, and turns it into 50 pixels per second,
			// adjusted by SCALE/STANDARD_SCALE. The modulo wraps it over the canvas height plus
			// the line height, so the line rises from the bottom and leaves the top before
			// starting again. When the mask wraps, about every 524 seconds, the line jumps.
			scanline = (Math.abs((int)(System.currentTimeMillis() & 0x7FFFF)) * flipsPerSecond * Config.SCALE / Config.STANDARD_SCALE / 1000) % (Gfx.canvasHeight + Gfx.getImageHeight(71));
			scanline = Gfx.canvasHeight - scanline;
			for (x = 0; x < Gfx.canvasWidth; x += Gfx.getImageWidth(71))
				Gfx.drawImage(g, x, scanline, 71, 0, Graphics.TOP|Graphics.LEFT);
			
			
			String menuSelector = Language.get(575) + "\n\n" + Language.get(131077) + "\n\n";

			String []s = Language.breakLines(menuSelector, Gfx.getFont(2), Gfx.canvasWidth - 10);
			
			int offsetTextPlace = (48*scale)/2;
			
			int lowerAreaY = offsetTextPlace;
			int lowerAreaH = Gfx.canvasHeight - lowerAreaY;
			
			int fontH = Gfx.getFontHeight(2);
			int h = Gfx.getFontHeight(2);
			
			// Lines are drawn last to first, going up one font height each, from a start that
			// centres the block in the area below lowerAreaY. Three 20 pixel lines with lowerAreaY
			// 48 on a 320 pixel canvas start at 204, so the middle line sits at 184, the centre of
			// that area.
			y = lowerAreaY+(((s.length-1)*(fontH)+lowerAreaH) / 2);
			
			for(int i = s.length; --i >= 0; ){
				Gfx.drawString(g, Gfx.canvasWidth / 2, y, s[i], 2, Graphics.HCENTER | Graphics.VCENTER, 0, Gfx.getColor(24), Gfx.getColor(25));
				y -= h;
			}
		}
	}
	/**
	 * Loader 0 shows the splash on white with a thin progress bar and text below it. Loader 5
	 * hands drawing to MoreGames, and any other loader uses the multiuse screen once the base
	 * resources are there. Example: a 320 pixel bar at 25 percent fills 80 pixels.
	 */
	public static void drawLoadingScreen(final Graphics g,int loader,int progress){
		final int barH = 5;
		final int barW = Gfx.canvasWidth*2/3;
		final int barX = (Gfx.canvasWidth-barW)/2;
		final int i = Gfx.canvasHeight*2/3-barH;
		final int proW = (barW) * progress / 100;
		switch(loader){
			case 0:{
				Image splash = HG.getSplash();
				final int barColor = 0x6989AF;
				
				Gfx.clearScreen(g,0xFFFFFF);
				
				g.drawImage(splash, Gfx.canvasWidth/2, Gfx.canvasHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				
				final int barY = (Gfx.canvasHeight+splash.getHeight())/2+10+0;
				
				g.setColor(barColor);
				g.drawRect(barX-2, barY-2, barW+2+1, 8);
				g.fillRect(barX, barY, proW, barH);
				
				try{
					String text = Language.removeSpecialChars(Language.get(522));
					Gfx.drawString(g, Gfx.canvasWidth / 2, barY+barH+5,text, 2, Graphics.TOP | Graphics.HCENTER,0, barColor, barColor);
				}
				catch (Exception e) {
				}
				break;
			}
			
			case 5:
				
				MoreGames.paintLoading(g);
				
				break;
			
			default:{
				if(HG.baseResourcesAvailable){
					Gfx.clearScreen(g,Gfx.getColor(9));
					
					drawMultiuseLoadingScreen(g, progress,100);
				}
				
			}
		
		}
	}
	/**
	 * Draws nothing until screenfaderProgress passes 50. It then fades in with alpha
	 * (p-50)*255/50, which is 127 at 75 and 255 at 100. Below 100 percent, a tiled empty bar is
	 * drawn and the three-part fill (left cap, repeated middle, right cap) is clipped to the
	 * progress width.
	 */
	public static void drawMultiuseLoadingScreen(final Graphics g, int progress,int screenfaderProgress) {
		final int barH = (12*scale/standard_scale);
		final int barW = Gfx.canvasWidth*2/3;
		final int barX = (Gfx.canvasWidth-barW)/2;
		final int i = Gfx.canvasHeight/2-barH/2;
		final int proW = (barW) * progress / 100;
		
		int fontH = Gfx.getFontHeight(2);
		
		String text;
  		if(screenfaderProgress > 50){
			g.setAlpha( (screenfaderProgress-50)*255/50);
			if(progress < 100){
				Gfx.drawTiledBarX(g, barX, i, barW, 137);
			}
			if(progress > 0){
				if(progress < 100)
					g.setClip(barX, i, proW, barH);
				
				int drawX = barX;
					
				Gfx.drawImage(g,drawX,i,136,0);
				while((drawX+=Gfx.getImageWidth(136)) < barX+barW-Gfx.getImageWidth(136))
					Gfx.drawImage(g,drawX,i,136,1);
				Gfx.drawImage(g,barX+barW-Gfx.getImageWidth(136),i,136,2);
					
				if(progress < 100)
					Gfx.resetClip(g);
			}
			text = Language.get(522);
			text = Language.removeSpecialChars(text);
		}
  		g.setAlpha(255);
	}
	/**
	 * Any of these five modes stops hero, enemy and shot movement in onRun. Camera drive and
	 * message option mode are not among them, so the world keeps running during those.
	 */
	public static boolean isFreezed() {
		return (optionMode || sleepMode || dialogMode || cursorTargetSelectMode || characterInventoryMode);
	}
	/**
	 * dif has to be a valid index into the difficulty table, or the array access throws.
	 */
	public static void setDifficulty(int dif) {
		difficulty = GameDesignConst.DIFFICULTY_TABLE[dif];
		difficultyStep = dif;
	}
	/**
	 * Clamps to 25..75: 10 gives 25, 50 stays 50, 100 gives 75.
	 */
	public static int capChangeSpeedBasedOnTimeSpan(int span){
		if(span < 25)
			span = 25;
		return (span > 75?75:span);
	}
	/**
	 * Adds the move, scaled to the display, to the sub-pixel totals and moves the selector by
	 * whole pixels, keeping the remainder. At scale 2 a move of -2500 gives -2 pixels with -500
	 * kept over, so two calls move 5 pixels. It also marks the speed to rise on the next frame.
	 */
	public static void moveSelector(int xDif,int yDif) {
		selectorSubX += (xDif*scale/standard_scale);
		selectorSubY += (yDif*scale/standard_scale);
		selectorX += selectorSubX/selectorSubScaling;
		selectorY += selectorSubY/selectorSubScaling;
		selectorSubX %= selectorSubScaling;
		selectorSubY %= selectorSubScaling;
		selectorSpeedIncreased = true;
	}
	/**
	 * Clears every picked index, then asks the map, heroes, enemies and helpers in turn, each
	 * taking the option found so far, so a later picker can change it. In the end one of a hero
	 * and an enemy is dropped when a higher priority pick exists, and the dropped one is marked as
	 * not selectable.
	 */
	public static void updateCursorSelection(int selectorX, int selectorY) {
		selectorOption = 1;
		selectorOptionWideRange = true;
		ed.currentEnemySelectable = -1;
		phm.currentHelperSelectable = -1;
		gom.currentSelectableUseable = -1;
		hcr.currentHeroSelectable = -1;
		boolean dropEd = false;
		boolean dropHcr = false;
		
		if(cursorTargetSelectMode){
			selectorOption = hcr.updateSelectorOption(selectorOption,cameraX + selectorX,cameraY + selectorY,cursorTargetKind,selectorOptionWideRange);
				
			selectorOption = ed.updateSelectorOption(selectorOption,cameraX + selectorX,cameraY + selectorY,cursorTargetKind,selectorOptionWideRange);
			
			// Kind 2 also looks at helpers and usable objects and turns option 8 into 6. If either
			// of them is found, hero and enemy picks are dropped.
			if(cursorTargetKind == 2){
				selectorOption = phm.updateSelectorOption(selectorOption,cameraX + selectorX,cameraY + selectorY,11,selectorOptionWideRange);
				selectorOption = gom.updateSelectorOption(selectorOption,cameraX + selectorX,cameraY + selectorY,2,selectorOptionWideRange);
				if(selectorOption == 8)
					selectorOption = 6;
				if(phm.currentHelperSelectable != -1 || gom.currentSelectableUseable != -1)
				{
					dropEd = true;
					dropHcr = true;
				}
			}
			// Kind -1 starts from the map field. If the field gives 0 and the helper check does
			// not give 8, the option becomes 7 and hero and enemy picks are dropped.
			if(cursorTargetKind == -1){
				selectorOption = bm.getOptionForField(cameraX + selectorX,cameraY + selectorY);
				if(selectorOption == 0 && phm.updateSelectorOption(-1,cameraX + selectorX,cameraY + selectorY,10,false) != 8){
					selectorOption = 7;
					dropEd = true;
					dropHcr = true;
				}
			}
		}
		else{
			selectorOption = bm.getOptionForField(cameraX + selectorX,cameraY + selectorY);
			// Outside target select, field option 2 and any option other than 1 after the enemy
			// check narrow the range for the next pickers. An enemy pick drops the hero pick, and
			// a helper pick drops the enemy pick.
			if(selectorOption == 2){
				selectorOptionWideRange = false;
			}
			selectorOption = hcr.updateSelectorOption(selectorOption,cameraX + selectorX,cameraY + selectorY,3,selectorOptionWideRange);
			selectorOption = ed.updateSelectorOption(selectorOption,cameraX + selectorX,cameraY + selectorY,0,selectorOptionWideRange);
			if(selectorOption != 1)
				selectorOptionWideRange = false;
			selectorOption = phm.updateSelectorOption(selectorOption,cameraX + selectorX,cameraY + selectorY,10,selectorOptionWideRange);
			if(ed.currentEnemySelectable >= 0)
			{
				dropHcr = true;
			}
			if(phm.currentHelperSelectable >= 0)
			{
				dropEd = true;
			}
		}
		
		if(hcr.currentHeroSelectable >= 0 && dropHcr){
			hcr.activeHeroes[hcr.currentHeroSelectable].canBeSelected = false;
			hcr.currentHeroSelectable = -1;
		}

		if(ed.currentEnemySelectable >= 0 && dropEd){
			MovingObjectINC inc = (MovingObjectINC)gom.gameObjectsINC.elementAt(ed.currentEnemySelectable);
			inc.canBeSelected = false;
			ed.currentEnemySelectable = -1;
		}

	}
	/**
	 * Selects every hero unless the inventory, options or target select is open. Unlike key 10 it
	 * does not check the quick menu, and it always sets lastSelectedSingle to -1.
	 */
	public static void hashKeyPress() {
		if(!characterInventoryMode && !optionMode && !cursorTargetSelectMode){
			for(int e=0;e<hcr.numberOfHeroes;e++){
				if(hcr.activeHeroes[e] != null){
					hcr.activeHeroes[e].isSelected = true;
				}
			}
			hcr.lastSelectedSingle = -1;
		}
	}
	
	public static final int FREEZE_COLOR_MAX = 64;
	/**
	 * With the quick menu open, this only performs the selected item, if there is one. Otherwise
	 * it handles message options, speeds up a camera drive, accepts in the option menu or
	 * inventory, or acts at the world point under the cursor. The action is chosen by
	 * selectorOption as set by updateCursorSelection.
	 */
	public static void actionKeyPress(int selectorX,int selectorY) {
		
		if(!qmenu.activated){
			if(messageOptionSelectMode){
				Message m = mm.messages[mm.currentSelectMessage];
				if(m==null || m.countingToFadeOut)
					return;
				
				if(!m.showOptionsSelector){
					m.showOptionsSelector = true;
					justKeypressed = 300;
				}
				else{
					MessageOption mo = (MessageOption)m.options.elementAt(m.selectedOption);
					mo.activate();
				}
				return;
			}
			
			if(cameraDriveMode){
				cd.fastRun = true;
				justKeypressed = 300;
			}
			// In the option menu a press accepts the top item when no submenu is open, and
			// otherwise closes the submenu with a 500 ms cooldown.
			if(!cursorIngameMode && !cursorTargetSelectMode){
				if(optionMode){
					if(ho.subMenu == null){
						ho.acceptTopItem();
					}
					else{
						ho.closeActiveMenu();
						justKeypressed = 500;
					}
				}
				else if(characterInventoryMode){
					hcr.cScreen.activate();
					justKeypressed = 500;
				}
			}else{
				
		   		int endX = selectorX + cameraX;
		   		int endY = selectorY + cameraY;
		   		int e;
		   		
		   		// running stoppable actions of the selected heroes are cancelled first
		   		if(!(selectorOption==4 && cursorIngameMode)){
			   		for(e=0;e<hcr.numberOfHeroes;e++){
				   		if(hcr.activeHeroes[e].isSelected && hcr.activeHeroes[e].usingState > 0 && hcr.activeHeroes[e].currentUsingTime > 0 && hcr.activeHeroes[e].usingStateStoppable){
				   			hcr.activeHeroes[e].command = 0;
		   					hcr.activeHeroes[e].usingState = 0;
		   					hcr.activeHeroes[e].commandTarget = null;
		   					hcr.activeHeroes[e].primaryAttackTarget = null;
				   		}
			   		}
		   		}
		   		
		   		switch(Game.selectorOption){
		   		
		   		// Plain ground: the selected heroes drop their commands and walk to the point, and
		   		// the device vibrates if moveSelectedHeroes returns a negative value.
		   		case 0:
			   		int operator;
			   		for(e=0;e<hcr.numberOfHeroes;e++){
				   		if(hcr.activeHeroes[e].isSelected){
				   			hcr.activeHeroes[e].command = 0;
				   			hcr.activeHeroes[e].commandTarget = null;
				   			hcr.activeHeroes[e].primaryAttackTarget = null;
				   			hcr.activeHeroes[e].updateCommand();
				   		}
			   		}
			   		operator = hcr.moveSelectedHeroes(endX,endY,nm,0);
			   		if(operator < 0)
			        {
			        	Device.vibrate(100);
			        }
			   		
			   		break;
			   		
		   		// Nothing to act on: in cursor mode the device vibrates, and target select ends.
		   		case 1:
		   			if(cursorIngameMode){
	        			Device.vibrate(100);
		   			}
		   			if(cursorTargetSelectMode){
		   				cursorTargetSelectMode = false;
		   				cursorIngameMode = true;
		   			}
		   			break;
		   			
		   		// Usable object: every use offset is tried with a move call, and the hero and
		   		// offset with the shortest path are kept. Paths of 12 and 8 pick the second. The
		   		// last move call sends the winner to that offset with command 3, or command 10 for
		   		// option 10, which also ends target select.
		   		case 2:
		   		case 10:
		   			operator = -1;
		            int currentPath = 0;
		            int bestOperator = -1;
		            int bestOffset = -1;
		            int shortestPath = 999999;
		            GameObject o = gom.getObjectAt(endX,endY);
		            if(o != null){
	            		for(e=0;e<hcr.numberOfHeroes;e++){
	            			if(hcr.activeHeroes[e].isSelected){
		        				hcr.activeHeroes[e].command = 0;
						   		hcr.activeHeroes[e].commandTarget = null;
						   		hcr.activeHeroes[e].primaryAttackTarget = null;
	            			}
            			}
		            	if(o instanceof GameObjectInteractive){
		            		
			            	GameObjectInteractive goi = (GameObjectInteractive)o;

			            	// pick the selected hero with the shortest path to one of the use positions
			            	int i;
		   					for(i=0;i<goi.usingOffsets;i++){
		   						operator = hcr.moveSelectedHeroes(goi.x+goi.usingOffsetX[i],goi.y+goi.usingOffsetY[i],nm,0);
		   						if(operator >= 0){
		   							currentPath = hcr.activeHeroes[operator].currentPath.getLength();
		   							if(currentPath < shortestPath || bestOperator == -1){
		   								bestOperator = operator;
		   								bestOffset = i;
		   								shortestPath = currentPath;
		   							}
		   						}
		   					}
		            		if(bestOperator >= 0){
		               			endX = (goi.x+goi.usingOffsetX[bestOffset]);
		                  		endY = (goi.y+goi.usingOffsetY[bestOffset]);
		                		hcr.moveSelectedHeroes(endX,endY,nm,bestOperator);
		   						hcr.activeHeroes[bestOperator].commandTarget = goi;
		   						if(Game.selectorOption == 2)
		                			hcr.activeHeroes[bestOperator].command = 3;
		   						if(Game.selectorOption == 10){
		   							hcr.activeHeroes[bestOperator].command = 10;
		   							cursorIngameMode = true;
		   							cursorTargetSelectMode = false;
		   						}
		               		}
		            	}
		            }
			   		
		            break;
		   		// Enemy or helper under the cursor: each selected hero gets a command from the
		   		// option and the target, and endX/Y snap to the target. After the loop one move
		   		// call sends all the selected heroes there.
		   		case 3:
		   		case 5:case 6:
			   		
			   		for(e=0;e<hcr.numberOfHeroes;e++){
				   		if(hcr.activeHeroes[e].isSelected){
				   			
				   			if(ed.currentEnemySelectable >= 0){
					   			
					   			switch(selectorOption){
					        	case 3:
					        		// Heroes without a regular weapon get command 1. If their
					        		// active hand slot is empty and tutorial 114 has not been set,
					        		// it is queued.
					        		hcr.activeHeroes[e].switchToRegularWeapon();
					        		
					        		if(hcr.activeHeroes[e].hasRegularWeapon)
					        			hcr.activeHeroes[e].command = 2;
					        		else{
					        			hcr.activeHeroes[e].command = 1;
					        			
					        			if(hcr.activeHeroes[e].useSlots[hcr.activeHeroes[e].activeHand] == null && !(gtm.getGameTrigger(114))){
							                gtm.addTutorialTriggerToQueue(114);
					        			}
					        		}
					        		break;
					        	case 5:
					        		hcr.activeHeroes[e].command = 4;
					        		break;
					        	case 6:
					        		hcr.activeHeroes[e].command = 5;
					        		break;
					        	}
					        	MovingObjectINC target = (MovingObjectINC)gom.gameObjectsINC.elementAt(ed.currentEnemySelectable);
								hcr.activeHeroes[e].commandTarget = target;
								hcr.activeHeroes[e].primaryAttackTarget = target;
								hcr.activeHeroes[e].updateCommand();
		   						endX = target.x;
	                  			endY = target.y;
				            }
				   			
				   			if(phm.currentHelperSelectable >= 0){
					   			
				   				switch(Game.selectorOption){
					        	
					        	case 6:
					        		hcr.activeHeroes[e].command = 5;
					        		break;
					        	}
				   				GameObjectPlaceableHelper target = (GameObjectPlaceableHelper)gom.gameObjectsPlaceableHelpers.elementAt(phm.currentHelperSelectable);
								hcr.activeHeroes[e].commandTarget = target;
								hcr.activeHeroes[e].primaryAttackTarget = target;
								hcr.activeHeroes[e].updateCommand();
		   						endX = target.x;
	                  			endY = target.y;
				            }
				   			
			                if(cursorTargetSelectMode){
			                	cursorTargetSelectMode = false;
			                	cursorIngameMode = true;
			                }
				   		}
			   		}
			   		operator = hcr.moveSelectedHeroes(endX,endY,nm,0);
			   		if(operator < 0)
			        {
			        	Device.vibrate(100);
			        }
			   		break;
			   		
		   		// In cursor mode, a click on the hero under the cursor opens its options if it is
		   		// the only selected hero, and otherwise makes it the only selection. In target
		   		// select, the last single hero heals the hero under the cursor.
		   		case 4:

	   				if(cursorIngameMode){
	   					int numberOfSelected = 0;
	   					for(e=0;e<hcr.numberOfHeroes;e++){
					   		if(hcr.activeHeroes[e].isSelected)
					   			numberOfSelected++;
				   		}
	   					for(e=0;e<hcr.numberOfHeroes;e++){
	   						if(hcr.activeHeroes[e].canBeSelected){
	   							hcr.lastSelectedSingle = e;
		   						if(numberOfSelected == 1 && hcr.activeHeroes[e].isSelected){
		   			                activateOptionMenu(e);
		   			            }
		   						else{
		   			            	for(int i=0;i<hcr.numberOfHeroes;i++)
		   			            		hcr.activeHeroes[i].isSelected = false;
		   							hcr.activeHeroes[e].isSelected = true;
		   						}
		   	            	}
	   					}
					}
	   			
	   	           	if(cursorTargetSelectMode && hcr.currentHeroSelectable >= 0 && hcr.lastSelectedSingle >= 0){
						actionKeyHeal(hcr.lastSelectedSingle,hcr.currentHeroSelectable);
	   	           	}
		   			
		   			break;
		   		
		   		// Point target: only the last single hero gets command 7 with the point, and only
		   		// that hero is moved.
		   		case 7:
		   			if(hcr.lastSelectedSingle >= 0){
		   				hcr.activeHeroes[hcr.lastSelectedSingle].command = 7;
		   				hcr.activeHeroes[hcr.lastSelectedSingle].commandTarget = new Vector2D(endX,endY);
		           		cursorTargetSelectMode = false;
		           		cursorIngameMode = true;
		           		if(hcr.moveSelectedHeroes(endX,endY,nm,hcr.lastSelectedSingle) < 0)
				        {
				        	Device.vibrate(100);
				        }
		   			}
		   			break;
		   			
		   		// Helper or enemy target. For a helper, a selected hero that owns it is chosen
		   		// first. Otherwise one move call picks the operator. Selected heroes drop their
		   		// targets, and the operator gets command 8 for a helper or 9 for an enemy and
		   		// walks there.
		   		case 8:
		   		case 9:
		   			operator = -1;
		            currentPath = 0;
		            bestOperator = -1;
		            shortestPath = 999999;
		            GameObject target = null;
		            
		            if(Game.selectorOption == 8){
		            	GameObjectPlaceableHelper gph = (GameObjectPlaceableHelper)gom.gameObjectsPlaceableHelpers.elementAt(phm.currentHelperSelectable);
		            	if(gph != null){
		            		endX = gph.x;
			   		   		endY = gph.y;
		   					for(e=0;e<hcr.numberOfHeroes;e++){
		   						if(hcr.activeHeroes[e].isSelected && gph.owner==hcr.activeHeroes[e])
		   							bestOperator = e;
		   					}	
		   					target = gph;
		            	}
		             }
		             
		             if(Game.selectorOption == 9){
		            	MovingObjectINC inc = (MovingObjectINC)gom.gameObjectsINC.elementAt(ed.currentEnemySelectable);
		            	if(inc != null){
		            		endX = inc.x;
			   		   		endY = inc.y;
		   					target = inc;
		            	}
		             }

		            
		            if(bestOperator < 0){
		            	
		            	operator = hcr.moveSelectedHeroes(endX,endY,nm,0);
		   				if(operator >= 0){
		   					currentPath = hcr.activeHeroes[operator].currentPath.getLength();
		   					if(currentPath < shortestPath || bestOperator == -1){
		   						bestOperator = operator;
		   					}
		   				}
		            	
		            }
		            
		            
		            
			        if(bestOperator >= 0){

			        	for(e=0;e<hcr.numberOfHeroes;e++){
			        		
			        		if(hcr.activeHeroes[e].isSelected){
			        			hcr.activeHeroes[e].command = 1;
			        			hcr.activeHeroes[e].commandTarget = target;
			        			hcr.activeHeroes[e].commandTarget = null;
			   					hcr.activeHeroes[e].primaryAttackTarget = null;
			        		}
			        	}
			        	
			        	if(target instanceof MovingObjectINC){
			        		hcr.activeHeroes[bestOperator].command = 9;
			        	}
		        		
	                	if(target instanceof GameObjectPlaceableHelper){
	                		hcr.activeHeroes[bestOperator].command = 8;
		                }
	                	hcr.activeHeroes[bestOperator].commandTarget = target;
			        	if(hcr.moveSelectedHeroes(endX,endY,nm,bestOperator) < 0)
				        {
				        	Device.vibrate(100);
				        }
			        }
		   			break;
		   		}
			}
		}
		else if(qmenu.selectedItem >= 0)
			qmenu.performAction();
	}
	
	/**
	 * The last option acts as the decline choice. With three options and option 0 selected, the
	 * first call selects option 2 and the second activates it. A single option is activated at
	 * once. Nothing happens while the message fades out.
	 */
	public static void declineOption() {
		Message m = mm.messages[mm.currentSelectMessage];
		if(m.countingToFadeOut)
			return;
		
		MessageOption mo = (MessageOption)m.options.elementAt(m.selectedOption);
		if(m.options.size() == 1){
			mo.activate();
		}
		else{
			if(m.selectedOption == m.options.size()-1)
				mo.activate();
			else
				m.selectedOption = m.options.size()-1;
		}
	}
	/**
	 * Only works while a cursor or the option menu is active and no camera drive or quick menu is
	 * running. A full deflection gives a divisor of 1, a small one about 0.8. The local scale is a
	 * speed of 150 to 250 taken from joystickUseCounter, separate from the static scale that
	 * moveSelector uses. Example: x 1, delay 40, counter 0 gives 6000, which is 6 pixels at scale
	 * 2.
	 */
	public static void moveByJoystick(float xDir, float yDir) {
		if(!((cursorIngameMode || cursorTargetSelectMode || optionMode) && !cameraDriveMode && !qmenu.activated))
			return;
			
		float fac = (float)(4+Math.sqrt(xDir*xDir+yDir*yDir))/(float)5;
		int joystickSpeedMin = 150;
		float scale = joystickSpeedMin+(joystickUseCounter/10);
		moveSelector((int)(xDir * scale * HG.CURRENT_DELAY/fac),
					 (int)(yDir * scale * HG.CURRENT_DELAY/fac));
		KeyHandler.setControlMode(1);
		joystickUsed = true;
	}
	
	
	/**
	 * Posts to the UI thread: shows the ad border, the substitute and the ad view, and asks for a
	 * new ad. Exceptions are caught and dropped.
	 */
	public static void showAds(){
		J2MEActivity j2me = J2MEActivity.getInstance();
		j2me.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				try {
					View adBorder = j2me.findViewById(R.id.ad_border);
					if(adBorder != null){
						adBorder.setVisibility(View.VISIBLE);
						adBorder.setFocusable(false);
					}
					View adSubstitute = j2me.findViewById(R.id.ad_substitute);
					if(adSubstitute != null){
						adSubstitute.setVisibility(View.VISIBLE);
						adSubstitute.setFocusable(false);
					}
					AdView adRef = (AdView)j2me.findViewById(R.id.ad);
					if(adRef != null){
						adRef.setVisibility(View.VISIBLE);
						AdRequest adRequest = new AdRequest.Builder().build();
						adRef.loadAd(adRequest);
					}
				} catch (Exception e) {}
			}
		});
	}
	/**
	 * Posts to the UI thread and hides the ad view, the border and the substitute; exceptions are
	 * caught and dropped.
	 */
	public static void hideAds(){
		J2MEActivity j2me = J2MEActivity.getInstance();
		j2me.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				try {
					AdView adRef = (AdView)j2me.findViewById(R.id.ad);
					if(adRef != null){
						adRef.setVisibility(View.GONE);
					}
					View adBorder = j2me.findViewById(R.id.ad_border);
					if(adBorder != null)
						adBorder.setVisibility(View.GONE);
					View adSubstitute = j2me.findViewById(R.id.ad_substitute);
					if(adSubstitute != null)
						adSubstitute.setVisibility(View.GONE);
				} catch (Exception e) {}
			}
		});
	}
	
}
