package com.jalrenix.general_framework.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Shared UI helpers: unit conversion, amount formatting, the soft keyboard, margins, dialling and
 * the WeChat check.
 */
object Tools {

    /** dp to whole pixels; without a context the system's display density is used. */
    fun dp2px(context: Context?, dpValue: Float): Int {
        val scale = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dp(context: Context, pxValue: Float): Float {
        return pxValue / context.resources.displayMetrics.density
    }

    /** An amount with two decimals, e.g. 12.5 gives "12.50"; null counts as 0. */
    fun getDecimal(bigDecimal: BigDecimal?): String {
        return format(bigDecimal ?: BigDecimal.ZERO, "0.00")
    }

    /** An amount without trailing zeros, e.g. 12.50 gives "12.5" and 30.00 gives "30"; null counts as 0. */
    fun getDecimal2(bigDecimal: BigDecimal?): String {
        return format(bigDecimal ?: BigDecimal.ZERO, "0.##")
    }

    /** A float rounded by pattern (at most two decimals by default), e.g. 4.85f with "0.0" gives "4.9". */
    fun getDecimalF(bF: Float, pattern: String = "0.##"): String {
        return format(BigDecimal(bF.toString()), pattern)
    }

    private fun format(value: BigDecimal, pattern: String): String {
        val df = DecimalFormat(pattern)
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(value)
    }

    @JvmStatic
    fun hideInputMethod(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        imm.hideSoftInputFromWindow(token, 0)
    }

    @JvmStatic
    fun hideInputMethod(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showInputMethod(context: Context, view: View) {
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Sets the view's margins in pixels; only views whose layout params take margins change. */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }

    /** Opens the dialler with the number filled in; the user places the call. */
    fun callPhone(context: Context, phoneNum: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** True when WeChat is installed and new enough to pay. */
    fun isWXAppInstalledAndSupported(context: Context, appId: String?): Boolean {
        val api = WXAPIFactory.createWXAPI(context, appId)
        api.registerApp(appId)
        return api.isWXAppInstalled && api.wxAppSupportAPI >= Build.PAY_SUPPORTED_SDK_INT
    }
}
