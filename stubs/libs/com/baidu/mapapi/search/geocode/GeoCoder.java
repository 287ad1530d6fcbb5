// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode). Reverse
// geocoding answers, on the main thread, with an address built from the point (a street and
// number on a made-up grid) and the device's province, city and district (DeviceSetting).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DeviceSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.ChinaDatum;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) return false;
        final ReverseGeoCodeResult result = answer(option);
        mainHandler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static ReverseGeoCodeResult answer(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.location;
        if (point == null) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = DeviceSetting.province();
        detail.city = DeviceSetting.city();
        detail.district = DeviceSetting.district();
        detail.street = DeviceSetting.street(point);
        detail.streetNumber = DeviceSetting.streetNumber(point);
        result.addressDetail = detail;
        result.address = DeviceSetting.address(point);
        result.cityCode = DeviceSetting.cityCode(detail.city);
        result.location = point;
        // Three places within the radius: to the north-east, south and west.
        List<PoiInfo> nearby = new ArrayList<>();
        double step = Math.min(option.radius, 1000) * 0.6;
        for (int i = 0; i < 3; i++) {
            nearby.add(Places.at(ChinaDatum.offset(point, step, 45 + 120 * i), null, detail.city));
        }
        result.poiList = nearby;
        return result;
    }
}
