/*
 * Exposes order, invoice, token and user-info requests to the UI through one view model. Each
 * public method hands a suspend block to launchGo from BaseViewModel, together with a failure
 * lambda, a completion lambda and false. The helpers those blocks call sit outside this class and
 * reach the repository and the LiveData pairs declared here. In this file the failure lambda only
 * posts errorMsg text to defUI.toastEvent and never touches an Error field. A progress dialog is
 * closed only by the methods whose completion lambda calls dismissDialog.
 */
package com.jalrenix.general_framework.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalrenix.general_framework.bean.HisOrdersV2TypeBean
import com.jalrenix.general_framework.bean.InvoiceApplyInfo
import com.jalrenix.general_framework.bean.InvoiceOrderDetailBean
import com.jalrenix.general_framework.bean.InvoiceOrderInfo
import com.jalrenix.general_framework.bean.OrderDetailBean
import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean
import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.livedata.SafeMutableLiveData
import com.jalrenix.lib_base.base.BaseViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import dorvalix.wanandroid.model.repository.GeminiRepository

/**
 * Wraps the order and invoice requests. Each call posts its result to the matching Success
 * LiveData, a server error to the matching Error LiveData, and a failed request as a toast.
 */
class OrderViewModel : BaseViewModel() {
    /**
     * Built on first access, so creating the view model creates no repository until something
     * first reads this property; the instance is then reused for the life of the view model.
     */
    val repository by lazy { GeminiRepository() }

    /**
     * The only pair here declared as SafeMutableLiveData; every other Success and Error pair in
     * this class uses plain MutableLiveData.
     */
    val mUserInfoSuccess = SafeMutableLiveData<UserInfoBean>()
    val mUserInfoError = SafeMutableLiveData<ResponseThrowable>()
    fun getUserInfo() {
        // The completion lambda is empty, so no dialog is dismissed when this request ends;
        // getCurrentOrder and queryAXBPhone follow the same pattern.
        launchGo(
            { getUserInfoTask() },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            {},
            false
        )
    }

    val checkTokenSuccess = MutableLiveData<Boolean>()
    val checkTokenError = MutableLiveData<ResponseThrowable>()
    /**
     * Dismissal sits in the completion lambda, apart from the toast lambda, so whether the dialog
     * closes after a failure depends on when launchGo runs that lambda.
     */
    fun checkToken() {
        launchGo(
            { checkTokenCoroutine() },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }

    val mOrderListSuccess = MutableLiveData<List<OrderDetailBean>>()
    val mOrderListError = MutableLiveData<ResponseThrowable>()
    /**
     * createTime is forwarded unchanged; getOrderListV2 takes the same value plus type, and its
     * Success field holds one HisOrdersV2TypeBean rather than a list.
     */
    fun getOrderList(createTime: String) {
        launchGo(
            { getOrderListTask(createTime) },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }

    val mOrderListV2Success = MutableLiveData<HisOrdersV2TypeBean>()
    val mOrderListV2Error = MutableLiveData<ResponseThrowable>()
    fun getOrderListV2(createTime: String, type: Int) {
        launchGo(
            { getOrderListV2Task(createTime, type) },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }

    val mCurrentOrderSuccess = MutableLiveData<RunningOrderBean>()
    val mCurrentOrderError = MutableLiveData<ResponseThrowable>()
    fun getCurrentOrder(orderSeq: String) {
        launchGo(
            { getCurrentOrderCoroutine(orderSeq) },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            {},
            false
        )
    }

    val selectAmountIfCancelSuccess = MutableLiveData<SelectAmountIfCancelBean>()
    val selectAmountIfCancelError = MutableLiveData<ResponseThrowable>()
    fun selectAmountIfCancel(orderSeq: String) {
        // Here the helper is an object built from the view model and orderSeq and then invoked,
        // unlike the plain function calls above; the qualified this passes the view model itself
        // rather than any receiver the lambda has.
        launchGo(
            { SelectAmountIfCancelCoroutine(this@OrderViewModel, orderSeq)() },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }

    val mQueryAXBPhoneSuccess = MutableLiveData<PhoneBean>()
    val mQueryAXBPhoneError = MutableLiveData<ResponseThrowable>()
    fun queryAXBPhone(orderSeq: String) {
        launchGo(
            { queryAXBPhoneRequest(orderSeq) },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            {},
            false
        )
    }

    val queryInvoiceApplyInfoSuccess = MutableLiveData<List<InvoiceApplyInfo>>()
    val queryInvoiceApplyInfoError = MutableLiveData<ResponseThrowable>()
    fun queryInvoiceApplyInfo() {
        launchGo(
            { queryInvoiceApplyInfoRequest() },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }

    val queryInvoiceOrderSuccess = MutableLiveData<List<InvoiceOrderInfo>>()
    val queryInvoiceOrderError = MutableLiveData<ResponseThrowable>()
    fun queryInvoiceOrder() {
        // Same build-then-invoke pattern, with the view model as the only argument;
        // queryInvoiceOrderDetail below adds applyId.
        launchGo(
            { QueryInvoiceOrderCoroutine(this@OrderViewModel)() },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }

    val queryInvoiceOrderDetailSuccess = MutableLiveData<List<InvoiceOrderDetailBean>>()
    val queryInvoiceOrderDetailError = MutableLiveData<ResponseThrowable>()
    fun queryInvoiceOrderDetail(applyId: Int) {
        launchGo(
            { QueryInvoiceOrderDetailCoroutine(this@OrderViewModel, applyId)() },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }

    val updateInvoiceStatusSuccess = MutableLiveData<String>()
    val updateInvoiceStatusError = MutableLiveData<ResponseThrowable>()
    /**
     * Success posts the marker "success".
     */
    fun updateInvoiceStatus(
        billIds: ArrayList<Int>,
        invoiceTitle: String,
        invoiceType: Int,
        opeUserName: String,
        postAddress: String,
        postName: String,
        postPhone: String,
        taxpayerIdNum: String
    ) {
        // All eight values are forwarded by position to updateInvoiceStatusTask, so any change to
        // the parameter order here must match that function's parameter order.
        launchGo(
            {
                updateInvoiceStatusTask(
                    billIds,
                    invoiceTitle,
                    invoiceType,
                    opeUserName,
                    postAddress,
                    postName,
                    postPhone,
                    taxpayerIdNum
                )
            },
            { defUI.toastEvent.postValue(it.errorMsg.toString()) },
            { defUI.dismissDialog.call() },
            false
        )
    }
}
