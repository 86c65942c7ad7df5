/*
 * Draws a small grid map of numbered boxes, three per row, linked by lines, at a given offset. The
 * constructor sizes the boxes and the grid from the given width and Game.scale. draw walks one row
 * of mapDataStruct cell by cell, where each non-negative value packs a box number in its low five
 * bits and connection flags above them. The box matching the current area blinks in the line
 * color.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.util.Gfx;

public class SmartboxComponentMap {
  
  /**
   * draw tests these bits as literals; a cell of 0x20 | 4 draws box 4 with a line to the cell
   * below.
   */
  public static final int CONNECTION_DOWN = 0x20;
  public static final int CONNECTION_RIGHT = 0x40;
  public static final int CONNECTION_LEFT_DOWN = 0x80;
  public static final int CONNECTION_RIGHT_DOWN = 0x100;
  
  public static final int MAP_MAX = 31;
  
  public int[][] mapDataStruct = {
      {-1,  33, -1, -1,  34, 35, 100, 229,  38, 7,  40, 9, -1,  10,  -1},
      {43, 172, 141, 78, 111, 16, 81, 82, 19},
  };
  /**
   * Indexed by Game.area and compared with each cell's box number; areas at or past its end
   * highlight nothing.
   */
  public int[] mapLookUp = {
      2, 3, 5, 4,
      8, 8, 8, 8,
      6, 3, 3, 1, 1,
      1, 10, 7,
      
      9, 14,
      15, 14,
      15, 14,
      14, 16,
      16, 16,
      
      4, 18, 18, 18, 18, 17, 17, 17, 17, 19, 19, 14,
      13, 11, 11,
  };

  public int tilesX = 3;
  public int tilesY;
  
  public int spacer;
  public int boxW, boxH;
  public int totalWidth, totalHeight;
  
  public int mapNo;
  public int[] added_data;
  
  public SmartboxComponentMap(int mapNo, int[] added_data, int width) {
    // Three cells per grid row, so a 15-cell map row gives five rows.
    this.tilesY = this.mapDataStruct[mapNo].length / 3;
    spacer = ((Game.scale * 2) / 2);
    this.boxW = width / 10;
    this.boxH = this.spacer * 4;
    this.totalHeight = (this.boxH + this.spacer * 2) * this.tilesY;
    this.added_data = added_data;
    this.totalWidth = width / 2;
    this.mapNo = mapNo;
  }
    
  public void draw(Graphics g, int x, int y) {
    int pos = 0;
    for (int yy = 0; yy < this.tilesY; yy++) {
      for (int xx = 0; xx < this.tilesX; xx++) {
      
        int input = this.mapDataStruct[this.mapNo][pos];
        if (input >= 0) {
          
          int xpos = x + getCenterCoordX(xx);
          int ypos = y + getCenterCoordY(yy);
          
          // draw connections
          g.setColor(0xd1c05c);
          if ((input & 0x20) > 0) {
            g.drawLine(xpos, ypos, getCenterCoordX(xx) + x, getCenterCoordY(yy + 1) + y);
          }
          if ((input & 0x40) > 0) {
            g.drawLine(xpos, ypos, getCenterCoordX(xx + 1) + x, getCenterCoordY(yy) + y);
          }
          if ((input & 0x100) > 0) {
            g.drawLine(xpos, ypos, getCenterCoordX(xx + 1) + x, getCenterCoordY(yy + 1) + y);
          }
          if ((input & 0x80) > 0) {
            g.drawLine(xpos, ypos, getCenterCoordX(xx - 1) + x, getCenterCoordY(yy + 1) + y);
          }
          
          // draw box
          g.setColor(0);
          // The highlight is on for the first 1000 of every 2000 time units, which makes the box
          // blink.
          if (Game.gameTime % 2000 < 1000) {
            boolean currentArea = false;
            if (Game.area < this.mapLookUp.length) {
              if ((input & 0x1f) == this.mapLookUp[Game.area]) {
                currentArea = true;
              }
            }
            if (currentArea) {
              g.setColor(0xd1c05c);
            }
          }
          g.fillRect(xpos - this.boxW / 2, ypos - this.boxH / 2, this.boxW, this.boxH);
          
          g.setColor(DrawFunctions.colorLookUp[0]);
          g.drawRect(xpos - this.boxW / 2, ypos - this.boxH / 2, this.boxW -1, this.boxH - 1);
          
          // draw number
          Gfx.drawNumber(g, xpos, ypos, (input & 0x1f) - (this.mapNo * 10), 3, 90);
        
        }
        
        pos++;
      }
    }
  }
  
  public int getCenterCoordX(int x) {
    // Width 300 gives totalWidth 150, so column 0 centers at 75 + 0 + 25 = 100 and column 1 at 75
    // + 50 + 25 = 150.
    return this.totalWidth / 2 + (this.totalWidth * x) / this.tilesX + (this.totalWidth / this.tilesX) /2;
  }
  public int getCenterCoordY(int y) {
    return (this.totalHeight * y) / this.tilesY + (this.totalHeight / this.tilesY) /2;
  }
  
}
