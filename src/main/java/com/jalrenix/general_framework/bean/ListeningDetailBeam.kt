package com.jalrenix.general_framework.bean

/**
 * The order details carried by BookingOrderStatusEvent; no caller reads any of them.
 */
class ListeningDetailBeam
