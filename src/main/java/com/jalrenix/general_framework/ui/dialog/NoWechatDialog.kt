package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

import com.aiways.user.R

/**
 * Says WeChat is missing or too old and offers phone login; the caller handles its three buttons
 * (btn_ddq_ok, btn_ddq_phone, btn_ddq_exit).
 */
class NoWechatDialog(context: Context) : Dialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_no_wechat)
    }

    fun setOnclickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.btn_ddq_ok)?.setOnClickListener(listener)
        findViewById<View>(R.id.btn_ddq_phone)?.setOnClickListener(listener)
        findViewById<View>(R.id.btn_ddq_exit)?.setOnClickListener(listener)
    }
}
