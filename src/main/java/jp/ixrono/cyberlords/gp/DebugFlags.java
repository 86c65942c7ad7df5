/*
 * Holds one compile-time constant flag set to false, which Java copies into any code that reads it
 * when that code is compiled.
 */
package jp.ixrono.cyberlords.gp;

public final class DebugFlags {
	
	public static final boolean DEBUG = false;
	

}
