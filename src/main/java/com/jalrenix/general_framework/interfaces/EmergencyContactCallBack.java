package com.jalrenix.general_framework.interfaces;

import java.util.List;

/**
 * Hands the contacts chosen in EmergencyContactDialog back to the screen that shares the trip.
 * Declared in Java so that implementations may take the list as List or MutableList.
 */
public interface EmergencyContactCallBack {
    void setEmergencyContacts(List<String> contacts);
}
