/*
 * Converts dp values to whole pixels using the display density.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * dp 转 px，按屏幕密度四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
