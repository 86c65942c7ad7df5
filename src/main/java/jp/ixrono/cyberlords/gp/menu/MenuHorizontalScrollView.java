/*
 * Fades a pair of ScrollArrowViews in or out according to how far the content can still scroll.
 * Each animation step reads the single child's width and the scroll offset on the calling thread.
 * It then posts the fade update to the view's message queue, where the arrow views are changed.
 * setArrows must be called before the steps do anything; until then the posted update throws and
 * the exception is swallowed.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import jp.ixrono.cyberlords.gp.AnimationController;

public class MenuHorizontalScrollView extends HorizontalScrollView implements
		AnimationController.AnimationStepListener {
	ScrollArrowView leftArrow;
	ScrollArrowView rightArrow;

	public MenuHorizontalScrollView(Context context) {
		super(context);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setArrows(ScrollArrowView left, ScrollArrowView right) {
		leftArrow = left;
		rightArrow = right;
	}

	@Override
	public void nextAnimationStep(int currentStep) {
		if (this.getWidth() > 0) {
			final View child = this.getChildAt(0);
			final int viewableWidth = this.getWidth();
			final int totalWidth = child.getWidth();
			final int scrollX = this.getScrollX();

			// The values are captured before posting, so the update uses this step's sizes even if
			// the layout changes before it runs.
			this.post(new Runnable() {
				public void run() {
					try {
						if (totalWidth > viewableWidth) {
							if (scrollX > 0) {
								// The right arrow brightens while the view is scrolled away from
								// the start, and the left arrow while content remains past the
								// right edge. At 4 per step, going from 0 to 0xA3 takes 41 steps.
								rightArrow.fadeStatus += 4;
							} else {
								rightArrow.fadeStatus -= 4;
							}
							if (scrollX < totalWidth - viewableWidth) {
								leftArrow.fadeStatus += 4;
							} else {
								leftArrow.fadeStatus -= 4;
							}
							if (rightArrow.fadeStatus > 0xA3)
								rightArrow.fadeStatus = 0xA3;
							if (leftArrow.fadeStatus > 0xA3)
								leftArrow.fadeStatus = 0xA3;
							if (rightArrow.fadeStatus < 0x00)
								rightArrow.fadeStatus = 0x00;
							if (leftArrow.fadeStatus < 0x00)
								leftArrow.fadeStatus = 0x00;
						} else {
							// The content fits, so both arrows are hidden and their fade is reset.
							leftArrow.setVisibility(View.INVISIBLE);
							rightArrow.setVisibility(View.INVISIBLE);
							leftArrow.fadeStatus = 0;
							rightArrow.fadeStatus = 0;
						}

						rightArrow.tickStatus++;
						leftArrow.tickStatus++;
					} catch (Exception e) {

					}
				}
			});
		}
	}

}
