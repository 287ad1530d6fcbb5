package com.jalrenix.general_framework.viewmodel

// Intentionally does nothing.
internal suspend fun CouponViewModel.queryBuyCouponInfoEmpty() {
}
