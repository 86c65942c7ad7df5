package jp.ixrono.cyberlords.gp;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a central {@link #step} counter that is incremented periodically
 * by the menu activities.<br><br>
 * Listener are being passed the current {@link #step} count and can decide how fast they are
 * progressing with just having the {@link #step} variable.
 *
 */
public class AnimationController
{
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    static AnimationController instance = null;
    
    /**
     * Current animation step count
     */
    int step = 0;
    List <AnimationStepListener> listeners = new ArrayList <AnimationStepListener> ();
    
    public static AnimationController getInstance()
    {
        if(instance == null)
            instance = new AnimationController();
        return instance;
    }
    
    /**
     * Private constructor
     */
    private AnimationController()
    {
        step = 0;
    }
    
    /**
     * step only ever increases; stop() clears the listeners but keeps the count.
     */
    public int getCurrentStep()
    {
        return step;
    }
    
    /**
     * Removes all listeners
     */
    public void stop()
    {
        // Activities call this on pause and register their view again on resume, so no listener is
        // kept twice.
        synchronized(this)
        {
            listeners.clear();
        }
    }
    
    /**
     * Adds a new listener. 
     * @param listener
     */
    public void register( AnimationStepListener listener )
    {
        synchronized(this)
        {
            listeners.add( listener );
        }
    }
    
    /**
     * Removes the provided {@link AnimationStepListener} listener from the list
     * of listeners
     * @param listener
     */
    public void unregister( AnimationStepListener listener )
    {
        synchronized(this)
        {
            listeners.remove( listener );
        }
    }
    
    /**
     * Tells the listeners that we reached the next refresh step.
     */
    public void nextStep()
    {
        // nextStep runs on a Timer thread and shares this lock with register and unregister.
        // Listeners are called while the lock is held, so they must not wait on a thread that
        // calls these methods.
        synchronized(this)
        {
            // The count is incremented before notifying, so the first callback receives 1.
            step++;
            for(AnimationStepListener item : listeners)
            {
                item.nextAnimationStep(step);
            }
        }
    }
    
    /**
     * This class can be implemented by custom classes, which wish to receive 
     * the animation steps
     *
     */
    public interface AnimationStepListener
    {
        /**
         * Sends the current animation step.
         * @param newAnimationStep
         */
        public void nextAnimationStep(int newAnimationStep);
    }
}
