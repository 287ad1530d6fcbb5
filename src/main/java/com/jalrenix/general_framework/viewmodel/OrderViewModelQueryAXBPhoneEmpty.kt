package com.jalrenix.general_framework.viewmodel

import kotlinx.coroutines.CoroutineScope

// 查询AXB手机号时的空回调
internal suspend fun CoroutineScope.queryAXBPhoneEmpty() {
}
