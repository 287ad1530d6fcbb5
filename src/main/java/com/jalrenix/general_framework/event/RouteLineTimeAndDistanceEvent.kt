package com.jalrenix.general_framework.event

/**
 * Distance (m) and duration (s) of the route the car-type screen's estimate was made for; the map
 * draws the route that matches them.
 */
data class RouteLineTimeAndDistanceEvent(var driveMile: Int, var driveTime: Int)
