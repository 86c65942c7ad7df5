/*
 * Extends GameObject with a byte field width and height and an integer kind, and adds no behavior.
 */
package jp.ixrono.cyberlords.gp.game;

public class StaticGameObject extends GameObject {

    public byte fieldWidth;
    public byte fieldHeight;
    public int kind;
  
}
