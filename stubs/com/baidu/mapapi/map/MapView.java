/*
 * Stand-in for the Baidu map SDK's map view (a renderer, not rebuilt): an empty view.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
