package com.jalrenix.general_framework.event

/**
 * The chosen estimate's distance (metres) and duration (seconds); the map draws the route line
 * that has both.
 */
data class RouteLineTimeAndDistanceEvent(var driveMile: Int, var driveTime: Int)
