package jp.ixrono.cyberlords.gp;

public final class BuildConfig {
	  public final static boolean DEBUG = false;
}
