/*
 * Reports a successful save by setting saveEmergencyContactSuccess to the task's b flag as the
 * string "true" or "false".
 */
package com.jalrenix.general_framework.viewmodel

internal class SaveEmergencyContactSuccess(private val task: SaveEmergencyContactTask) {
    suspend fun run()  {
        task.viewModel.saveEmergencyContactSuccess.value = task.b.toString()
    }
}
