/*
 * Robolectric tests for on-screen parts: the picture-in-picture overlay manager, the fragment
 * screen stack in ScreenManager, and the LearnSpaceAc web page with its JavaScript bridge, result
 * handling and download interception. Pages are opened with a link extra. The bridge is reached
 * through the WebView's "local" JavaScript interface by reflection, the same entry page script
 * would use.
 */
package com.jalnorio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jalnorio.univideoplayerkit.window.floatwindow.PIPWindowManager;
import com.jalnorio.webkit.baselib.R;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.fragment.BaseFragment;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.wtyvideoplayerkit.activity.CommonModuleAc;
import com.jalnorio.wtyvideoplayerkit.activity.CompositeActivity;
import com.jalnorio.wtyvideoplayerkit.activity.FeedBackAc;
import com.jalnorio.wtyvideoplayerkit.activity.LearnSpaceAc;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Used only as two distinct classes for the stack; BaseFragment's public no-arg constructor
     * lets them be created by class.
     */
    public static class ScreenA extends BaseFragment {
    }

    public static class ScreenB extends BaseFragment {
    }

    @Test
    public void pipShowsThreeOverlaysThenRemovesThem() {
        Activity host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        View player = new View(host);
        PIPWindowManager pip = PIPWindowManager.getInstance();
        // Shows the player with the main-type layout params; the close and return buttons are
        // expected to appear alongside it as overlays.
        pip.showFloatWindowView(host, player, pip.getWindowLayoutParams(PIPWindowManager.TYPE_MAIN));
        // Idles the main looper before checking, so any posted window work has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View[] overlays = {player, pip.getIvClose(), pip.getIvReturn()};
        for (View v : overlays) {
            assertTrue(v.isAttachedToWindow());
        }
        // Removing the player view must also detach both buttons.
        pip.removeViewLayout(player);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (View v : overlays) {
            assertFalse(v.isAttachedToWindow());
        }
    }

    @Test
    public void pushPullAndReplaceRoot() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.layout_screen_container);
        // ScreenManager works through the shared fragmentManager static, so it is pointed at this
        // host first.
        BaseConstants.fragmentManager = host.getFragmentManager();
        ScreenManager.pushScreen(ScreenA.class, null);
        ScreenManager.pushScreen(ScreenB.class, null);
        // Fragment transactions are committed later, so running them now makes the back-stack
        // count exact.
        BaseConstants.fragmentManager.executePendingTransactions();
        assertEquals(2, BaseConstants.fragmentManager.getBackStackEntryCount());
        // pullScreen must update currentScreen to A at once, before the pending pop runs, and
        // record A as the root name.
        ScreenManager.pullScreen();
        assertTrue(BaseConstants.currentScreen instanceof ScreenA);
        BaseConstants.fragmentManager.executePendingTransactions();
        assertEquals(1, BaseConstants.fragmentManager.getBackStackEntryCount());
        assertEquals(ScreenA.class.getName(), BaseConstants.CurrentRootScreenName);
        // Replacing the root must leave a single back-stack entry named after B, without an
        // explicit executePendingTransactions call.
        ScreenManager.replaceRootPushScreen(ScreenB.class, new Bundle());
        assertEquals(1, BaseConstants.fragmentManager.getBackStackEntryCount());
        assertEquals(ScreenB.class.getName(), BaseConstants.fragmentManager.getBackStackEntryAt(0).getName());
        assertTrue(BaseConstants.currentScreen instanceof ScreenB);
    }

    private LearnSpaceAc open(String link) {
        // The navigation bar flag is false; the page is run to the resumed state.
        Intent intent = new Intent().putExtra("link", link).putExtra("isNavigationBarExist", false);
        return Robolectric.buildActivity(LearnSpaceAc.class, intent).setup().get();
    }

    private static void bridge(LearnSpaceAc page, String json) throws Exception {
        WebView web = page.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.learnspace_webview);
        Object js = shadowOf(web).getJavascriptInterface("local");
        // Invoked by reflection, so the test needs no compile-time type for the interface object.
        js.getClass().getMethod("sendDataToAPP", String.class).invoke(js, json);
    }

    @Test
    public void learnPageLoadsLinkWithAgentAndBackBar() {
        // A link on the sign-learn path is expected to show the back bar, while other links hide
        // it.
        LearnSpaceAc page = open("https://example.com/learnspace/sign/signLearn.action?id=1");
        WebView web = page.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.learnspace_webview);
        assertEquals("https://example.com/learnspace/sign/signLearn.action?id=1", shadowOf(web).getLastLoadedUrl());
        // The default user agent is kept, with " uni-app jalnorio-uni-app" appended.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" uni-app jalnorio-uni-app"));
        assertEquals(View.VISIBLE, page.rl_back.getVisibility());
        assertEquals(View.GONE, open("https://example.com/other").rl_back.getVisibility());
    }

    @Test
    public void bridgeRoutesEachType() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Registers an accelerometer so the sensorSwitch messages have a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        LearnSpaceAc page = open("https://example.com/a");
        // openWin picks the target from the message URL: feed-back opens FeedBackAc, video_index
        // starts a page for result with request 6006, and exam-module opens CommonModuleAc.
        bridge(page, "{\"type\":\"openWin\",\"message\":\"https://x/feed-back\"}");
        assertEquals(FeedBackAc.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge(page, "{\"type\":\"openWin\",\"message\":\"https://x/video_index\"}");
        assertEquals(6006, shadowOf(page).getNextStartedActivityForResult().requestCode);
        bridge(page, "{\"type\":\"openWin\",\"message\":\"https://x/exam-module\"}");
        assertEquals(CommonModuleAc.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // setAppAttr carries a JSON string inside message; themeColor goes to ConstantConfig and
        // textColor to BaseConstants.
        bridge(page, "{\"type\":\"setAppAttr\",\"message\":\"{\\\"themeColor\\\":\\\"#123456\\\",\\\"textColor\\\":\\\"#fff\\\"}\"}");
        assertEquals("#123456", ConstantConfig.THEMECOLOR_STRING);
        assertEquals("#fff", BaseConstants.NAVATTRIBUTE_COLOR_STRING);
        // spinScreenEvent turns the page to landscape.
        bridge(page, "{\"type\":\"spinScreenEvent\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // switch 1 registers exactly one sensor listener, and switch 0 removes it again.
        bridge(page, "{\"type\":\"sensorSwitch\",\"message\":\"{\\\"switch\\\":1}\"}");
        assertEquals(1, shadowOf(sensors).getListeners().size());
        bridge(page, "{\"type\":\"sensorSwitch\",\"message\":\"{\\\"switch\\\":0}\"}");
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // Malformed and empty input must be ignored without crashing or closing the page.
        bridge(page, "not json");
        bridge(page, "");
        assertFalse(page.isFinishing());
        // closeWin finishes the page with result code 10011.
        bridge(page, "{\"type\":\"closeWin\"}");
        assertTrue(page.isFinishing());
        assertEquals(10011, shadowOf(page).getResultCode());
    }

    @Test
    public void videoPageAnswerCallsReceiveAppData() {
        // The video page returns the shared item id when it finishes, and that result is then fed
        // to a fresh page as request 6006.
        BaseConstants.currentItemId = "item-9";
        CompositeActivity video = Robolectric.buildActivity(CompositeActivity.class,
                new Intent().putExtra("link", "https://x/video_index")).setup().get();
        video.finish();
        LearnSpaceAc page = open("https://example.com/a");
        page.onActivityResult(6006, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        WebView web = page.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.learnspace_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is expected to pass the result to its web content by loading a
        // javascript:receiveAPPData(...) URL that contains the id.
        assertTrue(url, url.startsWith("javascript:receiveAPPData("));
        assertTrue(url, url.contains("item-9"));
    }

    @Test
    public void downloadLinkIsHandedToDownloadManager() {
        LearnSpaceAc page = open("https://example.com/a");
        WebView web = page.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.learnspace_webview);
        // The zip link is intercepted and queued as one system DownloadManager request, while the
        // html page link returns false and loads in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://files.example.com/notes.zip"));
        android.app.DownloadManager dm = page.getSystemService(android.app.DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/page.html"));
    }
}
