/*
 * Collects a train number in a bottom dialog. After a 400 ms delay the dialog focuses the input
 * and opens the soft keyboard. Confirm passes the trimmed text to the callback set by
 * setTrainNoCallBackk only when it is non-blank, and otherwise shows a toast. Both buttons hide
 * the keyboard before dismissing.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.aiways.user.R
import com.jalrenix.general_framework.interfaces.TrainNoCallBack
import com.xzy.ui.xtoast.XToast
import kotlinx.android.synthetic.main.dialog_edit_train_no.*

/**
 * 填写高铁车次的弹窗
 */
class TrainNoDialog (context: Context):Dialog(context, R.style.dialog){
    private var trainNoCallBack:TrainNoCallBack ?= null
    fun setTrainNoCallBackk(callback:TrainNoCallBack){
        trainNoCallBack = callback
    }
    init {
        setContentView(R.layout.dialog_edit_train_no)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // The delay lets the dialog window appear before focus and the keyboard are requested.
        Handler().postDelayed({
            cet_stf_number.isFocusable = true
            cet_stf_number.isFocusableInTouchMode = true
            cet_stf_number.requestFocus()
            val inputManager = cet_stf_number.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(cet_stf_number, 0)
        }, 400L)
        ctv_tnd_sure.setOnClickListener {
            val str = cet_stf_number.text.toString()
            // Whitespace-only input such as "   " counts as empty and keeps the dialog open. The
            // toast's cast needs the dialog to be built with an Activity context.
            if (str.trim() != ""){
                hideInputMethod(context, cet_stf_number)
                dismiss()
                if (trainNoCallBack != null){
                    trainNoCallBack!!.setTrainNo("${cet_stf_number.text}".trim())
                }
            } else {
                XToast.showCustomToast(context as Activity, "请输入高铁班次，如G1615")
            }
        }
        ctv_tnd_cancel.setOnClickListener {
            hideInputMethod(context, cet_stf_number)
            dismiss()
        }
    }
    // 隐藏系统键盘
     private fun hideInputMethod(context: Context?, edit: View?) {
        if (context == null || edit == null)   {
            return
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edit.windowToken, 0)
    }

     // This hides the keyboard when the listener is registered, not when the dialog is later
     // dismissed.
     override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
         hideInputMethod(context, cet_stf_number)
     }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
    }

}
