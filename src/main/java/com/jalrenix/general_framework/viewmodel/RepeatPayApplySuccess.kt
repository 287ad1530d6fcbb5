/*
 * Signals a successful repeat-pay apply by posting the fixed string "success".
 */
package com.jalrenix.general_framework.viewmodel

 fun OfficialVehiclesViewModel.repeatPayApplySuccess() {
    repeatPayApplySuccess.value = "success"
}
