/*
 * Robolectric tests of app start-up and the push pop-up activity. The first test checks the
 * notification channel the application creates and the statics that PandoraEntry sets on start.
 * The others drive TransparentActivity with intent extras and check what it forwards, saves and
 * starts, and when it finishes.
 */
package com.jalnorio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.jalnorio.config.JPushConfig;
import com.jalnorio.dcjpushmodule.TransparentActivity;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A fake JS callback that records only keep-alive deliveries so the test can read what was
     * sent; plain invoke calls are ignored.
     */
    static class Recorder implements UniJSCallback {
        final List<Object> kept = new ArrayList<>();

        public void invoke(Object data) {
        }

        public void invokeAndKeepAlive(Object data) {
            kept.add(data);
        }
    }

    @Test
    public void startCreatesChannelAndResumeSetsStatics() {
        // Robolectric builds the manifest's application before the test runs, so the channel
        // already exists without any explicit start call.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals("睿学在线", nm.getNotificationChannel("jalnorio_channel").getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("jalnorio_channel").getImportance());
        // setup() drives the activity through create, start and resume, after which both statics
        // must hold this exact instance.
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        assertSame(entry, BaseConstants.mainActivity);
        assertSame(entry, VideoConfig.mainActivity);
        assertEquals(app.getPackageName(), VideoConfig.packageName);
    }

    @Test
    public void popupForwardsContentAndClosesAfterOneSecond() {
        Recorder callback = new Recorder();
        // Installed before the pop-up is built, because the pop-up forwards its content extra
        // during setup.
        JPushConfig.jPushAliasCallback = callback;
        TransparentActivity popup = Robolectric.buildActivity(TransparentActivity.class,
                new Intent().putExtra("content", "hello")).setup().get();
        // The content extra arrives wrapped as a JSON object with a single content key.
        assertEquals("{\"content\":\"hello\"}", callback.kept.get(0).toString());
        assertFalse(popup.isFinishing());
        // Advances the paused main looper by exactly one second, the delay after which the pop-up
        // is expected to close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(popup.isFinishing());

        // Without a content extra no close is expected: the pop-up stays open after two seconds
        // and finishes only on back press.
        TransparentActivity stays = Robolectric.buildActivity(TransparentActivity.class,
                new Intent().putExtra("other", "x")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(stays.isFinishing());
        stays.onBackPressed();
        assertTrue(stays.isFinishing());
    }

    @Test
    public void systemNoticeSavesEventParamsAndOpensEntry() {
        // With no main activity recorded, the pop-up is expected to start PandoraEntry itself and
        // then finish.
        BaseConstants.mainActivity = null;
        HashMap<String, String> extras = new HashMap<>();
        extras.put("eventParams", "{\"id\":7}");
        TransparentActivity popup = open(extras);
        // The eventParams value is stored unchanged under offLineMessage.
        assertEquals("{\"id\":7}", SharedPreferencesUtil.getStringData(popup, "offLineMessage", null));
        assertEquals(PandoraEntry.class.getName(),
                shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());

        // A second notice without eventParams must overwrite the stored value with an empty
        // string, not keep the old one.
        open(new HashMap<String, String>());
        assertEquals("", SharedPreferencesUtil.getStringData(popup, "offLineMessage", null));
    }

    /**
     * Builds a notice-style intent with title, summary and an extraMap of string pairs, then runs
     * the pop-up to the resumed state.
     */
    private TransparentActivity open(HashMap<String, String> extras) {
        Intent intent = new Intent().putExtra("title", "t").putExtra("summary", "s").putExtra("extraMap", extras);
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, intent);
        return controller.setup().get();
    }
}
