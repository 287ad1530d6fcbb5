/*
 * Sends one save-emergency-contact request through the view model's repository and hands the reply
 * to SaveEmergencyContactSuccess or SaveEmergencyContactError, as executeResponse decides. Both
 * handlers receive this task itself rather than copies of its fields.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

/**
 * viewModel and b are public because the success and error handlers read them through the task;
 * the other fields are used only for the request.
 */
internal class SaveEmergencyContactTask(val viewModel: MainViewModel,
                                        private val id: Int,
                                        private val itineraryShare: Int,
                                        private val membershipId: Int,
                                        private val mobilePhone: String,
                                        private val shareEndTime: String,
                                        private val shareStartTime: String,
                                        private val userName: String,
                                        val b: Boolean
) {
    suspend fun run()  {
            // Arguments follow constructor order, and shareEndTime comes before shareStartTime;
            // both are Strings, so swapping them here or at a call site would still compile.
            val result = viewModel.repository.saveEmergencyContact(id, itineraryShare, membershipId, mobilePhone, shareEndTime, shareStartTime, userName, b)
            result.executeResponse(
                    { SaveEmergencyContactSuccess(this@SaveEmergencyContactTask).run() },
                    { SaveEmergencyContactError(this@SaveEmergencyContactTask, result).run() }
            )
    }
}
