/*
 * Loads rule type data and publishes either response.data or a ResponseThrowable made from the
 * error fields to the view model's LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

//获取机关规章类型数据
internal suspend fun OfficialVehiclesViewModel.orgRuleType() {
    val response = repository.orgRuleType()
    response.executeResponse(
        { (orgRuleTypeSuccess as MutableLiveData<Any?>).value = response.data },
        { orgRuleTypeError.value = ResponseThrowable(response.errorCode, response.errorMsg) }
    )
}
