/*
 * Fetches assessment tags for a star value and posts the data or a ResponseThrowable to LiveData.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

@Suppress("UNCHECKED_CAST")
internal suspend fun CouponViewModel.assessTagListTask(star: String) {
    val response = repository.getAssessTagList(star)
    // Setting value requires the main thread, and the Any? cast is unchecked.
    executeResponse(response, { (mAssessTagSuccess as MutableLiveData<Any?>).value = response.data }, { mAssessTagError.value = ResponseThrowable(response.errorCode, response.errorMsg) })
}
