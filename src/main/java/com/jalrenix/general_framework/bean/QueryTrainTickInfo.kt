/*
 * Mutable data class holding one train ticket record: station, arrival and ticket text fields plus
 * a lat and lng coordinate pair.
 */
package com.jalrenix.general_framework.bean

data class QueryTrainTickInfo(
        var address: String,
        var administrativeArea: String,
        var arriveDateTime: String,
        var arriveInfo: String,
        var distination: String,
        var distinationTransport: Int,
        var groupId: Int,
        var lat: Double,
        var lng: Double,
        var name: String,
        var startStation: String,
        var ticketInfo: String,
        var trainNumer: String
)
