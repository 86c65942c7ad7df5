/*
 * Holds a single fixed int constant, readable by name, with no behaviour.
 */
package jp.ixrono.cyberlords.gp;

public final class GooglePlayServicesVersion {
	public static final int google_play_services_version = 2131296256;

}
