/*
 * Implements IMoreGames with empty bodies: every input handler and onCommand return false, so
 * behind MoreGames it consumes no events and keeps the screen inactive.
 */
package jp.ixrono.cyberlords.gp.moregames;

import android.view.Menu;

import com.hg.j2me.lcdui.Graphics;

public final class MoreGamesNA implements IMoreGames
{
	public void init() {}

	public void initMoreGamesItem(final Menu menu) {}
	public void onLoad() {}
	/**
	 * Delegates to onLoad, which is empty, so resizing changes nothing.
	 */
	public void onSizeChanged() { onLoad(); }
	public void onPaint(final Graphics g) {}
	public void onEnter() {}
	public void onRun() {}
	public void display(final int parameter) {}
	public void paintLoading(final Graphics g) {}
	/**
	 * Returning false makes MoreGames.onCommand clear isActive.
	 */
	public boolean onCommand(final int command, final int parameter) { return false; }
	public boolean onKeyPressed(final int vkeyCode, final boolean repeat) { return false; }
	public boolean onKeyReleased(final int vkeyCode) { return false; }
	public boolean onPointerPressed(final int x, final int y, final boolean performedClick, final boolean doubleClick) { return false; }
	public boolean onPointerReleased(final int x, final int y) { return false; }
	public boolean onPointerMove(final int x, final int y, final int oldX, int oldY) { return false; }
}
