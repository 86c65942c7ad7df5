/*
 * Collects waypoints for seven kinds, orders each kind into a route, and finds the route point
 * nearest a position. createNewWayPoint stores tile centers per kind. createRoutes then empties
 * each collection while filling wayPointRoutes and isCircle, so it runs once after all points are
 * added. A route starts at an end point with exactly one connection, or at the first point if none
 * has one. It then repeatedly appends the reachable remaining point with the lowest cost from
 * Game.nm. findClosest searches those routes.
 */
package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

public class WayPointManager {
  
  public static final int MAX_WAY_POINT_KINDS = 7;
  
  public Vector[] wayPointCollections;
  
  /**
   * Per kind, the points in route order; stays null for kinds with no points.
   */
  public WayPoint[][] wayPointRoutes;
  
  public boolean[] isCircle;
  
  public WayPointManager() {
    this.wayPointCollections = new Vector[MAX_WAY_POINT_KINDS];
    this.wayPointRoutes = new WayPoint[MAX_WAY_POINT_KINDS][];
    this.isCircle = new boolean[MAX_WAY_POINT_KINDS];
    for (int e = 0; e < MAX_WAY_POINT_KINDS; e++) {
      this.wayPointCollections[e] = new Vector();
    }
  }
  
  public void createNewWayPoint(int x, int y, int kind) {
    // With realTilesize 16, tile (2, 3) becomes the tile center (40, 56).
    WayPoint w = new WayPoint((Game.realTilesize * x) + Game.realTilesize / 2, (Game.realTilesize * y) + Game.realTilesize / 2);
    wayPointCollections[kind].addElement(w);
  }
  
  public void createRoutes() {
    for (int e = 0; e < MAX_WAY_POINT_KINDS; e++) {
      int startsWith = 0;
      if (wayPointCollections[e].size() > 0) {
      
        // Copies are checked for connections while the collection itself is consumed below.
        WayPoint[] tmpArray = new WayPoint[this.wayPointCollections[e].size()];
        int i;
        for (i = 0; i < tmpArray.length; i++) {
          WayPoint tmp = (WayPoint)this.wayPointCollections[e].elementAt(i);
          tmpArray[i] = new WayPoint(tmp.x, tmp.y);
        }
        
        // could be circle
        if (tmpArray.length <= 2) {
          isCircle[e] = true;
          startsWith = 0;
        }
        // look for an end point with a single connection; if none, it is a circle
        if (tmpArray.length > 2) {
          isCircle[e] = true;
          for (i = 0; i < tmpArray.length; i++) {
            int connections = 0;
            for (int j = 0; j < tmpArray.length; j++) {
              if (i != j) {
                if (Game.nm.hasConnection(tmpArray[i].x, tmpArray[i].y, tmpArray[j].x, tmpArray[j].y, false)) {
                  connections++;
                }
              }
            }
            // If several points have one connection, the last one found becomes the start; a route
            // with no such point stays marked as a circle.
            if (connections == 1) {
              isCircle[e] = false;
              startsWith = i;
            }
          }
        }
        
        wayPointRoutes[e] = new WayPoint[tmpArray.length];
      
        // start it up
        WayPoint tmp = (WayPoint)this.wayPointCollections[e].elementAt(startsWith);
        wayPointRoutes[e][0] = new WayPoint(tmp.x, tmp.y);
        wayPointCollections[e].removeElementAt(startsWith);
        
        // go on
        int addingPosition = 1;
        WayPoint w1, w2;
        w1 = wayPointRoutes[e][0];
        WayPoint bestWayPoint = null;
        while (wayPointCollections[e].size() > 0) {
          // Reset each step so only points reachable from the latest route point compete.
          int bestDist = 99999999;
          for (int j = 0; j < wayPointCollections[e].size(); j++) {
            w2 = (WayPoint)wayPointCollections[e].elementAt(j);
            // does it have contact to this point?
            if (Game.nm.hasConnection(w1.x, w1.y, w2.x, w2.y, true)) {
              int dist = Game.nm.getCosts(w1.x, w1.y, w2.x, w2.y);
              // is it the best point?
              if (dist < bestDist) {
                bestDist = dist;
                bestWayPoint = w2;
              }
            }
          }
          
          // add the best point
          wayPointRoutes[e][addingPosition] = new WayPoint(bestWayPoint.x, bestWayPoint.y);
          // WayPoint has no equals, so this removes the exact chosen object by identity.
          wayPointCollections[e].removeElement(bestWayPoint);
          w1 = wayPointRoutes[e][addingPosition];
          
          addingPosition++;
        }
      
      }
    }
  }
  
  public Vector2D findClosest(int x, int y, byte lastRoute) {
    int path = -1;
    int position = 0;
    int bestDist = 99999;
    for (int e = 0; e < MAX_WAY_POINT_KINDS; e++) {
      // lastRoute -1 searches every kind; any other value limits the search to that kind.
      if ((lastRoute == -1) || (lastRoute == e)) {
        if (wayPointRoutes[e] != null) {
          for (int i = 0; i < wayPointRoutes[e].length; i++) {
            if (Game.nm.hasConnection(x, y, wayPointRoutes[e][i].x, wayPointRoutes[e][i].y, true)) {
              int dist = Game.nm.getCosts(x, y, wayPointRoutes[e][i].x, wayPointRoutes[e][i].y);
              if (dist < bestDist) {
                bestDist = dist;
                path = e;
                position = i;
              }
            }
          }
        }
      }
    }
    // path stays -1 when no reachable point costs under 99999.
    return new Vector2D(path, position);
  }
  
}
