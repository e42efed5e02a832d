/*
 * Shows a long toast; BaseConstants.mainActivity must be set before the call because it is the
 * toast's context.
 */
package com.jalnorio.webkit.baselib.utils;

import android.widget.Toast;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 在当前页面（BaseConstants.mainActivity）上提示
 */
public class ToastUtils {
    public static void showLong(String msg) {
        Toast.makeText(BaseConstants.mainActivity, msg, Toast.LENGTH_LONG).show();
    }
}
