/*
 * Overrides finish so the page returns RESULT_OK with the shared current item id before it closes.
 */
package com.jalnorio.wtyvideoplayerkit.activity;

import android.content.Intent;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 视频页面，以 LearnSpaceAc 显示 "link"；关闭时把当前视频的 "itemId" 交回打开它的页面（请求 6006）
 */
public class CompositeActivity extends LearnSpaceAc {
    @Override
    public void finish() {
        // When no id is set, no result is given, so the caller sees the default RESULT_CANCELED.
        if (BaseConstants.currentItemId != null) {
            Intent data = new Intent();
            data.putExtra("itemId", BaseConstants.currentItemId);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
