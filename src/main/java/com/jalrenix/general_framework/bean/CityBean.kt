/*
 * Holds one city's name, id, coordinates, first letter, service type and group id.
 */
package com.jalrenix.general_framework.bean

data class CityBean(
    var cityFirstChar: String,
    var cityId: Int,
    var cityName: String,
    var lat: Double,
    var lng: Double,
    var serviceType: Int,
    var groupId: Int
)
