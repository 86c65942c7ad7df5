/*
 * Lets the player change the difficulty from the options. The ultra button is enabled only when
 * bit 0x80 of SaveGameManager.saveGameStatus is set, and the current difficulty is drawn in
 * yellow. Choosing a level applies it at once through Game.setDifficulty and redraws the buttons.
 * The screen stays open until back is pressed.
 */
package jp.ixrono.cyberlords.gp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.menu.FontButton;

public class DifficultySelectOptionActivity extends CustomMenuActivity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.difficulty_select_menu);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        FontButton fb = (FontButton) findViewById(R.id.button_difficulty_ultra);
        // This must run before updateDifficulty, which colours each button by its clickable state.
        if( ( SaveGameManager.saveGameStatus & 0x80 ) > 0 )
        {
        	fb.setClickable(true);
        	fb.setTextColor(0xFFFFFFFF);
        }
        else
        {
        	fb.setClickable(false);
        	fb.setTextColor(0x80808080);
        }
        updateDifficulty(Game.difficultyStep);
    }
    
    /**
     * Colours the four buttons by index, 0 for easy up to 3 for ultra. Clickable buttons are white
     * and the one matching d is yellow; disabled ones are half-transparent grey. For example, d =
     * 2 with ultra locked makes hard yellow, easy and normal white, and ultra grey.
     */
    public void updateDifficulty(int d)
    {
    	 int id = -1;
         for(int i=0;i<4;i++)
         {
        	 switch(i)
        	 {
        	 	case 0 : id = R.id.button_difficulty_easy; break;
        	 	case 1 : id = R.id.button_difficulty_normal; break;
        	 	case 2 : id = R.id.button_difficulty_hard; break;
        	 	case 3 : id = R.id.button_difficulty_ultra; break;
        	 	case -1 : 
                    Log.i("Cyberlords", "btn_UNKNOWN"); 
                    break;
        	 }
        	 if(id > 0)
        	 {
	        	 FontButton fView = (FontButton) findViewById(id);
	        	 if(fView.isClickable())
	        	 {
		        	 if(i == d)
		        		 fView.setTextColor(0xFFFFFF00); 
		        	 else fView.setTextColor(0xFFFFFFFF);
	        	 }
	        	 else fView.setTextColor(0x80808080);
        	 }
         }
    }
    
    @Override
    public void onButtonClick(View v)
    {
    	int difficulty = -1;
        switch(v.getId())
        {
            case R.id.button_difficulty_easy : 
            	difficulty = 0;
                break;
            case R.id.button_difficulty_normal : 
            	difficulty = 1;
                break;
            case R.id.button_difficulty_hard : 
            	difficulty = 2;
                break;
            case R.id.button_difficulty_ultra:
                difficulty = 3;
                break;
            // Ids outside the four levels, such as the back button, go to CustomMenuActivity.
            default:
                super.onButtonClick(v);
                return;
        }
        
         if(difficulty >= 0)
        {
        	Game.setDifficulty(difficulty);
        	updateDifficulty(difficulty);
        }

    }

}
