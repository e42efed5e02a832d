/*
 * Drives MiWidgetProvider and WidgetClickActivity under Robolectric and checks the views that the
 * shadow AppWidgetManager holds for a widget. Each update test creates a widget with the
 * provider's layout and stores course values through SharedPreferencesUtil. It then asks the
 * provider to update the widget and waits on the main looper before reading the resulting view.
 * The image test serves a PNG from a local HTTP server, so the picture download succeeds on one
 * path and fails on another.
 */
package com.jalnorio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.webkit.unimainframekit.R;
import com.jalnorio.webkit.unimainframekit.widget.MiWidgetProvider;
import com.jalnorio.webkit.unimainframekit.widget.WidgetClickActivity;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * JUnit makes a new instance for each test, so each test's widget manager and shadow belong to
     * the application Robolectric sets up for that test.
     */
    private final android.content.Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private final ShadowAppWidgetManager shadow = shadowOf(manager);

    /**
     * After onUpdate for the one id, 100 rounds of a 20 ms sleep and a main-looper idle take at
     * least two seconds. This lets work posted back to the main thread land before the shadow's
     * current view for the id is read.
     */
    private View update(int id) throws Exception {
        new MiWidgetProvider().onUpdate(context, manager, new int[]{id});
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getViewFor(id);
    }

    @Test
    public void updateShowsStoredCourseOrDefaults() throws Exception {
        int id = shadow.createWidget(MiWidgetProvider.class, R.layout.widget_layout);
        View view = update(id);
        assertEquals("待学课程", ((TextView) view.findViewById(R.id.widget_course_title)).getText().toString());
        assertEquals("学习进度：0%", ((TextView) view.findViewById(R.id.widget_progress)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_course_image_place).getVisibility());

        // The second update of the same id reads the stored name and progress, and shows the
        // progress number before a percent sign.
        SharedPreferencesUtil.saveStringData(context, "WidgetCourseName", "高等数学");
        SharedPreferencesUtil.saveStringData(context, "WidgetCourseProgress", "45");
        view = update(id);
        assertEquals("高等数学", ((TextView) view.findViewById(R.id.widget_course_title)).getText().toString());
        assertEquals("学习进度：45%", ((TextView) view.findViewById(R.id.widget_progress)).getText().toString());
    }

    @Test
    public void imageFromServerHidesPlaceholderAndFailureShowsIt() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG ignores the quality of 100, so the bytes are the lossless 4x4 image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/course.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            int id = shadow.createWidget(MiWidgetProvider.class, R.layout.widget_layout);
            SharedPreferencesUtil.saveStringData(context, "WidgetCoursePhoto", base + "/course.png");
            View view = update(id);
            assertEquals(View.GONE, view.findViewById(R.id.widget_course_image_place).getVisibility());
            assertEquals(View.VISIBLE, view.findViewById(R.id.widget_course_image).getVisibility());

            // Only /course.png has a handler, so the server answers this path with 404 and the
            // widget has to fall back to the placeholder.
            SharedPreferencesUtil.saveStringData(context, "WidgetCoursePhoto", base + "/missing.png");
            view = update(id);
            assertEquals(View.VISIBLE, view.findViewById(R.id.widget_course_image_place).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.widget_course_image).getVisibility());
        } finally {
            // This sits in finally so that a failed assertion still frees the port.
            server.stop(0);
        }
    }

    @Test
    public void tapOpensEntryAndFinishes() {
        // setup runs create, start and resume, and by then the activity is expected to have
        // started PandoraEntry and called finish.
        WidgetClickActivity click = Robolectric.buildActivity(WidgetClickActivity.class).setup().get();
        assertEquals(new ComponentName(click, PandoraEntry.class), shadowOf(click).getNextStartedActivity().getComponent());
        assertTrue(click.isFinishing());
    }
}
