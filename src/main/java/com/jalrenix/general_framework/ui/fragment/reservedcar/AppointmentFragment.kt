package com.jalrenix.general_framework.ui.fragment.reservedcar

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.bigkoo.pickerview.listener.CustomListener
import com.jalrenix.general_framework.bean.EmergencyContactNotifyBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.PhoneBean
import com.jalrenix.general_framework.bean.PriceResultBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.interfaces.EmergencyContactCallBack
import com.jalrenix.general_framework.ui.dialog.EmergencyContactDialog
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast
import java.text.SimpleDateFormat
import java.util.Calendar

class AppointmentFragment {

    class OptionPickerCustomListener(private val owner:AppointmentFragment): CustomListener{
        override fun customLayout(v: View?) {
            val mTvConfirm: TextView = v!!.findViewById<View>(R.id.tv_af_chose_time_dialog) as TextView
            owner.tv_af_chose_time_dialog = mTvConfirm
            val ivCancel: View = v.findViewById(R.id.iv_af_cancel)
            ivCancel.setOnClickListener { }
            owner.tv_af_chose_time_dialog?.setOnClickListener {
                // returnData is called before dismiss so the current selection is handed back
                // while the picker is still open.
                owner. pvOptions?.returnData()
                owner. pvOptions?.dismiss()
            }
            val df = SimpleDateFormat("MM月dd日")
            val calendar = Calendar.getInstance()
            // This reads as today's date, then the first entries of options2Items[0] and
            // options3Items[0][0], then "出发". It throws if those lists are empty or their entries
            // are not Strings.
            owner. tv_af_chose_time_dialog?.setText(df.format(calendar.getTime()) +" "+owner.mViewModel.options2Items[0][0] as String+":"+owner.mViewModel.options3Items[0][0][0] as String+"出发")
        }
    }
    class StartObserveLambda1<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<String> {
        override fun onChanged(it: String?) {
            // The share toast shows only when emergencyContactType is 0. Otherwise the event is
            // neither shown nor cleared.
            if (model.emergencyContactType.value == 0 && it != null) {
                XToast.showCustomToast(fragment._mActivity, "行程已分享")
                // Setting the value back to null keeps a re-attached observer from handling the
                // same event again. The null check above ignores the callback that this reset
                // itself causes.
                model.emergencyContactOrderShareSuccess.value=null
            }
        }
    }
    class StartObserveLambda2<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                // Error code 110004 goes to setLogin with its message. Any other error is shown as
                // a toast.
                if (it.errorCode == 110004) {
                    val msg=it.errorMsg.toString()
                    setLogin(msg, fragment._mActivity )
                } else {
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg.toString())
                }
                model.emergencyContactOrderShareError.value = null
            }
        }
    }
    class StartObserveLambda3<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<HttpResult<EmergencyContactNotifyBean>> {
        override fun onChanged(it: HttpResult<EmergencyContactNotifyBean>?) {
            if (model.emergencyContactType.value == 0 && it != null) {
                // The dialog shows only when there is at least one contact. The result is cleared
                // below either way.
                if (it.data!=null && !it.data.contacts.isEmpty()){
                    val dialog= EmergencyContactDialog(fragment._mActivity,it.data,fragment.runningOrderBean)
                    dialog.show()
                    dialog.setEmergencyContactCallBack(object: EmergencyContactCallBack {
                        override fun setEmergencyContacts(nameList: List<String>) {
                            // This runs when the user confirms in the dialog. If runningOrderBean
                            // or its orderSeq is null by then, this throws.
                            model. emergencyContactOrderShare(nameList,fragment.runningOrderBean?.orderSeq!!)
                        }
                    })
                }
                model.notifyResultSuccess.value=null
            }
        }
    }
    class StartObserveLambda10<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                if (it.errorCode == 110004) {
                    val msg=it.errorMsg
                    setLogin(msg, fragment._mActivity )
                } else {
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg)
                }
                model.cancelOrderError1.value=null
            }
        }
    }
    class StartObserveLambda11<T>(private val fragment: AppointmentFragment):Observer<HttpResult<List<RunningOrderBean>>>{
        override fun onChanged(it: HttpResult<List<RunningOrderBean>>?) {

            if(it!=null){
                // The body runs 500 ms later on this thread's looper and reads the fragment's
                // state as it is then, not when the result arrived.
                Handler().postDelayed({
                    if (it.data!=null && !it.data.isEmpty()){
                        fragment.hasSpecialAppointment = false
                        fragment.runningOrderBean = null
                        // All matching orders are scanned and each overwrites the last, so if
                        // several have serviceType 12 and deliver 0, the last one in the list
                        // wins.
                        it.data.forEach { bean ->
                            if(bean.serviceType == 12 && bean.deliver == 0){
                                fragment.hasSpecialAppointment = true
                                fragment.runningOrderBean = bean
                            }
                        }
                        if(fragment.hasSpecialAppointment){
                            // Driver tracking stops unless the order has a non-empty seq, an
                            // orderStatus from 3 to 6, and "indexCurrent" is 0. Once the seq is
                            // non-empty, a null orderStatus throws here.
                            if(fragment.runningOrderBean?.orderSeq ==null ||  fragment.runningOrderBean?.orderSeq =="" || fragment.runningOrderBean?.orderStatus !!>=7  ||  (fragment.runningOrderBean?.orderStatus!! <=2) || SpUtil.getInt("indexCurrent",0) != 0){
                                fragment.mViewModel.stopDriverGpsDisposable()
                            }else{
                                fragment.mViewModel.driverPathPlan("",fragment.runningOrderBean?.orderSeq!!,fragment.runningOrderBean!!,1)
                            }
                            // the system time comes from the response, not from the order
                            fragment.runningOrderBean?.let { bean ->
                                fragment.setSpecialUseOrder(it.systemTime,bean)
                            }
                        }else{
                            // An empty or null list, or one with no matching order, gets the same
                            // reset as a null result.
                            fragment.setChosePlace(0,8,8,8,8,8,8)
                            fragment.mViewModel.stopDisposable(1)
                        }
                    }else{
                        fragment.setChosePlace(0,8,8,8,8,8,8)
                        fragment.mViewModel.stopDisposable(1)
                    }
                },500)
            }else{
                // A null result resets right away, without the 500 ms delay used for a non-null
                // one.
                fragment.hasSpecialAppointment = false
                fragment.runningOrderBean = null
                fragment.setChosePlace(0,8,8,8,8,8,8)
                fragment.mViewModel.stopDisposable(1)
            }
        }

    }
    class StartObserveLambda15<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<PhoneBean> {
        override fun onChanged(it: PhoneBean?) {
            if (it != null) {
                // A null or empty phone shows a toast instead of dialing. The value is cleared in
                // both cases.
                if ( it.phone != null && it.phone != "") {
                    Tools.callPhone(fragment._mActivity,it.phone)
                } else {
                    XToast.showCustomToast(fragment._mActivity, "号码为空")
                }
                model.mQueryAXBPhoneSuccess1.value = null
            }
        }
    }
    class StartObserveLambda16<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                if (it.errorCode == 110004) {
                    val msg=it.errorMsg
                    setLogin(msg,fragment._mActivity )
                }  else {
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg)
                }
                model.mQueryAXBPhoneError1.value = null
            }
        }
    }
    class StartObserveLambda17<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<PriceResultBean> {
        override fun onChanged(it: PriceResultBean?) {
            if (it != null) {
                // requireView throws if the fragment has no view when the price arrives.
                fragment.requireView().findViewById<TextView>(R.id.tv_af_real_time_accounting).text=Tools.getDecimal(it.totalAmount)
                fragment.requireView().findViewById<TextView>(R.id.tv_af_driveMile)?.text= AMapUtil.getFriendlyLength(it.driveMile)
                fragment.requireView().findViewById<TextView>(R.id.tv_af_driveTime)?.text= AMapUtil.getFriendlyTime(it.driveTime)
                model.mQueryPriceResultSuccess1.value = null
            }
        }
    }
    class StartObserveLambda18<T>(private val model: MainViewModel, private val fragment: AppointmentFragment) : Observer<ResponseThrowable> {
        override fun onChanged(it: ResponseThrowable?) {
            if (it != null) {
                // Here error code 110004 is dropped without a toast, but it is still cleared.
                if (it.errorCode != 110004){
                    XToast.showCustomToast(fragment._mActivity, it.errorMsg)
                }
                model.mQueryPriceResultError1.value = null
            }
        }
    }

}
