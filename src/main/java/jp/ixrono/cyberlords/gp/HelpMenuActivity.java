/*
 * Shows the help topics and opens HelpMenuItemActivity for the chosen one. The topic is passed as
 * a number through the static HG.helpState: 0 controls, 1 actions, 2 status, 3 nanogear, 4 info.
 * Unlike the other navigations it does not finish, so back returns here.
 */
package jp.ixrono.cyberlords.gp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import jp.ixrono.cyberlords.gp.menu.DecisionMaker;
import jp.ixrono.cyberlords.gp.menu.MenuSound;

public class HelpMenuActivity extends CustomMenuActivity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.help_menu);
        super.onCreate(savedInstanceState);
        
        // The info icon shows only when DecisionMaker reports controller keys, like the back icon
        // in CustomMenuActivity.
        ImageView iView = (ImageView) findViewById(R.id.psx_info_button);
        if(DecisionMaker.getInstance().hasPsxKeys())
     	   iView.setVisibility(View.VISIBLE);
        else iView.setVisibility(View.GONE);
    }

    /** {@inheritDoc} */
    @Override
    public void onButtonClick(View v)
    {
        switch(v.getId())
        {
            case R.id.button_help_control:
                onActivityChange(0);
                break;
            case R.id.button_help_actions:
                onActivityChange(1);
                break;
            case R.id.button_help_status:
                onActivityChange(2);
                break;
            case R.id.button_help_nanogear:
                onActivityChange(3);
                break;
            case R.id.button_help_info:
                onActivityChange(4);
                break;
            default:
                // The back button and any other ids are passed on to CustomMenuActivity.
                super.onButtonClick(v);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean handled = true;         
    	switch( keyCode )
    	{
    		// Key code 100 is a shortcut to the info page.
    		case 100:
        		onActivityChange(4);
        		break;
    		case KeyEvent.KEYCODE_MENU : 
        		break;
        	case KeyEvent.KEYCODE_VOLUME_DOWN : 
    		case KeyEvent.KEYCODE_VOLUME_UP : 
  	        	handled = super.onKeyDown(keyCode, event);
        		break;
        	case KeyEvent.KEYCODE_BACK : 
    			onBack();
        		break;
        	default : 
	        	handled = super.onKeyDown(keyCode, event);
        		break;
        }
        return handled;
    }

    private void onActivityChange(int helpState)
    {
        // Menu music stops here, and stopForcedByUser keeps the base class from handling sound
        // during the pause; the flag resets when this screen resumes.
        MenuSound.getInstance().onStop( HelpMenuActivity.this );
        HG.paused = false;
        // Must be set before startActivity, since the item screen picks its layout from it in
        // onCreate.
        HG.helpState = helpState;
        Intent i = new Intent(HelpMenuActivity.this, HelpMenuItemActivity.class);
        startActivity(i);
        stopForcedByUser = true;
        ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
    }
}
