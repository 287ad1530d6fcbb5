/*
 * Shows one of several web pages in a WebView, chosen by an openType string passed through the
 * fragment's arguments, under a title bar that closes _mActivity when tapped and next to a button
 * that dials the stored customer service number. newInstance packs openType and fareId into
 * arguments. initView reads them back and sets the title and URL. initData then configures the
 * WebView and loads that URL after a short delay, so initView must run first. HelloWebViewClient
 * keeps ordinary links inside the same WebView and hands weixin, alipays and tel links to the
 * system.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_customer_service.*

class CustomerServiceFragment : BaseFragment<CouponViewModel, ViewDataBinding>() {
    // Empty by default, so a missing argument matches none of the branches in initView and URL
    // stays null.
    private var openType: String = ""
    // Set only in initView, and stays null when openType matches no branch.
    private var URL: String? = null
    // Used only by the valuation page, where it becomes a query parameter; it is 0 when the
    // argument is absent.
    private var fareId: Int = 0
    override fun layoutId(): Int {
        return R.layout.fragment_customer_service
    }
    companion object {
        /**
         * The keys written here must match the keys read in initView; storing the values in
         * arguments keeps them across fragment recreation.
         */
        fun newInstance(openType: String, fareId: Int): CustomerServiceFragment {
            val fragment = CustomerServiceFragment()
            val bundle = Bundle()
            bundle.putString("openType", openType)
            bundle.putInt("fareId", fareId)
            fragment.arguments = bundle

            return fragment
        }
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true, 0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // getString with a default gives the empty string when the key is missing, and getInt
            // gives 0.
            openType = it.getString("openType", "")
            fareId = it.getInt("fareId")

        }
        // Matches are exact and case-sensitive, and the first matching branch wins: openType
        // "valuation" with fareId 12 loads the valuation page with fareId=12 in its query. There
        // is no else branch, so an unknown type leaves the title as it is and URL null.
        if (openType == "buy") {
            tv_common_new_back.text = "购买协议"
            URL = "https://h5.example/wap/buy.html"
        } else if (openType == "memberAndPrivacy") {
            tv_common_new_back.text = "隐私协议"
            URL = "https://h5.example/wap/memberAndPrivacy.html"
        } else if (openType == "valuation") {
            tv_common_new_back.text = "费用规则"
            URL = "https://h5.example/wap/valuation.html?fareId=$fareId"
        } else if (openType == "enterpriseValuationRules"){
            tv_common_new_back.text = "企业计价规则"
            // The token is read from SpUtil at this moment, so a later change to the stored token
            // does not reach a page that is already open.
            URL = "https://h5.example/wap/valuation/valuation.html?token=" + SpUtil.getString("token", "")
        } else if (openType == "billing") {
            tv_common_new_back.text = "开票说明"
            URL = "https://h5.example/wap/billing.html"
        } else if (openType == "member") {
            tv_common_new_back.text = "会员守则"
            URL = "https://h5.example/wap/member.html"
        } else if (openType == "aichi-h5/index") {
            tv_common_new_back.text = "分享链接"
            URL = "https://h5.example/wap/aichi-h5/index.html"
        } else if (openType == "cancelRules") {
            tv_common_new_back.text = "取消规则"
            URL = "https://h5.example/wap/cancelRules.html"
        } else if (openType == "help") {
            tv_common_new_back.text = "帮助说明"
            URL = "https://h5.example/wap/help.html"
        } else if (openType == "driverManual") {
            tv_common_new_back.text = "司机手册"
            URL = "https://h5.example/wap/driverManual.html"
        } else if (openType == "goTo") {
            tv_common_new_back.text = "顺路回家/去公司"
            URL = "https://h5.example/wap/goTo.html"
        } else if (openType == "privacyAgreement") {
            tv_common_new_back.text = "隐私协议"
            URL = "https://h5.example/wap/privacyAgreement.html"
        } else if (openType == "termsService") {
            tv_common_new_back.text = "服务条款"
            URL = "https://h5.example/wap/termsService.html"
        } else if (openType == "customerService") {
            tv_common_new_back.text = "客服中心"
            URL = "https://h5.example/wap/customer-service/index.html"
        }
        // throttleFirst lets the first click through and drops any others for one second, so rapid
        // taps do not call finish repeatedly.
        tv_common_new_back.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe() {
            _mActivity.finish()
        }

        btn_tef_knock_off_car.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // The number is read on every click, so an updated stored value is used without
            // reopening the page.
            Tools.callPhone(_mActivity, SpUtil.getString("customerServiceCall", ""))
        }
    }

    override fun initData() {
        // These settings are applied before the load is posted below, so the first page load
        // already uses them.
        webview.settings.javaScriptEnabled = true;//启用js脚本
        webview.settings.javaScriptCanOpenWindowsAutomatically  = true; //支持通过js打开新窗口
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE;//关闭webview中缓存
        webview.settings.builtInZoomControls = true;
        webview.settings.setSupportZoom(true)
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.settings.loadWithOverviewMode = true

        // 加载图片
        webview.settings.loadsImagesAutomatically = true


        //设置Web视图
        webview.webViewClient = (HelloWebViewClient())
        // Replaces the default JavaScript alert with a dialog that cannot be cancelled. Calling
        // result.confirm() on OK lets the page's script continue, and returning true marks the
        // alert as handled here.
        webview.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                val builder: AlertDialog.Builder = AlertDialog.Builder(_mActivity)
                builder.setTitle("Alert")
                builder.setMessage(message)
                builder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which -> result.confirm() })
                builder.setCancelable(false)
                builder.create().show()
                return true

            }
        }
        // The load runs 200 ms later on this thread's looper, and the ?. skips it if webview is
        // null by then.
        Handler().postDelayed(Runnable {
            webview?.loadUrl(URL)
        }, 200)
    }

    private inner class HelloWebViewClient : WebViewClient() {
        /**
         * Returns true for every URL it handles, so the WebView does not also load it. It returns
         * false only when an exception is thrown, which lets the WebView load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try { //自己处理url请求
                // These schemes go to the system through ACTION_VIEW; if no app can handle them,
                // startActivity throws and the outer catch returns false.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse(url))
                    startActivity(intent)
                    return true
                } else if (url.startsWith("tel://") || url.startsWith("tel:")) {
                    try {
                        // Dials the stored customer service number, not the number in the link.
                        Tools.callPhone(_mActivity, SpUtil.getString("customerServiceCall", ""))
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                    }
                    return true
                } else {
                    // Loading through view.loadUrl keeps navigation in this WebView and adds the
                    // page to the history that onBackPressed walks.
                    view.loadUrl(url) // 其余链接在当前WebView中加载
                }
                return true
            } catch (e: Exception) {
                return false
            }
        }
    }

    // Does nothing when there is no history, so the caller must decide how to leave the page.
    fun onBackPressed() {
        //WebView可回退时返回上一页
        if (webview.canGoBack())
            webview.goBack()
    }


    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
        }
        // Always returns false, even after going back, so the caller treats the key as unhandled.
        return false
    }
}
