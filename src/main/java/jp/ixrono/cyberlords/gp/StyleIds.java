/*
 * Holds a single fixed int constant named settings, with no behaviour.
 */
package jp.ixrono.cyberlords.gp;

public final class StyleIds {
	public static final int settings=2131558400;
}
