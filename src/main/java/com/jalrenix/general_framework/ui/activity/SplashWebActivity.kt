/*
 * Shows a web page whose address comes from the launching intent's "url" extra. initView styles
 * the system bars and stores that address; initData then wires the back control, sets up the
 * WebView and loads the stored address, so initView has to run first. Links open in the same
 * WebView and JavaScript alerts become native dialogs. Leaving by the back control, or by the back
 * key on the first history entry, opens MainActivity and closes this screen.
 */
package com.jalrenix.general_framework.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_splash_web.*

class SplashWebActivity : BaseActivity<LoginViewModel, ViewDataBinding>() {
    private var url = ""
    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)   //导航栏图标颜色
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)           //使用该属性,必须指定状态栏颜色
            .init()

        val intent = intent
        // A missing extra falls back to an empty string rather than null, so loadUrl gets a
        // non-null argument.
        url = intent.getStringExtra("url") ?: ""
    }

    override fun initData() {
        val tvCommonNewBack = findViewById<TextView>(R.id.tv_common_new_back)
        // throttleFirst passes only the first tap in each one-second window, so a double tap
        // starts MainActivity once.
        tvCommonNewBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(this@SplashWebActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        wv_swa_webview.settings.javaScriptEnabled = true
        wv_swa_webview.settings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        wv_swa_webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE;           //设置缓存模式,LOAD_NO_CACHE: 不使用缓存，只从⽹络获取数据
        wv_swa_webview.settings.builtInZoomControls = true  //支持缩放
        wv_swa_webview.settings.setSupportZoom(true) // 设置是否支持变焦
        wv_swa_webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //单列布局
        wv_swa_webview.settings.loadWithOverviewMode = true    //设置WebView是否使用预览模式加载界⾯:缩⼩⾄合适的⼤⼩，再进⾏加载
        wv_swa_webview.settings.loadsImagesAutomatically = true  //自动加载图片
        wv_swa_webview.loadUrl(url)
        wv_swa_webview.webViewClient = HelloWebViewClient()
        wv_swa_webview.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView, url: String, message: String,
                result: JsResult
            ): Boolean {
                val builder = AlertDialog.Builder(this@SplashWebActivity)
                builder.setTitle("Alert")
                builder.setMessage(message)
                builder.setPositiveButton(
                    android.R.string.ok,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialog: DialogInterface?, which: Int
                        ) {
                            result.confirm()
                        }
                    })
                // The dialog can't be dismissed by back or an outside tap, so OK is the only exit
                // and result.confirm is always reached; the page's script waits until then.
                builder.setCancelable(false)
                builder.create().show()
                return true
            }
        })

    }

    private inner class HelloWebViewClient : WebViewClient() {
        /**
         * Loading the link in this same view and returning true keeps navigation inside the
         * activity instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    override fun layoutId() = R.layout.activity_splash_web

    // Back first walks the WebView's history, and only when there is no earlier page does it open
    // MainActivity. The method returns false for every key, back included.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_swa_webview.canGoBack()) {
                wv_swa_webview.goBack() //goBack()表示返回WebView的上一页面
            } else { //结束Activity
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        return false
    }
}
