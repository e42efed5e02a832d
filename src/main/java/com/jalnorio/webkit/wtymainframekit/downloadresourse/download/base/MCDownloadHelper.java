/*
 * Lazy singleton: the private constructor stops outside creation, and the synchronized getter
 * makes concurrent first calls get the same instance.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

/**
 * 下载帮助类（单例）
 */
public class MCDownloadHelper {
    private static MCDownloadHelper sInstance;

    private MCDownloadHelper() {
    }

    public static synchronized MCDownloadHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MCDownloadHelper();
        }
        return sInstance;
    }
}
