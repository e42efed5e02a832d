/*
 * Stand-in for the Alibaba cloud push SDK's popup Activity. A vendor system notice reaches it as
 * an intent with the extras "title", "summary" and "extraMap" (a Map of the notice's own extras);
 * such an intent is handed to onSysNoticeOpened.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extraMap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_TITLE)) {
            @SuppressWarnings("unchecked")
            Map<String, String> extras = (Map<String, String>) intent.getSerializableExtra(EXTRA_MAP);
            onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                    extras == null ? new HashMap<String, String>() : extras);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extras);
}
