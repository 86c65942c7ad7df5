/*
 * Holds the integer ids of two resource flags used as constants.
 */
package jp.ixrono.cyberlords.gp;

public final class FlagResIds {
    public static final int USE_CUSTOM_RESOURCES=0x7f0c0000;

    public static final int has_leaderboard_ads=0x7f0c0001;

}
