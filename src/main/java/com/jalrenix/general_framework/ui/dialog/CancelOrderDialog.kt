package com.jalrenix.general_framework.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.aiways.user.R

/**
 * Reuses the dialog_booking_tip layout, which must contain tv_cod_text1, tv_cod_text2,
 * tvRecordResult and tvRecordResult1, and under ll_cod_cancel_ids / ll_cod_sure_ids a hidden view
 * for each id a caller tests for the first / second button.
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
     * Callers test ids of their own, so a tap reaches the listener from the button and from each
     * hidden view standing for it.
     */
    fun setOnclickListener(listener: View.OnClickListener) {
        passOn(R.id.tvRecordResult, R.id.ll_cod_cancel_ids, listener)
        passOn(R.id.tvRecordResult1, R.id.ll_cod_sure_ids, listener)
    }

    private fun passOn(buttonId: Int, idsId: Int, listener: View.OnClickListener) {
        val ids = findViewById<ViewGroup>(idsId)
        findViewById<TextView>(buttonId).setOnClickListener { v ->
            listener.onClick(v)
            for (i in 0 until ids.childCount) listener.onClick(ids.getChildAt(i))
        }
    }
}
