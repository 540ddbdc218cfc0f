/*
 * Converts dp to pixels with rounding: 10 dp at density 1.5 gives 15.
 */
package com.ixtavio.cmn.an.syssvc.display;

import android.content.Context;

public class DisplayTool {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
