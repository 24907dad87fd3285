/*
 * Converts dp to pixels by screen density: 16 dp at density 2.0 gives 32.
 */
package com.daldeno.utils;

import android.content.Context;

public class DpUtils {

    public static float convertDpToPixel(double dp, Context context) {
        return (float) (dp * context.getResources().getDisplayMetrics().density);
    }
}
