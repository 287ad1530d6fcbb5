/*
 * Pairs an order-status-change string with a ListeningDetailBeam; both fields are mutable and
 * required.
 */
package com.jalrenix.general_framework.event

import com.jalrenix.general_framework.bean.ListeningDetailBeam

data class BookingOrderStatusEvent(
    var orderStatusChange:String,
    var info:ListeningDetailBeam) {
}
