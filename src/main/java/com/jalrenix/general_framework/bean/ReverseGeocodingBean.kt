/*
 * Carries one reverse-geocoding result: longitude and latitude as doubles, plus address parts as
 * text and integer codes, all required and non-null.
 */
package com.jalrenix.general_framework.bean

data class ReverseGeocodingBean(
    var lng: Double,
    var lat: Double,
    var country: String,
    var province: String,
    var city: String,
    var cityId: Int,
    var district: String,
    var town: String,
    var adcode: Int,
    var street: String,
    var street_number: String,
    var formattedAddress: String,
    var business: String,
    var firstPoiName: String,
    var groupId: Int
)
