package com.jalrenix.general_framework.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.aiways.user.R

/**
 * A centred notice with a title, a message, a cancel button (tv_psd_cancel) and a positive button
 * (tv_positive) that carries the given text. The caller decides what each button does.
 */
class PictureSaveDialog(
    context: Context,
    title: String,
    content: String,
    positive: String
) : Dialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_picture_save)
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_psd_title).text = title
        findViewById<TextView>(R.id.tv_psd_content).text = content
        findViewById<TextView>(R.id.tv_positive).text = positive
    }

    /**
     * One listener serves both buttons; it tells them apart by view id.
     */
    fun setOnclickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_psd_cancel).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_positive).setOnClickListener(listener)
    }
}
