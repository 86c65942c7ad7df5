/*
 * A mutable pair of integer coordinates that WayPointManager uses for collected points and route
 * entries.
 */
package jp.ixrono.cyberlords.gp.game;

public class WayPoint {
  
  public int x;
  public int y;
  
  public WayPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }
  
}
