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
    /** Cities known beyond the device's own area: name, province, centre (BD-09). */
    private static final Object[][] CITIES = {
            {"北京市", "北京市", 39.9042, 116.4074},
            {"上海市", "上海市", 31.2304, 121.4737},
            {"广州市", "广东省", 23.1291, 113.2644},
            {"深圳市", "广东省", 22.5431, 114.0579},
    };
    /** How far a city's area reaches from its centre, in metres. */
    private static final double CITY_REACH = 60000;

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

    /**
     * Unlike the SDK's GeoCoder, which asks Baidu's service, this answer is computed on the
     * device. Points beyond the device's own area resolve only to the four entries in CITIES, and
     * anything else gives RESULT_NOT_FOUND. The newVersion option is never read.
     */
    private static ReverseGeoCodeResult answer(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.location;
        if (point == null) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.street = DeviceSetting.street(point);
        detail.streetNumber = DeviceSetting.streetNumber(point);
        if (ChinaDatum.distance(point, DeviceSetting.mapPosition()) <= CITY_REACH) {
            detail.province = DeviceSetting.province();
            detail.city = DeviceSetting.city();
            detail.district = DeviceSetting.district();
            result.address = DeviceSetting.address(point);
        } else {
            Object[] city = null;
            double nearest = CITY_REACH;
            for (Object[] c : CITIES) {
                double d = ChinaDatum.distance(point, new LatLng((Double) c[2], (Double) c[3]));
                if (d <= nearest) {
                    nearest = d;
                    city = c;
                }
            }
            if (city == null) {
                result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
                return result;
            }
            detail.province = (String) city[1];
            detail.city = (String) city[0];
            detail.district = "";
            result.address = (detail.province.equals(detail.city) ? "" : detail.province) + detail.city + detail.street + detail.streetNumber;
        }
        result.addressDetail = detail;
        result.cityCode = DeviceSetting.cityCode(detail.city);
        result.location = point;
        // Three places within the radius: to the north-east, south and west.
        List<PoiInfo> nearby = new ArrayList<>();
        // The SDK lists the places its service finds within the radius. Here the radius only sets
        // how far out the three made-up places lie, capped at 1000 m: a radius of 500 puts them
        // 300 m from the point.
        double step = Math.min(option.radius, 1000) * 0.6;
        for (int i = 0; i < 3; i++) {
            nearby.add(Places.at(ChinaDatum.offset(point, step, 45 + 120 * i), null, detail.city));
        }
        result.poiList = nearby;
        return result;
    }
}
