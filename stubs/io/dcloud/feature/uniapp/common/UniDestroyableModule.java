/*
 * Stand-in for the DCloud uni-app runtime's module base class. The runtime sets mUniSDKInstance
 * when it creates a module and forwards the host activity's lifecycle and permission results.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public abstract class UniDestroyableModule {
    public AbsSDKInstance mUniSDKInstance;

    public abstract void destroy();

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
