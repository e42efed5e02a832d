/*
 * Stand-in for the DCloud uni-app runtime's JS callback: the runtime hands the data to the page's
 * function; invokeAndKeepAlive leaves the function usable for later calls.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
