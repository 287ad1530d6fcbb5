/*
 * Records a passed token check by setting checkTokenSuccess to true.
 */
package com.jalrenix.general_framework.viewmodel

class CheckTokenSuccess(private val viewModel:MainViewModel) {
     suspend fun run() {
         //成功
         viewModel.checkTokenSuccess.value = true
    }
}
