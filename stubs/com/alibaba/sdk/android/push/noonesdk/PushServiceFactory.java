/*
 * Stand-in for the Alibaba cloud push SDK's entry point (the SDK talks to a push server that is
 * not here). init keeps the application context, as the SDK does before it registers.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

public class PushServiceFactory {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
