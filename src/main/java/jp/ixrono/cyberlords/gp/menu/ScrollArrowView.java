/*
 * Draws an arrow image pinned to the left or right edge and centred vertically, whose position and
 * alpha pulse once every 100 ticks. The image and the side come from the XML attributes image and
 * arrowAlign. The public fields tickStatus and fadeStatus are set from outside to drive the
 * animation.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ScrollArrowView extends View{

	public Drawable img;
	public boolean alignRight = false, alignLeft = false;
	public int tickStatus = 0;
	
	public ScrollArrowView(Context context) {
		super(context);

	}
	
	public ScrollArrowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		readAttributes(attrs);
	}
	
	public ScrollArrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		readAttributes(attrs);
	}
	
	public int fadeStatus;
	
	
	/**
	 * Attributes are matched by name only. An arrowAlign that is neither right nor left leaves
	 * both flags false, and onDraw then draws nothing.
	 */
	private void readAttributes(AttributeSet attrs){
			int i = 0, count = attrs.getAttributeCount();
			for (i=0; i<count; i++){
				if (attrs.getAttributeName(i).equals("image")){
					int id = attrs.getAttributeResourceValue(i, 0);
					if (id != 0){
						img = this.getResources().getDrawable(id);
					}
				} 
				if (attrs.getAttributeName(i).equals("arrowAlign") ){
					String align = attrs.getAttributeValue(i); 
					if (align.equals("right")){
						alignRight = true;
						alignLeft = false;
					} 
					if (align.equals("left")){
						alignRight = false;
						alignLeft = true;
					}
				}
			}
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// width leaves room for the arrow to slide, height stays as measured
		int item_width = (int) (img.getIntrinsicWidth() * 1.5f);
		int children_height = getMeasuredHeight();
        setMeasuredDimension(item_width, children_height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint p = new Paint();

		int ex = 0;
		int fade = fadeStatus;
		
		// nudge and brighten the arrow during the last 20 ticks of every 100
		if (fadeStatus > 0 ){
			if (tickStatus%100>80 && tickStatus%100<90){
				ex = (int) (img.getIntrinsicWidth()*(tickStatus%100-80)/60f);
				fade += (tickStatus%100-80) * 2;
			}
			if (tickStatus%100 >= 90){
				ex = (int) (img.getIntrinsicWidth()*(100-tickStatus%100)/60f);
				fade += (100-tickStatus%100) * 2;
			}
		}
		p.setAlpha(fade);
		if (alignLeft){
			// Left-aligned arrows move left by ex and right-aligned ones move right, so the pulse
			// always points outward.
			canvas.drawBitmap(((BitmapDrawable)img).getBitmap(), 0-ex, getHeight()/2-img.getIntrinsicHeight()/2, p);
		}
		if (alignRight){
			canvas.drawBitmap(((BitmapDrawable)img).getBitmap(), getWidth()-img.getIntrinsicWidth()+ex, getHeight()/2-img.getIntrinsicHeight()/2, p);
		}
	}
	
	
	
}
