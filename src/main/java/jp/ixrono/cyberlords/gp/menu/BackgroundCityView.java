/*
 * Draws an animated menu backdrop in layers: sky, a rising glow, a horizon, side skylines, moving
 * cars behind and in front of the city frames, and a zooming title logo. onGfxShow loads the
 * bitmaps and creates the car lists, and onDraw calls it whenever they are missing, so it has run
 * before any car moves. nextAnimationStep advances the shared state (glowY, the cars,
 * headlineScale), and onDraw reads that state and calls invalidate to keep redrawing. The scene is
 * laid out on a virtual canvas at most 480 density-scaled pixels wide, which is then scaled to
 * fill the real width.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import jp.ixrono.cyberlords.gp.AnimationController;
import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.util.Util;

public class BackgroundCityView extends View implements AnimationController.AnimationStepListener{

	public BitmapDrawable BG_CITY_LEFT;
	public BitmapDrawable BG_CITY_RIGHT;
	public BitmapDrawable BG_SKY_BACK;
	public BitmapDrawable BG_SKY_FRONT;
	public BitmapDrawable BG_CITY_HORIZON;
	public BitmapDrawable BG_GLOW;
	public BitmapDrawable BG_SKYLINES_LEFT;
	public BitmapDrawable BG_SKYLINES_RIGHT;
	public BitmapDrawable BG_TITLE;
	
	/**
	 * Multiplies the 480-pixel virtual width limit and the glow speed; it stays 1 until setDensity
	 * is called.
	 */
	float density = 1;
	/**
	 * Virtual size is the drawing space of the scene, real size is the canvas; virtualRealRelation
	 * is real width over virtual width, or 1 when no scaling is needed.
	 */
	public float virtualCanvasWidth;
	public float virtualCanvasHeight;
	public float realCanvasWidth;
	public float realCanvasHeight;
	public float virtualRealRelation;
	/**
	 * Vertical centre of the glow band in virtual pixels; it moves up each step and wraps back
	 * below the bottom.
	 */
	float glowY = 0;

    public BitmapDrawable[] MENU_X_CAR_BACK_A;
    public BitmapDrawable[] MENU_X_CAR_BACK_B;
    public BitmapDrawable[] MENU_X_CAR_FRONT_A;
    public BitmapDrawable[] MENU_X_CAR_FRONT_B;
    public BitmapDrawable[] MENU_X_CAR_FRONT_C;

    /**
     * Set when graphics load so the first animation step after a draw fast-forwards the cars.
     */
    private boolean forceFF;
	private ArrayList<MenuCarObject> backgroundCars;
	private ArrayList<MenuCarObject> frontCars;
	/**
	 * Countdown in moveCars calls until the next car spawns.
	 */
	float nextCarIn = 0;
	
	/**
	 * Logo zoom starts at 0 and grows; direction 1 means growing, -1 shrinking, 0 finished.
	 */
	float headlineScale = 0;
	float headlineScaleSpeed = 0.01f;
	float headlineScaleDirection = 1;
	
	
	public BackgroundCityView(Context context) 
	{
		super(context);
	}
	
	public BackgroundCityView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public BackgroundCityView(Context context, AttributeSet attrs, int defStyle) 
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
	
	public void setDensity(float newDensity)
	{
		density = newDensity;
	}
	
	public float getDensity()
	{
		return density;
	}
	
    public void onGfxShow() 
    {
    	// One check on the first bitmap guards the whole load, so all of these fields are loaded
    	// or released together.
    	if (BG_CITY_LEFT==null) 		
    	{		
    		BG_CITY_LEFT = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_3_city_left);
    		BG_CITY_RIGHT = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_3_city_right);
    		BG_SKY_BACK = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_0_sky_gradient_back);
    		BG_SKY_FRONT = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_4_sky_gradient_front);
    		BG_CITY_HORIZON = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_2_city_horizon);
    		BG_GLOW = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_1_glow);
    		BG_SKYLINES_LEFT = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_3_sky_lines_left);
    		BG_SKYLINES_RIGHT = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_3_sky_lines_right);
    		BG_TITLE = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_5_logo);
    		
    	    MENU_X_CAR_BACK_A = new BitmapDrawable[4];
    	    MENU_X_CAR_BACK_B = new BitmapDrawable[4];
    	    MENU_X_CAR_FRONT_A = new BitmapDrawable[4];
    	    MENU_X_CAR_FRONT_B = new BitmapDrawable[4];
    	    MENU_X_CAR_FRONT_C = new BitmapDrawable[4];
    		
    		MENU_X_CAR_BACK_A[0] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_a_01);
    		MENU_X_CAR_BACK_A[1] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_a_02);
    		MENU_X_CAR_BACK_A[2] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_a_03);
    		MENU_X_CAR_BACK_A[3] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_a_04);
    		MENU_X_CAR_BACK_B[0] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_b_01);
    		MENU_X_CAR_BACK_B[1] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_b_02);
    		MENU_X_CAR_BACK_B[2] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_b_03);
    		MENU_X_CAR_BACK_B[3] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_back_b_04);
    		MENU_X_CAR_FRONT_A[0] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_a_01);
    		MENU_X_CAR_FRONT_A[1] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_a_02);
    		MENU_X_CAR_FRONT_A[2] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_a_03);
    		MENU_X_CAR_FRONT_A[3] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_a_04);
    		MENU_X_CAR_FRONT_B[0] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_b_01);
    		MENU_X_CAR_FRONT_B[1] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_b_02);
    		MENU_X_CAR_FRONT_B[2] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_b_03);
    		MENU_X_CAR_FRONT_B[3] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_b_04);
    		MENU_X_CAR_FRONT_C[0] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_c_01);
    		MENU_X_CAR_FRONT_C[1] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_c_02);
    		MENU_X_CAR_FRONT_C[2] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_c_03);
    		MENU_X_CAR_FRONT_C[3] = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.menu_x_car_front_c_04);
	      
    		// Any cars left from before are dropped, because the lists are recreated on each load.
    		backgroundCars = new ArrayList<MenuCarObject>();
    		frontCars = new ArrayList<MenuCarObject>();
    		
    		forceFF = true;
		}
    }

    public void onGfxHidden() 
    {
    	// Releases the bitmap references; onDraw reloads them on the next draw.
    	BG_CITY_LEFT = null;
		BG_CITY_RIGHT = null;
		BG_SKY_BACK = null;
		BG_SKY_FRONT = null;
		BG_CITY_HORIZON = null;
		BG_GLOW = null;
		BG_SKYLINES_LEFT = null;
		BG_SKYLINES_RIGHT = null;
		BG_TITLE = null;
		MENU_X_CAR_BACK_A = null;
		MENU_X_CAR_BACK_B = null;
		MENU_X_CAR_FRONT_A = null;
		MENU_X_CAR_FRONT_B = null;
		MENU_X_CAR_FRONT_C = null;
    }
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// make sure graphics are loaded
		if (BG_CITY_LEFT==null) 		onGfxShow();		

		float x = 0, y = 0, width = 0;
				
		virtualCanvasHeight = canvas.getHeight();
		virtualCanvasWidth = canvas.getWidth();
		realCanvasHeight = canvas.getHeight();
		realCanvasWidth = canvas.getWidth();
		
		// Example: density 2 and a 1200x800 canvas give 1200/960 = 1.25, so the virtual canvas
		// becomes 960x640.
		virtualRealRelation = 1;
		
		//if the screen is wider than 480 density-scaled pixels, simulate a virtual canvas of that width
		if (virtualCanvasWidth>480*density)
		{
			//set up virtual and canvas offset
			virtualRealRelation = (realCanvasWidth)/(480*density);
			virtualCanvasWidth = virtualCanvasWidth/virtualRealRelation;
			virtualCanvasHeight = virtualCanvasHeight/virtualRealRelation;
		}
		
		final int canvState = canvas.save();
		// Translate by ((1200-960)/2, (800-640)/2) = (120, 80), then scale 1.25 about (480, 320);
		// virtual (0,0) lands on real (0,0) and (960,640) on (1200,800).
		canvas.translate((realCanvasWidth-virtualCanvasWidth)/2, (realCanvasHeight-virtualCanvasHeight)/2);

		canvas.scale(virtualRealRelation, virtualRealRelation, (float)(virtualCanvasWidth)/2, (float)(virtualCanvasHeight)/2);
		Matrix m = new Matrix();
		
    	Paint p = new Paint();
    	p.setStyle(Paint.Style.FILL);
    	p.setColor(0xFF100E08);
    	canvas.drawRect(0, 0, virtualCanvasWidth, virtualCanvasHeight, p);
    	
    	
    	//sky gradient
		for (x = 0, y = virtualCanvasHeight-(float)BG_SKY_BACK.getIntrinsicHeight()-(float)BG_SKY_FRONT.getIntrinsicHeight(); x<(float)(canvas.getWidth());x+=(float)BG_SKY_BACK.getIntrinsicWidth())
		{
			// Tiles the back gradient along the width so it ends on top of where the front
			// gradient sits.
			canvas.drawBitmap(BG_SKY_BACK.getBitmap(), x, y, null);
		}    			

    	
		//draw glow
		for (x = 0, y = glowY; x<virtualCanvasWidth;x+=(float)BG_GLOW.getIntrinsicWidth())
		{
			// Each glow tile is centred vertically on glowY.
			canvas.drawBitmap(BG_GLOW.getBitmap(), x, y-BG_GLOW.getIntrinsicHeight()/2, null);
		}

		//draw horizon
		width = BG_CITY_HORIZON.getIntrinsicWidth();
		// Tiles are centred on x, so the first one sits on the middle of the screen and the loop
		// fills to the right; the next loop fills leftwards. With width 100 and virtual width 480,
		// right centres are 240 to 640 and left centres are 140 and 40.
		for (x = 0+virtualCanvasWidth/2; x<virtualCanvasWidth*1.5f;x+=width)
		{
			canvas.drawBitmap(BG_CITY_HORIZON.getBitmap(), x-BG_CITY_HORIZON.getIntrinsicWidth()/2, virtualCanvasHeight-(float)BG_CITY_HORIZON.getIntrinsicHeight(), null);
		}

		for (x = 0+virtualCanvasWidth*0.5f-width; x>0-width/2;x-=width)
		{
			canvas.drawBitmap(BG_CITY_HORIZON.getBitmap(), x-BG_CITY_HORIZON.getIntrinsicWidth()/2, virtualCanvasHeight-(float)BG_CITY_HORIZON.getIntrinsicHeight(), null);
		}

		
		//skylines
		for (y = virtualCanvasHeight-(float)BG_CITY_LEFT.getIntrinsicHeight(); y>0;y-=(float)BG_SKYLINES_LEFT.getIntrinsicHeight())
		{
			// Stacks skyline tiles upward from the top of the left city frame until they pass the
			// top edge, one pair per row on opposite sides.
			canvas.drawBitmap(BG_SKYLINES_LEFT.getBitmap(), 0, y-(float)BG_SKYLINES_LEFT.getIntrinsicHeight(), null);
			canvas.drawBitmap(BG_SKYLINES_RIGHT.getBitmap(), virtualCanvasWidth-(float)BG_SKYLINES_RIGHT.getIntrinsicWidth(), y-(float)BG_SKYLINES_RIGHT.getIntrinsicHeight(), null);
		}
		
		
		//draw upper sky gradient in the middle
    	y = virtualCanvasHeight-(float)BG_CITY_HORIZON.getIntrinsicHeight();
    	x = (float)BG_CITY_LEFT.getIntrinsicWidth();
    	width = virtualCanvasWidth - (float)BG_CITY_LEFT.getIntrinsicWidth() - (float)BG_CITY_RIGHT.getIntrinsicWidth();
    	// REPLACE restricts drawing to the gap between the two city frames above the horizon, so
    	// the front gradient cannot spill over the frames.
    	canvas.clipRect(x, 0, x+width, y, Region.Op.REPLACE);
		for (float xx = 0; xx<width;xx+=(float)BG_SKY_FRONT.getIntrinsicWidth())
		{
			canvas.drawBitmap(BG_SKY_FRONT.getBitmap(), x+xx, y-(float)BG_SKY_FRONT.getIntrinsicHeight(), null);
		}    	
		// Widens the clip back to the full virtual canvas for the following layers.
		canvas.clipRect(0, 0, virtualCanvasWidth, virtualCanvasHeight, Region.Op.REPLACE);

    	p.setStyle(Paint.Style.FILL);
    	p.setColor(0xFF100E08);
    	// Fills the gap above the front gradient with the background colour.
    	canvas.drawRect(x, 0, x+width, y-BG_SKY_FRONT.getIntrinsicHeight(), p);

		
		//cars
		for (int i = 0; i < backgroundCars.size(); i++)
		{
			// Back cars are drawn before the frames so the frames cover them; front cars follow
			// the frames.
			backgroundCars.get(i).draw(canvas,virtualRealRelation);
		}
    			

		//frames
		canvas.drawBitmap(BG_CITY_LEFT.getBitmap(), 0, virtualCanvasHeight-(float)BG_CITY_LEFT.getIntrinsicHeight(), null);
		canvas.drawBitmap(BG_CITY_RIGHT.getBitmap(), virtualCanvasWidth-(float)BG_CITY_RIGHT.getIntrinsicWidth(), virtualCanvasHeight-(float)BG_CITY_RIGHT.getIntrinsicHeight(), null);
    			
		//cars
		for (int i = 0; i < frontCars.size(); i++)
		{
			frontCars.get(i).draw(canvas,virtualRealRelation);
		}
		
		//restore canvas
		canvas.restoreToCount(canvState);
		
		//headline
		m = new Matrix();
		Paint alphaP= new Paint();
		// Opacity rises with the zoom: scale 0 gives 127 and scale 1 gives 255.
		alphaP.setAlpha((int)Math.min(255, 127+(headlineScale*128)));
		// Centres the scaled logo horizontally and keeps it centred on half its unscaled height; a
		// 200x100 logo at scale 1.25 sits at x = W/2 - 125, y = 50 - 62.5 = -12.5.
		m.preTranslate((realCanvasWidth*0.5f)-(BG_TITLE.getIntrinsicWidth()*headlineScale)/2, (int)(BG_TITLE.getIntrinsicHeight()/2)-(BG_TITLE.getIntrinsicHeight()*headlineScale)/2);
		m.preScale(headlineScale, headlineScale);
		
    	canvas.drawBitmap(BG_TITLE.getBitmap(), m, alphaP);

		
		//reset glow
		if (glowY<0-BG_GLOW.getIntrinsicHeight())
		{
			// Once the glow band is fully above the top, it restarts one band height below the
			// bottom.
			glowY = virtualCanvasHeight + BG_GLOW.getIntrinsicHeight();
		}		
		
		// Requests the next frame, so drawing never stops while the view is shown.
		invalidate();
	}

	@Override
	public void nextAnimationStep(int currentStep) 
	{
		//only once the view has been laid out
		if (getWidth()>0)
		{
			// Moves the glow up 6 density-scaled pixels per step.
			glowY -=6*density;
			
			moveCars();
			
			// virtualCanvasHeight is only set by onDraw, so the fast-forward waits for the first
			// draw; 500 moves at one spawn per 21 moves start the scene with many cars already on
			// their way.
			if (virtualCanvasHeight>0&&forceFF)
			{
	    		for (int e = 0; e<500;e++)
	    		{
	    			moveCars();
	    		}
	    		forceFF = false;
			}
			
			// update headline scale
			
			if (headlineScaleDirection!=0)
			{
				// Speed grows 0.001 each step from 0.01, so the zoom accelerates both ways.
				headlineScaleSpeed+=0.001f;
				if (headlineScale<2&&headlineScaleDirection>0)
				{
					headlineScale = headlineScale +headlineScaleSpeed ;
				}
				// With this acceleration the scale reaches about 1.27 on step 41, flips, and is
				// reduced by that step's speed within the same call.
				if (headlineScale>=1.25f)
				{
					headlineScaleDirection = -1;
				}
				if (headlineScale>1&&headlineScaleDirection<0)
				{
					headlineScale = headlineScale -headlineScaleSpeed;
				}
				// About five steps later it drops under 1, is clamped to 1, and the animation
				// stops for good.
				if (headlineScale<=1&&headlineScaleDirection<0)
				{
					headlineScale = 1;
					headlineScaleDirection = 0;
				}
			}
		}
	}
	
	public void moveCars()
	{
		//update
		for (int i = 0; i < backgroundCars.size(); i++)
		{
			// Cars whose run returns false are removed; i-- keeps the element that moves into this
			// slot from being skipped.
			if (!backgroundCars.get(i).run())
			{
				backgroundCars.remove(i);
				i--;
			}
		}		

		for (int i = 0; i < frontCars.size(); i++)
		{
			if (!frontCars.get(i).run())
			{
				frontCars.remove(i);
				i--;
			}
		}		
		
		
		//add cars		
		nextCarIn--;
		// nextCarIn is reset to 20 and has to fall below 0 again, so a car spawns once every 21
		// calls.
		if (nextCarIn <0)
		{
			int style = Util.random(11);
			switch (style)
			{
				// Values 0, 5, 6 and 7 add a back car of type A, and 1, 8, 9 and 10 a back car of
				// type B; 2, 3 and 4 each add one front type, and any other value adds nothing.
				case 0:
				case 5:
				case 6:
				case 7:
					MenuCarObject m = new MenuCarObject(0,MENU_X_CAR_BACK_A,this);
					backgroundCars.add(m);
					break;
				case 1:
				case 8:
				case 9:
				case 10:
					m = new MenuCarObject(1,MENU_X_CAR_BACK_B,this);
					backgroundCars.add(m);
					break;
				case 2:
					m = new MenuCarObject(2,MENU_X_CAR_FRONT_A,this);
					frontCars.add(m);
					break;
				case 3:
					m = new MenuCarObject(3,MENU_X_CAR_FRONT_B,this);
					frontCars.add(m);
					break;
				case 4:
					m = new MenuCarObject(4,MENU_X_CAR_FRONT_C,this);
					frontCars.add(m);
					break;
			}
			// The timer resets whether or not a car was added.
			nextCarIn =20;
		}
	}

}
