package com.jalrenix.general_framework.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * 空的协程块，不执行任何操作
 */
internal suspend fun CoroutineScope.getCurrentOrderEmptyCoroutine(){
}
