package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

import com.aiways.user.R

/**
 * The terms and privacy notice shown before first use. It closes only through the caller's
 * handling of tv_mcd_agree; tv_mcd_disagree goes to the same listener.
 */
class MembershipCodeDialog(context: Context) : Dialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_membership_code)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setOnclickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.tv_mcd_agree)?.setOnClickListener(listener)
        findViewById<View>(R.id.tv_mcd_disagree)?.setOnClickListener(listener)
    }
}
