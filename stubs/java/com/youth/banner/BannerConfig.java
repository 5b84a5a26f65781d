// Stand-in for the youth Banner library (not served here): the style and indicator-gravity
// constants the app passes to Banner (the same values it also passes as plain numbers).
package com.youth.banner;

public class BannerConfig {
    /** setBannerStyle: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** setIndicatorGravity: the dots sit centred at the bottom. */
    public static final int CENTER = 6;
}
