package com.jalrenix.general_framework.interfaces

/**
 * EmergencyContactDialog hands the ids of the contacts the user picked to share the trip with.
 */
interface EmergencyContactCallBack {
    fun setEmergencyContacts(contactIds: List<String>)
}
