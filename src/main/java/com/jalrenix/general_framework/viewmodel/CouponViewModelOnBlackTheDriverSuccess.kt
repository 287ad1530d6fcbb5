/*
 * Marks success with a fixed string, since no response data is passed in.
 */
package com.jalrenix.general_framework.viewmodel

internal fun CouponViewModel.onBlackTheDriverSuccess() {
    blackTheDriverSuccess.value = "success"
}
