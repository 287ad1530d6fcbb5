package com.jalrenix.general_framework.viewmodel

// 请求结束后无需额外处理
internal suspend fun cancelShareEmergencyContactOrder() {
}
