/*
 * Turns pointer input (press, move, hold, release, click) into game actions by testing the pointer
 * position against screen rectangles in the shared static table pointerBox. Other code fills that
 * table through setPointerBox after initPointerBox has allocated it, using the chained index
 * constants below. Each event handler switches on a pointer mode and then changes Game state: the
 * camera target, the quick menu, inventory selection and dragging, hero choice or message options.
 * A press stores pointerPressSelection, which later move, hold and release calls read. Each move
 * stores lastMoveDiffX/Y, which a release uses for a flick and then clears to zero.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;

/**
 * All members are static, so one set of boxes and gesture state serves every mode and screen.
 */
public class Pointer {

	// 0
	public static final int POINTER_MODE_NULL = 0;
	// 1
	public static final int POINTER_MODE_MAP = 1;
	// 2
	public static final int POINTER_MODE_MESSAGE_OPTION_SELECT = 2;
	// 3
	public static final int POINTER_MODE_CIRCULAR_MENU = 3;
	// 4
	public static final int POINTER_MODE_INVENTORY = 4;
	// 5
	public static final int POINTER_MODE_CAMERA_DRIVE = 5;
	// 99
	public static final int POINTER_MODE_GLOBAL_INFO = 99;
	
	/**
	 * Rows are indexed by the box constants below and columns by POINTER_BOX_START_X..END_Y; the
	 * end values are absolute coordinates, not sizes. The table stays null until initPointerBox
	 * runs, so every hit test before that would fail.
	 */
	public static int[][] pointerBox;
	
	// 0 Softkey left
	public static int POINTER_LSK_BOX = 0;
	
	// 1 Softkey right
	public static int POINTER_RSK_BOX = POINTER_LSK_BOX + 1;
	
	// 2 Pause pointer box
	public static int POINTER_PAUSE_BOX = POINTER_RSK_BOX + 1;
	
	// 3 Fullscreen pointer box
	public static int POINTER_FULL_SCREEN_BOX = POINTER_PAUSE_BOX + 1;
	
	// 4 Top left corner of screen
	public static int POINTER_TOP_LEFT_BOX = POINTER_FULL_SCREEN_BOX + 1;
	
	// 5 Top right corner of screen
	public static int POINTER_TOP_RIGHT_BOX = POINTER_TOP_LEFT_BOX + 1;

	// 6 Bottom right corner of screen
	public static int POINTER_BOTTOM_RIGHT_BOX = POINTER_TOP_RIGHT_BOX + 1;
	
	// 7 Bottom left corner of screen
	public static int POINTER_BOTTOM_LEFT_BOX = POINTER_BOTTOM_RIGHT_BOX + 1;
	
	// 8 Message on screen
	public static int POINTER_MESSAGE_BOX = POINTER_BOTTOM_LEFT_BOX + 1;
	
	// Messageoption on screen
	public static int POINTER_MESSAGE_OPTION_BOX_0 = POINTER_MESSAGE_BOX + 1;
	// 9
	
	public static int POINTER_MESSAGE_OPTION_BOX_COUNT = 4;
	
	
	// Portraits
	// 13
	public static int POINTER_PORTRAIT_BOX_0 = POINTER_MESSAGE_OPTION_BOX_0 + POINTER_MESSAGE_OPTION_BOX_COUNT;
	
	/**
	 * Each index constant is computed from the one before it, in declaration order, so changing
	 * any count moves every later box index and POINTER_BOX_MAX with it.
	 */
	public static int POINTER_PORTRAIT_COUNT = 4;
	
	
	// circle menu options
	// 17
	public static int POINTER_CIRCLE_OPTION_BOX_0 = POINTER_PORTRAIT_BOX_0 + POINTER_PORTRAIT_COUNT;
	
	/**
	 * Six boxes, one for each option around the circle; the circular-menu click uses the same
	 * index i into HeroOptions.keyLookUp.
	 */
	public static int POINTER_CIRCLE_OPTION_COUNT = 6;

	// inventory trading slots
	// 23
	public static int POINTER_TRADING_SLOT_BOX_0 = POINTER_CIRCLE_OPTION_BOX_0 + POINTER_CIRCLE_OPTION_COUNT;
	
	/**
	 * Twelve trading slot boxes; a slot index i is reported as item code 7 with part i.
	 */
	public static int POINTER_TRADING_SLOT_COUNT = 12;
	
	// inventory equipment slots after trading slots
	// 35
	public static int POINTER_EQUIPMENT_SLOT_BOX_0 = POINTER_TRADING_SLOT_BOX_0 + POINTER_TRADING_SLOT_COUNT;

	/**
	 * Equipment box i stands for item i / 2 and part i % 2, so these ten boxes cover items 0..4
	 * with two parts each.
	 */
	public static int POINTER_EQUIPMENT_SLOT_COUNT = 10;
	
	// box for scrolling inventory horizontally with mouse
	// 45 ( 10 + 12 + 23 )
	public static int POINTER_INVENTORY_HORIZONTAL_BOX = POINTER_EQUIPMENT_SLOT_BOX_0 + POINTER_EQUIPMENT_SLOT_COUNT;
	
	// box for scrolling inventory vertically with mouse
	// 46
	public static int POINTER_INVENTORY_VERTICAL_BOX = POINTER_INVENTORY_HORIZONTAL_BOX + 1;
	
	// center of option circle
	// 47
	public static int POINTER_CIRCLE_OPTION_CENTER = POINTER_INVENTORY_VERTICAL_BOX + 1;
	
	// quick menu on top of screen
	// 48
	public static int POINTER_BOX_QUICK_MENU_TOP = POINTER_CIRCLE_OPTION_CENTER + 1;
	
	// 49
	public static int POINTER_BOX_QUICK_MENU_SLOT_0 = POINTER_BOX_QUICK_MENU_TOP + 1;

	// maximum boxes
	// 54 
	public static int POINTER_BOX_MAX = POINTER_BOX_QUICK_MENU_SLOT_0 + 5;
	
	// props
	public static int POINTER_BOX_START_X = 0;
	/**
	 * Column indices into a pointerBox row; POINTER_BOX_MAX_PROPS works out to 3 - 0 + 1 = 4
	 * columns.
	 */
	public static int POINTER_BOX_START_Y = 1;
	public static int POINTER_BOX_END_X   = 2;
	public static int POINTER_BOX_END_Y   = 3;
	
	// count of props
	public static int POINTER_BOX_MAX_PROPS = POINTER_BOX_END_Y - POINTER_BOX_START_X + 1;
	
	/**
	 * Extra margin added on every side by hitsPointerBoxExpanded; for example, when SCALE equals
	 * STANDARD_SCALE it is 2 pixels, and it grows in proportion to SCALE (integer division).
	 */
	public static int POINTER_EXPANDED = ( Config.SCALE * 2 ) / Config.STANDARD_SCALE;
	
	/**
	 * set true when clicking a sign
	 */
	public static boolean draggedOnSignBox = false;
	
	/**
	 * set true when dragging started on box of global options
	 */
	public static boolean draggedOnGlobalBox = false;
	
	public static int firstPositionDragPlayfieldX;
	public static int firstPositionDragPlayfieldY;
	public static int lastPositionDragPlayfieldX;
	public static int lastPositionDragPlayfieldY;
	public static int durationDragInfoBox, firstPositionInfoBoxXResetTimer, firstPositionDragInfoBoxX, firstPositionDragInfoBoxY, lastPositionDragInfoBoxX, lastPositionDragInfoBoxY;
	
	/**
	 * last position of the placing selector
	 */
	public static int lastPlacingPositionX = -1, lastPlacingPositionY = -1;
	
	/**
	 * last corner hit in the cheat entering sequence
	 */
	public static int lastCheatCorner = -1;
	
	public static boolean pointerMovingModeDrag = false;
	public static boolean pointerMovingModePlace = false;
	
	/**
	 * Copied from Config.SCALE when the class loads; the camera code below uses scale * 4 / 2, so
	 * a hero is centred 2 * scale pixels above the selector.
	 */
	public static int scale = Config.SCALE;
	
	/**
	 * index of selected portrait
	 */
	private static int pointerPressSelection = -1;
	
	/**
	 * last moving differences of the pointer, used when the finger is released
	 * from the screen to start a flick movement
	 */
	private static int lastMoveDiffX = 0;
	/**
	 * Set on every move event and cleared at the end of every release, so a release with no
	 * preceding move never flicks.
	 */
	private static int lastMoveDiffY = 0;

	/**
	 * time of the last click on the map and its map position
	 */
	private static int pointerSelectorTime = Integer.MIN_VALUE;
	/**
	 * Stored in map coordinates (camera plus screen offset), so showSelector keeps the marker on
	 * the clicked spot while the camera scrolls.
	 */
	private static int lastPointerMapX = 0;
	private static int lastPointerMapY = 0;
	
	/**
	 * time of the last area trigger fired by a click
	 */
	private static int recentAreaTriggerTime = 0;
	
	private final static int standard_scale = 2;
	
	/**
	 * Allocates POINTER_BOX_MAX by 4 entries and discards any boxes set earlier, so call it before
	 * layout code registers its boxes and after the canvas size is known.
	 */
	public static void initPointerBox()
	{
		pointerBox = new int[ POINTER_BOX_MAX ][ POINTER_BOX_MAX_PROPS ];

		for( int e = 0; e < POINTER_BOX_MAX; e++ )
		{
			// With sx = -1 and w = -1 the end becomes -2, so start (-1) is greater than end (-2)
			// and hitsPointerBox can never match an unused box.
			setPointerBox( e, - 1, - 1, - 1, - 1 );
		}
		
		// The end is stored as canvasWidth/canvasHeight and compared inclusively, so this box
		// accepts every point on the canvas.
		setPointerBox( POINTER_FULL_SCREEN_BOX, 0, 0, Gfx.canvasWidth, Gfx.canvasHeight );
	}
	
	/**
	 * Turns a size into an end coordinate: sx = 10 and w = 20 give START_X 10 and END_X 30. The
	 * item must be below POINTER_BOX_MAX and the table must already be allocated.
	 */
	public static void setPointerBox( int item, int sx, int sy, int w, int h )
	{
		pointerBox[ item ][ POINTER_BOX_START_X ] = sx;
		pointerBox[ item ][ POINTER_BOX_START_Y ] = sy;
		pointerBox[ item ][ POINTER_BOX_END_X ] = sx +w;
		pointerBox[ item ][ POINTER_BOX_END_Y ] = sy +h;
	}
	
	/**
	 * Both edges are inclusive, so a box set with sx = 10 and w = 20 accepts x from 10 to 30,
	 * which is 21 pixels wide.
	 */
	public static boolean hitsPointerBox( int item, int x, int y )
	{
		return ( x >= pointerBox[ item ][ POINTER_BOX_START_X ] ) && ( x <= pointerBox[ item ][ POINTER_BOX_END_X ] ) && ( y >= pointerBox[ item ][ POINTER_BOX_START_Y ] ) && ( y <= pointerBox[ item ][ POINTER_BOX_END_Y ] );
	}
	
	/**
	 * Same test widened by POINTER_EXPANDED on all four sides; with a margin of 2, the box from 10
	 * to 30 accepts x from 8 to 32.
	 */
	public static boolean hitsPointerBoxExpanded( int item, int x, int y )
	{
		return ( x >= ( pointerBox[ item ][ POINTER_BOX_START_X ] - POINTER_EXPANDED ) ) && ( x <= ( pointerBox[ item ][ POINTER_BOX_END_X ] + POINTER_EXPANDED ) ) && ( y >= ( pointerBox[ item ][ POINTER_BOX_START_Y ] - POINTER_EXPANDED)) && ( y <= ( pointerBox[ item ][ POINTER_BOX_END_Y ] + POINTER_EXPANDED ) );
	}
	
	/**
	 * Records the step since the last position for a later flick, then acts by mode; it always
	 * returns false.
	 */
	public static boolean gamePointerMoveEvent( int mode, int x, int y, int oldX, int oldY )
	{
		lastMoveDiffX = x - oldX;
		lastMoveDiffY = y - oldY;
		
		switch( mode )
		{
		case POINTER_MODE_MAP:
			// -1 means the press did not start on a portrait; a drag that starts on a portrait
			// neither scrolls the camera nor updates the quick-menu hover.
			if (pointerPressSelection == -1) {
				if (Game.qmenu.view == 0) {
					gamePointerQuickMenuOver(x, y, false);
				}
				if (!Game.qmenu.activated) {
					// The camera target moves against the finger: a move 5 pixels to the right
					// lowers gotoCameraX by 5, so the map follows the finger.
					Game.gotoCameraX -= lastMoveDiffX;
					Game.gotoCameraY -= lastMoveDiffY;
				}
			} 
			
			break;
			
		case POINTER_MODE_INVENTORY:
			int originalPressX = KeyHandler.getPointerPressX();
			int originalPressY = KeyHandler.getPointerPressY();
			
			// The list scrolls only when the press started inside the list and no item is being
			// dragged; the test uses the press point, not the current point.
			if ( hitsPointerBox( POINTER_INVENTORY_VERTICAL_BOX, originalPressX, originalPressY ) && ( ! Game.hcr.cScreen.itemDragging ) )
			{
				Game.hcr.cScreen.inv.selectorGotoPosition -= lastMoveDiffY;
				
				// Once the finger has moved more than one field vertically from the press point,
				// the pending drag candidate is dropped, so a scroll gesture cannot later become
				// an item drag.
				if ( Math.abs( originalPressY - y ) > Inventory.fieldSize )
				{
					Game.hcr.cScreen.draggingItem = -1;
					Game.hcr.cScreen.draggingPart = -1;
				}
			}
			
			
			
			// Leaving the list area with a candidate still pending starts the drag; because
			// itemDragging becomes true, updateStatus runs only once for each drag.
			if ( !hitsPointerBox( POINTER_INVENTORY_VERTICAL_BOX, x, y ) && Game.hcr.cScreen.draggingItem != -1 && Game.hcr.cScreen.draggingPart != -1 && ! Game.hcr.cScreen.itemDragging )
			{
				Game.hcr.cScreen.itemDragging = true;
				
				Game.hcr.cScreen.updateStatus( Game.hcr.cScreen.draggingItem, Game.hcr.cScreen.draggingPart, true );
			}
			
			break;
			
		case POINTER_MODE_CIRCULAR_MENU:
			// same as for POINTER_MODE_MAP
			
			if (pointerPressSelection == -1) {
				if (Game.qmenu.view == 0) {
					gamePointerQuickMenuOver( x, y, false);
				}
				if (!Game.qmenu.activated) {
					Game.gotoCameraX -= lastMoveDiffX;
					Game.gotoCameraY -= lastMoveDiffY;
				}
			} 
			
			break;
			
		// Scrolls the message by oldY - y, so moving the finger up 4 pixels passes 4; it does
		// nothing if the press began outside the message box or there is no current message.
		case POINTER_MODE_MESSAGE_OPTION_SELECT:
			// scroll the message box while dragging inside it
			
			Message m = Game.mm.messages[ Game.mm.currentSelectMessage ];
			
			if ( m != null )
			{
				originalPressX = KeyHandler.getPointerPressX();
				originalPressY = KeyHandler.getPointerPressY();
				
				if ( hitsPointerBox( POINTER_MESSAGE_BOX, originalPressX, originalPressY ) )
				{
					m.messageBox.scrollBoxToY( oldY - y );
				}
			}
			
			break;
		}
		
		return false;
	}
	
	/**
	 * Tracks a corner sequence in lastCheatCorner: top-left sets 0, then boxes TOP_RIGHT,
	 * BOTTOM_RIGHT and BOTTOM_LEFT (loop e = 0..2) each need lastCheatCorner == e and advance it
	 * to e + 1. Tracing TL, TR, BR, BL gives 0, 1, 2, 3 and returns true each time. A wrong corner
	 * resets to -1 and returns false, and top-left after 3 also resets to -1 and returns false.
	 */
	public static boolean checkOnCheatMenu(int x, int y)
	{
		boolean continueEnterCheat = false;
		 
		if ( hitsPointerBox( POINTER_TOP_LEFT_BOX, x, y ) )
		{
			if ( lastCheatCorner == 3 )
			{
				lastCheatCorner = -1;
			}
			else
			{
				lastCheatCorner = 0;
				
				continueEnterCheat = true;
			}
		}
		
		for ( int e = 0; e < 3; e++ )
		{
			if ( hitsPointerBox( POINTER_TOP_RIGHT_BOX + e, x, y ) )
			{
				if ( lastCheatCorner == e )
				{
					lastCheatCorner = e + 1;
					
					continueEnterCheat = true;
				}
				else
				{
					lastCheatCorner = -1;
					
					continueEnterCheat = false;
				}
			}
		}
		
		return continueEnterCheat;
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	public static int pointerTextReplace( int txt )
	{
		return txt;
	}
	
	/**
	 * Only map mode reacts. Once the pointer has been held for more than 400 ms (HG.NOW minus the
	 * press time) outside target-select mode, the selector moves to the map point under the
	 * finger. An option menu then opens for the pressed portrait, if the finger is still on it,
	 * and/or for the selectable hero under the selector. Both branches can run, and the second one
	 * wins. This repeats on every hold event after the threshold, and the method returns true
	 * whenever a menu opened.
	 */
	public static boolean gamePointerHoldEvent( int mode, int x, int y )
	{
		boolean retval = false;
		
		switch ( mode )
		{
		case POINTER_MODE_MAP:
			gamePointerQuickMenuOver( x, y, false);
				
			if ( ! Game.cursorTargetSelectMode )
			{
				if ( ( HG.NOW - KeyHandler.getPointerPressTime() ) > 400 )
				{
					// holding the pointer opens the option menu of a hero
					
					Game.hcr.updateSelectorOption( - 1, Game.cameraX + x - Game.hudWidth, Game.cameraY + y, 3, true );
					
					if ( x <= Game.hudWidth && hitsPointerBox( POINTER_PORTRAIT_BOX_0 + pointerPressSelection, x, y ) )
					{
						retval = true;
						
						Game.hcr.lastSelectedSingle = pointerPressSelection;
						Game.hcr.changeHero( Game.hcr.lastSelectedSingle );
						
						Game.gotoCameraX = Game.hcr.activeHeroes[ pointerPressSelection ].x - Game.selectorX;
						// Places the camera target so the hero appears at the selector position,
						// raised by scale * 4 / 2; with scale 2 that is 4 pixels.
						Game.gotoCameraY = Game.hcr.activeHeroes[ pointerPressSelection ].y  - scale * 4 / 2 - Game.selectorY;
						
						Game.activateOptionMenu( pointerPressSelection );
					}
					
					// check if pointer hits a hero
					if ( Game.hcr.currentHeroSelectable >= 0 )
					{
						retval = true;
						
						Game.hcr.lastSelectedSingle = Game.hcr.currentHeroSelectable;
						Game.hcr.changeHero( Game.hcr.lastSelectedSingle );
						
						Game.gotoCameraX = Game.hcr.activeHeroes[ Game.hcr.currentHeroSelectable ].x - Game.selectorX;
						Game.gotoCameraY = Game.hcr.activeHeroes[ Game.hcr.currentHeroSelectable ].y  - scale * 4 / 2 - Game.selectorY;
						
						Game.activateOptionMenu( Game.hcr.currentHeroSelectable );
					}
				}
			}
			
			break;
			
		default:
			break;
		}
		
				
		return retval;
	}
	
	/**
	 * Clears pointerPressSelection on every press, so portrait state never carries over from an
	 * earlier gesture; it always returns false.
	 */
	public static boolean gamePointerPressEvent( int mode, int x, int y )
	{
		boolean retval = false;
		
		pointerPressSelection = - 1;
		
		switch ( mode )
		{
		case POINTER_MODE_MAP:
			gamePointerQuickMenuOver( x, y, false);
			
			if ( ! Game.qmenu.activated )
			{
				if ( x <= Game.hudWidth )
				{
					int selectedChar = - 1;
					
					for ( int i = 0; i < POINTER_PORTRAIT_COUNT; i++ )
					{
						if ( hitsPointerBox( POINTER_PORTRAIT_BOX_0 + i, x, y ) )
						{
							// portrait i was hit
							
							selectedChar = i;
							
							break;
						}
					}
					
					// Stays -1 when the press is in the HUD strip but on no portrait, or when the
					// press is on the map.
					pointerPressSelection = selectedChar;
				}
			}
			
			break;
			
		case POINTER_MODE_INVENTORY:
			boolean itemHit = false;
			
			if ( ! itemHit )
			{
				int targetedItem = - 1;
				int targetedPart = - 1;
				
				// Finds the drag candidate. A trading slot counts if it holds an item or is the
				// rebuy slot with a rebuy item; later checks (equipment, then the list) override
				// earlier ones when boxes overlap.
				for ( int i = 0; i < POINTER_TRADING_SLOT_COUNT; i++ )
				{
					if( hitsPointerBox( POINTER_TRADING_SLOT_BOX_0 + i, x, y ) )
					{
						if ( i < Game.hcr.cScreen.tradingInventory.tradeInventory.items.size() && Game.hcr.cScreen.tradingInventory.tradeInventory.items.elementAt( i ) != null )
						{
							targetedItem = 7; // trading inventory
							targetedPart = i;
						}
						
						if ( i == Game.hcr.cScreen.tradingSlotRebuy )
						{
							if ( Game.hcr.cScreen.tradingInventory.rebuyItem != null )
							{
								targetedItem = 7; // trading inventory
								targetedPart = i;
							}
						}
					}
				}
				
				for ( int i = 0; i < POINTER_EQUIPMENT_SLOT_COUNT; i++ )
				{
					if ( hitsPointerBox( POINTER_EQUIPMENT_SLOT_BOX_0 + i, x, y ) )
					{
						// Only the even box of each equipment pair (part 0) can start a drag, and
						// only when it holds an item and mayContainItems is set.
						if ( i % 2 == 0 && Game.hcr.cScreen.getInventoryItemFromSlot( i / 2 ) != null && Game.hcr.cScreen.inv.mayContainItems )
						{
							targetedItem = i / 2;
							targetedPart = i % 2;
						}
					}
				}
				
				if ( hitsPointerBox( POINTER_INVENTORY_VERTICAL_BOX, x, y ) )
				{
					// Converts the press into a list row: with a box top of 40, y 75,
					// selectorOffset 10 and fieldSize 20, (75 - 40 + 10) / 20 = 2.
					int itemY = ( y - pointerBox[ POINTER_INVENTORY_VERTICAL_BOX ][ POINTER_BOX_START_Y ] ) + Game.hcr.cScreen.inv.selectorOffset;
					
					itemY = itemY / Inventory.fieldSize;
					
					targetedItem = 5; // inventory
					targetedPart = itemY;
				}
				
				Game.hcr.cScreen.draggingItem = targetedItem;
				Game.hcr.cScreen.draggingPart = targetedPart;
			}
			
			break;
		}
		
				
		return retval;
	}
	
	
	/**
	 * Ends a gesture. On the map it may start a camera flick, and in the inventory it either
	 * flicks the list or drops the dragged item. The stored move step is cleared in every mode.
	 */
	public static void gamePointerReleaseEvent(int mode, int x, int y) {
		
		switch ( mode )
		{
			
		case POINTER_MODE_MAP:
		case POINTER_MODE_CIRCULAR_MENU:
			// No map flick while the quick menu is open or when the gesture began on a portrait.
			if ( ! Game.qmenu.activated && pointerPressSelection == -1 )
			{
				// flick the game using the map
				
				int minFlickDistance = ( ( HG.CURRENT_DELAY * HG.CURRENT_DELAY / 10 ) * 10 ) * Config.SCALE * Config.SCALE / Config.STANDARD_SCALE / Config.STANDARD_SCALE / 100;
				
				int currentDistance = lastMoveDiffX * lastMoveDiffX + lastMoveDiffY * lastMoveDiffY;
				
				if ( currentDistance > minFlickDistance )
				{
					Game.ingameFlickMoveCounter = 10;
					
					// reverse flick move direction
					
					Game.ingameFlickMoveDirectionX = - lastMoveDiffX * 25 / ( HG.CURRENT_DELAY );
					Game.ingameFlickMoveDirectionY = - lastMoveDiffY * 25 / ( HG.CURRENT_DELAY );
				}
			}
			
			break;
			
		case POINTER_MODE_INVENTORY:
			
			if ( ! Game.hcr.cScreen.itemDragging )
			{
				int minFlickDistance = ( ( HG.CURRENT_DELAY * HG.CURRENT_DELAY / 10 ) * 10 ) * Config.SCALE * Config.SCALE / Config.STANDARD_SCALE / Config.STANDARD_SCALE / 100;
				
				int currentDistance = lastMoveDiffX * lastMoveDiffX + lastMoveDiffY * lastMoveDiffY;
				
				if ( currentDistance > minFlickDistance )
				{
					int originalPressX = KeyHandler.getPointerPressX();
					int originalPressY = KeyHandler.getPointerPressY();
					
					// Only a gesture that started in the list can flick it, for 5 steps at the
					// negated last vertical step.
					if ( hitsPointerBox( POINTER_INVENTORY_VERTICAL_BOX, originalPressX, originalPressY ) )
					{
						Game.inventoryFlickMoveCounter = 5;
						
						// reverse flick move direction
						
						Game.inventoryFlickMoveDirection = - lastMoveDiffY;	
					}
				}
			} else
			{
				// Stays true unless the drop lands on a valid target; when it is still true, the
				// selection is cleared after the drag state has been reset.
				boolean targetMissed = true;
				
				if ( Game.hcr.cScreen.draggingItem != -1 && Game.hcr.cScreen.draggingPart != -1 )
				{
					// drop the dragged item over equipment slots, trading slots or the inventory
					
					int targetedItem;
					int targetedPart;
					
					for ( int i = 0; i < POINTER_TRADING_SLOT_COUNT; i++ )
					{
						if ( hitsPointerBox( POINTER_TRADING_SLOT_BOX_0 + i, x, y ) )
						{
							targetedItem = 7;
							targetedPart = i;
							
							if ( Game.hcr.cScreen.draggingItem == targetedItem && Game.hcr.cScreen.draggingPart == targetedPart )
							{
								Game.hcr.cScreen.unselectItem();
							} else
							{
								// Only items dragged out of the list (code 5) can be traded in by
								// dropping them on a trading slot.
								if ( Game.hcr.cScreen.draggingItem == 5 )
								{
									// trade in item
									
									targetMissed = false;
									
									Game.hcr.cScreen.confirmedItem = Game.hcr.cScreen.draggingItem;
									Game.hcr.cScreen.confirmedPart = Game.hcr.cScreen.draggingPart;
									
									// show trade mode info
									Game.hcr.cScreen.selectedItem = Game.hcr.cScreen.draggingItem;
									Game.hcr.cScreen.selectedPart = Game.hcr.cScreen.draggingPart;
									Game.hcr.cScreen.showTradeInfo( Game.hcr.cScreen.draggingObject );
								}
							}
						}
					}
					
					for ( int i = 0; i < POINTER_EQUIPMENT_SLOT_COUNT; i++ )
					{
						if ( hitsPointerBox( POINTER_EQUIPMENT_SLOT_BOX_0 + i, x, y ) )
						{
							targetedItem = i / 2;
							targetedPart = i % 2;
							
							if ( Game.hcr.cScreen.draggingItem == targetedItem && Game.hcr.cScreen.draggingPart == targetedPart )
							{
								// same slot -> cancel action
								
								Game.hcr.cScreen.unselectItem();
							} else
							{
								// Any different source dropped on an equipment box counts: the
								// source becomes the confirmed item, the target box becomes the
								// selection, and activate() applies it.
								targetMissed = false;
								
								Game.hcr.cScreen.confirmedItem = Game.hcr.cScreen.draggingItem;
								Game.hcr.cScreen.confirmedPart = Game.hcr.cScreen.draggingPart;
								
								
								Game.hcr.cScreen.selectedItem = targetedItem;
								Game.hcr.cScreen.selectedPart = targetedPart;
								
								Game.hcr.cScreen.activate();
							}
						}
					}
					
					if ( hitsPointerBox( POINTER_INVENTORY_VERTICAL_BOX, x, y ) )
					{
						targetedItem = 5;
						targetedPart = 0;
						
						if ( Game.hcr.cScreen.draggingItem == targetedItem && Game.hcr.cScreen.draggingPart == targetedPart )
						{
							// same slot -> cancel action
							
							Game.hcr.cScreen.unselectItem();
						} else
						{
							// Equipped items 0..4, part 0, go back to the list through
							// acceptRemove; activateItem and the confirmed fields are set only for
							// that call and reset to -1 afterwards.
							if ( Game.hcr.cScreen.draggingItem >= 0 && Game.hcr.cScreen.draggingItem < 5 && Game.hcr.cScreen.draggingPart == 0 )
							{
								// move equipped item back to the inventory
								
								targetMissed = false;
								
								Game.hcr.cScreen.confirmedItem = Game.hcr.cScreen.draggingItem;
								Game.hcr.cScreen.activateItem = Game.hcr.cScreen.draggingItem;
								Game.hcr.cScreen.confirmedPart = Game.hcr.cScreen.draggingPart;
								
								Game.hcr.cScreen.acceptRemove();
								
								Game.hcr.cScreen.activateItem = - 1;
								
								Game.hcr.cScreen.confirmedItem = - 1;
								Game.hcr.cScreen.confirmedPart = - 1;
							}
							
							if ( Game.hcr.cScreen.draggingItem == 7 )
							{
								// trade in item
								
								targetMissed = false;
								
								Game.hcr.cScreen.confirmedItem = Game.hcr.cScreen.draggingItem;
								Game.hcr.cScreen.confirmedPart = Game.hcr.cScreen.draggingPart;
								
								// show trade mode info
								Game.hcr.cScreen.selectedItem = Game.hcr.cScreen.draggingItem;
								Game.hcr.cScreen.selectedPart = Game.hcr.cScreen.draggingPart;
								Game.hcr.cScreen.showTradeInfo( Game.hcr.cScreen.draggingObject );
							}
						}
					}
					
					// Clears the candidate before the miss check, so a later move cannot restart a
					// drag from this gesture.
					Game.hcr.cScreen.draggingItem = - 1;
					Game.hcr.cScreen.draggingPart = - 1;
					
					if ( targetMissed )
					{
						Game.hcr.cScreen.unselectItem();
					}
				}
				
				Game.hcr.cScreen.itemDragging = false;
			}
			
			break;
		}
		
		// Clearing both steps keeps a stale step from a previous gesture from triggering a flick.
		lastMoveDiffX = 0;
		lastMoveDiffY = 0;
	}

	/**
	 * handles a click for the given pointer mode
	 * 
	 * @return true if the click hit something
	 */
	public static boolean gamePointerClickEvent(int mode, int x, int y, boolean doubleClick)
	{
		// Map clicks are tested in order: softkeys or the quick-menu toggle, quick-menu slots,
		// then portraits and the map while the menu is closed. While it is open, a click that hits
		// nothing closes it.
		if (mode == POINTER_MODE_NULL) {
			return false;
		} else {
			boolean clickedSomething = false;
	
			switch (mode) {
			case POINTER_MODE_MAP:
				clickedSomething = gamePointerSoftkeyClick(x, y, doubleClick, mode);
				// checks the quick menu slots
				if (!clickedSomething) {
					clickedSomething = gamePointerQuickMenuSlotClick( x, y, doubleClick );
					
				}
				
				if ( !Game.qmenu.activated )
	
				{
					if ( !clickedSomething) {
						clickedSomething = gamePointerPortraitClick(x, y, doubleClick);
					}
					
					
					if ( !clickedSomething )
					{
						// check map x and y
						
						int selectorX = x - Game.hudWidth;
						int selectorY = y;
						
						if ( selectorX >= 0 )
						{
							Game.updateCursorSelection( selectorX, selectorY );
							
							// following line only refreshes selector for next MapToPane call
							DrawFunctions.updateSelectorGfx();
							// The third argument is true only when more than 300 ms have passed
							// since the last click that fired a trigger; the time is refreshed
							// only when the check returns true.
							if ( Game.atm.checkAllAreaTriggers( selectorX, selectorY, ( HG.NOW - recentAreaTriggerTime ) > 300 ) )
							{
								recentAreaTriggerTime = HG.NOW;
							}
							// Starts the 300 ms window during which showSelector draws the marker.
							pointerSelectorTime = HG.NOW;
							Game.actionKeyPress( selectorX, selectorY );
							lastPointerMapX = Game.cameraX + selectorX;
							lastPointerMapY = Game.cameraY + selectorY;
						}
					}
		 			
					
					
	
				} else {
					if (!clickedSomething) {
						Game.qmenu.deactivate();
					}
				}
				break;
			// Circular menu order: softkeys, exact option boxes, the centre box (key code 6), then
			// option boxes widened by POINTER_EXPANDED, and finally key code 8 for any click that
			// hit nothing.
			case POINTER_MODE_CIRCULAR_MENU:
				clickedSomething = gamePointerSoftkeyClick(x, y, doubleClick, mode);
				
				if ( ! clickedSomething )
				{
					for ( int i = 0; i < POINTER_CIRCLE_OPTION_COUNT; i++ )
					{
						if ( hitsPointerBox( POINTER_CIRCLE_OPTION_BOX_0 + i, x, y ) )
						{
							if ( Game.ho != null )
							{
								Game.ho.selectOption( i );
							}
							
							// Counts as a hit even when Game.ho is null, so the fallback checks
							// below are skipped.
							clickedSomething = true;
							break;
						}
					}
					
					// center of the option circle
					if ( hitsPointerBox( POINTER_CIRCLE_OPTION_CENTER, x, y ) )
					{
						Game.onKeyPressed( 6, doubleClick, false );
						Game.justKeypressed = 0;
						clickedSomething = true;
					}
				}
	
				if ( !clickedSomething )
				{
					// Near misses within POINTER_EXPANDED pixels of an option are turned into that
					// option's key from HeroOptions.keyLookUp.
					for ( int i = 0; i < POINTER_CIRCLE_OPTION_COUNT; i++ )
					{
						if ( hitsPointerBoxExpanded( POINTER_CIRCLE_OPTION_BOX_0 + i, x, y ) )
						{
							Game.onKeyPressed(HeroOptions.keyLookUp[i], doubleClick, false );
							Game.justKeypressed = 0;
							clickedSomething = true;
							break;
						}
					}
				}
				
				if ( ! clickedSomething )
				{
					// treat hit as cancel/back
					Game.onKeyPressed( 8, doubleClick, false );
					Game.justKeypressed = 0;
				}
				
				break;
			// The first click on the message box only shows the option selector. Clicking the
			// option that is already selected while the selector is shown confirms it with key
			// code 6; clicking another option selects it.
			case POINTER_MODE_MESSAGE_OPTION_SELECT:
				// updates selectedOption and showOptionsSelector of currentSelectMessage
				Message m = Game.mm.messages[ Game.mm.currentSelectMessage ];
				
				if ( m != null )
				{
					if ( ! m.showOptionsSelector )
					{
						if ( hitsPointerBox( POINTER_MESSAGE_BOX, x, y ) )
						{
							clickedSomething = true;
							
							m.showOptionsSelector = true;
						}
					}
					
					for ( int i = 0; i < POINTER_MESSAGE_OPTION_BOX_COUNT; i++ )
					{
						if ( hitsPointerBox( POINTER_MESSAGE_OPTION_BOX_0 + i, x, y ) )
						{
							clickedSomething = true;
							
							if ( ( m.selectedOption == i ) && m.showOptionsSelector )
							{
								Game.onKeyPressed( 6, false, false );
								Game.justKeypressed = 0;
							} else
							{
								m.selectedOption = i;
								m.showOptionsSelector = true;
							}
						}
					}
					
					if ( ! clickedSomething )
					{
						// A click that misses everything clears the selection; onLeaveControl
						// later restores option 0.
						m.selectedOption = -1;
					}
				}
				
				break;
			case POINTER_MODE_INVENTORY:
				clickedSomething = gamePointerSoftkeyClick(x, y, doubleClick, mode);
				if (!clickedSomething) {
					// Later box checks override earlier ones: portrait (code 6), trading slot (7),
					// equipment (i / 2, i % 2), then list row (5). Unlike a press, empty slots are
					// also selectable here.
					int targetedItem = - 1;
					int targetedPart = - 1;
					
					if ( x <= Game.hudWidth )
					{
						// hits hero portrait
						
						for ( int i = 0; i < POINTER_PORTRAIT_COUNT; i++ )
						{
							if ( hitsPointerBox( POINTER_PORTRAIT_BOX_0 + i, x, y ) )
							{
								clickedSomething = true;
								
								targetedItem = 6; // hero select
								targetedPart = i;
							}
						}
					}
					
					for ( int i = 0; i < POINTER_TRADING_SLOT_COUNT; i++ )
					{
						if ( hitsPointerBox( POINTER_TRADING_SLOT_BOX_0 + i, x, y ) )
						{
							clickedSomething = true;
							
							targetedItem = 7; // trading inventory
							targetedPart = i;
						}
					}
					
					for ( int i = 0; i < POINTER_EQUIPMENT_SLOT_COUNT; i++ )
					{
						if ( hitsPointerBox( POINTER_EQUIPMENT_SLOT_BOX_0 + i, x, y ) )
						{
							clickedSomething = true;
							
							targetedItem = i / 2;
							targetedPart = i % 2;
						}
					}
					
					if ( hitsPointerBox( POINTER_INVENTORY_VERTICAL_BOX, x, y ) )
					{
						clickedSomething = true;
						
						int itemY = ( y - pointerBox[ POINTER_INVENTORY_VERTICAL_BOX ][ POINTER_BOX_START_Y ] ) + Game.hcr.cScreen.inv.selectorOffset;
						
						itemY = itemY / Inventory.fieldSize;
						
						targetedItem = 5; // inventory
						targetedPart = itemY;
					}
					
					if ( targetedItem != -1 )
					{
						// set selection
						
						Game.hcr.cScreen.selectedItem = targetedItem;
						Game.hcr.cScreen.selectedPart = targetedPart;
						
						if ( targetedItem == 5 )
						{
							Game.hcr.cScreen.inv.selectedItem = targetedPart;
						}
						
						// Clicking another hero's portrait switches heroes; clicking the current
						// hero or any other target sends key code 6 instead.
						if ( targetedItem == 6 && Game.hcr.lastSelectedSingle != targetedPart )
						{
							Game.hcr.cScreen.clearStatus();
							
							Game.hcr.lastSelectedSingle = targetedPart;
							Game.hcr.cScreen.confirmedPart = targetedPart;
							Game.hcr.changeHero(Game.hcr.lastSelectedSingle );
						} else
						{
							Game.onKeyPressed( 6, doubleClick, false );
							Game.justKeypressed = 0;
						}
						
						Game.hcr.cScreen.updateGotoXYSelector();													

						// set cursor to just visited destination
						
						Game.hcr.cScreen.cursorX =  Game.hcr.cScreen.gotoCursorX;
						Game.hcr.cScreen.cursorY =  Game.hcr.cScreen.gotoCursorY;
					}
					
				}

				break;
			}
			
			return clickedSomething;
		}
	}
	
	/**
	 * Highlights the slot under the pointer for 5 counter steps; if slots overlap, the last one
	 * hit wins.
	 */
	public static void gamePointerQuickMenuOver(int x, int y, boolean doubleClick) {
		for (int e = 0; e < Game.qmenu.maxItems; e++) {
			if ( hitsPointerBox( POINTER_BOX_QUICK_MENU_SLOT_0 + e, x, y ) ) {
						
				Game.qmenu.selectedItem = e;
				Game.qmenu.selectedItemCounter = 5;
			}
		}
	}	
	
	/**
	 * Slots respond only while qmenu.view is 0; selectedItem is set just for performAction and
	 * then reset to -1.
	 */
	public static boolean gamePointerQuickMenuSlotClick(int x, int y, boolean doubleClick) 
	{
		boolean clickedSomething = false;

		for (int e = 0; e < Game.qmenu.maxItems; e++) {
			if ((Game.qmenu.view == 0) && hitsPointerBox(
					POINTER_BOX_QUICK_MENU_SLOT_0 + e, x, y)) {
				Game.qmenu.selectedItem = e;
				Game.qmenu.performAction();
				Game.qmenu.selectedItem = -1;
				clickedSomething = true;
			}
		}
		return clickedSomething;
	}
	
	/**
	 * Outside map mode, the left softkey sends key code 7 and the right one key code 8, never both
	 * in one click. In map mode, the top box toggles the quick menu and the right softkey is not
	 * checked.
	 */
	public static boolean gamePointerSoftkeyClick( int x, int y, boolean doubleClick, int mode)
	{
		boolean clickedSomething = false;
		
		if ( mode != POINTER_MODE_MAP )
		{
			if ( hitsPointerBox( POINTER_LSK_BOX, x, y ) )
			{
				Game.onKeyPressed( 7, doubleClick, false );
				Game.justKeypressed = 0;
				clickedSomething = true;
			} else if ( hitsPointerBox( POINTER_RSK_BOX, x, y ) )
			{
				Game.onKeyPressed( 8, doubleClick, false );
				Game.justKeypressed = 0;
				clickedSomething = true;
			}
		} else
		{
			if (hitsPointerBox(POINTER_BOX_QUICK_MENU_TOP, x, y)) {
				if (Game.qmenu.activated) {
					Game.qmenu.deactivate();
				} else {
					Game.qmenu.activate();
				}
				clickedSomething = true;
			}
			
			// in map mode the left softkey only counts while the quick menu has no offset
			if ( hitsPointerBox( POINTER_LSK_BOX, x, y ) )
			{

				if ( Game.qmenu.offsetY == 0 )
				{
					Game.onKeyPressed( 7, doubleClick, false );
					Game.justKeypressed = 0;
					clickedSomething = true;
				}

			}
		}
		
		return clickedSomething;
	}

	
	/**
	 * Called only for map clicks while the quick menu is closed. In target-select mode, kind 3
	 * heals from the selected hero to portrait i, and any other kind leaves target mode. Otherwise
	 * a press shorter than 400 ms (the same threshold as the hold handler) selects the hero or,
	 * for the already selected hero, calls hashKeyPress; a longer press selects the hero and opens
	 * its option menu.
	 */
	private static boolean gamePointerPortraitClick( int x, int y, boolean doubleClick )
	{
		boolean clickedSomething = false;

		if ( x <= Game.hudWidth )
		{
			// hits hero portrait
			
			for ( int i = 0; i < POINTER_PORTRAIT_COUNT; i++ )
			{
				if ( hitsPointerBox( POINTER_PORTRAIT_BOX_0 + i, x, y ) )
				{
					clickedSomething = true;
					
					if ( Game.cursorTargetSelectMode )
					{
						if ( Game.cursorTargetKind == 3 )
						{
							Game.actionKeyHeal( Game.hcr.lastSelectedSingle, i );
						} else
						{
							Game.cursorTargetSelectMode = false;
							Game.cursorIngameMode = true;
						}
					} else if ( ( HG.NOW - KeyHandler.getPointerPressTime() ) < 400 )
					{
						// short click selects the hero, a second click on the selected hero acts like the hash key
						if ( Game.hcr.lastSelectedSingle != i )
						{
							Game.hcr.lastSelectedSingle = i;
							Game.hcr.changeHero( Game.hcr.lastSelectedSingle );
							
							Game.gotoCameraX = Game.hcr.activeHeroes[ i ].x - Game.selectorX;
							Game.gotoCameraY = Game.hcr.activeHeroes[ i ].y - scale * 4 / 2 - Game.selectorY;
							if ( Game.hcr.cScreen != null )
							{
								Game.hcr.cScreen.clearStatus();
							}
						} else
						{
							Game.hashKeyPress();
						}
					} else
					{
						// long click selects the hero and opens the option menu
						Game.hcr.lastSelectedSingle = i;
						Game.hcr.changeHero( Game.hcr.lastSelectedSingle );
						
						Game.gotoCameraX = Game.hcr.activeHeroes[ i ].x - Game.selectorX;
						Game.gotoCameraY = Game.hcr.activeHeroes[ i ].y - scale * 4 / 2 - Game.selectorY;
						
						Game.activateOptionMenu( i );
						
						if ( Game.hcr.cScreen != null )
						{
							Game.hcr.cScreen.clearStatus();
						}
					}
				}
			}
		}
		
		return clickedSomething;
	}
	
	/**
	 * In message mode, leaving with no option selected defaults to option 0 and returns true. In
	 * every mode, the scroll targets of the group inventory and knowledge lists snap to the
	 * nearest field.
	 */
	public static boolean onLeaveControl(int mode) {
		boolean requiresReset = false;

		switch( mode )
		{
		case POINTER_MODE_MESSAGE_OPTION_SELECT:
			
			Message m = Game.mm.messages[ Game.mm.currentSelectMessage ];
			
			if ( m != null && m.selectedOption == -1 )
			{
				m.selectedOption = 0;
				
				requiresReset = true;
			}
			
			break;

		}

		// snap the inventory and knowledge lists to the nearest field
		if ( Game.hcr != null )
		{
			int leftOver;
			
			if ( Game.hcr.groupInventory != null )
			{
				// Rounds to the nearest multiple of fieldSize: with fieldSize 20, position 47
				// leaves 7 and snaps to 40, and 53 leaves 13 and snaps to 60. Java's remainder
				// keeps the sign, so -7 leaves -7 and snaps to 0.
				leftOver = Game.hcr.groupInventory.selectorGotoPosition % Inventory.fieldSize;
				
				if ( leftOver < ( Inventory.fieldSize / 2 ) )
				{
					Game.hcr.groupInventory.selectorGotoPosition -= leftOver;
				} else
				{
					Game.hcr.groupInventory.selectorGotoPosition += ( Inventory.fieldSize - leftOver );
				}
			}
			
			if ( Game.hcr.groupKnowledge != null )
			{
				leftOver = Game.hcr.groupKnowledge.selectorGotoPosition % Inventory.fieldSize;
				
				if ( leftOver < ( Inventory.fieldSize / 2 ) )
				{
					Game.hcr.groupKnowledge.selectorGotoPosition -= leftOver;
				} else
				{
					Game.hcr.groupKnowledge.selectorGotoPosition += ( Inventory.fieldSize - leftOver );
				}
			}
		}
		
		return requiresReset;
	}
	
	/**
	 * Always returns false.
	 */
	public static boolean onEnterControl( int mode )
	{
		boolean retval = false;
		
		return retval;
	}
	
	public static void drawPointerBoxes(Graphics g)
	{
		
	}
	
	/**
	 * draws the selector at the last clicked map position for a short time after the click
	 *    
	 * @param g graphics to draw on
	 * @param offsetX
	 * @param offsetY
	 */
	public static void showSelector( Graphics g, int offsetX, int offsetY )
	{
		// Integer.MIN_VALUE marks that no map click has happened yet; without this check, HG.NOW -
		// Integer.MIN_VALUE would overflow to a negative value for a positive NOW and pass the 300
		// ms test. The marker is drawn at the stored map point minus the current camera position.
		if ( pointerSelectorTime != Integer.MIN_VALUE && ( ( HG.NOW - pointerSelectorTime ) < 300 ) )
		{
			DrawFunctions.drawSelector( g, lastPointerMapX - Game.cameraX, lastPointerMapY - Game.cameraY, offsetX, offsetY );
		}
	}
	
	
}
