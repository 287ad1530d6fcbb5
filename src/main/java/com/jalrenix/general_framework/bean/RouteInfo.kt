/*
 * Holds a route id together with the id and name of both the leave and the arrive city and area.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

data class RouteInfo(
        var arriveAreaId: Int,
        var arriveAreaName: String,
        var arriveCityId: Int,
        var arriveCityName: String,
        var leaveAreaId: Int,
        var leaveAreaName: String,
        var leaveCityId: Int,
        var leaveCityName: String,
        var routeId: Int
) : Serializable
