/*
 * Callback through which a progress bar reports its current and maximum value.
 */
package com.melrirex.ogawaworld.basecommon.widget.numberprogressbar;

public interface OnProgressBarListener {
    /**
     * progress change listener
     */
    void onProgressChange(int current, int max);
}
