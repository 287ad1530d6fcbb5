/*
 * Web page screen launched with a "url" extra and an optional "title" extra. initView styles the
 * system bars and reads the extras. initData uses the url set there, so it relies on initView
 * having run first. It then shows the title, wires a throttled back label, configures and loads
 * the WebView, keeps link navigation inside it and turns JavaScript alerts into native dialogs.
 * The hardware back key walks the page history before closing the screen.
 */
package com.jalrenix.general_framework.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_splash_web.*

import java.util.concurrent.TimeUnit

class CommonWebActivity : BaseActivity<LoginViewModel, ViewDataBinding>() {
    private var url = ""
    private var title: String? = ""

    override fun layoutId(): Int = R.layout.activity_splash_web


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)    //状态栏颜色
            .barColor(R.color.white)            //状态栏和导航栏颜色
            .navigationBarDarkIcon(true, 0.2f)  //底部颜色
            .statusBarDarkFont(true)            //黑色图标
            .fitsSystemWindows(true)
            .init()

        // The !! throws if the intent has no "url" extra.
        url = intent.getStringExtra("url")!!
        title = intent.getStringExtra("title")
    }

    override fun initData() {
        // If no title extra was passed, title is null and toString() shows the text "null".
        tv_common_new_back.text = title.toString()
        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // calls finish once.
        tv_common_new_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {
            finish()
        })

        wv_swa_webview.settings.javaScriptEnabled = true
        wv_swa_webview.settings.javaScriptCanOpenWindowsAutomatically = true
        // LOAD_NO_CACHE fetches every resource from the network instead of using the HTTP cache.
        wv_swa_webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv_swa_webview.settings.builtInZoomControls = true
        wv_swa_webview.settings.setSupportZoom(true)
        wv_swa_webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_swa_webview.settings.loadWithOverviewMode = true
        wv_swa_webview.settings.loadsImagesAutomatically = true
        wv_swa_webview.loadUrl(url)
        wv_swa_webview.webViewClient = HelloWebViewClient()
        wv_swa_webview.webChromeClient = object : WebChromeClient() {
            // Returning true marks the alert as handled. The page's script waits until
            // result.confirm() runs from the OK button, which is why the dialog cannot be
            // cancelled.
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                AlertDialog.Builder(this@CommonWebActivity)
                    .setTitle("Alert")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                        DialogInterface.OnClickListener { di, i -> result.confirm() })
                    .setCancelable(false)
                    .create()
                    .show()
                return true
            }
        }
    }

    /**
     * 拦截返回键，退出activity
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView's page history, and the activity closes only
            // when no earlier page is left.
            if (wv_swa_webview.canGoBack()) {
                wv_swa_webview.goBack()
            } else {
                finish()
            }
        }


        return false
    }

    private inner class HelloWebViewClient : WebViewClient() {
        /**
         * The link loads in this same WebView and true is returned, so navigation stays inside the
         * app rather than going to an external browser.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

}
