/*
 * Shows a picture-in-picture player as system overlay windows. A caller passes its player view and
 * layout params to showFloatWindowView, which gets the WindowManager on first use, adds the view
 * and then a close icon and a return icon placed by getWindowLayoutParams, and sends the main
 * activity's task to the back. The WindowManager and the two icon views live on the single
 * instance and are shared across calls, so removeViewLayout and updateViewLayout only act after
 * showFloatWindowView has set mWindowManager. Both icons start GONE, and getIvClose and
 * getIvReturn hand out the same objects that get added, so callers can show them.
 */
package com.jalnorio.univideoplayerkit.window.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnorio.univideoplayerkit.R;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;

public class PIPWindowManager {
    private static final String TAG = "PIPWindowManager";
    /**
     * Created eagerly. After onDestroy nulls it, getInstance builds a fresh instance with no
     * WindowManager and no icons, so views added through the old instance are no longer tracked by
     * removeViewLayout.
     */
    private static PIPWindowManager sInstance = new PIPWindowManager();
    /**
     * Type codes for getWindowLayoutParams. Any value other than MAIN, CLOSE or RETURN, including
     * TYPE_UNDEFINE, leaves width, height, x and y at the LayoutParams defaults.
     */
    public static final int TYPE_UNDEFINE = -1;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_CLOSE = 2;
    public static final int TYPE_RETURN = 3;

    private WindowManager mWindowManager;

    private ImageView iv_close;
    private ImageView iv_return;

    private PIPWindowManager() {
    }

    public static PIPWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new PIPWindowManager();
        }
        return sInstance;
    }

    /**
     * Clears only the static reference and removes no windows, so overlays still attached stay on
     * screen.
     */
    public static void onDestroy() {
        sInstance = null;
    }

    public ImageView getIvClose() {
        if (iv_close != null) {
            return iv_close;
        }
        // Uses BaseConstants.mainActivity as the context, which must already be set. Once created
        // here, showFloatWindowView reuses this view instead of building one from its own context.
        iv_close = new ImageView(BaseConstants.mainActivity);
        iv_close.setImageResource(R.mipmap.pip_close);
        iv_close.setVisibility(View.GONE);
        return iv_close;
    }

    public ImageView getIvReturn() {
        if (iv_return != null) {
            return iv_return;
        }
        iv_return = new ImageView(BaseConstants.mainActivity);
        iv_return.setImageResource(R.mipmap.pip_return);
        iv_return.setVisibility(View.GONE);
        return iv_return;
    }

    /**
     * Returns new params on each call. With RIGHT|BOTTOM gravity, x and y are offsets in from the
     * right and bottom edges, in dp2px units. Example: the main window spans 18–318 from the right
     * and 50–218.5 from the bottom. The close icon sits at 30–55 from the right and 190–215 up,
     * and the return icon at 280–300 from the right and 190–210 up, so both lie inside the
     * window's top strip.
     */
    public WindowManager.LayoutParams getWindowLayoutParams(int type) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // API 26 and up requires TYPE_APPLICATION_OVERLAY for app overlays, and older versions use
        // TYPE_SYSTEM_ALERT. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // NOT_FOCUSABLE keeps key input going to other windows. NOT_TOUCH_MODAL lets touches
        // outside the overlay reach what is behind it. NO_LIMITS lets the window extend past the
        // screen edges.
        wmParams.flags =
                // 不能抢占聚焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        // 排版不受限制
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // 设置悬浮窗口长宽数据
        if (type == TYPE_MAIN) {
            wmParams.width = DisplayUtils.dp2px(BaseConstants.mainActivity, 300);
            wmParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 168.5f);

            wmParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 18);
            wmParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 50);
        } else if (type == TYPE_CLOSE) {

            wmParams.width = DisplayUtils.dp2px(BaseConstants.mainActivity, 25);
            wmParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 25);

            wmParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 30);
            wmParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 190);
        } else if (type == TYPE_RETURN) {
            wmParams.width = DisplayUtils.dp2px(BaseConstants.mainActivity, 20);
            wmParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 20);

            wmParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 280);
            wmParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 190);
        }
        return wmParams;
    }

    /**
     * Removes the given view and both icons, each only if attached, so a null view or a repeated
     * call does nothing. Before showFloatWindowView has set the manager, the method does nothing
     * at all. Exceptions from removeView are printed, not rethrown.
     */
    public void removeViewLayout(View view) {
        if (mWindowManager != null) {
            try {
                if (view != null && view.isAttachedToWindow()) {
                    mWindowManager.removeView(view);
                }

                if (iv_close != null && iv_close.isAttachedToWindow()) {
                    mWindowManager.removeView(iv_close);
                }

                if (iv_return != null && iv_return.isAttachedToWindow()) {
                    mWindowManager.removeView(iv_return);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showFloatWindowView(Context context, View view, WindowManager.LayoutParams wmParams) {
        // On API 19 through 25 the method returns at once: nothing is added and the task is not
        // moved back. The overlay only appears below 19 or from 26 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Cached from the first context passed in, and later contexts are ignored.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (iv_close == null) {
            iv_close = new ImageView(context);
            iv_close.setImageResource(R.mipmap.pip_close);
            iv_close.setVisibility(View.GONE);
        }
        if (iv_return == null) {
            iv_return = new ImageView(context);
            iv_return.setImageResource(R.mipmap.pip_return);
            iv_return.setVisibility(View.GONE);
        }
        // 显示myFloatView图像
        mWindowManager.addView(view, wmParams);
        //关闭小窗
        mWindowManager.addView(iv_close, getWindowLayoutParams(TYPE_CLOSE));
        //回到全屏
        mWindowManager.addView(iv_return, getWindowLayoutParams(TYPE_RETURN));
        LogUtil.e("QWER", "2222222");
        // Moves the activity's whole task to the background even if it is not the root, leaving
        // only the overlays visible.
        BaseConstants.mainActivity.moveTaskToBack(true);
    }

    /**
     * Requires mWindowManager, so it throws a NullPointerException unless showFloatWindowView has
     * already run past its version check.
     */
    public void updateViewLayout(View view, WindowManager.LayoutParams windowLayoutParams){
        mWindowManager.updateViewLayout(view, windowLayoutParams);
    }
}
