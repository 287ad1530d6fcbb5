package com.jalrenix.general_framework.viewmodel

/**
 * @Description:    驾驶轨迹完成
 */
internal suspend fun OfficialVehiclesViewModel.driverGpsFinalLambda() {}
