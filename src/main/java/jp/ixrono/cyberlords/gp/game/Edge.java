/*
 * Holds one directed, weighted link between two nodes; temporary stays false until setTemporary is
 * called.
 */
package jp.ixrono.cyberlords.gp.game;

public class Edge
{
    public Node startNode;
    public Node endNode;
    public int costs;
    public boolean temporary;
    
    public Edge(Node s, Node d, int cost)
    {
        startNode=s;
        endNode=d;
        costs=cost;
        temporary=false;
    }

    public void setTemporary()
    {
        temporary=true;
    }
}
