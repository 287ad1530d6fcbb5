// Part of the Baidu SDK stand-in (no counterpart in the SDK): where the device is. Tests and the
// start example place it with Java system properties:
//   device.latitude, device.longitude  GPS (WGS-84) position, default 31.2304, 121.4737
//   device.accuracy                    fix radius in metres, default 20
//   device.province, device.city, device.district   default 上海市, 上海市, 黄浦区
//   device.address                     full address of the fix; default built from the position
// Each read takes the current values, so a test can move the device between fixes.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.ChinaDatum;

public final class DeviceSetting {
    private static final String[] STREET_ROOTS = {
            "和平", "建设", "新华", "光明", "人民", "解放", "文化", "幸福", "友谊", "团结", "胜利", "长安"
    };
    /** Spacing of the made-up street grid, in degrees (about 400 m). */
    private static final double GRID = 0.004;

    private DeviceSetting() {
    }

    /** The device's GPS position. */
    public static LatLng gps() {
        return new LatLng(number("device.latitude", 31.2304), number("device.longitude", 121.4737));
    }

    /** The device's position in the map's BD-09 coordinates. */
    public static LatLng mapPosition() {
        return ChinaDatum.gcjToBd(ChinaDatum.wgsToGcj(gps()));
    }

    public static float accuracy() {
        return (float) number("device.accuracy", 20);
    }

    public static String province() {
        return System.getProperty("device.province", "上海市");
    }

    public static String city() {
        return System.getProperty("device.city", "上海市");
    }

    public static String district() {
        return System.getProperty("device.district", "黄浦区");
    }

    /** A city code derived from the city name. */
    public static int cityCode(String city) {
        return 100 + Math.abs(city.hashCode() % 300);
    }

    /** The street nearest a BD-09 point on a made-up grid: east-west 街 and north-south 路. */
    public static String street(LatLng p) {
        double toLatLine = Math.abs(p.latitude / GRID - Math.rint(p.latitude / GRID));
        double toLonLine = Math.abs(p.longitude / GRID - Math.rint(p.longitude / GRID));
        if (toLatLine < toLonLine) {
            return STREET_ROOTS[(int) Math.floorMod((long) Math.rint(p.latitude / GRID), (long) STREET_ROOTS.length)] + "街";
        }
        return STREET_ROOTS[(int) Math.floorMod((long) Math.rint(p.longitude / GRID), (long) STREET_ROOTS.length)] + "路";
    }

    /** The house number of a BD-09 point along its street, e.g. "37号". */
    public static String streetNumber(LatLng p) {
        double along = street(p).endsWith("街") ? p.longitude : p.latitude;
        double cell = along / GRID - Math.floor(along / GRID);
        return (1 + (int) (cell * 199)) + "号";
    }

    /** "province city district street number", the province left out when it is the city. */
    public static String address(LatLng p) {
        String area = province().equals(city()) ? city() : province() + city();
        return area + district() + street(p) + streetNumber(p);
    }

    private static double number(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) return fallback;
        return Double.parseDouble(value.trim());
    }
}
