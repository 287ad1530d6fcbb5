/*
 * Signals a successful order cancellation by setting cancelOrderSuccess1 to the fixed string
 * "success".
 */
package com.jalrenix.general_framework.viewmodel

fun OfficialVehiclesViewModel.onCancelOrderSuccess(){
    cancelOrderSuccess1.value = "success"
}
