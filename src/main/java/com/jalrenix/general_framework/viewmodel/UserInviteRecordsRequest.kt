/*
 * Loads one page of invite records through the view model's repository and publishes either the
 * page data or a ResponseThrowable to the view model's LiveData fields.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 邀请记录列表
 * @param couponValueOnly 是否只显示获得券的记录
 * @param lastRecordId 上一页最后一条数据ID
 */
class UserInviteRecordsRequest(private val viewModel: SlideViewModel, private val couponValueOnly: Boolean, private val lastRecordId: Int) {
    suspend operator fun invoke() {
        // Both filter arguments go through to the repository unchanged, and lastRecordId marks
        // where the previous page ended.
        val mUserInviteRecords = viewModel.repository.getUserInviteRecords(couponValueOnly, lastRecordId)
        executeResponse(mUserInviteRecords, {
            (viewModel.mUserInviteRecordsSuccess as MutableLiveData).value = mUserInviteRecords.data
        }, {
            // The error is built from the response's own errorCode and errorMsg.
            viewModel.mUserInviteRecordsError.value = ResponseThrowable(mUserInviteRecords.errorCode, mUserInviteRecords.errorMsg)
        })
    }
}
