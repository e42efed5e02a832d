/*
 * Lazy singleton that tracks in mSDAvailable whether external storage is mounted. setSDListener
 * reads the current state once, then registers a receiver that updates the flag on mount and
 * unmount broadcasts. The singleton keeps only the application context, so the receiver is
 * registered against the app rather than an activity.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

/**
 * 下载管理（单例），记录外部存储是否可用
 */
public class DownloadManager {
    private static DownloadManager sInstance;
    private final Context mContext;
    private BroadcastReceiver mSDReceiver;
    private boolean mSDAvailable;

    private DownloadManager(Context context) {
        // Using the application context keeps the singleton from holding a destroyed Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The context passed to the first call is the one used; contexts passed later are ignored.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    /**
     * 只注册一次存储挂载/卸载的监听
     */
    public void setSDListener() {
        // A second call returns here, so the receiver is registered at most once.
        if (mSDReceiver != null) {
            return;
        }
        // Sets the initial value now, because the receiver reports only changes that happen after
        // registration.
        mSDAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        mSDReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only MOUNTED sets true; UNMOUNTED, or any other action delivered, sets false.
                mSDAvailable = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: data Uri, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        // API 33 and above use the overload that takes an export flag; older releases lack it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mSDReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mSDReceiver, filter);
        }
    }
}
