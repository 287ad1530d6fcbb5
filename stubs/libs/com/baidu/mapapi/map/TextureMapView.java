// Stand-in for the Baidu map SDK's TextureMapView (com.baidu.mapapi.map): a plain view holding a
// BaiduMap. It draws only its background; child views added with MapViewLayoutParams in mapMode
// are placed over their map point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDEAE2);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Loads the style file at the options' local path and reports the outcome to [callback]. */
    public void setMapCustomStyle(MapCustomStyleOptions options, CustomMapStyleCallBack callback) {
        String path = options == null || options.localPath == null ? "" : options.localPath;
        if (callback == null) return;
        if (new File(path).isFile()) {
            callback.onCustomMapStyleLoadSuccess(false, path);
        } else {
            callback.onCustomMapStyleLoadFailed(-1, "custom style file not found", path);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof MapViewLayoutParams)) continue;
            MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
            if (params.layoutMode != MapViewLayoutParams.ELayoutMode.mapMode) continue;
            // The child's bottom centre sits on the point, raised by yOffset.
            Point point = map.toScreenLocation(params.position);
            int x = point.x - child.getMeasuredWidth() / 2;
            int y = point.y - child.getMeasuredHeight() + params.yOffset;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
