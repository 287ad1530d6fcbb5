package com.jalrenix.general_framework.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Empty coroutine block that does nothing.
 */
private suspend fun CoroutineScope.noViewCouponsDone(){
}
