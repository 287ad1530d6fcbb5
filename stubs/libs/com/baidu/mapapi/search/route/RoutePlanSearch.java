// Stand-in for the Baidu search SDK's RoutePlanSearch (com.baidu.mapapi.search.route). A driving
// search answers, on the main thread, with one route between the two points: its length is the
// great-circle distance times 1.3 (roads are not straight), its time that length at 30 km/h, and
// its steps split the straight line into legs of about a kilometre.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.ChinaDatum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final double ROAD_FACTOR = 1.3;
    private static final double METRES_PER_SECOND = 30000.0 / 3600.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null) return false;
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
            result.error = DrivingRouteResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.routeLines = Collections.singletonList(route(option.from.location, option.to.location));
        }
        mainHandler.post(() -> {
            if (listener != null) listener.onGetDrivingRouteResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static DrivingRouteLine route(LatLng from, LatLng to) {
        double straight = ChinaDatum.distance(from, to);
        int legs = Math.max(1, Math.min(20, (int) Math.ceil(straight / 1000)));
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        LatLng entrance = from;
        for (int i = 1; i <= legs; i++) {
            double f = (double) i / legs;
            LatLng exit = i == legs ? to
                    : new LatLng(from.latitude + (to.latitude - from.latitude) * f, from.longitude + (to.longitude - from.longitude) * f);
            steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(entrance), new RouteNode(exit)));
            entrance = exit;
        }
        int distance = (int) Math.round(straight * ROAD_FACTOR);
        return new DrivingRouteLine(distance, (int) Math.round(distance / METRES_PER_SECOND), steps);
    }
}
