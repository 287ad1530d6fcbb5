/*
 * Data holder pairing an address and title with coordinates and administrative area.
 */
package com.jalrenix.general_framework.bean

data class LastAddressBean(
    var address: String,
    var lat: Double,
    var lon: Double,
    var addressTitle: String,
    var administrativeArea: String
)
