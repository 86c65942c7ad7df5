/*
 * Runs a MIDlet-style game inside an Android activity. onCreate loads the MIDlet class named by a
 * string resource through reflection and reads its optional configuration dictionary for the ad
 * flag and screen orientation. It may add a bottom banner AdView and then puts a J2MESurfaceView
 * above it. The first surfaceCreated starts the MIDlet and the game thread, which repeatedly calls
 * midlet.run and paints the current Display canvas onto the surface, blocking while isPaused.
 * Pause, resume and focus callbacks toggle isPaused and wake that thread with notifyAll on the
 * thread's monitor, while key, touch, menu and configuration events are forwarded to the MIDlet or
 * its current canvas.
 */
package com.hg.j2me;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hg.android.Configuration;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.j2me.lcdui.Canvas;
import com.hg.j2me.lcdui.Display;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.midlet.MIDlet;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class J2MEActivity extends Activity 
{
	public static final String MIDLET_CONFIGURATION_KEY_ADVERSION = "adVersion";

	public static final String MIDLET_CONFIGURATION_KEY_SCREEN_ORIENTATION = "screenOrientation";

	public static final String STRING_ADMOB_PUBLISHER_ID = "ADMOB_PUBLISHER_ID";
	
	/**
	 * Height in dp of the coloured bar drawn behind the ad; it is scaled by display density, so 50
	 * × 2.0 gives 100 px.
	 */
	public static final float ADMOB_AD_HEIGHT = 50.0f;

	/**
	 * Starts as the standard banner and becomes LEADERBOARD only in check-fixed mode when the
	 * width allows; it decides both the AdView size and which publisher ID is used.
	 */
	AdSize adSize = AdSize.BANNER;
	
	/**
	 * Set in onCreate so the static surface view and the createResources call can reach this
	 * activity's fields; cleared only in the stay-alive branch of onDestroy.
	 */
	private static J2MEActivity instance;

	/**
	 * The game thread keeps looping while this is true and leaves its loop once it is false.
	 */
	private boolean isAlive;

	/**
	 * While true the game thread waits on its own monitor; resumeApp clears it and then wakes the
	 * thread.
	 */
	private boolean isPaused;

	/**
	 * When set, the next pause/resume pair skips hideNotify/showNotify on the current canvas;
	 * resumeApp clears it again.
	 */
	private boolean isActivityTransition;

	/**
	 * Guards the one-time MIDlet start and thread start in surfaceCreated, and gates
	 * activity-level touch forwarding.
	 */
	private boolean appStarted;

	private MIDlet midlet;
	
	private J2METhread thread;

	private J2MESurfaceView surface;

	private Resources customResources;

	/**
	 * Density the display reports, before any upgrade; the ad width check uses this value.
	 */
	private int rawDensityDPI;

	/**
	 * Density after createResources may upgrade it, e.g. 320 for a large 160-dpi screen; this is
	 * what getDensity returns.
	 */
	private int densityDPI;

	/**
	 * Created by the game thread's constructor and reused for every frame by pointing it at the
	 * locked surface canvas.
	 */
	private Graphics graphics;

	/**
	 * Set only when the haspsxcontrols resource is "true" and the device matches the model and
	 * manufacturer check in onCreate.
	 */
	private boolean hasPSXKeys;

	public boolean hasPSXControls() {
		return this.hasPSXKeys;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Must be assigned before createResources, which reaches the window manager through
        // getInstance().
        instance = this;
        
        NSDictionary configuration = null;

        // get some configuration parameters for the midlet
        Class<? extends MIDlet> cls = null;
        String midletName = this.getString(R.string.MIDlet);
        try
        {
	        cls = (Class<? extends MIDlet>)Class.forName(midletName);
	        // A null parameter list finds a public no-argument method, and invoking it with a null
	        // target requires it to be static; failures other than a missing class only lose the
	        // configuration, and the game still loads with defaults.
	        Method method = cls.getMethod("getMidletConfiguration", (Class<?>[]) null);
	        configuration = (NSDictionary)method.invoke(null, (Object[]) null);
        }
        catch (ClassNotFoundException e)
        {
        	Log.e("J2ME", "FATAL: Cannot find MIDlet class: "+midletName, e);
        	this.finish();
        	return;
        }
        catch (SecurityException e)
        {
        	Log.w("J2ME", "Error accessing midlet configuration file: "+midletName, e);
        }
        catch (NoSuchMethodException e)
        {
        	Log.w("J2ME", "Error accessing midlet configuration file: "+midletName, e);
        }
        catch (IllegalArgumentException e)
        {
        	Log.w("J2ME", "Error accessing midlet configuration file: "+midletName, e);
        }
        catch (IllegalAccessException e)
        {
        	Log.w("J2ME", "Error accessing midlet configuration file: "+midletName, e);
        }
        catch (InvocationTargetException e)
        {
        	Log.w("J2ME", "Error accessing midlet configuration file: "+midletName, e);
        }

        
        // the ad version is on by default unless the midlet configuration says otherwise
        this.getPackageName().endsWith("free");
        // Defaults are ads on and no orientation request (-1); each is replaced only when its key
        // is present in the configuration.
        boolean adVersion = true;
        int showAdViewAtBottomRequested = -1;
        if (configuration != null)
        {
        	if (configuration.objectForKey(MIDLET_CONFIGURATION_KEY_ADVERSION) != null) adVersion = configuration.getBooleanValue(MIDLET_CONFIGURATION_KEY_ADVERSION);
        	if (configuration.objectForKey(MIDLET_CONFIGURATION_KEY_SCREEN_ORIENTATION) != null) showAdViewAtBottomRequested = configuration.getIntValue(MIDLET_CONFIGURATION_KEY_SCREEN_ORIENTATION);
        }

        // The configured value goes straight to setRequestedOrientation, so it must be an
        // ActivityInfo SCREEN_ORIENTATION constant.
        if (showAdViewAtBottomRequested != -1)
        {
        	this.setRequestedOrientation(showAdViewAtBottomRequested);
        }
        
        // check whether we are on a device with Sony Ericsson PlayStation Keys
        this.hasPSXKeys = false;

        // check resource value first
        if ("true".equals(this.getString(R.string.haspsxcontrols)))
        {
        	// check whether this device is known
	        try
	        {
	        	// Only a device whose Build.DEVICE starts with this model prefix and whose
	        	// manufacturer string matches exactly gets the extra keys; any exception leaves
	        	// the flag false.
	        	if (android.os.Build.DEVICE.startsWith("R800") && (android.os.Build.MANUFACTURER.equals("Sony Ericsson")))
		        {
		        	this.hasPSXKeys = true;
		        }
	        }
	        catch (Exception e)
	        {
	        	this.hasPSXKeys = false;
	        }
        }
        
        // use landscape orientation on devices with PlayStation
        if (this.hasPSXControls()) this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Configuration.init(this.getApplicationContext());
        RelativeLayout layout = new RelativeLayout(this);
        // Runs before the ad code because it sets rawDensityDPI and may install the custom
        // Resources that later dimension and string lookups use.
        this.createResources();
        layout.setBackgroundColor(Color.BLACK);
        layout.setId(R.id.game_layout);
        
        // Keeps the ad and surface children from taking focus, so hardware keys reach this
        // activity's onKeyDown and onKeyUp.
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        
        AdView adRef = null;
        if (adVersion)
        {
        	// With "fixed" the ad is always built, and with "check-fixed" the decision is
        	// recomputed from the screen width below; any other value means no ad.
        	boolean doCheckForFixedAdsDisplay = "fixed".equals(this.getString(R.string.adview_config));

    		if ("check-fixed".equals(this.getString(R.string.adview_config)))
    		{		
    			// measure the width available for the banner and pick the banner size
    			DisplayMetrics dm = this.getResources().getDisplayMetrics();
    			float displayWidth = dm.widthPixels;
    			
    			// portrait takes the smaller side, landscape the larger one
    			if (!this.hasPSXControls() && (showAdViewAtBottomRequested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
    			{
    				// The requested orientation may not be applied yet, so the side is chosen from
    				// both dimensions: an 800×1280 screen gives 800 for portrait and 1280 for
    				// landscape.
    				displayWidth = Math.min(dm.widthPixels, dm.heightPixels);
    			}
    			else if (showAdViewAtBottomRequested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || this.hasPSXControls())
    			{
    				displayWidth = Math.max(dm.widthPixels, dm.heightPixels);
    			}
    			// otherwise we keep width

    			displayWidth -= getResources().getDimension(R.dimen.adview_border_left);
    			displayWidth -= getResources().getDimension(R.dimen.adview_border_right);
    			
    			// Converts dp to pixels with the raw density: at 240 dpi the 320 dp banner is 480
    			// px and the 728 dp leaderboard is 1092 px.
    			int phoneAdWidth =  Math.round(this.adSize.getWidth() * (this.rawDensityDPI / 160f));
    			int leaderboardWidth =  Math.round(AdSize.LEADERBOARD.getWidth() * (this.rawDensityDPI / 160f));
    			
    			// The banner is built only when the remaining width is at least the phone banner's
    			// pixel width.
    			doCheckForFixedAdsDisplay = displayWidth >= phoneAdWidth;
    			
    			// The leaderboard is chosen only when the resource flag allows it, the phone
    			// banner already fits, and the width is strictly larger, e.g. 1200 px against 1092
    			// px.
    			if (this.getResources().getBoolean(R.bool.has_leaderboard_ads) && doCheckForFixedAdsDisplay)
    			{
    				if (displayWidth > leaderboardWidth)
    				{
    					this.adSize = AdSize.LEADERBOARD;
    				}
    			}
    		}
    		
    		// adSize is final at this point, so getAdmobPublisherId picks the ID that matches the
    		// chosen size.
    		if (doCheckForFixedAdsDisplay)
            { 	
        		String publisherID = this.getAdmobPublisherId();

            	// background bar behind the ad
                ImageView bg = new ImageView(this);
                bg.setId(R.id.ad_background);
                // Full-width bar pinned to the bottom, sized from ADMOB_AD_HEIGHT rather than the
                // ad's own height, so a 90 dp leaderboard is taller than this 50 dp bar.
                LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Math.round(J2MEActivity.ADMOB_AD_HEIGHT * this.getResources().getDisplayMetrics().density));
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        		bg.setLayoutParams(p);
                bg.setBackgroundColor(this.getResources().getColor(R.color.ad_background_color));
                layout.addView(bg);

                android.util.Log.i("Ads", "Set PublisherID: "+publisherID);

                adRef = new AdView(this);
            	adRef.setAdUnitId(publisherID);
            	adRef.setAdSize(this.adSize);
            	adRef.setId(R.id.ad);
			    adRef.setVisibility(View.INVISIBLE);
			    // Wraps its width and takes its height from the chosen size in dp times density,
			    // e.g. 50 × 1.5 = 75 px for a banner.
			    p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Math.round(this.adSize.getHeight() * getResources().getDisplayMetrics().density));
			    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			    adRef.setLayoutParams(p);
			    layout.addView(adRef);
			    
                // Initiate a generic request to load it with an ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                adRef.loadAd(adRequest);     
            }
        }

        
        this.surface = new J2MESurfaceView(this);
        this.surface.setId(R.id.gamescreen);
        
        android.view.ViewGroup.LayoutParams viewParams;
        // Without an ad the surface fills the layout; with one, the ABOVE rule keeps the surface
        // from covering the ad.
        if (adRef == null)
        {
        	viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.surface.setLayoutParams(viewParams);
        }
        else
        {
            viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams)viewParams).addRule(RelativeLayout.ABOVE, R.id.ad);
            this.surface.setLayoutParams(viewParams);
        }
        
        layout.addView(this.surface);
        
        this.setContentView(layout);

        // Only created here; surfaceCreated starts it once the surface exists, so painting never
        // begins before there is a holder.
        this.thread = new J2METhread();
        this.isPaused = false;
        this.isAlive = true;
        this.appStarted = false;
        

        // keep volume control for game
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // initialize MIDlet
        Log.i("J2ME", "Loading MIDlet: "+midletName);
        try
        {
	        // On any failure finish() is requested and midlet stays null; menu callbacks check for
	        // null, while other handlers assume it is set.
	        this.midlet = cls.newInstance();
        }
        catch (InstantiationException e)
        {
        	Log.e("J2ME", "FATAL: Cannot create MIDlet class: "+midletName, e);
        	this.finish();
        }
        catch (IllegalAccessException e)
        {
        	Log.e("J2ME", "FATAL: Cannot access MIDlet class: "+midletName, e);
        	this.finish();
        }
        catch (NullPointerException e)        
        {
           	Log.e("J2ME", "FATAL: Cannot access MIDlet class: "+midletName, e);
        	this.finish();
        }
    }

	/**
	 * Returns the tablet ID for a leaderboard and the phone ID otherwise, and throws when the
	 * selected resource is "none", which would abort onCreate.
	 */
	public String getAdmobPublisherId() {
		String publisherID = null;

		if (publisherID == null)
		{
			if (this.adSize == AdSize.LEADERBOARD)
			{
				publisherID = this.getResources().getString(R.string.admob_publisher_tablet);
			}
			else
			{
				publisherID = this.getResources().getString(R.string.admob_publisher_phone);
			}

			if ("none".equals(publisherID))
			{
				throw new RuntimeException("No admob publisher ID has been specified. You should add a new string resource named admob_publisher_tablet and admob_publisher_phone and specify your ad ID there. You should also remove the Identifier from the manifest."); 
			}
		}
		return publisherID;
	}
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	// Notifies the canvas and MIDlet only for a real system pause, not for a transition marked
    	// by setActivityTransition.
    	if (!this.isActivityTransition && Display.getDisplay(midlet).getCurrent() != null)
    	{
	        Display.getDisplay(midlet).getCurrent().hideNotify();
        	this.midlet.onSystemPause();
    	}
        
        // The game thread blocks at its next loop check, and the resume flag stops a focus gain
        // alone from waking it before onResume.
        this.isPaused = true;
        this.resumeWaitForResume = true;
    }
    
    /**
     * When true the menu key goes to the system menu handling instead of the canvas.
     */
    public boolean androidMenuKeyHandling = true;
    /**
     * True while the window lacks focus; resuming needs both this and resumeWaitForResume to be
     * false.
     */
    public boolean resumeWaitForFocus = false;
    public boolean resumeWaitForResume = false;
        
    @Override
    protected void onResume()
    {    	
    	super.onResume();
    	this.resumeWaitForResume = false;
    	
    	// Resumes only if focus is already held; otherwise onWindowFocusChanged(true) finishes the
    	// resume. For example, a lock screen can deliver onResume without focus.
    	if (this.resumeWaitForResume == false && this.resumeWaitForFocus == false) this.resumeApp();
    }
    
    @Override
    public void onWindowFocusChanged (boolean hasFocus)
    {
    	// Mirrors onResume, so whichever of onResume and focus gain comes last triggers resumeApp.
    	this.resumeWaitForFocus = !hasFocus;
    	
    	super.onWindowFocusChanged(hasFocus);
    	
    	if (this.resumeWaitForResume == false && this.resumeWaitForFocus == false) this.resumeApp();
    }
    
    public void resumeApp()
    {
        // resume MIDlet
    	
    	if (this.isPaused)
    	{
        	// Cleared before notifyAll so the woken thread's while(isPaused) check exits instead
        	// of waiting again.
        	this.isPaused = false;
            
            try
            {
		        // notifyAll needs the monitor the game thread waits on, which is the thread object
		        // itself.
		        synchronized ( this.thread )
		        {
		        	this.thread.notifyAll();
		        }
		    }
            catch( Exception e )
            {
            	e.printStackTrace();
		    }
            
	        // Pairs with the hideNotify in onPause, so a transition pause is skipped on both
	        // sides.
	        if (!this.isActivityTransition && Display.getDisplay(midlet).getCurrent() != null)
	    	{
		        Display.getDisplay(midlet).getCurrent().showNotify();
	    	}
	        
            this.isActivityTransition = false;
    	}
    }
    
    
    // touch handling
    @Override
    public boolean onTouchEvent( MotionEvent event )
	{
        // Touches before the surface first appears are dropped, and false is always returned to
        // the system.
        if (this.appStarted) this.surface.onTouchEvent(event);
        return false;
	}
	
    // ------------------- activity event handling ----------------------
	
    public void setActivityTransition()
    {
    	// Call before leaving for another activity so that the pause and resume do not hide and
    	// show the canvas.
    	this.isActivityTransition = true;
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();

    	this.isAlive = false;
    	
    	// Unless the j2me_end resource is "stayalive" (any case), the whole process is killed,
    	// which also ends the game thread.
    	if (!"stayalive".equalsIgnoreCase( this.getString(R.string.j2me_end) ))
    	{
	    	android.os.Process.killProcess(android.os.Process.myPid());
    	}
    	else
    	{
    		// Clearing both flags and then waking the thread lets it leave the wait, see isAlive
    		// false, and exit without running another frame.
    		this.isAlive = false;
    		this.isPaused = false;
            
            try
            {
		        synchronized ( this.thread )
		        {
		        	this.thread.notifyAll();
		        }
		    }
            catch( Exception e )
            {
            	e.printStackTrace();
		    }
            Display.clear(this.midlet);
            // Cleared only if no newer activity has already replaced the static reference.
            if (instance == this) instance = null;
    	}
    }
    
    public static J2MEActivity getInstance()
    {
   		return instance;
    }
    
    public SurfaceView getView()
    {
    	return this.surface;
    }
    
    public void pauseJ2METhread()
    {
        // Takes effect at the game thread's next loop check; only resumeApp clears it and wakes
        // the thread.
        this.isPaused = true;
    }
    
    // keyboard handling
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// With androidMenuKeyHandling false the menu key falls through to the canvas like any
    	// other key.
    	if (this.androidMenuKeyHandling && keyCode == KeyEvent.KEYCODE_MENU)
    	{
    		return super.onKeyDown(keyCode, event);
    	}
    	
		// Volume keys go to the system so they change the music stream set in onCreate.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
	         	return super.onKeyDown(keyCode, event);

			default:
	        	// The raw Android key code is passed on, and the key is consumed even when there
	        	// is no current canvas.
	        	if (Display.getDisplay(midlet).getCurrent() != null) Display.getDisplay(midlet).getCurrent().keyPressed(keyCode);
	        	return true;
		}
    }
         
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
        if (this.androidMenuKeyHandling && keyCode == KeyEvent.KEYCODE_MENU)
        {
    		return super.onKeyUp(keyCode, event);
        }

    	switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
	         	return super.onKeyUp(keyCode, event);

			default:
	        	if (Display.getDisplay(midlet).getCurrent() != null) Display.getDisplay(midlet).getCurrent().keyReleased(keyCode);
	        	return true;
		}
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// Menu building and selection are delegated entirely to the MIDlet once it exists.
    	if (this.midlet != null)
    	{
    		return this.midlet.onCreateOptionsMenu(this, menu);
    	}
    	
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	if (this.midlet != null)
    	{
    		return this.midlet.onPrepareOptionsMenu(this, menu);
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {
    	if (this.midlet != null)
    	{
    		return this.midlet.onOptionsItemSelected(this, item);
    	}

    	return super.onOptionsItemSelected(item);
    }

	public int getDensity() 
	{
		// Returns the possibly upgraded density, not the raw one used for ad sizing.
		return this.densityDPI;
	}
	
	public AdSize getAdSize()
	{
		return this.adSize;
	}
    
    @Override
    public android.content.res.Resources getResources()
    {
		// Falls back to the default resources until createResources has set customResources, which
		// is why the getResources call inside createResources sees the default set.
		return this.customResources != null ? this.customResources : super.getResources();
	}
    
    
    private void createResources() 
	{   	
		// on large screens switch to higher density resources
		DisplayMetrics dm = new DisplayMetrics();
		this.getInstance().getWindowManager().getDefaultDisplay().getMetrics( dm );
		
		this.rawDensityDPI = dm.densityDpi;
		
        this.densityDPI = dm.densityDpi;
        
		// Applies only to screens of at least 800×480 in either orientation whose density is not
		// 240.
		if (((dm.widthPixels >= 800 && dm.heightPixels >= 480) ||
			 (dm.heightPixels >= 800 && dm.widthPixels >= 480)) && (dm.densityDpi != 240))
		{
			// make sure high-res resources are used
			switch (dm.densityDpi)
			{
			// A large 160-dpi screen is treated as 320 dpi, so 2× resources are chosen while
			// rawDensityDPI stays 160.
			case DisplayMetrics.DENSITY_MEDIUM:
				dm.densityDpi = DisplayMetrics.DENSITY_XHIGH;
		        this.densityDPI = dm.densityDpi;
				break;
				
			case DisplayMetrics.DENSITY_TV:
				dm.densityDpi = DisplayMetrics.DENSITY_XHIGH;
		        this.densityDPI = dm.densityDpi;
				break;
				
			// 320, 480 and 640 dpi already select high-resolution resources and keep their
			// metrics.
			case DisplayMetrics.DENSITY_XHIGH:
			case DisplayMetrics.DENSITY_DEFAULT * 3:
			case DisplayMetrics.DENSITY_DEFAULT * 4:
				break;

			// Any other density, such as 120 dpi, gets a 1.5 scale but a 320 dpi bucket, so scale
			// and bucket differ.
			default:
				dm.density = 1.5f;
				dm.densityDpi = DisplayMetrics.DENSITY_XHIGH;
		        this.densityDPI = dm.densityDpi;
				break;
			}
			
			
	        // Custom Resources are built from the app's assets with the changed metrics only when
	        // the boolean resource allows it; otherwise the defaults stay in use.
	        if (getResources().getBoolean(R.bool.USE_CUSTOM_RESOURCES))
	        {
				customResources = new Resources(this.getAssets(), dm, null);
			}
		}
		else
		{
			// customResources is still null here, so this stores the activity's default Resources.
			customResources = getResources();
		}
	}
    
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// Undefined keyboard states match neither branch and trigger no callback.
		if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			this.midlet.keyboardShown();
		}
		else if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			this.midlet.keyboardHidden();
		}

		try
		{
			// navigationHidden is read reflectively; if the field is missing or inaccessible, the
			// exception is swallowed and no navigation callback fires.
			Field fNH = newConfig.getClass().getField("navigationHidden");
			int navigationHidden = fNH.getInt(newConfig);
			
			if (navigationHidden == android.content.res.Configuration.NAVIGATIONHIDDEN_NO)
			{
				this.midlet.navigationShown();
			}
			else if (navigationHidden == android.content.res.Configuration.NAVIGATIONHIDDEN_YES)
			{
				this.midlet.navigationHidden();
			}

		} 
		catch (NoSuchFieldException e) 
		{
		} 
		catch (IllegalAccessException e) 
		{
		}
	}


	/**
	 * Provides the drawing surface on which to paint the game.
	 */
	public static class J2MESurfaceView extends SurfaceView implements SurfaceHolder.Callback
	{
		Method mSpecialHandling = null;
		
	    public J2MESurfaceView( Context context )
	    {
	    	super( context );
	    	
    		SurfaceHolder holder = this.getHolder();
    		holder.addCallback(this);

            // Below API 9 the reflective touch hook is never looked up, so only the basic
            // single-pointer mapping is used.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) 
            {
            	this.mSpecialHandling = null;
    		}
            else
    		{
            	Class<?> c;
				try 
				{
					c = Class.forName("com.hg.j2me.input.HandleTouchAPI9");
					// Expects a static handleTouch(Canvas, MotionEvent); if the class or method is
					// missing, the null hook makes touches use the fallback mapping.
					this.mSpecialHandling = c.getMethod("handleTouch", Canvas.class, MotionEvent.class);
				}
            	catch (Exception e) 
				{
					this.mSpecialHandling = null;
				}
    		}
	    }

	    
	    // ----------------------- surface event handling ------------------------- 
	    
	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
	    {
	        // Passes the new surface size in pixels to the current canvas, if any.
	        if (Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent() != null) Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().sizeChanged(w, h);
	    }

	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
    		// Surfaces can be recreated, and a Thread can be started only once, so the MIDlet
    		// start and thread start run only on the first creation.
    		if (!getInstance().appStarted)
    		{
	        	getInstance().midlet.startApp();
	        	getInstance().thread.start();
	        	getInstance().appStarted = true;
    		}
    	}

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) { }

	    @Override
	    public boolean onTouchEvent( MotionEvent event )
		{
	    	// The hook receives the current canvas, which may be null, and consumes the event only
	    	// when it returns Boolean true; false, other results or a logged exception fall
	    	// through to the default mapping.
	    	if (this.mSpecialHandling != null)
	    	{
	    		try
	    		{
		    		Object result = this.mSpecialHandling.invoke(null, Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent(), event);
		    		// Any result other than Boolean true falls through to the default mapping.
		    		if (result instanceof Boolean)
		    		{
		    			if ((Boolean)result) return true;
		    		}
	    		}
	    		catch (Exception e)
	    		{
	    			Log.e("J2ME", "input handling failure", e);
	    		}
	    	}
	    	
    		int x = (int)event.getX();
    		int y = (int)event.getY();
    			    			
    		if (Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent() != null)
    		{
    			// getAction() is compared unmasked, so multi-pointer actions match no case and
    			// reach the superclass.
    			switch (event.getAction())
    			{
	    			case MotionEvent.ACTION_DOWN:
	    				Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().pointerPressed( x, y );
	    				return true;
	    			// Cancel and outside are reported as releases so the canvas never keeps a
	    			// pointer held down.
	    			case MotionEvent.ACTION_CANCEL:
	    			case MotionEvent.ACTION_OUTSIDE:
	    			    Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().pointerReleased( x, y );
	    				return true; 
	    			case MotionEvent.ACTION_UP:
	    				Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().pointerReleased( x, y );
	    				return true; 
	    			case MotionEvent.ACTION_MOVE:
	    				Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().pointerDragged( x, y );
	    				return true; 
    			}
    		}

    		// Also reached when there is no current canvas.
    		return super.onTouchEvent( event );
		}
	}
  	
	/**
     * The thread that  MIDlet runs in outside the UI thread.
     */
    class J2METhread extends Thread 
    {
    	public J2METhread()
    	{
    		// Assigns the activity's shared graphics field, so a Graphics exists as soon as
    		// onCreate builds the thread.
    		graphics = new Graphics();
    		this.setName("J2ME Game Thread");
    	}
    	
        @Override
        public void run()
        {
            while ( isAlive ) {
            	
                synchronized ( this ) 
                {
                    // Waits on this thread's monitor, which resumeApp and onDestroy notify; an
                    // interrupt is only printed and the wait repeats while still paused.
                    while ( isPaused ) 
                    {
    		            try 
    		            {
    		            	this.wait();
    		            } 
    		            catch ( InterruptedException e ) 
    		            {
    		            	e.printStackTrace();
    		            }
    		        }
                }
                
                // Rechecked after waking so that destruction during a pause ends the loop without
                // running a frame.
                if ( !isAlive) 
                {
                    break;
                }
                
                Display display = Display.getDisplay( midlet );
                // Each pass runs one step of the MIDlet and then paints the current canvas; the
                // loop itself adds no delay between frames.
                midlet.run();
                Canvas canvas = display.getCurrent();

                // paint result
                
                android.graphics.Canvas c = null;
                try 
                {
                	SurfaceHolder holder = surface.getHolder();
                	
                	// lockCanvas returns null while the surface is not ready, and then the frame
                	// is not painted.
                	if (holder != null)
                	{
    	            	// A null dirty rectangle locks the whole surface, so each paint redraws
    	            	// the full screen.
    	            	c = holder.lockCanvas( null );
    
    	                if ( c != null )
    	                {
    	            		graphics.setCanvas(c);
	                		canvas.paint( graphics );
    	                }
                	}
                } 
                catch ( Exception e )
                {
                	e.printStackTrace();
                }
                finally 
                {
                	SurfaceHolder holder = surface.getHolder();
                	if (holder != null)
                	{
    	                // Posting in finally keeps the surface from staying locked when paint
    	                // throws, for example with no current canvas.
    	                if (c != null) holder.unlockCanvasAndPost( c );
                	}
                }
            }
        }
    }
	

}
