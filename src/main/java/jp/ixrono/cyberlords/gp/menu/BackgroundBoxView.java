package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import jp.ixrono.cyberlords.gp.R;

/**
 * Draws a box of any size from txtbox_0 split into a 3x3 grid of tiles. Corners are drawn once,
 * and edge and middle tiles repeat to fill the view.
 */
public class BackgroundBoxView extends View {

	BitmapDrawable TXTBOX_0;
	public float glowY;
	public float density;
	

	public BackgroundBoxView(Context context) 
	{
		super(context);
	}
	
	public BackgroundBoxView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public BackgroundBoxView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w,h,oldw,oldh);
		synchronized (this)
		{
		}
	}
	
    public void onGfxShow() 
    {
    	if (TXTBOX_0==null) 		
    	{		
    		TXTBOX_0 = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.txtbox_0);
		}
    }

    /**
     * This only drops the reference; onDraw loads the image again on its next call.
     */
    public void onGfxHidden() 
    {
    	TXTBOX_0 = null;
    }
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		int w = getWidth();
		int h = getHeight();
		
		// make sure graphics are loaded
		if (TXTBOX_0==null) 		onGfxShow();		
		
		//top row
        int i = 0, j = 0;
        drawBox(canvas, 0, j, 0, 0);
        // Middle tiles step by a third of the image. The last one may run under the right edge
        // tile, which is drawn afterwards and covers it.
        for (i = 0+TXTBOX_0.getIntrinsicWidth()/3; 
        i < w - TXTBOX_0.getIntrinsicWidth() / 3; 
        i = i + TXTBOX_0.getIntrinsicWidth() / 3) 
        {
        	drawBox(canvas, i, j, 1, 0);
        }
        drawBox(canvas, w - TXTBOX_0.getIntrinsicWidth() / 3, j, 2, 0);
        
        // lines in between
        for (j = j + TXTBOX_0.getIntrinsicHeight() / 3; 
        j < h - TXTBOX_0.getIntrinsicHeight() / 3; 
        j = j + TXTBOX_0.getIntrinsicHeight() / 3) 
        {
          drawBox(canvas, 0, j, 0, 1);
          for (i = 0 + TXTBOX_0.getIntrinsicWidth() / 3; 
          i < w - TXTBOX_0.getIntrinsicWidth() / 3; 
          i = i + TXTBOX_0.getIntrinsicWidth() / 3) 
          {
            drawBox(canvas, i, j, 1, 1);
          }
          drawBox(canvas, w - TXTBOX_0.getIntrinsicWidth() / 3, j, 2, 1);
        }
        
        //last row
        j = h - TXTBOX_0.getIntrinsicHeight() / 3;
        drawBox(canvas, 0, j, 0, 2);
        for (i = TXTBOX_0.getIntrinsicWidth() / 3; 
        i < w - TXTBOX_0.getIntrinsicWidth() / 3; 
        i = i + TXTBOX_0.getIntrinsicWidth() / 3) 
        {
        	drawBox(canvas, i, j, 1, 2);
        }
        drawBox(canvas, w - TXTBOX_0.getIntrinsicWidth() / 3, j, 2, 2);
	}
	
    /**
     * Clips to one tile-sized cell at x,y, then shifts the whole image left and up by mX and mY
     * thirds so only tile (mX,mY) shows. For example, with a 96 px wide image and mX = 2, the
     * bitmap is drawn at x - 64. Afterwards the previous clip is restored.
     */
    public void drawBox(Canvas canvas, int x, int y, int mX, int mY) 
    {
    	canvas.save();
    	canvas.clipRect(x, y, x+TXTBOX_0.getIntrinsicWidth()/3, y+TXTBOX_0.getIntrinsicHeight()/3);
		canvas.drawBitmap(TXTBOX_0.getBitmap(), x-TXTBOX_0.getIntrinsicWidth()*mX/3, y-TXTBOX_0.getIntrinsicHeight()*mY/3, null);
		canvas.restore();
    }
}
