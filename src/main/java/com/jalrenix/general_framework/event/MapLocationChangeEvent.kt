/*
 * Carries the mapMoveChannge string; isTransmit is false whenever a caller omits it.
 */
package com.jalrenix.general_framework.event

data class MapLocationChangeEvent(var mapMoveChannge:String,var isTransmit:Boolean=false) {
}
