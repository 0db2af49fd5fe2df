package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.animation;

import android.animation.TimeInterpolator;

/**
 * Easing function for animations
 * It must implement TimeInterpolator.
 *
 */
public interface EasingFunction extends TimeInterpolator {

    /**
     * Maps the elapsed fraction of an animation to its interpolated value.
     */
    @Override
    float getInterpolation(float input);
}
