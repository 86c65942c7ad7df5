package jp.ixrono.cyberlords.gp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;

import jp.ixrono.cyberlords.gp.menu.BackgroundBoxView;
import jp.ixrono.cyberlords.gp.menu.DecisionMaker;

/**
 * Shows one help page, picking the layout in onCreate from HG.helpState as set by
 * HelpMenuActivity. Page 0 has a separate layout for devices with controller keys. Page 4 builds
 * an about text with the installed version and clickable links. The page sits in a framed
 * BackgroundBoxView, shown and hidden with the activity, on top of the shared menu background from
 * CustomMenuActivity.
 */
public class HelpMenuItemActivity extends CustomMenuActivity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
       // The layout is chosen before super.onCreate because CustomMenuActivity.onCreate looks up
       // views in it.
       switch(HG.helpState)
       {
           case 0 : 
        	   if(DecisionMaker.getInstance().hasPsxKeys())
        		   setContentView(R.layout.help_xperiaplay);
        	   else setContentView(R.layout.help_controls); 
               break;
           case 1 : 
               setContentView(R.layout.help_action); 
               break;
           case 2 : 
               setContentView(R.layout.help_status); 
               break;
           case 3 : 
               setContentView(R.layout.help_nanogear); 
               break;
           case 4 :
        	   {
	               setContentView(R.layout.help_info);
	               TextView text = (TextView) findViewById(R.id.help_info_handygames_link);
	               CharSequence infoSeq01 = "Japanese Version";
	               CharSequence infoSeq02 = "\n(c)www.publisher.example GmbH / Studio Inc.";
	               CharSequence infoSeq03 = "\n" + getVersion() + "\n";
	               CharSequence infoSeq04 = "\nOriginal Version\n";
	               CharSequence infoSeq = getResources().getText(R.string.T_ANDROID_ABOUT_00);
	               String originalAppName = "\nCyberlords\n";
	               String originalVersionStr = "v.1.0.3";
	               // The text is assembled in order: heading, credit line, installed version, a
	               // resource text, then the original title and its version string.
	               SpannableStringBuilder info = new SpannableStringBuilder( infoSeq01 );
	               info.append(infoSeq02);
	               info.append(infoSeq03);
	               info.append(infoSeq04);
	               info.append(infoSeq);
	               info.append(originalAppName);
	               info.append(originalVersionStr);
	               text.setText(info);
	               // Lets links inside the text be tapped instead of the text being static.
	               text.setMovementMethod(LinkMovementMethod.getInstance());
        	   }
        	   break;
       }
       try{
           // Resolved by reflection, so platforms lacking the method throw and the empty catch
           // keeps the default over-scroll behaviour.
           Method m = ViewGroup.class.getMethod("setOverScrollMode", int.class);
           if(m != null)
           {
               ViewGroup av = (ViewGroup) findViewById(R.id.help_scrollView);
               m.invoke(av, 2); //2 = OVER_SCROLL_NEVER
           }
       }catch(Exception e){
           //doing nothing in this case
       }
       super.onCreate(savedInstanceState);
    }

    /**
     * Returns this package's versionName; if the package lookup fails, it logs an error and
     * returns the initial value.
     */
    private String getVersion()
    {
        String version = "";
        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            version = pInfo.versionName;
        }
        catch(PackageManager.NameNotFoundException e1)
        {
            Log.e("Cyberlords", "Name not found", e1);
        }
        return version;
    }

    /** {@inheritDoc} */
    @Override
    public void onStart()
    {
        super.onStart();
        
        BackgroundBoxView bView = (BackgroundBoxView) findViewById(R.id.box_help_item_menu);
        // Shows the page frame's graphics each time the screen starts; onStop hides them again.
        bView.onGfxShow();
    }
    
    @Override
    public void onStop()
    {
       super.onStop();
       BackgroundBoxView bView = (BackgroundBoxView) findViewById(R.id.box_help_item_menu);
       bView.onGfxHidden();
    }
}
