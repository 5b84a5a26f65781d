/*
 * Returns |t − 1|, mapping progress 0 to 1 and 1 to 0, so animations run backwards.
 */
package com.velbevel.cheerlife.Utils;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float paramFloat) {
        return Math.abs(paramFloat - 1f);
    }
}
