package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.aiways.user.R
import com.jalrenix.general_framework.interfaces.TrainNoCallBack

/**
 * 填写拒绝原因的弹窗: the approver's reason for refusing an application, handed to the callback.
 */
class OfficialRefuseDialog(context: Context) : Dialog(context, R.style.dialog) {
    private var trainNoCallBack: TrainNoCallBack? = null
    fun setTrainNoCallBackk(callback: TrainNoCallBack) {
        trainNoCallBack = callback
    }

    init {
        setContentView(R.layout.dialog_official_refuse)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val reason = findViewById<EditText>(R.id.et_ord_reason)
        // The keyboard is asked for once the dialog window is up.
        Handler().postDelayed({
            reason.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(reason, 0)
        }, 400L)
        findViewById<TextView>(R.id.tv_ord_sure).setOnClickListener {
            val str = reason.text.toString().trim()
            // A refusal needs a reason; blank input keeps the dialog open.
            if (str != "") {
                dismiss()
                trainNoCallBack?.setTrainNo(str)
            } else {
                Toast.makeText(context, "请输入拒绝原因", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.tv_ord_cancel).setOnClickListener { dismiss() }
    }
}
