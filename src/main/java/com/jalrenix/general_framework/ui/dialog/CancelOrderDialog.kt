package com.jalrenix.general_framework.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.aiways.user.R

/**
 * Reuses the dialog_booking_tip layout, which must contain tv_cod_text1, tv_cod_text2,
 * tvRecordResult and tvRecordResult1.
 */
class CancelOrderDialog : Dialog {
    constructor(
        context: Context,
        text1: String,
        text2: String
    ) : super(context, R.style.dialog) {
        setContentView(R.layout.dialog_booking_tip)
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)

        val tv1 = findViewById<TextView>(R.id.tv_cod_text1)
        tv1.text = text1
        val tv2 = findViewById<TextView>(R.id.tv_cod_text2)
        tv2.text = text2
        // tvRecordResult is the cancel button and tvRecordResult1 is the confirm button.
        val tv3 = findViewById<TextView>(R.id.tvRecordResult)
        tv3.text = "取消"
        val tv4 = findViewById<TextView>(R.id.tvRecordResult1)
        tv4.text = "确定"
    }

    constructor(
        context: Context,
        text1: String,
        text2: String,
        cancel: String,
        sure: String
    ) : super(context, R.style.dialog) {
        setContentView(R.layout.dialog_booking_tip)
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)

        val tv1 = findViewById<TextView>(R.id.tv_cod_text1)
        tv1.text = text1
        val tv2 = findViewById<TextView>(R.id.tv_cod_text2)
        tv2.text = text2
        // An empty second text hides its view so no blank line is left. The first constructor
        // leaves its visibility as the layout sets it.
        if (text2 == ""){
            findViewById<TextView>(R.id.tv_cod_text2).visibility=View.GONE
        }else {
            findViewById<TextView>(R.id.tv_cod_text2).visibility=View.VISIBLE
        }
        val tv3 = findViewById<TextView>(R.id.tvRecordResult)
        tv3.text = cancel
        val tv4 = findViewById<TextView>(R.id.tvRecordResult1)
        tv4.text = sure
    }

    /**
     * One listener serves both buttons, so it must check the view id to tell cancel from confirm.
     */
    fun setOnclickListener(listener: View.OnClickListener) {
        if (findViewById<TextView>(R.id.tvRecordResult) != null) {
            findViewById<TextView>(R.id.tvRecordResult).setOnClickListener(listener)
        }
        if (findViewById<TextView>(R.id.tvRecordResult1) != null) {
            findViewById<TextView>(R.id.tvRecordResult1).setOnClickListener(listener)
        }
    }
}
