/*
 * Sets up app-wide services when the process starts. onCreate initializes the push service,
 * registers a high-importance notification channel, and then installs activity lifecycle
 * callbacks. Most callbacks only log. On every resume of any activity, the resume callback points
 * several static activity and context fields at that activity and reruns setup of the thread
 * manager, the content-provider URI matching, the download helper and the download manager. Those
 * static references therefore follow the most recently resumed activity, and this class does not
 * set them before the first resume.
 */
package com.jalnorio;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.MoocContentProvider;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger.DownloadManager;
import com.jalnorio.webkit.wtymainframekit.utils.AppUtils;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;

import io.dcloud.application.DCloudApplication;

public class MainApplication extends DCloudApplication {
    public Application application;
    /**
     * Set to the application itself in onCreate, so it holds an application context, not an
     * activity.
     */
    public Context context;

    /**
     * On API 26 and later, a notification can only be posted to a channel that already exists.
     * Android keeps a channel's importance, lights and vibration once it is created, so changes
     * here do not reach installs that already made "jalnorio_channel".
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("jalnorio_channel", "睿学在线", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("睿学在线");
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableLights(true);
            // Android reads this as a delay in milliseconds and then alternating on and off
            // durations; the nine values add up to 2800 ms for one run of the pattern.
            long[] pattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
            notificationChannel.setVibrationPattern(pattern);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    //自定义通知栏
    private void initChannel() {
        // The manager is fetched before the version check but is only used on API 26 and later,
        // where channel groups exist.
        NotificationManager manager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (manager != null) {
            //自定义一个组
            NotificationChannelGroup group = new NotificationChannelGroup("MyGroupId", "自定义通知组");
            manager.createNotificationChannelGroup(group);
            // The literal passed to setGroup below must match the group id created above, so
            // change the two together.
            NotificationChannel channel = new NotificationChannel("expresschannel",
                    "自定义通知", NotificationManager.IMPORTANCE_HIGH);
            //设置所属的组
            channel.setGroup("MyGroupId");
            channel.enableLights(true); //闪光
            channel.enableVibration(true); //是否振动
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // Push is initialized before the channel is created and before any activity exists, using
        // the application as its context.
        PushServiceFactory.init(this);
        createNotificationChannel();
        init();
    }

    /**
     * Each call adds another set of callbacks, so calling it twice would double the logging and
     * the resume-time setup.
     */
    public void init() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                LogUtil.e("MainApplication--onActivityCreated");
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                LogUtil.e("MainApplication--onActivityStarted");
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                LogUtil.e("MainApplication--onActivityResumed");
                // These static fields are overwritten on every resume, so a reader always gets the
                // last resumed activity. That can be a different activity from the one that
                // started a task.
                BaseConstants.mainActivity = activity;
                BaseConstants.mContext = activity;

                VideoConfig.mainActivity = activity;
                // Always set to this application's own package name, so repeated resumes write the
                // same value.
                com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig.packageName = getPackageName();
                // These calls run again on each resume of any activity, not just the first, so
                // each one must cope with being called many times.
                ThreadManager.init();
                MoocContentProvider.initMatchUri();
                MCDownloadHelper.getInstance();
                // The resumed activity is passed in, and setSDListener is applied again on every
                // resume.
                DownloadManager.getInstance(activity).setSDListener();

                // Attaches a layout listener to each activity as it resumes, so an activity that
                // resumes many times gets the call many times.
                AppUtils.setGlobalLayoutListener(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                LogUtil.e("MainApplication--onActivityPaused");
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                LogUtil.e("MainApplication--onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                LogUtil.e("MainApplication--onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                LogUtil.e("MainApplication--onActivityDestroyed");
            }
        });
    }
}
