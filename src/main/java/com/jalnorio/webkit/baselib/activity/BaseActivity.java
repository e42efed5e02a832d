/*
 * Subclasses supply a layout id and a setup hook that takes no arguments, and the framework
 * onCreate wires the two together.
 */
package com.jalnorio.webkit.baselib.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面基类：先设置 setRootLayoutId() 的布局，再调用无参的 onCreate()
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setRootLayoutId());
        // Runs after setContentView, so findViewById in the hook already sees the layout's views.
        onCreate();
    }

    public abstract int setRootLayoutId();

    public abstract void onCreate();
}
