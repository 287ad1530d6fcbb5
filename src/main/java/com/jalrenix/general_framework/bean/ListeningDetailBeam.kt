package com.jalrenix.general_framework.bean

/**
 * The order detail a BookingOrderStatusEvent carries; nothing reads its fields.
 */
class ListeningDetailBeam
