/*
 * Holds a suspend run() that returns at once and does nothing.
 */
package com.jalrenix.general_framework.viewmodel

    internal class SaveEmergencyContactEmpty() {
    suspend fun run()  {
    }
}
