/*
 * Shows an invite QR code image together with a fixed prompt. The image location comes from the
 * launching Intent's "shareQrCode" extra and is loaded with Glide. initView sets up the bars, the
 * title and the image. initData wires the back button and a save button. The save button opens a
 * PictureSaveDialog asking the user to take a screenshot, and tapping the dialog's cancel view
 * closes it.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.dialog.PictureSaveDialog
import com.jalrenix.general_framework.viewmodel.SlideViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

/**
 * 邀请好友 面对面邀请
 */
class FaceTofaceActivity : BaseActivity<SlideViewModel, ViewDataBinding>() {

    /**
     * A new dialog is assigned on every save tap; the field keeps the latest one so the click
     * listener can dismiss it.
     */
    var pictureSaveDialog: PictureSaveDialog? = null

    override fun layoutId(): Int {
        return R.layout.activity_face_to_face
    }

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        val tv_common_new_back = findViewById<TextView>(R.id.tv_common_new_back)
        tv_common_new_back.text = "邀请好友"

        // This is null when the extra is missing; the value goes to Glide unchanged.
        val shareQrCode = intent.getStringExtra("shareQrCode")
        intent.getStringExtra("totalAmount")

        val iv_ftfa_pic = findViewById<ImageView>(R.id.iv_ftfa_pic)
        // DiskCacheStrategy.ALL keeps both the fetched source and the decoded image on disk, so
        // reopening the page can reuse them.
        Glide.with(this)
            .load(shareQrCode)
            //图片缓存模式
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv_ftfa_pic)

        val tv_ftfa_amount = findViewById<TextView>(R.id.tv_ftfa_amount)
        tv_ftfa_amount.text =  "扫一扫领取优惠券礼包"
    }

    override fun initData() {
        val tv_common_new_back = findViewById<TextView>(R.id.tv_common_new_back)
        tv_common_new_back.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

        val tv_ftfa_save_pic = findViewById<TextView>(R.id.tv_ftfa_save_pic)
        // Throttled to one tap per second so rapid taps do not open several dialogs.
        tv_ftfa_save_pic.clicks()
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                pictureSaveDialog =
                    PictureSaveDialog(
                        this@FaceTofaceActivity,
                        "可截图保存图片", "下次分享更方便哦~", "我知道了"
                    )
                if (pictureSaveDialog != null) {
                    pictureSaveDialog!!.show()
                }

                // The listener is attached after show(); only tv_psd_cancel is handled, and clicks
                // on any other id are ignored.
                pictureSaveDialog?.setOnclickListener(View.OnClickListener { v: View ->
                    when (v.id) {
                        R.id.tv_psd_cancel -> pictureSaveDialog?.dismiss()
                    }
                })
            }
    }

}
