/*
 * Converts density-independent pixels to screen pixels, rounded to the nearest whole pixel.
 */
package com.fenvolia.common;

import android.content.Context;

public class ScreenUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
