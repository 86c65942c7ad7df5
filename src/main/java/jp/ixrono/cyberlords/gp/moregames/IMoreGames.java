/*
 * Declares the contract for the more-games screen: an options-menu hook, one-time init, pointer
 * and key input that returns whether the event was consumed, painting, lifecycle calls and command
 * handling. MoreGames forwards each of these calls to an implementation it loads at run time.
 */
package jp.ixrono.cyberlords.gp.moregames;

import android.view.Menu;

import com.hg.j2me.lcdui.Graphics;

public interface IMoreGames
{
	public void initMoreGamesItem(final Menu menu);
	public void init();
	public boolean onPointerPressed(final int x, final int y, final boolean performedClick, final boolean doubleClick);
	public boolean onPointerReleased(final int x, final int y);
	public boolean onPointerMove(final int x, final int y, final int oldX, final int oldY);
	public boolean onKeyPressed(final int vkeyCode, final boolean repeat);
	public boolean onKeyReleased(final int vkeyCode);
	public void display(final int parameter);
	public void paintLoading(final Graphics g);
	public void onPaint(final Graphics g);
	public void onEnter();
	public void onRun();
	public void onLoad();
	/**
	 * The result becomes the active state that MoreGames reports.
	 */
	public boolean onCommand(final int command, final int parameter);
	public void onSizeChanged();
}
