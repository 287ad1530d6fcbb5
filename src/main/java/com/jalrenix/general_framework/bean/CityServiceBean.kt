/*
 * Carries CityBean's fields in another order, so destructuring yields them differently.
 */
package com.jalrenix.general_framework.bean

data class CityServiceBean(
    var cityFirstChar: String,
    var cityId: Int,
    var cityName: String,
    var groupId: Int,
    var lat: Double,
    var lng: Double,
    var serviceType: Int
)
