/*
 * Reads the display metrics of the given context on every call, so results follow that context's
 * current configuration.
 */
package com.velbevel.cheerlife.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.velbevel.cheerlife.Model.ScreenSize;

/**
 * Screen size in pixels, and dp/sp to pixel conversion.
 */
public class ScreenSizeHelper {

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // density is pixels per dp, so 8 dp at density 2.0 gives 16 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertSpToPixel(float sp, Context context) {
        // scaledDensity also carries the user's font size setting, so text sizes grow with it.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
