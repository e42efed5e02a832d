/*
 * Subclasses the platform orientation sensor listener and forwards each raw reading, in degrees
 * from 0 to 359 or ORIENTATION_UNKNOWN, to one replaceable listener. Readings arrive only after
 * enable() is called on this object.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * 传感器方向监听，把每次读数交给 OnOrientationChangeListener
 */
public class OrientationHelper extends OrientationEventListener {
    private OnOrientationChangeListener mListener;

    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    public OrientationHelper(Activity activity) {
        super(activity);
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Readings that come before a listener is set are dropped.
        if (mListener != null) {
            mListener.onOrientationChanged(orientation);
        }
    }
}
