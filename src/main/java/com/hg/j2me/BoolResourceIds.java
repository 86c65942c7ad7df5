/*
 * Holds two integer identifiers for boolean resources as compile-time constants.
 */
package com.hg.j2me;

public final class BoolResourceIds {
    public static final int USE_CUSTOM_RESOURCES = 2131492864;
    public static final int has_leaderboard_ads = 2131492865;
}
