/*
 * Signals the success case by setting mDelContactSuccess to the string "success".
 */
package com.jalrenix.general_framework.viewmodel

class DelContactSuccessAction (private val model: SelectArriveViewModel ){
    suspend fun run() {
        model.mDelContactSuccess.value = "success"

    }
}
