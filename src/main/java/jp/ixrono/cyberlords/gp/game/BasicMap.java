/*
 * Holds a tile grid read from a resource stream and answers tile, category and walkability queries
 * on it. Each tile byte packs a category as value / 32, path bits in its low three bits and
 * variation bits in bits 3 and 4. Loading also moves waypoint bits into the WayPointManager and
 * reads area rectangles into the AreaTriggerManager. Grid lookups take tile coordinates, while
 * isFree and getOptionForField take pixel coordinates and divide them by Game.realTilesize.
 * createObject, createDummyMap and its wall and house helpers overwrite tiles in place, so later
 * queries see the changed categories.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

import jp.ixrono.cyberlords.gp.util.Util;

public class BasicMap {

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Constants and variables
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static final int CATEGORY_FREE = 0;
	public static final int CATEGORY_FLOOR = 1;
	public static final int CATEGORY_BLOCKED = 2;
	public static final int CATEGORY_BLOCKED_BUT_CASUAL = 3;

	/**
	 * Tile values come in blocks of 32 per category, so for example 72 / 32 = 2 puts a tile in
	 * CATEGORY_BLOCKED.
	 */
	public static final int CATEGORY_SIZE = 32;

	public static final int FLAG_PATH = 1;
	public static final int FLAG_VARIATION = 8;

	/**
	 * Mask for the three low path bits; getPath divides by FLAG_PATH, which is 1, so it returns 0
	 * to 7.
	 */
	public static final int FLAG_ALL_PATHES = 7;
	/**
	 * Mask for bits 3 and 4; getVariation divides the masked value by FLAG_VARIATION, giving 0 to
	 * 3, e.g. 80 & 24 = 16 and 16 / 8 = 2.
	 */
	public static final int FLAG_ALL_VARIATIONS = 24;

	/**
	 * Bit flags combined in the doors argument of createDummyHouse, e.g. 5 asks for a north and a
	 * south door.
	 */
	public static final int DOOR_NORTH = 1;
	public static final int DOOR_EAST = 2;
	public static final int DOOR_SOUTH = 4;
	public static final int DOOR_WEST = 8;

	/**
	 * Of these options, getOptionForField returns only OPTION_WALK, OPTION_BLOCK or OPTION_USE.
	 */
	public static final int OPTION_WALK = 0;
	public static final int OPTION_BLOCK = 1;
	public static final int OPTION_USE = 2;
	public static final int OPTION_ATTACK = 3;
	public static final int OPTION_CHARSELECT = 4;
	public static final int OPTION_MINDCONTROL = 5;
	public static final int OPTION_UPLINK_ENEMY = 6;
	public static final int OPTION_PLACE_STH = 7;
	public static final int OPTION_COLLECT_STH = 8;
	public static final int OPTION_NPC_SELECT = 9;
	public static final int OPTION_UPLINK_TERMINAL = 10;


	//Precomputed tile values:
	public static final int BASIC_FREE = 0;
	public static final int BASIC_FLOOR = 1 * CATEGORY_SIZE;
	/**
	 * 48 / 32 = 1, so this walkthrough value falls in the floor category, while the door values 72
	 * and 80 fall in the blocked one.
	 */
	public static final int BASIC_WALKTHROUGH_VERTICAL = 48;
	public static final int BASIC_DOOR_VERTICAL = 72;
	public static final int BASIC_WALKTHROUGH_HORIZONTAL = 56;
	public static final int BASIC_DOOR_HORIZONTAL = 80;
	public static final int BASIC_WALL = 2 * CATEGORY_SIZE;
	public static final int BASIC_WALL_V1 = 65;
	public static final int BASIC_WALL_V2 = 66;
	public static final int BASIC_WALL_V3 = 67;

	/**
	 * The at-wall values, 94 and 95, fall in CATEGORY_BLOCKED, while the plain object values, 96
	 * and 97, fall in CATEGORY_BLOCKED_BUT_CASUAL; createObject moves tiles between the two
	 * groups.
	 */
	public static final int BASIC_OBJECT_AT_WALL_DECORATION = 3*CATEGORY_SIZE-2;
	public static final int BASIC_OBJECT_AT_WALL_INTERACTION = 3*CATEGORY_SIZE-1;
	public static final int BASIC_OBJECT_DECORATION = 3*CATEGORY_SIZE;
	public static final int BASIC_OBJECT_INTERACTION = 3*CATEGORY_SIZE+1;
	public static final int BASIC_VIRTUAL_WALL_BLOCK = 88;

	//Variables:
	public byte[][] mapData;
	/**
	 * Read from the map file as signed bytes, so a side can be at most 127 tiles.
	 */
	public byte width, height;

	//References to area and waypoint manager:
	public WayPointManager wpm;
	public AreaTriggerManager atm;

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Access functions:
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public byte getHeight() {
		return height;
	}

	public byte getWidth() {
		return width;
	}

	/**
	 * No bounds check; coordinates outside the grid throw ArrayIndexOutOfBoundsException, so use
	 * getProofed for a checked read.
	 */
	public byte get(int x, int y) {
		return mapData[x][y];
	}

	/**
	 * Returns -1 for any coordinate outside the grid instead of throwing.
	 */
	public byte getProofed(int x, int y) {
		byte value = -1;
		if ((x >= 0) && (y >= 0) && (x < width) && (y < height)) {
			value = mapData[x][y];
		}
		return value;
	}

	/**
	 * Like getCategory, but a tile exactly one step outside an edge can read as CATEGORY_FREE
	 * instead of 2. For column -1 at row 5 the result is 0 when tile (0,5) is free or floor, or
	 * when (0,4) or (0,6) is blocked; otherwise it stays 2. Tiles further out always read as 2.
	 */
	public byte getProofedCategory(int x, int y) {
		byte value = 2;
		if ((x >= 0) && (y >= 0) && (x < width) && (y < height)) {
			value = (byte)(mapData[x][y] / CATEGORY_SIZE);
		} else {
			// The y > 0 and y < height-1 guards keep each neighbour probe on a real row; the
			// recursion only goes one or two levels deep because every probe moves onto or toward
			// the grid.
			if (x==-1) {
				if (y>0) {
					if (getProofedCategory(0,y)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(0,y-1)==CATEGORY_BLOCKED) value = 0;
				}
				if (y<height-1) {
					if (getProofedCategory(0,y)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(0,y+1)==CATEGORY_BLOCKED) value = 0;
				}
			}
			if (x==width) {
				if (y>0) {
					if (getProofedCategory(width-1,y)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(width-1,y-1)==CATEGORY_BLOCKED) value = 0;
				}
				if (y<height-1) {
					if (getProofedCategory(width-1,y)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(width-1,y+1)==CATEGORY_BLOCKED) value = 0;
				}				
			}
			if (y==-1) {
				if (x>0) {
					if (getProofedCategory(x,0)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(x-1,0)==CATEGORY_BLOCKED) value = 0;
				}
				if (x<width-1) {
					if (getProofedCategory(x,0)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(x+1,0)==CATEGORY_BLOCKED) value = 0;
				}
			}
			if (y==height) {
				if (x>0) {
					if (getProofedCategory(x,height-1)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(x-1,height-1)==CATEGORY_BLOCKED) value = 0;
				}
				if (x<width-1) {
					if (getProofedCategory(x,height-1)<CATEGORY_BLOCKED) value = 0;
					if (getProofedCategory(x+1,height-1)==CATEGORY_BLOCKED) value = 0;
				}				
			}
		}
		return value;
	}

	/**
	 * Anything outside the grid counts as CATEGORY_BLOCKED, so isFree treats the area around the
	 * map as a wall.
	 */
	public byte getCategory(int x, int y) {
		byte cat = CATEGORY_BLOCKED;
		if ((x >= 0) && (y >= 0) && (x < width) && (y < height))
			cat = (byte)(mapData[x][y] / CATEGORY_SIZE);
		return cat;
	}

	/**
	 * No bounds check; the result is the tile's low three bits, e.g. 35 gives 3.
	 */
	public byte getPath(int x, int y) {

		return (byte)((mapData[x][y] & FLAG_ALL_PATHES) / FLAG_PATH);
	}

	public byte getVariation(int x, int y) {
		return (byte)((mapData[x][y] & FLAG_ALL_VARIATIONS) / FLAG_VARIATION);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Load basic map data from file:
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public BasicMap(int mapNo, AreaTriggerManager atm, WayPointManager wpm) {
		this.atm = atm;
		this.wpm = wpm;
		loadMap(mapNo);
	}

	private void loadMap(int mapNo) {
		String txt = ""+mapNo;

		try {
			// Map number 3, for example, reads the resource "/h4h-3.m".
			InputStream is = new DataInputStream(Util.getResourceAsStream("/h4h-" + txt + ".m"));
			DataInputStream dis = new DataInputStream(is);

			// Header of one signed byte each for width and height, followed by width * height tile
			// bytes with y in the outer loop and x in the inner.
			width = dis.readByte();
			height = dis.readByte();

			int[] dimensions = {width, height};
			// Builds a byte[width][height] array, matching the [x][y] indexing used throughout.
			mapData = (byte[][])Array.newInstance(Byte.TYPE, dimensions);

			for (int y=0;y<height;y++) {
				for (int x=0;x<width;x++) {
					byte input = dis.readByte();
					// Only values below 64, i.e. categories 0 and 1, carry a waypoint kind in
					// their low three bits. For 35 the kind 3 is stripped, the stored tile becomes
					// 32 and a waypoint of kind 2 is created at that tile.
					if (input < 64) {
						byte wayPointKind = (byte)(input % 8);
						if (wayPointKind > 0) {
							input -= wayPointKind;
							wpm.createNewWayPoint(x, y, wayPointKind-1);
						}						
					}
					mapData[x][y] = input;
				}
			}

			// Seven area slots follow the tiles; a leading -1 marks an empty slot and uses only
			// that byte, otherwise four bytes give the start and end tile of area i.
			for (int i=0;i<7;i++) {
				byte sx = dis.readByte();
				if (sx != -1) {
					byte sy = dis.readByte();
					byte ex = dis.readByte();
					byte ey = dis.readByte();
					atm.addArea(i, sx, sy, ex, ey);
				}
			}

			dis.close();
			is.close();

		} catch (IOException e) {

			// The exception is only printed, leaving width, height and mapData as far as they were
			// read.
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Create dummy map:
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void createDummyMap(int mapNo) {
		this.width=40;
		this.height=40;

		int[] dimensions = {width, height};
		mapData = (byte[][])Array.newInstance(Byte.TYPE, dimensions);

		for (int x=0;x<width;x++) {
			for (int y=0;y<height;y++) {
				mapData[x][y] = BASIC_FREE;
			}
		}

		// Where houses overlap, a later house keeps door and walkthrough tiles already on its
		// border, but its inner floor overwrites whatever lies inside.
		if (mapNo == 0) {
			this.createDummyHouse(10, 10, 20, 20, 5);
			this.createDummyHouse(25, 10, 5, 5, 5);
			this.createDummyHouse(15, 15, 10, 10, 5);
			this.createDummyWall(5, 5, 7, 5);
			this.createDummyWall(6, 4, 6, 6);
			this.createDummyWall(5, 34, 35, 34);
			this.createDummyWall(35, 10, 35, 20);
		}

		if (mapNo == 1) {
			this.createDummyHouse(10, 10, 20, 20, 1);
			// Needs atm to be set, as the constructor does.
			atm.addArea(0, 10, 5, 30, 10);
		}		

		if (mapNo > 1) {
			// Each random wall keeps one coordinate fixed and picks both ends of the other at
			// random; createDummyWall sorts the ends.
			int i = Util.random(5) + 3;
			for (int e=0;e<i;e++) {
				if (Util.random(2) == 0) {
					int y = Util.random(height);
					this.createDummyWall(Util.random(width), y, Util.random(width), y);
				} else {
					int x = Util.random(width);
					this.createDummyWall(x, Util.random(height), x, Util.random(height));
				}
			}
		}
	}

	/**
	 * Swaps the corners so start is not greater than end, then fills the inclusive rectangle with
	 * BASIC_WALL; (7,5) to (5,5) fills x 5 to 7 on row 5. There is no bounds check.
	 */
	public void createDummyWall(int startx, int starty, int endx, int endy) {
		if (endx<startx) {
			int swap = endx;
			endx = startx;
			startx = swap;
		}
		if (endy<starty) {
			int swap = endy;
			endy = starty;
			starty = swap;
		}
		for (int x = startx; x<=endx; x++) {
			for (int y=starty; y<=endy; y++) {
				mapData[x][y] = BASIC_WALL;
			}
		}
	}

	/**
	 * The width and height parameters shadow the map fields and give the house's outer size in
	 * tiles. Border tiles become walls unless they already hold a door or walkthrough value, inner
	 * tiles become floor, and doors are then placed in the middle of the chosen sides.
	 */
	public void createDummyHouse(int startx, int starty, int width, int height, int doors) {
		for (int x = 0; x < width; x++) {
			for (int y=0; y<height; y++) {
				if ((x==0) || (y==0) || (x==width-1) || (y==height-1)) {
					if ((mapData[startx + x][starty + y] == BASIC_DOOR_HORIZONTAL) || (mapData[startx + x][starty + y] == BASIC_DOOR_VERTICAL)
						|| (mapData[startx + x][starty + y] == BASIC_WALKTHROUGH_HORIZONTAL) || (mapData[startx + x][starty + y] == BASIC_WALKTHROUGH_VERTICAL)) {
						//don't overwrite doors
					} else {
						mapData[startx + x][starty + y] = BASIC_WALL;
					}
				} else {
					mapData[startx + x][starty + y] = BASIC_FLOOR;
				}
			}
		}
		// The north door spans two tiles; a house at (10,10) with width 20 gets them at x 20 and
		// 21 on row 10. South, west and east doors are one tile each.
		if ((doors & DOOR_NORTH) > 0) {
			// A result of 0 keeps the door value 72; each unit of Util.random(1) lowers it by one
			// category of 32.
			int add = CATEGORY_SIZE * Util.random(1);
			mapData[width / 2 + startx][starty]		= (byte)(BASIC_DOOR_VERTICAL - add);
			mapData[width / 2 + startx + 1][starty]	= (byte)(BASIC_DOOR_VERTICAL - add);
		}
		if ((doors & DOOR_SOUTH) > 0) {
			mapData[width / 2 + startx][starty + height - 1] = (byte)(BASIC_DOOR_VERTICAL - CATEGORY_SIZE * Util.random(1));
		}
		if ((doors & DOOR_WEST) > 0) {
			mapData[startx][height / 2 + starty] = (byte)(BASIC_DOOR_HORIZONTAL - CATEGORY_SIZE * Util.random(1));
		}
		if ((doors & DOOR_EAST) > 0) {
			mapData[startx + width - 1][height / 2 + starty] = (byte)(BASIC_DOOR_HORIZONTAL - CATEGORY_SIZE * Util.random(1));
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Mark the tiles of a placed object as blocked:
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	

	public void createObject(int xPos, int yPos, int w, int h, boolean interactive) {
		boolean isCasual = true;
		if ((xPos==0) || (yPos==0) || (xPos+w>=width) || (yPos+h>=height)) isCasual=false;
		for (int y = yPos-1; y <= yPos+h; y++) {
			for (int x = xPos-1; x <= xPos+w; x++) {
				if ((x>=0) && (y>=0) && (x<width) && (y<height)) {
					if (getCategory(x, y) == CATEGORY_BLOCKED) {
						isCasual = false;
					} else if (getCategory(x, y) == CATEGORY_BLOCKED_BUT_CASUAL) {
						isCasual = false;
						// A demoted tile keeps its interactive kind, so 97 becomes 95 and any
						// other casual value becomes 94.
						if (mapData[x][y] == BASIC_OBJECT_INTERACTION) {
							mapData[x][y] = BASIC_OBJECT_AT_WALL_INTERACTION;
						} else {
							mapData[x][y] = BASIC_OBJECT_AT_WALL_DECORATION;				
						}
					}
				}
			}
		}
		// This pass has no bounds check, so the object rectangle itself must lie inside the grid.
		for (int y=0; y<h; y++) {
			for (int x=0; x<w; x++) {
				if (isCasual) {
					if (interactive) {
						mapData[xPos+x][yPos+y] = BASIC_OBJECT_INTERACTION;
					} else {
						mapData[xPos+x][yPos+y] = BASIC_OBJECT_DECORATION;
					}

				} else {
					if (interactive) {
						mapData[xPos+x][yPos+y] = BASIC_OBJECT_AT_WALL_INTERACTION;
					} else {
						mapData[xPos+x][yPos+y] = BASIC_OBJECT_AT_WALL_DECORATION;				
					}
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Check if given x, y is currently walkable:
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean isFree(int x, int y, boolean ignoreCasual, boolean ignoreRegular) {
		// Uses MovingGameObject.MOVING_OBJECT_WIDTH as the half-width to test.
		return isFree(x, y, ignoreCasual, ignoreRegular, MovingGameObject.MOVING_OBJECT_WIDTH);
	}

	/**
	 * Takes pixel coordinates and tests the tiles under x - width and x + width on row y. A
	 * blocked tile fails unless ignoreRegular is set, a casual one fails unless ignoreCasual is
	 * set, and off-map tiles count as blocked through getCategory. With width 0 only the single
	 * point x is tested.
	 */
	public boolean isFree(int x, int y, boolean ignoreCasual, boolean ignoreRegular, int width) {
		boolean isFree = true;
		// Java division truncates toward zero, so a small negative offset such as -3 with a tile
		// size of 16 still maps to column 0.
		if (((getCategory((x - width) / Game.realTilesize, y / Game.realTilesize) == CATEGORY_BLOCKED) && !ignoreRegular) 
			|| ((getCategory((x-width)/Game.realTilesize,y/Game.realTilesize)==CATEGORY_BLOCKED_BUT_CASUAL) && !ignoreCasual)) {
			isFree=false;
		}
		if ((width>0) && isFree && ((getCategory((x+width)/Game.realTilesize,y/Game.realTilesize)==CATEGORY_BLOCKED) && !ignoreRegular
			|| ((getCategory((x+width)/Game.realTilesize,y/Game.realTilesize)==CATEGORY_BLOCKED_BUT_CASUAL) && !ignoreCasual))) {
			isFree=false;
		}
		return isFree;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//Get dynamic context option for field at x, y:
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public int getOptionForField(int x, int y) {
		// Outside the map the result is OPTION_BLOCK; inside it starts as OPTION_WALK, becomes
		// OPTION_BLOCK when the tile at either side offset of MovingGameObject.MOVING_OBJECT_WIDTH
		// is blocked or holds a decoration object, and becomes OPTION_USE when the tile under x,y
		// is an interactive object or a vertical door.
		int option = OPTION_BLOCK;
		// Zero coordinates are excluded as well as those past the far edge, so x = 0 returns
		// OPTION_BLOCK.
		if ((x>0) && (y>0) && (x<width*Game.realTilesize) && (y<height*Game.realTilesize)) {
			option = OPTION_WALK;
			// The first condition keeps get() from indexing past the last column, which would
			// throw.
			if ((MovingGameObject.MOVING_OBJECT_WIDTH+x<width*Game.realTilesize) && ((getCategory((MovingGameObject.MOVING_OBJECT_WIDTH+x)/Game.realTilesize,y/Game.realTilesize)==CATEGORY_BLOCKED)
				|| (get((MovingGameObject.MOVING_OBJECT_WIDTH+x)/Game.realTilesize,y/Game.realTilesize)==BASIC_OBJECT_DECORATION)
				|| (get((MovingGameObject.MOVING_OBJECT_WIDTH+x)/Game.realTilesize,y/Game.realTilesize)==BASIC_OBJECT_AT_WALL_DECORATION))) {
				option = OPTION_BLOCK;
			}
			if ((MovingGameObject.MOVING_OBJECT_WIDTH>0) && (x-MovingGameObject.MOVING_OBJECT_WIDTH>0) && ((getCategory((x-MovingGameObject.MOVING_OBJECT_WIDTH)/Game.realTilesize,y/Game.realTilesize)==CATEGORY_BLOCKED)
				|| (get((x-MovingGameObject.MOVING_OBJECT_WIDTH)/Game.realTilesize,y/Game.realTilesize)==BASIC_OBJECT_DECORATION)
				|| (get((x-MovingGameObject.MOVING_OBJECT_WIDTH)/Game.realTilesize,y/Game.realTilesize)==BASIC_OBJECT_AT_WALL_DECORATION))) {
				option = OPTION_BLOCK;		
			}
			// Checked last, so a usable tile wins over a blocked neighbour.
			if ((get(x/Game.realTilesize,y/Game.realTilesize)==BASIC_OBJECT_AT_WALL_INTERACTION)
				|| (get(x/Game.realTilesize,y/Game.realTilesize)==BASIC_OBJECT_INTERACTION)
				|| (get(x/Game.realTilesize,y/Game.realTilesize)==BASIC_DOOR_VERTICAL)) {
				option = OPTION_USE;
			}
		}
		return option;
	}


}
