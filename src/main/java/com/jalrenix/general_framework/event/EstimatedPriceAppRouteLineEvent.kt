/*
 * Bundles a list of LineRoadBean with a Baidu Maps DrivingRouteLine; both are required, with no
 * nullable types.
 */
package com.jalrenix.general_framework.event

import com.baidu.mapapi.search.route.DrivingRouteLine
import com.jalrenix.general_framework.bean.LineRoadBean

data class EstimatedPriceAppRouteLineEvent(var list:List<LineRoadBean>,var drivingRouteLine: DrivingRouteLine) {
}
