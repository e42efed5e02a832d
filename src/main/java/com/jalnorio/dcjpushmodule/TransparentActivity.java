/*
 * Handles notification opens in a transparent, title-less window and passes the notification data
 * on. In onCreate, a non-empty "content" extra is wrapped in a JSON object and given to the static
 * alias callback in JPushConfig when one is set, and the activity then closes itself a second
 * later. For vendor system notices, onSysNoticeOpened instead saves the "eventParams" extra in
 * shared preferences, launches the app's entry activity and finishes.
 */
package com.jalnorio.dcjpushmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.jalnorio.config.JPushConfig;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;

import io.dcloud.PandoraEntry;

import java.util.Map;

public class TransparentActivity extends AndroidPopupActivity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes with no enter animation (0) for the next screen and a fade-out for this one.
		overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_ac);
		//界面背景变为透明
		Window win = this.getWindow();
		win.setBackgroundDrawableResource(android.R.color.transparent);
		// A full-size transparent window, so the activity covers the screen without showing
		// anything.
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		initViews();
		Bundle bundle = getIntent().getExtras();
		String content = bundle.getString("content");
		// With empty content, no callback is made and no delayed finish is scheduled.
		if (!TextUtils.isEmpty(content)) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content", content);

			if (JPushConfig.jPushAliasCallback != null) {
				// invokeAndKeepAlive keeps the JS callback usable, so later notifications can call
				// it again.
				JPushConfig.jPushAliasCallback.invokeAndKeepAlive(jsonObject);
			}
			LogUtil.e("DCJPushModule111","onCreate");
			// Waits 1000 ms and then finishes, leaving time for the callback to be delivered.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	//对于厂商的系统信息，不会唤起PopupActivity，而是直接调用onSysNoticeOpened来处理跳转
	@Override
	protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
		LogUtil.e("DCJPushModule111","onSysNoticeOpened");
		// Stays empty when the map or the key is missing, so an earlier saved message is
		// overwritten with an empty string.
		String data = "";
		if (extraMap != null) {
			if(extraMap.get("eventParams") != null)
				data = extraMap.get("eventParams");
		}
		// Saved before the entry activity starts, so the value is already in preferences when it
		// launches.
		SharedPreferencesUtil.saveStringData(this, "offLineMessage", data);
		Intent i = new Intent(this, PandoraEntry.class);
		startActivity(i);
		finish();
	}

	//暂时无用
	private void initViews() {
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
}
