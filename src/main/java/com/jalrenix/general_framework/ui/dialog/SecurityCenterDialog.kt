package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.aiways.user.R
import com.jalrenix.general_framework.bean.RunningOrderBean

/**
 * The security centre sheet: call the police, share the trip, set emergency contacts. Its notes
 * say whether contacts are set and which trip would be shared.
 */
class SecurityCenterDialog(
    context: Context,
    hasEmergencyContact: Boolean,
    orderBean: RunningOrderBean?
) : Dialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_security_center)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogWindow)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_sc_emegency_note).text =
            if (hasEmergencyContact) "已添加紧急联系人" else "未添加，去设置"
        findViewById<TextView>(R.id.tv_sc_keyjourney_note).text =
            if (orderBean != null) "${orderBean.getOnAddress} → ${orderBean.getOffAddress}" else "暂无进行中的行程"
    }

    /**
     * One listener serves the close icon and the three items; it tells them apart by view id.
     */
    fun setOnclickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_sc_close).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_sc_call_police).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_sc_keyjourney).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_sc_emegency).setOnClickListener(listener)
    }
}
