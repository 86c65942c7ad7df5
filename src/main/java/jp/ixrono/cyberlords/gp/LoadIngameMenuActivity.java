/*
 * Lists the four save slots, the autosave at index 0 and three manual slots, and loads the chosen
 * one from within an in-game menu. A slot is clickable only when its bit (1 << index) is set in
 * SaveGameManager.saveGameStatus; empty slots show the unused text. Picking a slot closes the
 * screen, asks SaveGameManager to load it and deactivates Game.qmenu.
 */
package jp.ixrono.cyberlords.gp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.util.Language;

public class LoadIngameMenuActivity extends CustomMenuActivity
{
    /**
     * Holds the chosen slot, 0 to 3, or -1 until a slot button is clicked.
     */
    public int requestedLoadGame;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.load_game_menu);
        super.onCreate(savedInstanceState);
        int id = 0;
        for(int e=0;e<4;e++)
        {
            String txt = "";
            switch(e)
            {
                case 0 : 
                    id = R.id.button_load_auto;
                    // Only the autosave gets a label prefix before its description.
                    txt = getResources().getString(R.string.T_MENU_AUTOSAVE) + " - ";
                    break;
                case 1 : id = R.id.button_load_1; break;
                case 2 : id = R.id.button_load_2; break;
                case 3 : id = R.id.button_load_3; break;
            }
            Button mb = (Button) findViewById(id);
            // The shift binds tighter than &, so this tests status & (1 << e); for slot 2 the mask
            // is 4.
            if( ( SaveGameManager.saveGameStatus & 1 << e ) > 0 )
            {
            	txt += SaveGameManager.getSavegameStringFromMenu(e, this);
                mb.setClickable(true);
            }
            else
            {
            	txt += Language.removeSpecialChars(getResources().getString(R.string.T_MENU_UNUSED));
                mb.setClickable(false);
            }
            mb.setText( txt );
        }
        requestedLoadGame = -1;
    }
    
    @Override
    public void onButtonClick(View v)
    {
        switch(v.getId())
        {
            case R.id.button_load_auto : 
                requestedLoadGame = 0;
                onActivityChange();
                break;
            case R.id.button_load_1 : 
                requestedLoadGame = 1;
                onActivityChange();
                break;
            case R.id.button_load_2 : 
                requestedLoadGame = 2;
                onActivityChange();
                break;
            case R.id.button_load_3 : 
                requestedLoadGame = 3;
                onActivityChange();
                break;
            case R.id.custom_back : 
                onBack();
                break;
            case -1 : 
                Log.i("Cyberlords", "btn_UNKNOWN"); 
                break;
        }
    }
    
    @Override
    public void onBack()
    {
    	// Leaving by back returns to the game: the in-game menu is closed and the screen fades
    	// out.
    	stopForcedByUser = true;
        finish();
    	Game.qmenu.deactivate();
        ReflectAPI.overridePendingTransition(this, R.anim.fadein, R.anim.fadeout);
    }

    private void onActivityChange()
    {
        HG.paused = false;
        // Keeps the base class from muting sound as this screen pauses and stops.
        stopForcedByUser = true;
        finish();
        // Runs after finish and loads the slot stored by onButtonClick.
        SaveGameManager.performLoadFromView(requestedLoadGame);
        Game.qmenu.deactivate();
        ReflectAPI.overridePendingTransition(this, R.anim.fadein, R.anim.fadeout);
    }
}
