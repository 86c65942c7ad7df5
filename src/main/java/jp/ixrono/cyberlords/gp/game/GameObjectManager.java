/*
 * Builds and keeps the live object set of one map. setRequestedResources scans a per-map binary
 * object file to request only the images its objects need, and loadObjects reads the same file to
 * build interactive objects, doors, decorations and MovingObjectINC units. addNewGameObject files
 * each object into per-type vectors and a y-sorted draw list. updateAnimationPool advances three
 * animation pools each frame using HG.CURRENT_DELAY. Other methods map tile or pixel positions
 * onto objects for blocking, picking and use selection, and correctDrawOrder re-sorts one moved
 * object by bubbling it along the draw list.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Util;

public class GameObjectManager {

	/**
	 * Prototype codes stored as the first byte of each record in the map's object file; the
	 * switches in setRequestedResources and loadObjects branch on them, and
	 * createGameObjectsFromBasicData reuses them as codes in its built-in tables.
	 */
	public static final int PROTOTYPE_INTERACTION_OBJECT = 0;
	public static final int PROTOTYPE_DOOR_OBJECT = 1;
	public static final int PROTOTYPE_DECORATION_OBJECT = 2;
	public static final int PROTOTYPE_DECORATION_MAP = 3;
	public static final int PROTOTYPE_INC = 4;
	
	public Vector gameObjectsDecoration;
	public Vector gameObjectsInteractive;
	public Vector gameObjectsHero;
	public Vector gameObjectsINC;
	public Vector gameObjectsShot;
	public Vector gameObjectsPlaceableHelpers;
	/**
	 * Kept sorted ascending by getValueByObject (y plus draworderYOffset); insertDrawOrder,
	 * deleteDrawOrder and correctDrawOrder maintain that order.
	 */
	public Vector gameObjectsDraworder;
	/**
	 * Uses the same ascending key as gameObjectsDraworder but is filled only by
	 * insertGroundDrawOrder, and its members get no lastDrawOrder hint.
	 */
	public Vector groundObjectsDraworder;

	/**
	 * Index into gameObjectsInteractive of the object updateSelectorOption last picked, or -1 when
	 * none was in range.
	 */
	public int currentSelectableUseable;
	public int currentSelectableUseableRange;

	public Vector animationPoolUsing; // only when being used ( interactive object )
	public Vector animationPoolStandard; // looping animations ( decoration and interactive objects )
	public Vector animationPoolFX; // static one animation, after loop delete

	public INCDirector ed;
	public int enemyGroupCounter;
	public int unitGroupCounter;

	public BasicMap bm;
	public BackgroundMap bgm;

	public boolean fromLoadGame;
	public int mapNo;

	/**
	 * Starts every list and pool empty; the maps are kept so loading can reserve object footprints
	 * in bm.
	 */
	public GameObjectManager(BasicMap bm, BackgroundMap bgm, int mapNo, boolean fromLoadGame){
		gameObjectsDecoration = new Vector();
		gameObjectsInteractive = new Vector();
		gameObjectsHero = new Vector();
		gameObjectsINC = new Vector();
		gameObjectsShot = new Vector();
		gameObjectsPlaceableHelpers = new Vector();
		gameObjectsDraworder = new Vector();
		groundObjectsDraworder = new Vector();
		animationPoolUsing = new Vector();
		animationPoolStandard = new Vector();
		animationPoolFX = new Vector();
		this.bm = bm;
		this.bgm = bgm;
		this.fromLoadGame = fromLoadGame;
		this.mapNo = mapNo;
	}

	/**
	 * Resets the countdown to animationStateMax before pooling, so updateAnimationPool runs the
	 * use animation for its full length; adding an object already pooled gives it a second entry
	 * that is also decremented each frame.
	 */
	public void addUsingAnimation(GameObjectInteractive goi){
		goi.animationState = goi.animationStateMax;
		animationPoolUsing.addElement(goi);
	}

	public void addStandardAnimation(GameObject go){
		animationPoolStandard.addElement(go);
	}

	/**
	 * FX objects also go into the draw list here because updateAnimationPool removes them from
	 * both places once their animation ends.
	 */
	public void addFXAnimation(GameObjectFX gfx){
		animationPoolFX.addElement(gfx);
		insertDrawOrder(gfx);
	}

	/**
	 * Each pass uses the elapsed HG.CURRENT_DELAY, so timing follows the real frame delay rather
	 * than the number of calls.
	 */
	public void updateAnimationPool(){
		for (int n=0; n<animationPoolUsing.size(); n++){
			GameObjectInteractive goi = (GameObjectInteractive) animationPoolUsing.elementAt (n);
			goi.animationState -= HG.CURRENT_DELAY;
			// A removal inside the index loop is followed by n-- so the element that slides into
			// slot n is not skipped.
			if (goi.animationState < 0){
				animationPoolUsing.removeElement (goi);
				n--;
			}
		}
		for (int n=0; n<animationPoolFX.size(); n++){
			GameObjectFX fx = (GameObjectFX) animationPoolFX.elementAt (n);
			// After run() the FX object is dropped from both the FX pool and the draw list as soon
			// as its animationState is negative.
			fx.run ();
			if (fx.animationState<0){
				animationPoolFX.removeElement (fx);
				gameObjectsDraworder.removeElement (fx);
				n--;
			}
		}
		for (int n=0; n<animationPoolStandard.size(); n++){
			GameObject go = (GameObject) animationPoolStandard.elementAt (n);
			// The cycle length starts at one animSpeed step and grows by animSpeed times property
			// 2 of a neighbouring image; e.g. animSpeed 100 and property 3 give 400, so a counter
			// of 450 wraps to 50.
			int animMaxCounter = go.animSpeed;
			go.animCounter += HG.CURRENT_DELAY;
			// decoration objects
			if (go instanceof GameObjectDecoration){
				if (Gfx.isImageAvailable(go.animImage + 1)){
					animMaxCounter += Gfx.getImageProperty(go.animImage+1,2) * go.animSpeed;
				}
			}
			// interactive objects
			if (go instanceof GameObjectInteractive){
				GameObjectInteractive goi = (GameObjectInteractive) go;
				if (!goi.isUsed){
					if (Gfx.isImageAvailable(go.animImage + 1)){
						animMaxCounter += Gfx.getImageProperty(go.animImage+1,2) * go.animSpeed;
					}
				} else {
					// For a used interactive object the length comes from animImage+3, but only
					// when animImage+2 also exists; without animImage+2 it falls back to
					// animImage+1 like an unused object.
					if (Gfx.isImageAvailable(go.animImage + 2)){
						if (Gfx.isImageAvailable(go.animImage + 3)){
							animMaxCounter += Gfx.getImageProperty(go.animImage+3,2) * go.animSpeed;
						}
					} else { 
						if (Gfx.isImageAvailable(go.animImage + 1)){
							animMaxCounter += Gfx.getImageProperty(go.animImage+1,2) * go.animSpeed;
						}
					}
				}
			}
			// go to next animation value or restart if past last value
			if (go.animCounter >= animMaxCounter){
				// Modulo rather than a reset to zero keeps the overshoot, so a long frame delay
				// does not lose time; a counter still below the limit is left alone.
				go.animCounter %= animMaxCounter;
			}
		}
	}

	/**
	 * Inserts into the sorted draw list first, then into every per-type list whose class the
	 * object is an instance of; the instanceof checks are independent, so an object matching
	 * several classes lands in each.
	 */
	public void addNewGameObject(GameObject go){
		insertDrawOrder(go);

		if (go instanceof MovingObjectINC) gameObjectsINC.addElement (go);
		if (go instanceof MovingObjectHero) gameObjectsHero.addElement (go);
		if (go instanceof GameObjectShots) gameObjectsShot.addElement (go);
		if (go instanceof GameObjectDecoration) gameObjectsDecoration.addElement (go);
		if (go instanceof GameObjectInteractive) gameObjectsInteractive.addElement (go);
		if (go instanceof GameObjectPlaceableHelper) gameObjectsPlaceableHelpers.addElement (go);
	}

	/**
	 * Ground objects skip the main draw list and every type list except gameObjectsDecoration,
	 * which still makes them count for fieldIsBlocked.
	 */
	public void addNewGroundObject(GameObject go){
		insertGroundDrawOrder (go);
		if (go instanceof GameObjectDecoration) gameObjectsDecoration.addElement (go);
	}

	/**
	 * Reads the same record layout as loadObjects and must skip exactly the same bytes per
	 * prototype, otherwise every later record is misread; most fields here are read only to
	 * advance the stream.
	 */
	public void setRequestedResources(int mapNo){
		// The map number becomes part of the resource name, e.g. map 3 opens "/h4h-3.o".
		String s = "" + mapNo;
		
		// In oCheck, decoration kinds sit at their own index and interaction or door kinds are
		// shifted by 100, so later lookups can tell the two design tables apart by n<100.
		boolean[] incCheck = new boolean[199];
		boolean[] oCheck = new boolean[199];
		
		Gfx.requestImageGroups (8, true);
		Gfx.requestImageGroups (4, true);
		Gfx.requestImageGroups (2, true);
		Gfx.requestImageGroups (1, true);
		
		Gfx.requestImageGroups (32, false);
		Gfx.requestImageGroups (16, false);
		Gfx.requestImageGroups (64, false);
		Gfx.requestImageGroups (128, false);
		
		Gfx.requestImage (106, false);
		Gfx.requestImage (107, false);
		Gfx.requestImage (108, false);
		Gfx.requestImage (109, false);
		Gfx.requestImage (110, false);
		Gfx.requestImage (111, false);
		Gfx.requestImage (112, false);
		Gfx.requestImage (113, false);
		Gfx.requestImage (114, false);
		Gfx.requestImage (115, false);
		Gfx.requestImage (116, false);
		Gfx.requestImage (117, false);
		Gfx.requestImage (118, false);
		Gfx.requestImage (119, false);
		Gfx.requestImage (120, false);
		Gfx.requestImage (121, false);
		Gfx.requestImage (122, false);
		Gfx.requestImage (123, false);
		Gfx.requestImage (124, false);
		Gfx.requestImage (105, false);
		
		Gfx.requestImage (301, true);
		Gfx.requestImage (302, true);
		Gfx.requestImage (303, true);

		Gfx.requestImage (254, true );
		Gfx.requestImage (255, true );
		Gfx.requestImage (256, true );
		Gfx.requestImage (257, true );
		Gfx.requestImage (258, true );
		Gfx.requestImage (259, true );
		Gfx.requestImage (260, true );
		Gfx.requestImage (261, true );
		Gfx.requestImage (262, true );
		Gfx.requestImage (263, true );
		
		Gfx.requestImage (294,true);
		Gfx.requestImage (295,true);
		Gfx.requestImage (296,true);

		Gfx.requestImage (299,true);
		Gfx.requestImage (300,true);

		Gfx.requestImage (426,true);
		Gfx.requestImage (427,true);
		Gfx.requestImage (428,true);
		
		// read file for o definition and set needed groups, tiles
		// and images to construct gameobjects in other routines
		try 
		{
			InputStream is = new DataInputStream (Util.getResourceAsStream ("/h4h-" + s + ".o"));
			DataInputStream dis = new DataInputStream (is);

			// The header is one int count, then records of four signed bytes (prototype, tile x,
			// tile y, kind) followed by a prototype-specific tail: interaction 1+4+1+4 bytes, door
			// 1+4+1, decorations none, INC five bytes, one int and three bytes.
			int numberOfObjects = dis.readInt();
			for (int objectIndex=0; objectIndex<numberOfObjects; objectIndex++)
			{
				int prototypeKind = dis.readByte();
				int x = dis.readByte();
				int y = dis.readByte();
				int kind = dis.readByte();
				// DOOR OBJECTS AND INTERACTIVE OBJECTS                
				switch (prototypeKind){
				    case (PROTOTYPE_INTERACTION_OBJECT):
					{
					    int id = dis.readByte();
					    int lockedByItem = dis.readInt();
					    int lockedByObject = dis.readByte();
					    int hasItem = dis.readInt();

					    // Interaction and door kinds share the +100 offset, so both are later
					    // looked up in GameDesignIO.interactiveObjects.
					    oCheck[kind+100] = true;
					    break;
					}
					
				    case (PROTOTYPE_DOOR_OBJECT):
					{
					    int id = dis.readByte();
					    int lockedByItem = dis.readInt();
					    int lockedByObject = dis.readByte();

					    oCheck[kind+100] = true;
					    break;
					}
					
				    case (PROTOTYPE_DECORATION_OBJECT):
					oCheck[kind] = true;
					break;
					
				    case (PROTOTYPE_DECORATION_MAP):
					oCheck[kind] = true;
					break;
					
				    case(PROTOTYPE_INC):
					int id = dis.readByte();
					int deactivatedByObject = dis.readByte();
					int kiPrototype = dis.readByte();
					int level = dis.readByte();
					int battleIQ = dis.readByte();
					int hasItem = dis.readInt();
					int respawnChance = dis.readByte();
					int dialogID = dis.readByte();
					int isAggressive = dis.readByte();

					incCheck[kind]=true;

					break;
				}
			}
			dis.close();
			is.close();
		}
		catch (IOException e){
			e.printStackTrace();
		}

		// REQUEST ENEMY TILES AND IMAGES FOR PRESENT ENEMY CHARACTERS
		int gfxID = 0;
		int ref = 0;
		// For each INC kind present, the scan of GameDesignINC.incs keeps the last row whose
		// column 0 equals the kind, and column 1 of that row picks which image set to request.
		for (int n=0; n<incCheck.length; n++){
			if (incCheck[n]==true){
				for (int m=0; m<GameDesignINC.incs.length; m++){
					if (GameDesignINC.incs[m][0]==n) ref=m;
				}
				gfxID = GameDesignINC.incs[ref][1];
				// Several graphic ids request a run of consecutive images; ids not listed request
				// nothing.
				switch (gfxID){
				case (250):
					Gfx.requestImage (250,true);
					break;

				case (251):
				case (65787):
					System.out.println ("ENEMY SEC_CAMERA SET");
					Gfx.requestImage (251,true);
					Gfx.requestImage (252,true);
					Gfx.requestImage (253,true);
					break;

				case (264):
					System.out.println ("ENEMY GANGSTER SET");
					Gfx.requestImage (264,true);
					Gfx.requestImage (265,true);
					Gfx.requestImage (266,true);
					Gfx.requestImage (267,true);
					Gfx.requestImage (268,true);
					break;

				case (269):
					System.out.println ("ENEMY SECURITY_1 SET");
					Gfx.requestImage (269,true);
					Gfx.requestImage (270,true);
					Gfx.requestImage (271,true);
					Gfx.requestImage (272,true);
					Gfx.requestImage (273,true);
					break;

				case (274):
					System.out.println ("ENEMY SECURITY_2 SET");
					Gfx.requestImage (274,true);
					Gfx.requestImage (275,true);
					Gfx.requestImage (276,true);
					Gfx.requestImage (277,true);
					Gfx.requestImage (278,true);
					break;

				case (279):
					System.out.println ("ENEMY SECURITY_3 SET");
					Gfx.requestImage (279,true);
					Gfx.requestImage (280,true);
					Gfx.requestImage (281,true);
					Gfx.requestImage (282,true);
					Gfx.requestImage (283,true);
					break;

				case (284):
					System.out.println ("ENEMY SECURITY_4 SET");
					Gfx.requestImage (284,true);
					Gfx.requestImage (285,true);
					Gfx.requestImage (286,true);
					Gfx.requestImage (287,true);
					Gfx.requestImage (288,true);
					break;

				case (289):
				case (290):
					System.out.println ("ENEMY ROBOT SET");
					Gfx.requestImage (289,true);
					Gfx.requestImage (290,true);
					Gfx.requestImage (291,true);
					Gfx.requestImage (292,true);
					Gfx.requestImage (293,true);
					break;

				case (297):
					Gfx.requestImage (297,true);
					break;

				case (298):
					Gfx.requestImage (298,true);
					break;
				}
			}
		}
		
		// ATTACH DO TILES AND IMAGES DUE TO PRESENT DO OBJECTS
		for (int n=0; n<oCheck.length; n++){
			if (oCheck[n]==true){

				// ref -1 marks no matching design row; decoration kinds are looked up in
				// GameDesignDO.decorationObjects and interactive kinds in
				// GameDesignIO.interactiveObjects with the offset removed, both taking column 2 as
				// the graphic id.
				ref = -1;
				if (n<100){
					for (int m=0; m<GameDesignDO.decorationObjects.length; m++){
						if (GameDesignDO.decorationObjects[m][0]==n) ref=m;
					}
					if (ref!=-1) gfxID = GameDesignDO.decorationObjects[ref][2];
				} else {
					for (int m=0; m<GameDesignIO.interactiveObjects.length; m++){
						if (GameDesignIO.interactiveObjects[m][0]==(n-100)) ref=m;
					}
					if (ref!=-1) gfxID = GameDesignIO.interactiveObjects[ref][2];
				}
				switch (gfxID){

				case (138):
					Gfx.requestImage (138,true);
					Gfx.requestImage (139,true);
					break;

				case (142):
					Gfx.requestImage (142,true);
					Gfx.requestImage (144,true);
					break;

				case (146):
					Gfx.requestImage (146,true);
					Gfx.requestImage (148,true);
					break;

				case (150):
					Gfx.requestImage (150,true);
					break;

				case (154):
					Gfx.requestImage (154,true);
					Gfx.requestImage (156,true);
					break;

				case (158):
					Gfx.requestImage (158,true);
					Gfx.requestImage (160,true);
					break;

				case (162):
					Gfx.requestImage (162,true);
					Gfx.requestImage (164,true);
					break;

				case (166):
					Gfx.requestImage (166,true);
					break;

				case (170):
					Gfx.requestImage (170,true);
					Gfx.requestImage (171,true);
					break;

				case (174):
					Gfx.requestImage (174,true);
					break;

				case (178):
					Gfx.requestImage (178,true);
					break;

				case (182):
					Gfx.requestImage (182,true);
					break;

				case (186):
					Gfx.requestImage (186,true);
					Gfx.requestImage (188,true);
					break;

				case (190):
					Gfx.requestImage (190,true);
					break;

				case (194):
					Gfx.requestImage (194,true);
					break;

				case (198):
					Gfx.requestImage (198,true);
					Gfx.requestImage (200,true);
					break;

				case (202):
					Gfx.requestImage (202,true);
					break;

				case (206):
					Gfx.requestImage (206,true);
					break;

				case (210):
					Gfx.requestImage (210,true);
					Gfx.requestImage (211,true);
					break;

				case (214):
					Gfx.requestImage (214,true);
					break;

				case (218):
					Gfx.requestImage (218,true);
					break;

				case (222):
					Gfx.requestImage (222,true);
					break;
					
				case (226):
					Gfx.requestImage (226,true);
					break;
					
				case(230):
					Gfx.requestImage (230,true);
					break;

				case(234):
					Gfx.requestImage (234,true);
					Gfx.requestImage (235,true);
					break;

				case(238):
					Gfx.requestImage (238,true);
					break;

				case(242):
					Gfx.requestImage (242,true);
					break;

				case(246):
					Gfx.requestImage (246,true);
					break;

				// These ids request only the image itself.
				case (354):
				case (364):
				case (374):
				case (384):
				case (394):
				case (404):
				case (414):
				case (424):
				case (425):
					Gfx.requestImage (gfxID,true);
					break;

				}

			}
		}

		// ENABLE NEEDED TILESETS
		boolean[] bgmSetUsed = new boolean[8];
		// Marks each variation used by at least one cell with a non-negative background value; the
		// variation indexes an 8-entry array, so it must lie in 0..7.
		for (int x=0;x<Game.bm.getWidth(); x++)
			for (int y=0; y<Game.bm.getHeight(); y++){

				int value = Game.bgm.getVariation(x,y);
				int v = bgm.getBackground(x,y);
				
				if (v>=0) bgmSetUsed [value] = true;
			}
		// Each used set n requests the ten images starting at 345+10n, e.g. set 2 requests 365 to
		// 374.
		for (int n=0; n<8; n++){
			if (bgmSetUsed[n]){
				System.out.println ("TILE SET " + n + " IS SET");
				for (int m=0; m<10; m++)
					Gfx.requestImage ((n*10)+345+m,true);
			} else {
				System.out.println ("FREE: TILE SET " + n + " IS NOT SET");
			}
		}
		
	}

	/**
	 * Builds objects from the map's object file and reserves their tiles in bm; its byte layout
	 * must stay in step with setRequestedResources.
	 */
	public void loadObjects(int mapNo){
		
		String s = "" + mapNo;
		
		try 
		{
			InputStream is = new DataInputStream (Util.getResourceAsStream ("/h4h-" + s + ".o"));
			DataInputStream dis = new DataInputStream (is);

			int numberOfObjects = dis.readInt();
			for (int objectIndex=0; objectIndex<numberOfObjects; objectIndex++)
			{
				int prototypeKind = dis.readByte();
				int x = dis.readByte();
				int y = dis.readByte();
				int kind = dis.readByte();
				// Objects are anchored at the tile centre in pixels, e.g. tile 3 with realTilesize
				// 16 gives 3*16+8 = 56.
				int xpixel = Game.realTilesize*x + Game.realTilesize/2;
				int ypixel = Game.realTilesize*y + Game.realTilesize/2;

				// DOOR OBJECTS AND INTERACTIVE OBJECTS                
				switch (prototypeKind){
				    case (PROTOTYPE_INTERACTION_OBJECT):
					{
					    int id = dis.readByte();
					    int lockedByItem = dis.readInt();
					    int lockedByObject = dis.readByte();
					    int hasItem = dis.readInt();
					    InventoryItem ii;
					    GameObjectInteractive go = new GameObjectInteractive (xpixel, ypixel, kind, id);
					    // The footprint is reserved from the top row y-(fieldHeight-1) down to the
					    // anchor row y, matching getObjectAt, which treats the anchor as the
					    // bottom of the object.
					    bm.createObject (x, y-(go.fieldHeight-1), go.fieldWidth, go.fieldHeight, true);
					    // Negative item and object ids in the file mean no lock; the extra
					    // Inventory exists only to build the InventoryItem passed to lock.
					    if (lockedByItem>=0){
						go.isLocked = true;
						Inventory it = new Inventory(true,true,this);
						ii = it.createItemByID(lockedByItem, 1);
						go.lock (ii);
					    }
					    if (lockedByObject>=0){
						go.isLocked = true;
						go.unlockedByObjectID=lockedByObject;
					    }
					    // The object's own inventory is created on demand before the carried item
					    // is added.
					    if (hasItem>=0){
						if (go.inventory==null)
						    go.inventory = new Inventory(true,true,this);
						ii = go.inventory.createItemByID (hasItem, 1);
						go.inventory.addItem(ii);
					    }
					    
					    addNewGameObject (go);
					    break;
					}
					
				    case (PROTOTYPE_DOOR_OBJECT):
					{
					    int id = dis.readByte();
					    int lockedByItem = dis.readInt();
					    int lockedByObject = dis.readByte();
					    // Doors reserve no footprint through createObject; instead their tile
					    // value is set to 72, the same value createGameObjectsFromBasicData scans
					    // for.
					    bm.mapData[x][y] = 72;
					    
					    InventoryItem ii;
					    GameObjectInteractive go = new GameObjectInteractive (xpixel, ypixel, kind, id);				
					    if (lockedByItem>=0){
						go.isLocked = true;
						Inventory it = new Inventory(true,true,this);
						ii = it.createItemByID(lockedByItem, 1);
						go.lock (ii);
					    }
					    if (lockedByObject>=0){
						go.isLocked = true;
						go.unlockedByObjectID=lockedByObject;
					    }
					    
					    addNewGameObject (go);
					    
					    break;
					}
					
				    case (PROTOTYPE_DECORATION_OBJECT):
					{
					    GameObjectDecoration go = new GameObjectDecoration (xpixel, ypixel, kind);
					    // Decorations reserve their footprint like interaction objects, but with
					    // the last flag false.
					    bm.createObject (x, (y-(go.fieldHeight-1)), go.fieldWidth, go.fieldHeight, false);
					    addNewGameObject (go);
					    
					    break;
					}
					
				    case (PROTOTYPE_DECORATION_MAP):
					{
					    GameObjectDecoration go = new GameObjectDecoration (xpixel, ypixel, kind);
					    bm.createObject (x, (y-(go.fieldHeight-1)), go.fieldWidth, go.fieldHeight, false);
					    // Differs from a decoration object only in the target list: this one goes
					    // to the ground draw list.
					    addNewGroundObject (go);
					    
					    break;
					}
					
				    case(PROTOTYPE_INC):
					{
					    int id = dis.readByte();
					    int deactivatedByObject = dis.readByte();
					    int kiPrototype = dis.readByte();
					    int level = dis.readByte();
					    int battleIQ = dis.readByte();
					    int hasItem = dis.readInt();
					    int respawnChance = dis.readByte();
					    int dialogID = dis.readByte();
					    int isAggressive = dis.readByte();
					    // A dialogID of 0 overrides the file and forces the unit to be aggressive.
					    if (dialogID == 0) isAggressive = 1;

					    MovingObjectINC ec = new MovingObjectINC (xpixel, ypixel, kind, id, level, battleIQ, kiPrototype, respawnChance, dialogID);
					    // kiPrototype 1 starts the unit patrolling; negative deactivatedByObject
					    // and hasItem mean none.
					    if (kiPrototype==1) ec.isOnPatrol(true);
					    if (deactivatedByObject>=0) ec.disabledByObjectID=(deactivatedByObject);
					    if (hasItem>=0){
						InventoryItem ii = ec.inventory.createItemByID(hasItem, 1);
						ec.inventory.addItem(ii);
					    }
					    addNewGameObject (ec);

					    // Aggression is applied after the unit is registered; any non-zero byte
					    // counts as aggressive.
					    if (isAggressive==0){
						ec.setAggressive(false);
					    } else {
						ec.setAggressive(true);
					    }

					    break;
					}
				}
			}
			dis.close();
			is.close();
		}
		catch (IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds objects from the map bytes and from built-in per-area tables indexed by Game.area,
	 * not from an object file.
	 */
	public void createGameObjectsFromBasicData(){
		GameObjectInteractive goi;
		GameObjectDecoration go;
		int idCounter = 0;
		// Row-major scan; every cell holding 72 becomes an interactive object of kind 2, and ids
		// are handed out in scan order.
		for (int y=0; y<bm.height; y++)
			for (int x=0; x<bm.width; x++){
				byte b = bm.get(x,y);
				int xpixel = x*Game.realTilesize + Game.realTilesize/2;
				int ypixel = y*Game.realTilesize + Game.realTilesize/2;
				switch(b){
				case(72):
					// Moves the anchor from the tile centre to the tile's last pixel row, e.g.
					// realTilesize 16 at row 4: 72+8-1 = 79.
					ypixel = ypixel + Game.realTilesize/2 - 1;
					goi = new GameObjectInteractive (xpixel, ypixel, 2, idCounter);
					idCounter++;
					addNewGameObject (goi);
					break;
				}
			}

		// Each row is a flat list of (tile x, tile y, code) triples; the code is matched against
		// the prototype constants but picks its own object here: 0 a decoration of kind 1 reserved
		// with false, 1 an interactive of kind 1, 2 a locked interactive of kind 3 opened by
		// object 15, 3 an interactive of kind 4.
		int[][] demoObjects = new int[2][];
		demoObjects[0] = new int[] {
			11, 12, 0,
			5, 32, 0, 
			26, 16, 1, 
			26, 19, 1, 
			25, 20, 1, 
			26, 24, 1, 
			17, 21, 1,
			22, 22, 2,
			20, 22, 3
		};
		demoObjects[1] = new int[] {
			15, 15, 1
		};
		
		// Triples are counted as length/3, so a row whose length is not a multiple of three drops
		// its trailing values.
		for (int o=0; o<(demoObjects[Game.area].length/3); o++){
			int x = demoObjects[Game.area][o*3+0];
			int y = demoObjects[Game.area][o*3+1];
			
			switch (demoObjects[Game.area][o*3+2]){
				
			    case (PROTOTYPE_INTERACTION_OBJECT):
				bm.createObject (x, y, 1, 1, false);
				int pixelX = Game.realTilesize*x + +Game.realTilesize/2;
				int pixelY = Game.realTilesize*y + Game.realTilesize/2;				
				go = new GameObjectDecoration (pixelX, pixelY, 1);
				addNewGameObject (go);
				break;
				
			    case (PROTOTYPE_DOOR_OBJECT):
				bm.createObject (x, y, 1, 1, true);
				int pixelX2 = Game.realTilesize*x + Game.realTilesize/2;
				int pixelY2 = Game.realTilesize*y + Game.realTilesize/2;
				goi = new GameObjectInteractive (pixelX2, pixelY2, 1, idCounter);
				idCounter++;
				addNewGameObject (goi);
				break;
				
			    case (PROTOTYPE_DECORATION_OBJECT):
				bm.createObject (x, y, 1, 1, true);
				int pixelX3 = Game.realTilesize*x + +Game.realTilesize/2;
				int pixelY3 = Game.realTilesize*y + Game.realTilesize/2;
				goi = new GameObjectInteractive (pixelX3, pixelY3, 3, idCounter);
				goi.unlockedByObjectID=15;
				goi.isLocked=true;
				idCounter++;
				addNewGameObject (goi);
				break;
				
			    case (PROTOTYPE_DECORATION_MAP):
				bm.createObject (x, y, 1, 1, true);
				int pixelX4 = Game.realTilesize*x + Game.realTilesize/2;
				int pixelY4 = Game.realTilesize*y + Game.realTilesize/2;
				goi = new GameObjectInteractive (pixelX4, pixelY4, 4, idCounter);
				idCounter++;
				addNewGameObject (goi);
				break;
			}
		}
		
		// ENEMY OBJECTS

		int[][] demoEnemys = {
			{
				20, 13, 0,
				22, 11, 1,
				23, 11, 1,
				24, 11, 1,
				21, 19, 0,
				23, 17, 0,
				28, 18, 1,
				27, 20, 0,
				28, 24, 1,
				18, 18, 100,
				18, 20, 101,
				16, 19, 102
			},
			{	
				12, 12, 2
			}
		};
		
		// Enemy ids restart at 0, independent of object ids; the triples are (tile x, tile y,
		// kind), and kinds 100 to 102 receive dialog ids 1 to 3 while all others get -1.
		idCounter=0;
		for (int o=0; o<(demoEnemys[Game.area].length/3); o++){
			int x = demoEnemys[Game.area][o*3+0];
			int y = demoEnemys[Game.area][o*3+1];
			int tileX = 0;
			int tileY = 0;
			int pixelX = 0;
			int pixelY = 0;
			int kind = demoEnemys[Game.area][o*3+2];
			int dialogID = -1;
			switch (kind){
			    case (100):
				dialogID = 1;
				break;
			    case (101):
				dialogID = 2;
				break;
			    case (102):
				dialogID = 3;
				break;
			}
			tileX = Game.realTilesize*x;
			pixelX = Game.realTilesize/2 + tileX;
			tileY = Game.realTilesize*y;
			pixelY = Game.realTilesize/2 + tileY;
			
			MovingObjectINC ec = new MovingObjectINC (pixelX, pixelY, kind, idCounter, 0, 0, 0, 0, dialogID);
			
			// The second to fourth units of the area are disabled by object 15.
			if (idCounter>=1 && idCounter<=3){
			    ec.disabledByObjectID = 15;
			}
			
			addNewGameObject (ec);
			
			idCounter++;
		}

		// Relies on the insertion order of gameObjectsInteractive, tile-scanned objects first and
		// then table entries; area 0 needs at least seven interactive objects and area 1 at least
		// two, else elementAt throws.
		if (Game.area == 0){
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(0);
		    goi.lock (new InventoryItemQuest(2000,1));
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(1);
		    goi.lock (new InventoryItemQuest(2000,1));
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(2);
		    goi.lock (new InventoryItemQuest(2000,1));
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(3);
		    goi.lock (new InventoryItemQuest(2000,1));
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(4);
		    goi.lock (new InventoryItemQuest(2000,1));
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(5);
		    goi.lock (new InventoryItemQuest(2000,1));
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(6);
		    goi.lock (new InventoryItemQuest(2000,1));
		}

		if (Game.area == 1){
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(0);
		    goi.lock (new InventoryItemQuest(2001,1));
		    goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(1);
		    goi.lock (new InventoryItemQuest(2001,1));
		}

	}

	/**
	 * Takes tile coordinates and checks only the tile under each decoration or interactive
	 * object's anchor pixel, so the other tiles of a larger footprint do not count.
	 */
	public boolean fieldIsBlocked(int x, int y){
		boolean blocked = false;
		
		for (int n=0; n<gameObjectsDecoration.size(); n++){
			GameObjectDecoration god = (GameObjectDecoration) gameObjectsDecoration.elementAt(n);
			if (x == god.x/Game.realTilesize &&
			    y == god.y/Game.realTilesize){
				blocked=true;
				// Setting n past the end stops the loop at the first hit.
				n=gameObjectsDecoration.size();
			}
		}
		
		for (int n=0; n<gameObjectsInteractive.size(); n++){
			GameObjectInteractive god = (GameObjectInteractive) gameObjectsInteractive.elementAt(n);
			if (x == god.x/Game.realTilesize &&
			    y == god.y/Game.realTilesize){
				blocked=true;
				n=gameObjectsInteractive.size();
			}
		}
		
		return blocked;
	}

	/**
	 * Takes pixel coordinates and returns the interactive object whose footprint contains that
	 * tile, or null; when footprints overlap, the one latest in gameObjectsInteractive wins.
	 */
	public GameObject getObjectAt(int x, int y){
	    
	    GameObject go = null;
	    
	    // convert pixel position into tiles
	    x=x/Game.realTilesize;
	    y=y/Game.realTilesize;
	    
	    for (int n=0; n<gameObjectsInteractive.size(); n++){
		GameObjectInteractive goi = (GameObjectInteractive) gameObjectsInteractive.elementAt (n);
		int objPosX = goi.x/Game.realTilesize;
		int objPosY = goi.y/Game.realTilesize;
		// The footprint extends right and up from the anchor tile: anchor (5,10) with width 2 and
		// height 3 covers columns 5-6 and rows 8-10.
		if (x>=objPosX &&
		    y>=objPosY-goi.fieldHeight+1 &&
		    x< objPosX+goi.fieldWidth &&
		    y<=objPosY){
		    go = goi;
		}
	    }
	    
	    return go;
	}
	
	// set selector option ( means, which action will be performed if use is clicked )
	public int updateSelectorOption(int oldSelectorOption, int x, int y, int subclass, boolean wideRange){
		// Returns 10 when a terminal is found in range, otherwise the old option unchanged; only
		// subclass 2 and fields whose option is 2 are considered.
		int newSelectorOption = oldSelectorOption;
		
		// The limit scales with Game.scale, e.g. scale 2 gives 12; wide range then shifts the
		// probe point down by 4 pixels before the limit is squared to 144 for comparison with
		// squared distances.
		int maxDist = 12*Game.scale/2;
		int currentDist = 0;

		if (wideRange == true) y += maxDist/3;
		
		currentSelectableUseable = -1;
		currentSelectableUseableRange = 9999;
		
		maxDist*=maxDist;
		
		// ---------------------------------------------------------------------------------------------
		// define object and new selector value
		
		if (bm.getOptionForField(x,y)==2){
			
			for (int n=0; n<gameObjectsInteractive.size(); n++){
				GameObjectInteractive goi = (GameObjectInteractive) gameObjectsInteractive.elementAt(n);

				if (goi != null){
					if (subclass==2){
						if (goi.isTerminal==true){

							if (wideRange==false){
								// Squared distance to the object's y minus yOffset; each closer
								// terminal lowers maxDist, so the nearest one ends up selected.
								currentDist = ((goi.x - x) * (goi.x - x) + ((goi.y - goi.yOffset)-y) * ((goi.y - goi.yOffset)-y));
							}
							if (wideRange==true){ // favor terminals by weight factor 2/3
								// Wide range scales the vertical term by 2/3 with integer
								// division, e.g. dy 9 gives 81*2/3 = 54.
								currentDist = ((goi.x - x) * (goi.x - x) + ((((goi.y - goi.yOffset)-y) * (((goi.y - goi.yOffset)-y))*2/3)));
							}
							if (currentDist<maxDist){
								maxDist = currentDist;
								currentSelectableUseable = n;
								currentSelectableUseableRange = n;
							}
						}
					}
				}
			}

			// only if use is really useable
			if (currentSelectableUseable>=0){
				GameObjectInteractive interactive = (GameObjectInteractive) gameObjectsInteractive.elementAt(currentSelectableUseable);
				newSelectorOption = 10;
			}
		}
		
		return newSelectorOption;
	}
	
	/**
	 * Sort key for both draw lists; a larger value sorts later.
	 */
	public int getValueByObject(GameObject go){
		return go.y + go.draworderYOffset;
	}
	
	/**
	 * Linear scan to the first element whose key is not smaller, then inserts before it; equal
	 * keys put the new object ahead of existing ones, and an empty list gives index 0. Example:
	 * keys 10,20,30 and a new 20 give index 1.
	 */
	public void insertDrawOrder(GameObject go){
		int value = getValueByObject(go);
		int select = 0;
		GameObject cmp;
		int valueCompare;
		
		for (int n=0; n<gameObjectsDraworder.size(); n++){
			cmp = (GameObject) gameObjectsDraworder.elementAt(n);
			valueCompare=getValueByObject(cmp);
			
			if (valueCompare<value){
				select=n+1;
			} else {
				select=n;
				n=gameObjectsDraworder.size();
			}
		}
		
		gameObjectsDraworder.insertElementAt(go, select);
		// Records only this object's index; objects shifted by the insert keep their older
		// lastDrawOrder, so correctDrawOrder treats it as a starting hint.
		go.lastDrawOrder=select;
	}
	
	/**
	 * Same insertion rule as insertDrawOrder, applied to the ground list and without recording
	 * lastDrawOrder.
	 */
	public void insertGroundDrawOrder(GameObject go){
		int value = getValueByObject(go);
		int select = 0;
		GameObject cmp;
		int valueCompare;

		for (int n=0; n<groundObjectsDraworder.size(); n++){
			cmp = (GameObject) groundObjectsDraworder.elementAt(n);
			valueCompare=getValueByObject(cmp);
			
			if (valueCompare<value){
				select=n+1;
			} else {
				select=n;
				n=groundObjectsDraworder.size();
			}
		}

		groundObjectsDraworder.insertElementAt(go,select);
	}
	
	/**
	 * Removes the first entry identical to go by reference; nothing happens if it is absent.
	 */
	public void deleteDrawOrder(GameObject go){
		GameObject cmp;

		for (int n=0; n<gameObjectsDraworder.size(); n++){
			cmp = (GameObject) gameObjectsDraworder.elementAt(n);
			if (cmp==go){
				gameObjectsDraworder.removeElementAt(n);
				// Setting n past size stops the loop right after the removal.
				n=gameObjectsDraworder.size()+1;
			}
		}
	}
	
	/**
	 * Restores the sort after one object's key changed: up moves it toward index 0, otherwise
	 * toward the end. go must be in gameObjectsDraworder, since the search loop ends only when it
	 * finds it.
	 */
	public void correctDrawOrder(GameObject go, boolean up){
		GameObject cmp;
		GameObject cmp2;
		
		int mxCheck = -1;
		int y = go.lastDrawOrder;
		
		// lastDrawOrder is clamped into the list range before use, as other inserts and removals
		// may have left it stale.
		if (y<0) y=0;
		if (y>gameObjectsDraworder.size()-1) y=gameObjectsDraworder.size()-1;
		
		cmp = (GameObject) gameObjectsDraworder.elementAt(y);

		if (cmp==go){
			mxCheck=y;
		}
		if (mxCheck==-1){
			int distance = 0;
			// Checks positions y+d and y-d for a growing d, so the search is short when the hint
			// is close.
			while (mxCheck==-1){
				if (y+distance<gameObjectsDraworder.size()){
					cmp = (GameObject) gameObjectsDraworder.elementAt(y+distance);
					if (cmp==go){
						mxCheck=y+distance;
					}
				}
				if (y-distance>=0){
					cmp = (GameObject) gameObjectsDraworder.elementAt(y-distance);
					if (cmp==go){
						mxCheck=y-distance;
					}
				}
				distance++;
			}
		}
		
		int value = getValueByObject(go);
		int valueCompare;
		int position;
		
		// shift up
		if (up==true && mxCheck>0){
			position = mxCheck;
			go.lastDrawOrder=position;
			
			// Swaps with the predecessor while go's key is strictly smaller, updating both
			// lastDrawOrder values; equal keys stop it. E.g. keys 10,30,20 with go last and up
			// become 10,20,30.
			while (position>0){
				cmp2 = (GameObject) gameObjectsDraworder.elementAt(position-1);
				valueCompare = getValueByObject(cmp2);
				if (value<valueCompare){
					gameObjectsDraworder.setElementAt(cmp2,position);
					cmp2.lastDrawOrder++;
					gameObjectsDraworder.setElementAt(go,position-1);
					go.lastDrawOrder--;
					position--;
				} else {
					position = 0;
				}
			}
		} else {
			// Mirror of the upward pass: swaps with the successor while go's key is strictly
			// larger; an object already at the far end in the requested direction is left alone.
			if (up==false && mxCheck<gameObjectsDraworder.size()-1){
				position = mxCheck;
				go.lastDrawOrder=position;
				
				while (position<gameObjectsDraworder.size()-1){
					cmp2 = (GameObject) gameObjectsDraworder.elementAt(position+1);
					valueCompare = getValueByObject(cmp2);
					if (value>valueCompare){
						gameObjectsDraworder.setElementAt(cmp2,position);
						cmp2.lastDrawOrder--;
						gameObjectsDraworder.setElementAt(go,position+1);
						go.lastDrawOrder++;
						position++;
					} else {
						position = gameObjectsDraworder.size()-1;
					}
				}
			}
		}
	}

}
