/*
 * Holds one IMoreGames implementation, created by reflection in init, and forwards every screen
 * call to it, doing nothing or returning false while none exists. The boolean returned by the
 * delegate's onCommand decides whether the screen counts as active, and isActive, quitMoreGames
 * and the key-8 fallback in onKeyPressed read or clear that flag. init must run first, otherwise
 * all calls stay no-ops.
 */
package jp.ixrono.cyberlords.gp.moregames;

import android.view.Menu;

import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;

import jp.ixrono.cyberlords.gp.HG;

public final class MoreGames
{
	/**
	 * Null until init succeeds; each forwarding method checks it before calling.
	 */
	static IMoreGames moregames = null;
  static boolean isActive = false;

	public static boolean isActive()
	{
		// Reports false while no delegate exists, even if the flag was left true.
		return ( moregames != null ? isActive : false );
	}
	public static void quitMoreGames()
	{
		isActive = false;
	}

	public static void init()
	{
		try
		{
			if ( "MoreGamesHG" != null )
			{
				// A missing class or a failed cast lands in the catch before the assignment,
				// leaving moregames null.
				moregames = (IMoreGames) (Class.forName("com.hg.cyberlords.util.moregames.MoreGamesHG").newInstance());
				if (moregames != null)
					moregames.init();
			}
		}
		catch (Throwable e)
		{
			HG.handleError(e, "MoreGames.<init>()");
		}
	}
	public static void initMoreGamesItem(final Menu menu)
	{
		if (moregames != null)
			moregames.initMoreGamesItem(menu);
	}

	public static Image loadImage(final String name)
	{
		Image splash = null;
		try
		{
      logMessage( "/mg/" + name );
			splash = Image.createImage("/mg/" + name);
		}
		catch (Exception e)
		{
			logError("<loadImage>() "+e);
		}
		// Null when the image could not be created, so callers must check.
		return splash;
	}

	public static void onCommand(final int command, final int parameter)
	{
		// A delegate returning true marks the screen active; false deactivates it.
		if (moregames != null)
			isActive = moregames.onCommand(command, parameter);
	}
	public static void onEnter()
	{
		if (moregames != null)
			moregames.onEnter();
	}
	public static void onRun()
	{
		if (moregames != null)
			moregames.onRun();
	}

	public static void onLoad()
	{
		if (moregames != null)
			moregames.onLoad();
	}
	public static void onSizeChanged()
	{
		if (moregames != null)
			moregames.onSizeChanged();
	}

	public static void display(final int parameter)
	{
		if (moregames != null)
			moregames.display(parameter);
	}
	public static void onPaint(final Graphics g)
	{
		if (moregames != null)
			moregames.onPaint(g);
	}
	public static void paintLoading(final Graphics g)
	{
		if (moregames != null)
			moregames.paintLoading(g);
	}

	public static boolean onKeyPressed(final int vkey, final boolean repeat)
	{
		// When the delegate declines key 8 while the screen is active, the press is still reported
		// as handled after isActive is cleared; with no delegate every key returns false.
		boolean ret = (moregames == null ? false : moregames.onKeyPressed(vkey, repeat));
		if ( !ret && moregames != null ) {
			// key 8 leaves the more-games screen when it was not handled
			if ( vkey == 8 && isActive ) {
				isActive = false;
				ret = true;
			}
		}
		return ( ret );

	}
	public static boolean onKeyReleased(final int vkey)
	{
		return (moregames == null ? false : moregames.onKeyReleased(vkey));
	}
	public static boolean onPointerPressed(final int x, final int y, final boolean performedClick, final boolean doubleClick)
	{
		return (moregames == null ? false : moregames.onPointerPressed(x, y, performedClick, doubleClick));
	}
	public static boolean onPointerReleased(final int x, final int y)
	{
		return (moregames == null ? false : moregames.onPointerReleased(x, y));
	}
	public static boolean onPointerMove(final int x, final int y, final int oldX, final int oldY)
	{
		return (moregames == null ? false : moregames.onPointerMove(x, y, oldX, oldY));
	}
	private static final void logMessage(final String string)
	{
	}
	private static final void logError(final String string)
	{
	}
}
