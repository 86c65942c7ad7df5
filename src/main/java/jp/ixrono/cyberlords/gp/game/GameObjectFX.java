package jp.ixrono.cyberlords.gp.game;

/**
 * An effect object
 *
 */


abstract public class GameObjectFX extends GameObject {

    public int animationState; // Current state of the animation
    public int animationStateMax; // Where the animation will end

    /**
     * Each effect implements its own step; this class only holds the state counters.
     */
    public abstract void run();

}
