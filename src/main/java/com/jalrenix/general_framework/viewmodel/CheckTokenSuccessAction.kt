/*
 * Marks the token check as passed by setting checkTokenSuccess to true.
 */
package com.jalrenix.general_framework.viewmodel

class CheckTokenSuccessAction (private val model: SelectArriveViewModel){

     suspend fun run() {
        model.checkTokenSuccess.value = true
    }
}
