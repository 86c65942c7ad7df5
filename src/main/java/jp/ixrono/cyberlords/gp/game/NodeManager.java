package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.util.Util;

/**
 * provides algorithm to find path between given points<br>
 * use {@link #createNodesFromMap} to construct nodes and edges from a given map<br>
 * use {@link #findPath} to receive a path between given points
 */
public class NodeManager {
	/**
	 * x, y ist quatratische Form auf der Map<br>
	 * x, y ist Pixelwert auf dem Hintergrund
	 */
	Vector nodes = new Vector();
	Vector edges = new Vector();

	/**
	 * delivers relative positive x and y values to move in all four directions<br>
	 * {x0, y0, x1, y1, x2, y2, x3, y3}<br>
	 */
	public final static int[] directionMoveTranslate = { 1, 0, 0, 1, -1, 0, 0, -1 };

	/**
	 * Each constant indexes a pair in directionMoveTranslate: east (0) is (1,0), south (1) is
	 * (0,1), west (2) is (-1,0) and north (3) is (0,-1). So y grows southwards, and adding 1 mod 4
	 * turns clockwise.
	 */
	public final static int DIRECTION_EAST = 0;
	public final static int DIRECTION_NORTH = 3;
	public final static int DIRECTION_SOUTH = 1;
	public final static int DIRECTION_WEST = 2;
	public final static int NEVER_REACHABLE = 63;
	public BasicMap bm;
	public BackgroundMap bgm;
	
	/**
	 * Indexed [x][y]. 0 means untouched, a positive count means a blocked field already walked,
	 * and -1 means a free field that already holds a node.
	 */
	byte [][] wallMap;
	byte [][] areaMap;
	int mapHeight;
	int mapWidth;
	byte globalID;
	int roomStartX;
	int roomStartY;
	
	Vector openList;
	Vector closedList;

	/**
	 * reads blocked fields from {@link BasicMap} and creates nodes
	 */
	public void createNodesFromMap(BasicMap bm, BackgroundMap bgm) {
		this.bm = bm;
		this.bgm = bgm;
		mapHeight = bm.getHeight();
		mapWidth = bm.getWidth();
		// wallMap starts empty on every call. areaMap is rebuilt by startAreaDetection before any
		// wall walk.
		wallMap = new byte[mapWidth][mapHeight];
		//Area-Detection before Nodes-Generation
		startAreaDetection();
		for (int y = 0; y < bm.getHeight(); y++) {
			for (int x = 0; x < bm.getWidth(); x++) {
				// iterates over entire map and calls getNodesForWalls() if field is blocking and has not yet been worked on 
				if (bm.getCategory(x, y) == 2
						&& wallMap[x][y] == 0) {
					getNodesForWalls(bm, x, y);
				}
			}
		}
		// Edges are built only after all walks, so every node exists before pairs are tested.
		getEdgesForAllNodes();
	}

	/**
	 * Area-Detection split by rooms,
	 * assuming all free blocks are part of a room
	 */
	public void startAreaDetection(){
		byte numberOfAreas = 0;
		areaMap = new byte[mapWidth][mapHeight];
		// search for free fields and verify detection of new area via map
		for (int x = 0; x < bm.getWidth(); x++){
			
			for (int y = 0; y < bm.getHeight(); y++){

				// Only category 0 or 1 fields open an area, but the fill also spreads over
				// category 3 fields. Area ids start at 1, and 0 in areaMap means the field was not
				// reached.
				if ( (bm.getCategory(x, y) == 1 || bm.getCategory(x, y) == 0) && areaMap[x][y] == 0){
					roomStartX = x;
					roomStartY = y;
					numberOfAreas++;
					globalID = numberOfAreas;
					scanlineFillAreaDetection(x,y);
				}
			}
		}
	}
	
	/**
	 * a scanLine Algorithm for Area-Detection
	 * stores the area ids in {@code areaMap}
	 */
	public void scanlineFillAreaDetection(int x, int y){
		int currentX = x;
		int minX = x;
		int maxX = x;
		
		// Stops refilling a field already labelled in this pass, which also ends the recursion.
		if (areaMap[x][y] == globalID){
			return;
		}
		
		areaMap[x][y] = globalID;
		
		// scans to the left
		while (currentX > 0 && areaMap[currentX-1][y] != globalID && ( bm.getCategory(currentX-1, y) == 1 || bm.getCategory(currentX-1, y) == 0 || bm.getCategory(currentX-1, y) == 3)){
			areaMap[currentX-1][y] = globalID;
			currentX--;
			minX = currentX;
		}
		currentX = x;
		
		// scans to the right
		while ( currentX < bm.getWidth()-1 && areaMap[currentX+1][y] != globalID && ( bm.getCategory(currentX+1, y) == 1 || bm.getCategory(currentX+1, y) == 0 || bm.getCategory(currentX+1, y) == 3) ){
			areaMap[currentX+1][y] = globalID;
			currentX++;
			maxX = currentX;
		}
		int startNewArealX = -1;
		// scans up and down
		for (int addY = -1; addY <=1; addY += 2){
			
			for (int scanX = minX; scanX <= maxX; scanX++){
				
				if (y+addY <= bm.getHeight()-1 && y+addY >= 0){
					// stores the first found free block as new startPoint
					
					if (areaMap[scanX][y+addY] != globalID && ( bm.getCategory( scanX, y+addY) == 1 || bm.getCategory(scanX, y+addY) == 0 || bm.getCategory(scanX, y+addY) == 3 ) ){
						// Remembers the first fillable field of each run in the adjacent row. A
						// blocked or already labelled field closes the run and recurses into it.
						if (startNewArealX == -1) startNewArealX = scanX;
					} else {
						if (startNewArealX >= 0){
							scanlineFillAreaDetection(startNewArealX, y+addY);
							startNewArealX = -1;
						}
					}
				}
				
				
			}
			// when row is checked and last block was free, startPoint gets activated
			if (startNewArealX >= 0){
				scanlineFillAreaDetection(startNewArealX, y+addY);
			}
			startNewArealX = -1;
		}
	}
	
	/**
	 * walks along the wall starting at the given field and adds nodes
	 * at its corners
	 */
	public void getNodesForWalls(BasicMap bm, int x, int y) {
		// direction of nexts movement
		int direction = DIRECTION_EAST;
		// field coords offset encoded in directionMoveTranslate[]
		// assumed to be relative to position {x,y}
		int addX = 0;
		int addY = 0;
		// abort wall processing
		boolean finished = false;

		// all four corners set to start the edge
		// NW, NE, SE, SW
		// {0,1,2,3}
		boolean[] startingNodes = new boolean[4];
		for (int idx = 0; idx < 4; idx++) {
			startingNodes[idx] = true;
		}
		// searches the given directions for automatic finding of first direction
		// that isnt a wall
		if (y < bm.getHeight() - 1) {
			// A blocked neighbour drops the two diagonal corners on its side. The checks run
			// south, west, north, east, so the last free unwalked side wins: east over north over
			// west over south. East stays when no side qualifies.
			if (bm.getCategory(x, y + 1) == 2) {
				// corners of pos between field and object
				startingNodes[2] = false;
				startingNodes[3] = false;
			}
			if (bm.getCategory(x, y + 1) != 2) {
				if (wallMap[x][y + 1] == 0) {
					direction = DIRECTION_SOUTH;
				}
			}
		}
		if (x > 0) {
			if (bm.getCategory(x - 1, y) == 2) {
				// corners of pos between field and object
				startingNodes[0] = false;
				startingNodes[3] = false;
			}
			if (bm.getCategory(x - 1, y) != 2) {
				if (wallMap[x - 1][y] == 0) {
					direction = DIRECTION_WEST;
				}
			}
		}
		if (y > 0) {
			if (bm.getCategory(x, y - 1) == 2) {
				// corners of pos between field and object
				startingNodes[0] = false;
				startingNodes[1] = false;
			}
			if (bm.getCategory(x, y - 1) != 2) {
				if (wallMap[x][y - 1] == 0) {
					direction = DIRECTION_NORTH;
				}
			}
		}
		if (x < bm.getWidth() - 1) {
			if (bm.getCategory(x + 1, y) == 2) {
				// corners of pos between field and object
				startingNodes[1] = false;
				startingNodes[2] = false;
			}
			if (bm.getCategory(x + 1, y) != 2) {
				if (wallMap[x + 1][y] == 0) {
					direction = DIRECTION_EAST;
				}
			}

		}

		// creates the nodes for corners of objects
		// field coord. for start field
		// NW, NE, SE, SW
		if (startingNodes[0]) {
			addNodeAsFullField(x - 1, y - 1);
		}
		if (startingNodes[1]) {
			addNodeAsFullField(x + 1, y - 1);
		}
		if (startingNodes[2]) {
			addNodeAsFullField(x + 1, y + 1);
		}
		if (startingNodes[3]) {
			addNodeAsFullField(x - 1, y + 1);
		}

		// setzt an Grid-Kanten Node
		// goes around possible wall and creates necessary nodes in proximity of wall
		while (!finished) {
			int addRequestDirection = -1;
			int requestedDirection = direction;
			boolean okToGo = false;
			// looks for possible ways around wall, sets added direction
			while (!okToGo) {
				// Turns relative to the current heading: -1 is one step counter-clockwise, 0 is
				// straight on, 1 is clockwise and 2 is back. Adding 4 keeps the left operand
				// non-negative so % stays in 0..3. For example, heading east (0) with -1 gives
				// (0+4-1)%4 = 3, which is north.
				requestedDirection = (direction + 4 + addRequestDirection) % 4;
				addX = directionMoveTranslate[requestedDirection * 2];
				addY = directionMoveTranslate[requestedDirection * 2 + 1];
				// in grid range and blocked ?
				if (x + addX >= 0 && x + addX < bm.getWidth() && y + addY >= 0
						&& y + addY < bm.getHeight()
						&& bm.getCategory(x + addX, y + addY) == 2) {
					if (addRequestDirection == -1
							&& wallMap[x + addX][y + addY] == 0) {
						okToGo = true;
					}
					if (addRequestDirection == 0
							&& wallMap[x + addX][y + addY] == 0) {
						okToGo = true;
					}
					if (addRequestDirection == 1
							&& wallMap[x + addX][y + addY] == 0) {
						okToGo = true;
					}
					if (addRequestDirection == 2
							&& wallMap[x + addX][y + addY] == 0) {
						okToGo = true;
					}
				}
				// no suitable direction found
				if (!okToGo) {
					// changes direction to check
					if (++addRequestDirection == 3) {
						// finished cause we've found nothing
						// but don't process anything
						okToGo = true;
					}
				}
			}
			
			// adds nodes, if direction was found
			if (addRequestDirection == -1 || addRequestDirection == 1) {
				// rechts oder links abgebogen
				// korrigiert um die Verschiebung von vorher
				int newX = directionMoveTranslate[direction * 2] + x
						- directionMoveTranslate[requestedDirection * 2];
				int newY = directionMoveTranslate[direction * 2 + 1] + y
						- directionMoveTranslate[requestedDirection * 2 + 1];
				addNodeAsFullField(newX, newY);
			}
			// if obsticle to left and right and way not further
			if (addRequestDirection == 2) {
				// rechts und links abgebogen
				int newX = directionMoveTranslate[direction * 2] + x
						+ directionMoveTranslate[direction * 2 + 1];
				int newY = directionMoveTranslate[direction * 2 + 1] + y
						+ directionMoveTranslate[direction * 2];
				addNodeAsFullField(newX, newY);
				newX = directionMoveTranslate[direction * 2] + x
						- directionMoveTranslate[direction * 2 + 1];
				newY = directionMoveTranslate[direction * 2 + 1] + y
						- directionMoveTranslate[direction * 2];
				addNodeAsFullField(newX, newY);
			}

			// The counter only reaches 3 after all four headings were rejected, so the walk stops
			// without marking or leaving the current field.
			if (addRequestDirection == 3) {
				// if obsticle to left and right and way not further
				// ENDE
				finished = true;
			} else {
				// Counts walks over this blocked field. A non-zero value stops createNodesFromMap
				// from starting another walk here and stops later walks from stepping onto it.
				wallMap[x][y]++;
				x += addX;
				y += addY;
				direction = requestedDirection;
			}
		}
	}

	public boolean addNodeAsFullField(int xField, int yField) {
		// Converts a field index to the pixel centre of that field. Field (2,3) gives 2*T + T/2
		// and 3*T + T/2, with T = Game.realTilesize.
		return addNode(Game.realTilesize * xField + Game.realTilesize / 2,
				Game.realTilesize * yField + Game.realTilesize / 2);
	}

	/**
	 * creates a node at given position if possible and sets markers
	 * 
	 * @param x
	 *            pixel x coordinate
	 * @param y
	 *            pixel y coordinate
	 * @return true, if node could be created; false, if not
	 */
	public boolean addNode(int x, int y) {
		boolean added = false;
		int xFull = x / Game.realTilesize;
		int yFull = y / Game.realTilesize;

		// korrekt im Grid und in keiner Hinderniskante
		if (xFull >= 0 && xFull < mapWidth && yFull >= 0 && yFull < mapHeight
				&& (bm.getCategory(xFull, yFull) == 0 || bm.getCategory(xFull, yFull) == 1) && wallMap[xFull][yFull] >= 0) {
			// Reached only for category 0 or 1 fields inside the grid whose marker is not -1, so
			// each field carries at most one node. Corners outside the grid are skipped and
			// reported as false.
			nodes.addElement(new Node(x, y));
			wallMap[xFull][yFull] = -1;
			added = true;
		}
		return added;
	}

	public int getCosts(int startx, int starty, int endx, int endy) {
		// Euclidean distance in pixels. The argument is the squared distance, e.g. 2500 for (0,0)
		// to (30,40).
		int costs = Util.sqrt(((endx - startx) * (endx - startx))
				+ ((endy - starty) * (endy - starty)));
		return costs;
	}

	/**
	 * creates a single edge for two given nodes and adds it to the corresponding
	 * nodes
	 */
	public void getEdgeForNode(Node nstart, Node nend) {
		// adds new edge if there is a connection without obsticles in between
		if (hasConnection(nstart.x, nstart.y, nend.x, nend.y, true)) {
			int costs = getCosts(nstart.x, nstart.y, nend.x, nend.y);
			Edge ed = new Edge(nstart, nend, costs);
			// Only the first node decides: an edge is temporary when nstart is, so callers pass
			// the temporary node first.
			if (nstart.temporary) {
				ed.setTemporary();
			}
			nstart.addEdge(ed);
			nend.addEdge(ed);
			edges.addElement(ed);
		}
	}

	/**
	 * calls {@link #getEdgeForNode} for all possible nodes once
	 */
	public void getEdgesForAllNodes() {
		// checks connections ONLY ONCE !!! (on possitive result)
		for (int first = 0; first < nodes.size(); first++) {
			Node nstart = (Node) nodes.elementAt(first);

			// i starts after first, so each unordered pair is tested once: n nodes give n(n-1)/2
			// line tests.
			for (int i = first + 1; i < nodes.size(); i++) {
				Node nend = (Node) nodes.elementAt(i);
				getEdgeForNode(nstart, nend);
			}
		}
	}

	/**
	 * parallel unhinderance search for path in straight line<br>
	 * assumes all non block tiles as free space
	 * 
	 * @param ignoreCasual
	 *            should free space include casual fields
	 * 
	 * @return whether there is a parallel unhinderance in a straight line
	 */
	public boolean hasConnection(int startx, int starty, int endx, int endy,
			boolean ignoreCasual) {
		boolean isConnected = true;
		// walk line from start to end with appropriate resolution
		int dist = Math.max(Math.abs(startx - endx), Math.abs(starty - endy));
		// Takes about ten samples per tile length. The +1 keeps steps at least 1, so equal start
		// and end points do not divide by zero. A distance of 3 tiles gives 31 steps and 32
		// sampled points, both ends included.
		int steps = dist * 10 / Game.realTilesize + 1;

		// iterates until end or no longer free is reached
		for (int stepIndex = 0; stepIndex <= steps; stepIndex++) {
			int x = startx + (endx - startx) * stepIndex / steps;
			int y = starty + (endy - starty) * stepIndex / steps;

			if (!bm.isFree(x, y, ignoreCasual, false)) {
				// Setting stepIndex to steps ends the loop after this pass.
				isConnected = false;
				// ends the loop
				stepIndex = steps;
			}
		}
		return (isConnected);
	}

	/**
	 * like {@link #findPath(int, int, int, int)} with given {@link GameObject} for
	 * good looking edge movement over block fields the position of the object may be
	 * changed
	 */
	public Path2D findPath(GameObject go, int ex, int ey) {
		// initial start position isn't free ?
		if (!Game.bm.isFree(go.x, go.y, false, false)) {
			// may move object position for better edge routing
			go.unstuck();
		}
		return findPath(go.x, go.y, ex, ey);
	}

	/**
	 * search for best decision to reach given destination
	 * @param sx
	 *            x component of the current world start coordinate
	 * @param sy
	 *            y component of the current world start coordinate
	 * @return path to the destination, empty if none was found
	 */
	public Path2D findPath(int sx, int sy, int ex, int ey) {
		boolean finished = false;
		boolean hasPath = false;
		Path2D path = new Path2D();

		// corrects target x-coordinate to be in level range
		int max = Math.max(Math.min(ex, (Game.bm.width * Game.realTilesize) - 1
				- MovingGameObject.MOVING_OBJECT_WIDTH),
				MovingGameObject.MOVING_OBJECT_WIDTH);
		// The target x was clamped into [MOVING_OBJECT_WIDTH, level width in pixels - 1 -
		// MOVING_OBJECT_WIDTH], while ey is used unchanged. When the straight line is free, the
		// path is just these two points.
		if (!hasConnection(sx, sy, max, ey, true)) {
			// calculates only necessary paths if destination isn't directly reachable
			// creates start node and edges
			Node nstart = new Node(sx, sy);
			// Marked temporary so every edge it starts is temporary and is removed again below.
			// The loop bound nodes.size()-1 skips the node itself.
			nstart.setTemporary();
			nodes.addElement(nstart);
			
			int i;
			for (i = 0; i < nodes.size() - 1; i++) {
				Node nconnect = (Node) nodes.elementAt(i);
				getEdgeForNode(nstart, nconnect);
			}
			
			// creates end node and edges
			Node nend = new Node(max, ey);
			nend.setTemporary();
			nodes.addElement(nend);
			// The end node also links to the start node added above, so a direct start-to-end edge
			// is possible.
			for (i = 0; i < nodes.size() - 1; i++) {
				Node nconnect = (Node) nodes.elementAt(i);
				getEdgeForNode(nend, nconnect);
			}

			openList = new Vector();
			closedList = new Vector();
			
			// initializes A*-Algorithm
			nstart.g = 0;
			nstart.h = getCosts(nstart.x, nstart.y, nend.x, nend.y);
			nstart.f = nstart.g + nstart.h;
			// adds the start field to the open list
			sort(openList, nstart);
			int runs = 0;
			int lookUps = 0;
			while (!finished) {
				// removes the first node from the open list
				Node cheapestNode = ((Node) openList.elementAt(0));
				lookUps++;
				openList.removeElement(cheapestNode);
				// adds to the closed list
				closedList.addElement(cheapestNode);
				// checks the way to the connected nodes
				for (i = 0; i < cheapestNode.edges.size(); i++) {
					runs++;
					Edge leadingEdge = (Edge) cheapestNode.edges.elementAt(i);
					Node nextNode = leadingEdge.startNode;
					if (nextNode == cheapestNode) {
						nextNode = leadingEdge.endNode;
					}
					// checks, if single node is already calculated or open
					if (!closedList.contains(nextNode)) {
						int costs = leadingEdge.costs;
						// neuer offener Knoten
						if (!openList.contains(nextNode)) {
							nextNode.edgeToBestPath = leadingEdge;
							nextNode.g = cheapestNode.g + costs;
							nextNode.h = getCosts(nextNode.x,
									nextNode.y, nend.x, nend.y);
							nextNode.f = nextNode.g
									+ nextNode.h;
							sort(openList, nextNode);
						} else if (nextNode.g > cheapestNode.g + costs) {
							// nextNode gefunden, Kostengünstiger
							nextNode.edgeToBestPath = leadingEdge;
							nextNode.g = cheapestNode.g + costs;
							nextNode.h = getCosts(nextNode.x,
									nextNode.y, nend.x, nend.y);
							nextNode.f = nextNode.g
									+ nextNode.h;
							// Node in Open List verschieben ?
							openList.removeElement(nextNode);
							// aufsteigend einsortieren
							sort(openList, nextNode);
						}
					}
				}
				// breaks if no possible way
				if (openList.size() == 0) {
					// The loop also ends when the open list runs dry. The target check below still
					// marks a path as found if the target was the last node taken.
					finished = true;
				}
				// target found, Abbruch
				if (cheapestNode == nend) {
					finished = true;
					hasPath = true;
				}
			}
			// Pfadbestimmung
			if (hasPath) {
				Node currentNode = nend;
				// RECURSIVE METHOD
				// creates path with full knowledge and recursively from target to
				// start node of the found path
				createInvertedPath(path, nstart, currentNode);
			}
			// removes temporary edges from the edge list
			for (i = 0; i < edges.size(); i++) {
				if (((Edge) edges.elementAt(i)).temporary) {
					edges.removeElementAt(i);
					// Stepping back keeps the index on the element that slid into the removed
					// slot.
					i--;
				}
			}
			// removes temporary edges from the nodes
			for (i = 0; i < nodes.size(); i++) {
				Node n = (Node) nodes.elementAt(i);
				if (n.hasTemporaryEdges) {
					n.removeTemporaryEdges();
				}
			}
			// removes temporary nodes
			nodes.removeElement(nstart);
			nodes.removeElement(nend);
		} else {
			path.add(sx, sy);
			path.add(max, ey);
		}
		// checks path point for wall collision and changes them
		evadeCasuals(path);
		return (path);
	}

	/**
	 * evade detected objects on travel between path points
	 * changes {@code path} on evastion
	 * @param path instance of {@code Path2D} that is being manipulated
	 */
	public void evadeCasuals(Path2D path) {
		// the position of the currently looked at element of the path vector
		// used to modify path
		int currentPathElement = 0;
		// start and end point of current line between 2 path points
		Vector2D posStart;
		Vector2D posEnd;
		// position on currently checked line
		int sx;
		int sy;
		int ex;
		int ey;
		// tiles on current line
		int dist;
		// positions between 2 path points and between 2 grid cells
		int steps;
		int x;
		int y;
		
		// job: change path for alle tiles of edges from grid to avoid clipping into
		// objects and walking in a straight line into an object
		
		// loops over complete path
		while (currentPathElement < path.lastPosition) {
			posStart = (Vector2D) path.path.elementAt(currentPathElement);
			posEnd = (Vector2D) path.path.elementAt(currentPathElement + 1);
			sx = posStart.x;
			sy = posStart.y;
			ex = posEnd.x;
			ey = posEnd.y;
			dist = Math.max(Math.abs(sx - ex), Math.abs(sy - ey));
			// There is no +1 here, so a segment shorter than a tenth of a tile gives 0 steps and
			// the loop below is skipped without dividing by zero. The end point itself is never
			// sampled.
			steps = dist * 10 / Game.realTilesize;
			
			for (int stepIndex = 0; stepIndex < steps; stepIndex++) {
				x = sx + (ex - sx) * stepIndex / steps;
				y = sy + (ey - sy) * stepIndex / steps;
				
				// casual is in the way ?
				if (!bm.isFree(x, y, false, true)) {
					// stores last free position
					int entryX = sx + (ex - sx) * (stepIndex - 1) / steps;
					int entryY = sy + (ey - sy) * (stepIndex - 1) / steps;

					// searches for necessary line connections to avoid obsticle
					stepIndex++;
					// lies on next tile
					x = sx + (ex - sx) * stepIndex / steps;
					y = sy + (ey - sy) * stepIndex / steps;
					// loops until the end of the obsticle is reached
					while (!bm.isFree(x, y, false, true)) {
						// next position on path
						x = sx + (ex - sx) * stepIndex / steps;
						y = sy + (ey - sy) * stepIndex / steps;
						// next tile of grid
						stepIndex++;
					}

					int exitX = sx + (ex - sx) * (stepIndex + 1) / steps;
					int exitY = sy + (ey - sy) * (stepIndex + 1) / steps;
					// Koordinaten auf dem Grid
					int obsticleX = (entryX + exitX) / (Game.realTilesize * 2);
					int obsticleY = (entryY + exitY) / (Game.realTilesize * 2);

					// Begrenzung des Hindernisses bestimmen
					int obsticleStartX = obsticleX;
					while(
							!bm.isFree(
									Game.realTilesize	* obsticleStartX	+ Game.realTilesize / 2,
									Game.realTilesize 	* obsticleY 		+ Game.realTilesize / 2,
									false, true )
					){
						obsticleStartX--;
					}
					int obsticleEndX = obsticleX;
					while(
							!bm.isFree(
									Game.realTilesize * obsticleEndX+ Game.realTilesize / 2,
									Game.realTilesize * obsticleY 	+ Game.realTilesize / 2,
									false, true )
					){
						obsticleEndX++;
					}

					int obsticleStartY = obsticleY;
					while(
							!bm.isFree(
									Game.realTilesize * obsticleX 		+ Game.realTilesize / 2,
									Game.realTilesize * obsticleStartY 	+ Game.realTilesize / 2,
									false, true )
					){
						obsticleStartY--;
					}
					int obsticleEndY = obsticleY;
					while(
							!bm.isFree(
									Game.realTilesize * obsticleX 		+ Game.realTilesize / 2,
									Game.realTilesize * obsticleEndY 	+ Game.realTilesize / 2,
									false, true )
					){
						obsticleEndY++;
					}

					// defines the corners of the obsticle
					Vector2D[] obsticle = new Vector2D[4];
					// note for code compression Multitype/[][]Array would be better
					// note for less param size maybe looping?
					int[] entryConnection = new int[4];
					int[] exitConnection = new int[4];
					int numberOfEntryConnections = 0;
					int numberOfExitConnections = 0;
					// Corners run clockwise from top-left: 0 top-left, 1 top-right, 2
					// bottom-right, 3 bottom-left. The scans above stop on the first free tile, so
					// the blocked span is obsticleStartX+1..obsticleEndX-1. Each corner sits a
					// tenth of a tile outside that span, widened by the object width only along x.
					obsticle[0] = new Vector2D(
							(obsticleStartX+1) * Game.realTilesize 	- Game.realTilesize / 10 - MovingGameObject.MOVING_OBJECT_WIDTH,
							(obsticleStartY+1) * Game.realTilesize 	- Game.realTilesize / 10);
					obsticle[1] = new Vector2D(
							Game.realTilesize * (obsticleEndX) 		+ Game.realTilesize / 10 + MovingGameObject.MOVING_OBJECT_WIDTH,
							(obsticleStartY+1) * Game.realTilesize 	- Game.realTilesize / 10);
					obsticle[2] = new Vector2D(
							Game.realTilesize * (obsticleEndX) 	+ Game.realTilesize / 10 + MovingGameObject.MOVING_OBJECT_WIDTH,
							Game.realTilesize * (obsticleEndY) 	+ Game.realTilesize / 10);
					obsticle[3] = new Vector2D(
							(obsticleStartX+1) * Game.realTilesize - Game.realTilesize / 10 - MovingGameObject.MOVING_OBJECT_WIDTH,
							Game.realTilesize * (obsticleEndY) + Game.realTilesize / 10);

					// sets as many as possible connections to entries/exp of the obsticle
					int i;
					for (i = 0; i < 4; i++) {
						if (hasConnection(entryX, entryY, obsticle[i].x, obsticle[i].y, false)) {
							entryConnection[numberOfEntryConnections] = i;
							numberOfEntryConnections++;
						}
						if (hasConnection(exitX, exitY, obsticle[i].x, obsticle[i].y, false)) {
							exitConnection[numberOfExitConnections] = i;
							numberOfExitConnections++;
						}
					}
					// reduces the entry connections to two
					for (;numberOfEntryConnections > 2;numberOfEntryConnections--){
						int cheaptestConnection = -1;
						int cheapetstConnectionCosts = 99999;
						// searches for cheapest connection
						for (i = 0;i < numberOfEntryConnections;i++){
							int currentCost = getCosts(entryX, entryY, obsticle[entryConnection[i]].x, obsticle[entryConnection[i]].y);
							if (currentCost < cheapetstConnectionCosts){
								cheaptestConnection = i;
								cheapetstConnectionCosts = currentCost;
							}
						}
						// removes the cheapest connection
						for (i = cheaptestConnection;i < numberOfEntryConnections-1;i++){
							entryConnection[i] = entryConnection[i+1];
						}
					}
					// removes all excessive exit connections
					for (;numberOfExitConnections > 2;numberOfExitConnections--){
						int cheaptestConnection = -1;
						int cheapetstConnectionCosts = 99999;
						for (i = 0;i < numberOfExitConnections;i++){
							int currentCost = getCosts(exitX, exitY, obsticle[exitConnection[i]].x, obsticle[exitConnection[i]].y);
							if (currentCost < cheapetstConnectionCosts){
								cheaptestConnection = i;
								cheapetstConnectionCosts = currentCost;
							}
						}
						for (i = cheaptestConnection;i < numberOfExitConnections-1;i++){
							exitConnection[i] = exitConnection[i+1];
						}
					}

					// finds shortest path around obsticle
					int length1 = 0;
					int bestLength = 9999999;

					Vector2D[] additionalPath = new Vector2D[0];
					int direction = 0;

					for (int ways = 0; ways < 2; ways++) {
						boolean connectionFound = false;
						int pathWay = entryConnection[ways];
						// Weg führt bereits direkt zum Ziel ?
						if (exitConnection[0] == pathWay || exitConnection[1] == pathWay) {
							additionalPath = new Vector2D[3];
							additionalPath[0] = new Vector2D(entryX, entryY);
							additionalPath[1] = new Vector2D(obsticle[pathWay].x, obsticle[pathWay].y);
							additionalPath[2] = new Vector2D(exitX, exitY);
							connectionFound = true;
							// beendet den Schleifendurchlauf, es wurde einer der 2 Wege gefunden
							ways = 2;
						} else {
							// Corner index +1 is the clockwise neighbour. The walk turns away from
							// the other entry corner, so the two passes go round opposite sides.
							if ((pathWay + 1) % 4 != entryConnection[1 - ways]) {
								direction = 1;
							} else {
								direction = -1;
							}
							// Rechte oder linke Seite des Hindernisses ?
							length1 = getCosts(entryX, entryY, obsticle[pathWay].x, obsticle[pathWay].y);
							int nextPathWay = (pathWay + 4 + direction) % 4;
							length1 += getCosts(obsticle[pathWay].x, obsticle[pathWay].y, obsticle[nextPathWay].x, obsticle[nextPathWay].y);
							if (exitConnection[0] == nextPathWay || exitConnection[1] == nextPathWay) {
								length1 += getCosts(obsticle[nextPathWay].x,
										obsticle[nextPathWay].y, exitX, exitY);
								connectionFound = true;
							}
							if (connectionFound) {
								// A two-corner detour is kept only if it reaches an exit corner
								// and is shorter than any earlier one. If none qualifies,
								// additionalPath stays empty and nothing is inserted.
								if (length1 < bestLength) {
									bestLength = length1;

									additionalPath = new Vector2D[4];
									additionalPath[0] = new Vector2D(entryX, entryY);
									additionalPath[1] = new Vector2D(obsticle[pathWay].x, obsticle[pathWay].y);
									additionalPath[2] = new Vector2D(
											obsticle[nextPathWay].x, obsticle[nextPathWay].y);
									additionalPath[3] = new Vector2D(exitX, exitY);
								}
							}
						}
					}

					// schreibt die neuen Richtungsvektoren in den Pfad
					int additionalPathLength = additionalPath.length;
					// The detour starts with the entry point, ends with the exit point and goes
					// right after the current point. lastPosition grows with each insert so the
					// outer loop covers the new points.
					for (i = 0; i < additionalPathLength; i++) {
						path.path.insertElementAt(additionalPath[i],
								currentPathElement + i + 1);
						path.lastPosition++;
					}
					// skips the inserted path points
					currentPathElement += additionalPathLength;
				}
			}
			currentPathElement++;
		}
	}

	public void createInvertedPath(Path2D path, Node sNode, Node cNode) {
		// Recursion follows edgeToBestPath back to the start and adds points while unwinding, so
		// the path runs from start to target. The depth equals the number of nodes on the path.
		if (cNode != sNode) {
			// get to node following in the edge to path
			Edge nextEdge = cNode.edgeToBestPath;
			// get to node of the nextEdge that is nOT cNode
			if (nextEdge.startNode != cNode) {
				// Schleifendurchlauf
				createInvertedPath(path, sNode, nextEdge.startNode);
			} else {
				createInvertedPath(path, sNode, nextEdge.endNode);
			}
		}
		// unmittelbar vor rekursivem Aufruf stehen 2 Aufrufe
		// dem letzten Punkt wird zuerst die Stelle eingetragen
		path.add(cNode.x, cNode.y);
	}
	
	/**
	 * simple addition of just 1 or 2 nodes for door connections
	 */
	public void addNodesForDoor(Vector2D range, int y){
		// since we might be walking in both directions through the door, it is possible
		// that we need to create up to 4 nodes
		int newNodes = 0;
		
		if(addNodeAsFullField(range.x, (int)(y / Game.realTilesize) - 2)) newNodes++;
		if(addNodeAsFullField(range.y, (int)(y / Game.realTilesize) + 1)) newNodes++;
		if(range.x != range.y){
			if(addNodeAsFullField(range.x, (int)(y / Game.realTilesize) + 1)) newNodes++;
			if(addNodeAsFullField(range.y, (int)(y / Game.realTilesize) - 2)) newNodes++;
		}
		
		for(int idx = 0; idx < newNodes; idx++){
			// New nodes are the last newNodes entries. Each links to every earlier node, including
			// new ones before it, so each pair is tested once.
			Node nstart = (Node) nodes.elementAt(nodes.size()-newNodes + idx);
			for(int i = 0; i < nodes.size()-newNodes + idx; i++){
				Node nconnect = (Node) nodes.elementAt(i);
				getEdgeForNode(nstart, nconnect);
			}
		}
		// Area ids are rebuilt after the door nodes are added.
		startAreaDetection();
	}
	
	/**
	 * add a given node to a open list according to their total costs
	 * @param list list to be sorted according to total costs
	 * @param n node to be added at it's score's position
	 */
	public void sort(Vector list, Node n) {
		// adds n according to it's costs in nodes
		boolean inserted = false;
		// Inserts before the first node with an equal or higher f, so ties go in front. The flag
		// stops further inserts once the loop moves past n.
		for (int idx = 0; idx < list.size(); idx++) {
			Node compN = (Node) list.elementAt(idx);
			if (n.f <= compN.f && !inserted) {
				list.insertElementAt(n, idx);
				inserted = true;
			}
		}
		if (!inserted) {
			list.addElement(n);
		}
	}
}
