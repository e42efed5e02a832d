/*
 * Fills a home-screen widget with a course title, a progress line and a course image read from
 * shared preferences, and opens WidgetClickActivity when tapped. updateAppWidget builds one
 * RemoteViews per widget id and pushes the text at once. It then hands the same RemoteViews to
 * loadCourseImage, whose async callback changes it and pushes it again with the bitmap or a
 * placeholder. onUpdate, onEnabled, the custom ACTION_UPDATE_WIDGET broadcast and the static
 * updateAllWidgets all lead to updateAppWidget for each id the AppWidgetManager reports for this
 * provider. Errors are logged and caught, so one broken widget does not stop the loop.
 */
package com.jalnorio.webkit.unimainframekit.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.unimainframekit.R;
import com.jalnorio.webkit.unimainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.unimainframekit.widget.utils.WidgetImageLoader;

public class MiWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "MiWidgetProvider";
    /**
     * Used both as the preference default and as the fallback when the stored title is empty, so a
     * blank title never reaches the view.
     */
    private static final String DEFAULT_COURSE_TITLE = "待学课程";
    private static final String DEFAULT_PROGRESS = "0%";
    /**
     * Custom action that onReceive intercepts before the framework dispatch; updateAllWidgets
     * broadcasts it carrying the ids it just updated.
     */
    public static final String ACTION_UPDATE_WIDGET = "com.jalnorio.widget.UPDATE_WIDGET";


    /**
     * The RemoteViews passed in is the one already sent with the text, so each push here re-sends
     * the whole layout, not just the image. The call returns before the image arrives, so the
     * widget can show text without its final image for a while.
     */
    private static void loadCourseImage(Context context, AppWidgetManager appWidgetManager,
                                        int appWidgetId, String imageUrl, RemoteViews views) {
        if (TextUtils.isEmpty(imageUrl)) {
            Log.d(TAG, "No image URL provided, using default placeholder");
            // 使用默认图片
            views.setViewVisibility(R.id.widget_course_image, View.VISIBLE);
            // With no URL, both the image view and the placeholder are made visible, and the
            // layout is pushed once, synchronously.
            views.setViewVisibility(R.id.widget_course_image_place, View.VISIBLE);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        }
        Log.d(TAG, "Loading course image: " + imageUrl);
        // 异步加载图片，完成后刷新widget
        WidgetImageLoader.loadImage(context, imageUrl, new WidgetImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                try {
                    Log.d(TAG, "Image loaded successfully for widget " + appWidgetId);
                    // Hiding the placeholder before setting the bitmap keeps the two views from
                    // both showing once the image is in.
                    views.setViewVisibility(R.id.widget_course_image_place, View.GONE);
                    views.setViewVisibility(R.id.widget_course_image, View.VISIBLE);
                    views.setImageViewBitmap(R.id.widget_course_image, bitmap);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                } catch (Exception e) {
                    Log.e(TAG, "Error setting image to widget " + appWidgetId, e);
                    // A failure while applying the bitmap takes the same placeholder path as a
                    // download failure, so the widget is not left half-updated.
                    onImageLoadFailed("Error setting image: " + e.getMessage());
                }
            }

            @Override
            public void onImageLoadFailed(String error) {
                Log.w(TAG, "Failed to load image for widget " + appWidgetId + ": " + error);
                try {
                    views.setViewVisibility(R.id.widget_course_image, View.GONE);
                    views.setViewVisibility(R.id.widget_course_image_place, View.VISIBLE);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                } catch (Exception e) {
                    Log.e(TAG, "Error showing placeholder for widget " + appWidgetId, e);
                }
            }
        });
    }

    public static void updateAllWidgets(Context context) {
        Log.d(TAG, "updateAllWidgets called");
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, MiWidgetProvider.class);
            // Returns the ids of every placed instance of this provider; with none placed, the
            // loop is skipped but the broadcast is still sent.
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            Log.d(TAG, "Found " + allWidgetIds.length + " widgets to update");
            for (int appWidgetId : allWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
            // 发送自定义更新广播
            Intent updateIntent = new Intent(ACTION_UPDATE_WIDGET);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
            // onReceive handles this action by re-querying the ids and calling onUpdate, so each
            // widget is rebuilt a second time when the broadcast is delivered here.
            context.sendBroadcast(updateIntent);
        } catch (Exception e) {
            Log.e(TAG, "Error in updateAllWidgets", e);
        }
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.d(TAG, "updateAppWidget called for widget " + appWidgetId);
        // 设置applicationContext
        BaseConstants.applicationContext = context;
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // 获取课程数据，添加默认值处理
            String courseTitle = SharedPreferencesUtil.getStringData(context, "WidgetCourseName", DEFAULT_COURSE_TITLE);
            if (TextUtils.isEmpty(courseTitle)) {
                courseTitle = DEFAULT_COURSE_TITLE;
            }
            String progress = SharedPreferencesUtil.getStringData(context, "WidgetCourseProgress", DEFAULT_PROGRESS);
            if (TextUtils.isEmpty(progress)) {
                progress = DEFAULT_PROGRESS;
            }
            String imageUrl = SharedPreferencesUtil.getStringData(context, "WidgetCoursePhoto", "");
            Log.d(TAG, "Course Title: " + courseTitle);
            Log.d(TAG, "Progress: " + progress);
            Log.d(TAG, "Image URL: " + imageUrl);
            // 设置课程标题
            views.setTextViewText(R.id.widget_course_title, courseTitle);
            // 设置进度，确保以%结尾
            String progressText = progress.endsWith("%") ?
                    "学习进度：" + progress :
                    "学习进度：" + progress + "%";
            views.setTextViewText(R.id.widget_progress, progressText);
            // 设置点击事件
            Intent intent = new Intent(context, WidgetClickActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE only exists from API 23, so older versions fall back to
            // FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Using the widget id as the request code gives each widget its own PendingIntent
                // instead of a shared one.
                pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // 为整个容器设置点击事件
            views.setOnClickPendingIntent(R.id.widget_container, pendingIntent);
            // 先更新文本内容
            appWidgetManager.updateAppWidget(appWidgetId, views);
            // 异步加载图片
            loadCourseImage(context, appWidgetManager, appWidgetId, imageUrl, views);

            Log.d(TAG, "Widget " + appWidgetId + " updated successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error updating widget " + appWidgetId, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(TAG, "Widgets deleted: " + appWidgetIds.length);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(TAG, "Widget disabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(TAG, "Widget enabled");
        // 当第一个widget被添加时，立即更新
        updateAllWidgets(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive called with action: " + intent.getAction());
        // The custom action is handled here without calling super, so AppWidgetProvider's own
        // dispatch is skipped for it. The ids come from the manager, not from the intent extras.
        if (ACTION_UPDATE_WIDGET.equals(intent.getAction())) {
            Log.d(TAG, "Custom update action received");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, MiWidgetProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "=== onUpdate called with " + appWidgetIds.length + " widgets ===");
        Log.d(TAG, "Package name: " + context.getPackageName());
        // 更新所有widget
        for (int appWidgetId : appWidgetIds) {
            Log.d(TAG, "Processing widget ID: " + appWidgetId);
            // Each id is updated on its own; updateAppWidget catches its own exceptions, so one
            // failure does not stop the remaining ids.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        Log.d(TAG, "=== onUpdate completed ===");
    }
}
