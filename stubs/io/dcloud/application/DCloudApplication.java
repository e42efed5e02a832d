/*
 * Stand-in for the DCloud uni-app runtime's Application (the runtime is not served by any
 * registry). It is a plain Application; the host app extends it.
 */
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
