/*
 * Builds a UriMatcher on first use that maps the authority <packageName>.mooc with path download
 * to DOWNLOAD (1); any other Uri matches NO_MATCH.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db;

import android.content.UriMatcher;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;

/**
 * 下载记录的 Uri 匹配
 */
public class MoocContentProvider {
    public static final int DOWNLOAD = 1;
    private static UriMatcher sUriMatcher;

    /**
     * 只在第一次调用时建立 UriMatcher
     */
    public static synchronized void initMatchUri() {
        if (sUriMatcher == null) {
            sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            // VideoConfig.packageName is read only once, at the first call, so it must be set
            // before then; later changes never reach the matcher.
            sUriMatcher.addURI(VideoConfig.packageName + ".mooc", "download", DOWNLOAD);
        }
    }
}
