/*
 * Draws the city horizon image at the top-left corner of a view whose height is fixed at 500
 * pixels whatever the layout asks for.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import jp.ixrono.cyberlords.gp.R;

public class QuestLogView extends View {

	public QuestLogView(Context context) {
		super(context);
	}

	 public QuestLogView(Context context, AttributeSet attrs) {
		 this(context, attrs, 0);
	}
	 
	public QuestLogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int specMode=MeasureSpec.getMode(heightMeasureSpec); 

		// keep the measured width, use a fixed height
		int item_width = getMeasuredWidth();
		int item_height = getMeasuredHeight();
		// The height ignores both the mode and the size passed in heightMeasureSpec.
		int children_height = 500;
        setMeasuredDimension(item_width, children_height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The drawable is fetched from resources on every draw, then drawn at its own size without
		// being scaled to the view.
		BitmapDrawable bd = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.menu_2_city_horizon);

		canvas.drawBitmap(bd.getBitmap(), 0, 0, null);
	}
	
}
