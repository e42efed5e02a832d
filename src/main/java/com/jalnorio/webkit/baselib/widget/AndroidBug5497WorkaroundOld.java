/*
 * Reuses the parent's resizing logic but measures the usable height as the visible frame's height
 * rather than its bottom edge.
 */
package com.jalnorio.webkit.baselib.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 同 AndroidBug5497Workaround，可见区域高度不含状态栏（华为等机型）
 */
public class AndroidBug5497WorkaroundOld extends AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497WorkaroundOld(activity);
    }

    /**
     * Private, so instances come only from assistActivity.
     */
    private AndroidBug5497WorkaroundOld(Activity activity) {
        super(activity);
    }

    @Override
    protected int computeUsableHeight(View view) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // For example, a frame top of 80 and a bottom of 1200 give 1120, so the top offset is left
        // out.
        return r.bottom - r.top;
    }
}
