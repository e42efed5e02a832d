/*
 * A trampoline activity: it never sets a layout, starts the PandoraEntry activity and finishes in
 * the same onCreate.
 */
package com.jalnorio.webkit.unimainframekit.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.PandoraEntry;

/**
 * 点击小组件后打开应用入口并关闭自己
 */
public class WidgetClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PandoraEntry.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing right after the launch keeps this activity off the back stack.
        finish();
    }
}
