/*
 * Builds a three-layer tile map (background, wall, variation) from the cell values of a BasicMap,
 * treating values of 64 and above as wall cells and values below 64 as open ground. The
 * constructor runs its passes in a fixed order: variation layer, background layer, wall layer,
 * seeded random variations, then blockers written back into the BasicMap. The wall pass overwrites
 * the background under every wall with -1, and the random pass reads wall values from the row
 * above, so the passes can't be reordered freely. Reads are bounds-checked and return -1 outside
 * the map. getOverlayValue packs the matching neighbours of a tile into an eight-bit mask.
 */
package jp.ixrono.cyberlords.gp.game;

import jp.ixrono.cyberlords.gp.util.Util;

public class BackgroundMap {
	public static final int MAP_INFO_BACKGROUND = 0;
	public static final int MAP_INFO_WALL = 1;
	public static final int MAP_INFO_VARIATION = 2;
	public static final int MAP_INFO_MAX = 3;
	public static final int BACKGROUND_EMPTY = 0;
	public static final int BACKGROUND_FLOOR = 1;
	public static final int BACKGROUND_FLOOR_VARIATIONS = 2;
	public static final int BACKGROUND_SIDEWALK = 8;
	public static final int BACKGROUND_SIDEWALK_VARIATIONS = 20;
	public static final int BACKGROUND_SIDEWALK_DOOR = 32;
	public static final int BACKGROUND_SIDEWALK_DOOR_BEHIND_CENTER = BACKGROUND_SIDEWALK_DOOR;
	public static final int BACKGROUND_SIDEWALK_DOOR_LEFT = BACKGROUND_SIDEWALK_DOOR+1;
	public static final int BACKGROUND_SIDEWALK_DOOR_RIGHT = BACKGROUND_SIDEWALK_DOOR+2;

	public static final int MAP_WALL = 1;
	public static final int MAP_WALL_EMPTY = 0;
	public static final int MAP_WALL_VARIATIONS = 8;
	public static final int MAP_WALL_ROOF = 16;
	public static final int MAP_WALL_ROOF_START_T = MAP_WALL_ROOF+1;
	public static final int MAP_WALL_ROOF_END = MAP_WALL_ROOF+2;
	public static final int MAP_WALL_ROOF_END_T = MAP_WALL_ROOF+5;
	public static final int MAP_WALL_DOOR_LEFT = MAP_WALL_ROOF_END_T + 3;
	public static final int MAP_WALL_DOOR_CENTER = MAP_WALL_DOOR_LEFT+1;
	public static final int MAP_WALL_DOOR_RIGHT = MAP_WALL_DOOR_LEFT+2;
	public static final int MAX_VARIATIONS = 15;
	public static final int VARIATION_UNKNOWN = 15;
	public static final int MAX_VARIATIONS_OUTDOOR = 4;
	public static final int TILES_PER_SET = 10;
	public byte width, height;
	/**
	 * Indexed as [layer][x][y], where layer is one of the MAP_INFO_* constants; values are bytes,
	 * so set() truncates anything outside -128..127.
	 */
	public byte[][][] backgroundMap;
	public BasicMap bm;

	public static final int[] backgroundSubstitueColors = {
		0x242010, 0x322619, 0, 0,
		0x484E5B, 0x444163, 0x60507C, 0
	};

	public BackgroundMap(BasicMap bm) {
		width = bm.getWidth();
		height = bm.getHeight();
		this.bm = bm;
		backgroundMap = new byte[MAP_INFO_MAX][width][height];
		// The order matters: the wall pass overwrites background entries, and
		// createVariationsForMap reads the wall layer written just before it.
		createVariationMap();
		createBackgroundMap();
		createWallMap();
		createVariationsForMap();
		createWallBlockersForMap();
	}
	
	public byte getHeight() {
		return height;
	}
	
	public byte getWidth() {
		return width;
	}

	/**
	 * Returns -1 for coordinates outside the map, which is the same value the wall pass stores as
	 * background under walls, so callers can't tell the two apart by value.
	 */
	public byte get(int x, int y, int type) {
		byte back = -1;
		if (x >= 0 && y >= 0 && x < width && y < height) {
			back = backgroundMap[type][x][y];
		}

		return back;
	}

	public byte getBackground(int x, int y) {
		return get(x,y,MAP_INFO_BACKGROUND);
	}

	public byte getWall(int x, int y) {
		return get(x,y,MAP_INFO_WALL);
	}

	public byte getVariation(int x, int y) {
		return get(x,y,MAP_INFO_VARIATION);
	}

	/**
	 * No bounds check here, so an out-of-range x or y throws ArrayIndexOutOfBoundsException.
	 */
	public void set(int x, int y, int type, int val) {
		backgroundMap[type][x][y] = (byte)val;
	}

	public void setWall(int x, int y, int val) {
		set(x,y,MAP_INFO_WALL,val);
	}

	/**
	 * VARIATION_UNKNOWN is stored unchanged; values of 4 and up fold into 4..6 and lower values
	 * into 0..1. For example, 7 becomes 4 + (7-4)%3 = 4, and 3 becomes 3%2 = 1.
	 */
	public void setVariation(int x, int y, int val) {
		int startAdd = 0;
		if (val != VARIATION_UNKNOWN) {
			if (val >= MAX_VARIATIONS_OUTDOOR) {
				startAdd = MAX_VARIATIONS_OUTDOOR;
				val = val-MAX_VARIATIONS_OUTDOOR;
				val = val % 3;
			} else {
				val = val % 2;
				startAdd = 0;
			}
		}
		set(x,y,MAP_INFO_VARIATION,val+startAdd);
	}

	public void setBackground(int x, int y, int val) {
		set(x,y,MAP_INFO_BACKGROUND,val);
	}

	/**
	 * Only background 0 or 16..19 counts as walkable, and anything outside the map is not; wall
	 * cells hold -1 as background and so are never walkable.
	 */
	public boolean isFreeToWalk(int x, int y) {
		boolean back = false;
		if (x >= 0 && y >= 0 && x < width && y < height) {
			if ( (getBackground(x,y) == 0) || (getBackground(x,y) >= 16 && getBackground(x,y) < 20)) {
				back = true;
			} else {
				back = false;
			}
		}
		return back;
	}

	public boolean isCanyon(int x, int y) {
		boolean back = false;
		if (x >= 0 && y >= 0 && x < width && y < height) {
			if (getBackground(x,y)>= 48 && getBackground(x,y) < 96) {
				back = true;
			} else {
				back = false;
			}
		}
		return back;
	}

	/**
	 * Open cells take their own value divided by 8. A wall cell takes the value of the cell below
	 * it if that cell is open, for example 40 gives 5, which setVariation stores as 5. If the cell
	 * below is also a wall it gets 0, and a wall in the bottom row gets VARIATION_UNKNOWN.
	 */
	public void createVariationMap() {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++ ) {
				byte output = 0;
				byte input = bm.get(x,y);
				if (input < 64) {
					output = (byte) (input/8);
					setVariation(x,y,output);
				}
				if (input >= 64) {
					if ( y < height-1) {
						input = bm.get(x,y+1);
						if (input < 64) {
							output = (byte)(input/8);
						}
						setVariation(x,y,output);
					} else {
						setVariation(x,y,VARIATION_UNKNOWN);
					}
				}
			}
		}
	}

	/**
	 * Each rule below overrides the earlier ones, so the last rule that matches wins; with no
	 * match an open cell stays 1. Wall cells also get 1 here, but createWallMap later replaces
	 * that with -1.
	 */
	public void createBackgroundMap() {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++ ) {
				byte output = 1;
				if (bm.get(x,y) < 64) {
					if ( (bm.getProofedCategory(x-1,y-1) == 2) &&
						(bm.getProofedCategory(x,y-1) == 2) &&
						(bm.getProofedCategory(x+1,y-1) == 2)) {
						output = 8;
					}
					if ( (bm.getProofedCategory(x-1,y-1) == 2) && (bm.getProofedCategory(x,y-1) == 2) &&
						(bm.getProofedCategory(x+1,y-1) < 2)) {
						output = 9;
					}
					if ( (bm.getProofedCategory(x-1,y-1) == 2) && (bm.getProofedCategory(x,y-1) < 2)) {
						output = 10;
					}
					if ( (bm.getProofedCategory(x-1,y) == 2) && (bm.getProofedCategory(x-1,y) == 2)) {
						output = 11;
					}
					if ( (bm.getProofedCategory(x+1,y-1) == 2) && (bm.getProofedCategory(x,y-1) < 2)) {
						output = 12;
					}
					if ( (bm.getProofedCategory(x-1,y-1) < 2) && (bm.getProofedCategory(x,y-1) == 2) &&
						(bm.getProofedCategory(x+1,y-1) == 2)) {
						output = 13;
					}
					if ( (bm.getProofedCategory(x+1,y) == 2) && (bm.getProofedCategory(x+1,y) == 2)) {
						output = 14;
					}
					if ( (bm.getProofedCategory(x-1,y-1) < 2) && (bm.getProofedCategory(x,y-1) == 2) &&
						(bm.getProofedCategory(x+1,y-1) < 2)) {
						output = 15;
					}
					if ( (bm.getProofedCategory(x-1,y) == 2) && (bm.getProofedCategory(x,y-1) == 2)) {
						output = 16;
					}
					if ( (bm.getProofedCategory(x+1,y) == 2) && (bm.getProofedCategory(x,y-1) == 2)) {
						output = 17;
					}
					if ( (bm.getProofedCategory(x,y+1) < 2) && (bm.getProofedCategory(x+1,y+1) == 2) &&
						(bm.getProofedCategory(x+1,y) < 2) ) {
						output = 18;
					}
					if ( (bm.getProofedCategory(x,y+1) < 2) && (bm.getProofedCategory(x-1,y+1) == 2) &&
						(bm.getProofedCategory(x-1,y) < 2) ) {
						output = 19;
					}
				} else {
					output = 1;
				}
				backgroundMap[0][x][y] = output;
			}
		}
	}

	/**
	 * Wall cells start at 16. With no category-2 cell in the row below, the left and right
	 * neighbours choose 1..4; 5 and 6 cover a category-2 diagonal below on one side. A cell that
	 * stays 16 with no category-2 cell above then gets 18..21 from its sides.
	 */
	public void createWallMap() {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++ ) {
				byte output = 0;
				if (bm.get(x,y) >= 64) {
					output = 16;
					if ( (bm.getProofedCategory(x-1,y+1) < 2) && (bm.getProofedCategory(x,y+1) < 2) && (bm.getProofedCategory(x+1,y+1) < 2) ) {
						if ( (bm.getProofedCategory(x-1,y) == 2) && (bm.getProofedCategory(x+1,y) == 2) ) {
							output = 1;
						}
						if ( (bm.getProofedCategory(x-1,y) == 2) && (bm.getProofedCategory(x+1,y) < 2) ) {
							output = 2;
						}
						if ( (bm.getProofedCategory(x-1,y) < 2) && (bm.getProofedCategory(x+1,y) == 2) ) {
							output = 3;
						}
						if ( (bm.getProofedCategory(x-1,y) < 2) && (bm.getProofedCategory(x+1,y) < 2) ) {
							output = 4;
						}
					}
					if ( (bm.getProofedCategory(x-1,y+1) == 2) && (bm.getProofedCategory(x,y+1) < 2) && (bm.getProofedCategory(x+1,y+1) < 2) &&
						(bm.getProofedCategory(x-1,y) == 2) ) {
						output = 5;
					}
					if ( (bm.getProofedCategory(x+1,y+1) == 2) && (bm.getProofedCategory(x,y+1) < 2) && (bm.getProofedCategory(x-1,y+1) < 2) &&
						(bm.getProofedCategory(x+1,y) == 2) ) {
						output = 6;
					}
					if ( (bm.getProofedCategory(x,y) == 2) && (bm.getProofedCategory(x-1,y) == 2) && (bm.getProofedCategory(x+1,y) == 2)
						&& (bm.getProofedCategory(x,y+1) < 2) && (bm.getProofedCategory(x,y-1) == 2) ) {
						output = 17;
					}
					if (output == 16 && (bm.getProofedCategory(x,y-1) < 2)) {
						if ( (bm.getProofedCategory(x-1,y) == 2) && (bm.getProofedCategory(x+1,y) == 2) ) {
							output = 21;
						}
						if ( (bm.getProofedCategory(x-1,y) < 2) && (bm.getProofedCategory(x+1,y) == 2) ) {
							output = 18;
						}
						if ( (bm.getProofedCategory(x-1,y) == 2) && (bm.getProofedCategory(x+1,y) <2 ) ) {
							output = 19;
						}
						if ( (bm.getProofedCategory(x-1,y) <2 ) && (bm.getProofedCategory(x+1,y) < 2) ) {
							output = 20;
						}
					}
				}
				set(x,y,MAP_INFO_WALL,output);
				// Clearing the background under a wall makes isFreeToWalk false there and keeps
				// the cell out of background ranges that start at 0 or above.
				if (output > 0) {
					set(x,y,MAP_INFO_BACKGROUND,-1);
				}
			}
		}
	}

	/**
	 * On the first 72 cell of a run both of the next two checks fire, so a run of n cells leaves
	 * laufZ at n+1. For 72 at x=3 and x=4, the cell x=5 calls createDoor(2, y, 4), which adds one
	 * edge cell on each side of the run. A run that reaches the last column gets no door.
	 */
	public void detectDoors() {
		int startX = 0;
		for (int y = 0; y < height; y++) {
			int laufZ = 0;
			for (int x = 0; x < width; x++) {
				if (bm.mapData[x][y] == 72 && laufZ == 0) {
					startX = x;
					laufZ++;
				}
				if (bm.mapData[x][y] == 72 && laufZ > 0) {
					laufZ++;
				}
				if (bm.mapData[x][y] != 72 && laufZ > 0) {
					createDoor(startX-1,y,laufZ+1);
					laufZ = 0;
				}
			}
		}
	}

	/**
	 * Needs top >= 1 and top+1 < height, because the loop writes mapData in row top-1 and the
	 * backgrounds in row top+1 without bounds checks.
	 */
	public void createDoor(int left, int top,int width) {
		setWall(left,top,MAP_WALL_DOOR_LEFT);
		setBackground(left,top+1,BACKGROUND_SIDEWALK_DOOR_LEFT);
		int x = 1;
		for (x = 1; x < width-1; x++) {
			setWall(left+x,top,MAP_WALL_DOOR_CENTER);
			setBackground(left+x,top+1,1);
			setBackground(left+x,top,1);
			setBackground(left+x,top,BACKGROUND_SIDEWALK_DOOR_BEHIND_CENTER);
			bm.mapData[left+x][top-1] = 0;
		}
		// After the loop x equals width-1, so the right piece sits at the last column of the door.
		setWall(left+x,top,MAP_WALL_DOOR_RIGHT);
		setBackground(left+x,top+1,BACKGROUND_SIDEWALK_DOOR_RIGHT);
	}

	/**
	 * The seed is taken from Game.area, so each area gets the same variation layout every time.
	 * Only random draws below MAX_VARIATIONS_OUTDOOR change a tile; floor 1 becomes 2+v and
	 * sidewalk 8 becomes 20+v.
	 */
	public void createVariationsForMap() {
		Util.setSeed(Game.area*1337);
		for (int y = 0; y < height; y++) {
			int lastVariation = -1;
			for (int x = 0; x < width; x++) {
				int basicBackground = get(x, y, 0);
				int laufZ = Util.random(12);
				// Rows are handled top-down, so the wall above already has its final 8..11 value,
				// and the sidewalk below copies that wall's variation.
				if (y > 0 && basicBackground == BACKGROUND_SIDEWALK) {
					int wallVariation = get(x, y - 1, MAP_INFO_WALL) - MAP_WALL_VARIATIONS;
					if (wallVariation >= 0 && wallVariation < MAX_VARIATIONS_OUTDOOR) {
						laufZ = wallVariation;
					}
				}
				if (laufZ < MAX_VARIATIONS_OUTDOOR) {
					if (basicBackground == BACKGROUND_FLOOR) {
						set(x, y, 0, BACKGROUND_FLOOR_VARIATIONS + laufZ);
					}
					if (basicBackground == BACKGROUND_SIDEWALK) {
						set(x, y, 0, BACKGROUND_SIDEWALK_VARIATIONS + laufZ);
					}
				}
				// wall variation must differ from the one of the previous tile
				laufZ = lastVariation;
				// lastVariation starts at -1 in each row, so the first cell takes any draw.
				while (laufZ == lastVariation) {
					laufZ = Util.random(5);
				}
				// Only plain wall value 1 gets a variation (8 + v); roof and edge walls keep the
				// value the wall pass gave them.
				if (laufZ < MAX_VARIATIONS_OUTDOOR && backgroundMap[1][x][y] == 1) {
					set(x, y, 1, MAP_WALL_VARIATIONS + laufZ);
				}
				lastVariation = laufZ;
			}
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				byte basicBackground = backgroundMap[0][x][y];
			}
		}
		Util.setRandomSeed();
	}

	/**
	 * Starts at row 1 because each wall cell writes 88 into the map cell above it. It runs last in
	 * the constructor, after every pass that reads bm.
	 */
	public void createWallBlockersForMap() {
		for (int y = 1; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bm.get(x,y) >= 64) {
					bm.mapData[x][y-1] = 88;
				}
			}
		}
	}

	/**
	 * Returns 0 unless the centre value lies in [backgroundFrom, backgroundTo]. Otherwise it adds
	 * a bit for each neighbour in [wallFrom, wallTo]: 1 up, 2 down, 4 left, 8 right, 16 up-right,
	 * 32 down-right, 64 down-left, 128 up-left. For example, matches above, to the left and
	 * up-left give 1+4+128 = 133. One mapType is used for both the centre and the neighbours.
	 */
	public short getOverlayValue(int tx, int ty, int backgroundFrom, int backgroundTo,
								 int wallFrom, int wallTo, int mapType) {
		short wallOverlay = 0;
		if (get(tx,ty,mapType) >= backgroundFrom && get(tx,ty,mapType) <= backgroundTo) {
			if (ty > 0 && get(tx,ty-1,mapType) >= wallFrom
				&& get(tx,ty-1,mapType) <= wallTo) {
				wallOverlay = 1;
			}
			if (ty < bm.height-1 && get(tx,ty+1,mapType) >= wallFrom
				&& get(tx,ty+1,mapType) <= wallTo) {
				wallOverlay += 2;
			}
			if (tx > 0 && get(tx-1,ty,mapType) >= wallFrom
				&& get(tx-1,ty,mapType) <= wallTo) {
				wallOverlay += 4;
			}
			if (tx < bm.width-1 && get(tx+1,ty,mapType) >= wallFrom
				&& get(tx+1,ty,mapType) <= wallTo) {
				wallOverlay += 8;
			}
			if (ty > 0 && tx < bm.width-1 && get(tx+1,ty-1,mapType) >= wallFrom
				&& get(tx+1,ty-1,mapType) <= wallTo) {
				wallOverlay += 16;
			}
			if (ty < bm.height-1 && tx < bm.width-1 && get(tx+1,ty+1,mapType) >= wallFrom
				&& get(tx+1,ty+1,mapType) <= wallTo) {
				wallOverlay += 32;
			}
			if (ty < bm.height-1 && tx > 0 && get(tx-1,ty+1,mapType) >= wallFrom
				&& get(tx-1,ty+1,mapType) <= wallTo) {
				wallOverlay += 64;
			}
			if (ty > 0 && tx > 0 && get(tx-1,ty-1,mapType) >= wallFrom
				&& get(tx-1,ty-1,mapType) <= wallTo) {
				wallOverlay += 128;
			}
		}
		return wallOverlay;
	}
}
