/*
 * Registers a listener on the activity's decor view that recomputes the soft keyboard height into
 * a shared static on every global layout pass.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

public class AppUtils {
    /**
     * 监听布局变化，记录软键盘高度（根布局高度减去可见区域底部）到 BaseConstants.keyBroadHeight
     */
    public static void setGlobalLayoutListener(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // With a root height of 2340 and a visible bottom of 1500, the stored value is
                // 840; with the keyboard hidden it is 0 only when the visible frame reaches the
                // root's bottom edge.
                BaseConstants.keyBroadHeight = decorView.getRootView().getHeight() - r.bottom;
            }
        });
    }
}
