/*
 * Read-only address record with coordinates; data-class equality compares every field, both
 * doubles included.
 */
package com.jalrenix.general_framework.bean

data class HomeCompanyAddressBean(
    val address: String,
    val addressTitle: String,
    val cityId: Int,
    val id: Int,
    val lat: Double,
    val lng: Double,
    val type: Int,
    val administrativeArea:String
)
