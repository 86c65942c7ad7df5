/*
 * Callback type with one method that is handed an int step number.
 */
package jp.ixrono.cyberlords.gp;

public interface AnimationStepListener{
	public void nextAnimationStep(int step);
}
