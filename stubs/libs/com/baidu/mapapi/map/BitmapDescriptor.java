// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): an icon for the map,
// kept as the drawable resource, view or bitmap it was made from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    /** The drawable resource id, or 0. */
    public final int resourceId;
    public final View view;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, View view, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.view = view;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
