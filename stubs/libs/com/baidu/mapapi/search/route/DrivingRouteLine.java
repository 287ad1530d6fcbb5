// Stand-in for the Baidu search SDK's DrivingRouteLine (com.baidu.mapapi.search.route): one
// driving route, as a list of steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {
    /**
     * Only the entrance and exit are kept here, whereas the SDK's step also carries its path
     * points and driving instructions.
     */
    public static class DrivingStep {
        private final RouteNode entrance;
        private final RouteNode exit;

        DrivingStep(RouteNode entrance, RouteNode exit) {
            this.entrance = entrance;
            this.exit = exit;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }
    }

    private final int distance;
    private final int duration;
    private final List<DrivingStep> allStep;

    DrivingRouteLine(int distance, int duration, List<DrivingStep> allStep) {
        this.distance = distance;
        this.duration = duration;
        this.allStep = allStep;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public List<DrivingStep> getAllStep() {
        return allStep;
    }
}
