/*
 * Holds a graph node's position, its Edge list and the g, h, f costs and best-path edge used in a
 * search; temporary edges can be dropped together.
 */
package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

public class Node {
	public int x, y;
	public int g, h, f;
	public Edge edgeToBestPath;
	public boolean hasTemporaryEdges;
	public boolean temporary;
	
	public Vector edges;
	
	public Node(int i, int j) {
		x=i;
		y=j;
		temporary=false;
		hasTemporaryEdges=false;
		edges = new Vector();
	}
	
	public void setTemporary() {
		temporary=true;
	}
	
	public void addEdge(Edge e)
	{
		edges.addElement(e);
		if(e.temporary)
		{
			hasTemporaryEdges=true;
		}
	}
	
	public void removeTemporaryEdges()
	{
		for(int e=0; e<edges.size(); e++)
		{
			Edge ed = ((Edge)edges.elementAt(e));
			if(ed.temporary)
			{
				edges.removeElementAt(e);
				// Steps back so the edge shifted into slot e is also checked.
				e--;
			}
		}
		hasTemporaryEdges=false;
	}
}
