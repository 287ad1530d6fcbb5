/*
 * Mutable data class holding an address, city id, id, coordinates and name.
 */
package com.jalrenix.general_framework.bean

data class CityTranSportBean(
    var address: String,
    var cityId: Int,
    var id: Int,
    var lat: Double,
    var lng: Double,
    var name: String
)
