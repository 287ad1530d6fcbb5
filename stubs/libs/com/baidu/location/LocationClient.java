// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): the device's
// position service. start() reports, on the main thread, a fix at the position DeviceSetting
// gives (converted to the option's coordinate type), then one every scanSpan ms while the span is
// 1000 ms or more, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.ChinaDatum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation fix = currentFix();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(fix);
            }
            if (started && option.getScanSpan() >= 1000) {
                mainHandler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts reporting; a client already started keeps its schedule. */
    public void start() {
        if (started) return;
        started = true;
        mainHandler.post(report);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    private BDLocation currentFix() {
        LatLng gcj = ChinaDatum.wgsToGcj(DeviceSetting.gps());
        String coorType = option.getCoorType() == null ? "gcj02" : option.getCoorType();
        LatLng position = "bd09ll".equals(coorType) ? ChinaDatum.gcjToBd(gcj) : gcj;
        Address address = null;
        if (option.isNeedAddress()) {
            String text = System.getProperty("device.address");
            if (text == null || text.isEmpty()) text = DeviceSetting.address(DeviceSetting.mapPosition());
            address = new Address(text, DeviceSetting.city());
        }
        return new BDLocation(position.latitude, position.longitude, DeviceSetting.accuracy(), coorType, address);
    }
}
