/*
 * Asks for a difficulty before a new game starts. The ultra button is unlocked by bit 0x80 of
 * SaveGameManager.saveGameStatus. Picking any level sets it and flags the game to load its first
 * state and its resources. Control then passes to the intro story screen, and this one closes.
 */
package jp.ixrono.cyberlords.gp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.menu.FontButton;
import jp.ixrono.cyberlords.gp.menu.MenuSound;

public class DifficultySelectStartGameActivity extends CustomMenuActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.difficulty_select_menu);
        super.onCreate(savedInstanceState);
        
        FontButton fb = (FontButton) findViewById(R.id.button_difficulty_ultra);
        if( ( SaveGameManager.saveGameStatus & 0x80 ) > 0 )
        {
        	fb.setClickable(true);
        	fb.setTextColor(0xFFFFFFFF);
        }
        else
        {
        	fb.setClickable(false);
        	// Locked ultra is greyed out and ignores clicks.
        	fb.setTextColor(0xA0A0A0A0);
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
            case R.id.button_difficulty_ultra : 
            	difficulty = 3;
                break;
            default:
                super.onButtonClick(v);
                return;
        }
        
         if(difficulty >= 0)
        {
        	Game.setDifficulty(difficulty);
        	// These are requests for the game code; this screen only sets them.
        	Game.requestedLoadingState = 1;
    		Game.requestedApplicationLoadResources = true;
    		onActivityChange();
        }

    }
    
    private void onActivityChange()
    {
    	MenuSound.getInstance().onStop( DifficultySelectStartGameActivity.this );
    	// Set so the base class does not stop or mute the sound again when this screen pauses and
    	// stops; the music is already stopped explicitly above.
    	stopForcedByUser = true;
    	HG.paused = false;
        Intent i = new Intent(DifficultySelectStartGameActivity.this, IntroScreenActivity.class);
        startActivity(i);
        finish();
        // Runs after finish so the story enter animation replaces the default transition.
        ReflectAPI.overridePendingTransition(this, R.anim.story_activity_enter, R.anim.activity_exit);
    }

}
