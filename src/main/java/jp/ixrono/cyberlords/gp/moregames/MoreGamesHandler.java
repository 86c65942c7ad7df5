/*
 * Declares the same screen callbacks as IMoreGames (menu hook, init, pointer and key input with
 * consumed-or-not results, painting, lifecycle and commands) as a separate type; MoreGames and
 * MoreGamesNA use IMoreGames, not this one.
 */
package jp.ixrono.cyberlords.gp.moregames;

import android.view.Menu;

import com.hg.j2me.lcdui.Graphics;

public interface MoreGamesHandler {
	public void initMoreGamesItem(Menu menu);

	public void init();

	public boolean onPointerPressed(int x, int y, boolean performedClick, boolean doubleClick);

	public boolean onPointerReleased(int x, int y);

	public boolean onPointerMove(int x, int y, int oldX, int oldY);

	public boolean onKeyPressed(int vkeyCode, boolean repeat);

	public boolean onKeyReleased(int vkeyCode);

	public void display(int parameter);

	public void paintLoading(Graphics g);

	public void onPaint(Graphics g);

	public void onEnter();

	public void onRun();

	public void onLoad();

	public boolean onCommand(int command, int parameter);

	public void onSizeChanged();

}
