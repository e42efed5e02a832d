/*
 * Fragment base whose public no-arg constructor lets instances be created by reflection.
 */
package com.jalnorio.webkit.baselib.fragment;

import android.app.Fragment;

/**
 * 页面（Screen）基类，由 ScreenManager 通过无参构造创建
 */
public class BaseFragment extends Fragment {
    public BaseFragment() {
    }
}
