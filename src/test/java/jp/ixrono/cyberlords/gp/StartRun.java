package jp.ixrono.cyberlords.gp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: from the launcher through the menus into the game, printing each
 * screen reached and saving a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class StartRun {
	private final Player p = new Player();

	@After
	public void tearDown() {
		p.close();
	}

	private void reached(String name) {
		p.shot(name);
		System.out.println("Reached " + p.current.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
	}

	@Test
	public void start() {
		p.launch();
		reached("1-splash");
		p.pass(8000);
		p.follow();
		p.pass(500);
		reached("2-main-menu");
		p.click(R.id.button_start);
		p.follow();
		reached("3-difficulty");
		p.click(R.id.button_difficulty_normal);
		p.follow();
		p.pass(1000);
		reached("4-intro");
		p.click(R.id.story_city_view);
		p.enterGame();
		p.pass(1000);
		reached("5-game");
	}
}
