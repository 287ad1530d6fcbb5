/*
 * Pairs a Baidu map LatLng with a Float direction as one mutable data record.
 */
package com.jalrenix.general_framework.bean

import com.baidu.mapapi.model.LatLng

data class TraceBean (var latLng: LatLng, var direction: Float)
