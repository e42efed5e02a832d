/*
 * Attaches a global-layout listener to the first child of the activity's content frame. Whenever
 * the measured usable height changes, it sets that child's height to the visible area or back to
 * MATCH_PARENT. After the constructor returns, the only reference to the instance is the listener
 * held by the view tree observer. Subclasses change how the height is measured by overriding
 * computeUsableHeight.
 */
package com.jalnorio.webkit.baselib.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时让内容区缩到可见区域（全屏页面 adjustResize 无效的问题）
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always goes through the resize check.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    protected AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The content view must already be set, otherwise the frame has no child to resize.
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight(mChildOfContent);
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Only a loss of more than a quarter of the root height counts as a keyboard: with a
            // root of 2000 and a usable height of 1200, the difference is 800, which exceeds 500,
            // so the child is set to 1200 tall.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // Updated only on change, so repeated layout passes at the same height do no work.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 可见区域的底部，含状态栏
     */
    protected int computeUsableHeight(View view) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
