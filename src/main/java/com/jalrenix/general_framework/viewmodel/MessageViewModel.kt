/*
 * Runs two server requests for the UI: a token check and a paged message list. Each request runs
 * through launchGo, and executeResponse sends the repository result to a success or an error
 * LiveData. Errors caught by launchGo become a toast, and its closing block dismisses the dialog.
 * Messages of type 2 and of every other type go to separate LiveData pairs, so two lists can be
 * observed at once.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.MessageBean
import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import dorvalix.wanandroid.model.repository.GeminiRepository

class MessageViewModel:BaseViewModel() {
    /**
     * The repository is created lazily, so it is built on first access, when a request first runs.
     */
    internal val repository by lazy {
        GeminiRepository()
    }
    val checkTokenSuccess = MutableLiveData<Boolean>()
    val checkTokenError = MutableLiveData<ResponseThrowable>()
    val userMessageInfoSuccess = MutableLiveData<List<MessageBean>>()
    val userMessageInfoError = MutableLiveData<ResponseThrowable>()
    val userMessageInfoSuccess3 = MutableLiveData<List<MessageBean>>()
    val userMessageInfoError3 = MutableLiveData<ResponseThrowable>()

    fun checkToken(){
        launchGo({
            val result = repository.checkToken()
            executeResponse(result, {
                checkTokenSuccess.value = true
            }, {
                // Failures reported by the server keep the response's own code and message, while
                // thrown errors only show a toast.
                checkTokenError.value = ResponseThrowable(result.errorCode, result.errorMsg)
            })
        }, { error ->
            defUI.toastEvent.postValue(error.errorMsg.toString())
        }, {
            defUI.dismissDialog.call()
        },true)
    }

    fun userMessageInfo(limit: Int,page:Int,type: Int){
        launchGo({
            val result = repository.userMessageInfo(limit,page,type)
            executeResponse(result, {
                // type 2 feeds the first list, every other type the second
                if (type == 2){
                    userMessageInfoSuccess.value = result.data
                }else{
                    userMessageInfoSuccess3.value = result.data

                }
            }, {
                if (type == 2){
                    // Errors follow the same type split, so an observer of one list never sees the
                    // other list's failures.
                    userMessageInfoError.value = ResponseThrowable(result.errorCode, result.errorMsg)

                }else{
                    userMessageInfoError3.value = ResponseThrowable(result.errorCode, result.errorMsg)

                }
            })
        }, { error ->
            defUI.toastEvent.postValue(error.errorMsg.toString())
        }, {
            defUI.dismissDialog.call()
        },false)
    }
}
