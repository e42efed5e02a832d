/*
 * Stand-in for the DCloud uni-app runtime's SDK instance: what a module sees of the page that
 * created it, here only the host context.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

public class AbsSDKInstance {
    private final Context context;

    public AbsSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
