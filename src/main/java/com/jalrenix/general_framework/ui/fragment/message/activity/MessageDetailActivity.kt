/*
 * Shows one message in full, reading a `MessageBean` from the "messageBean" intent extra. When the
 * extra is present, the title, send time and content are written into text views. The picture view
 * is shown and loaded through Glide only when the bean has a non-empty picture URL. When the extra
 * is missing, those views keep their layout defaults. The header label is always set, and tapping
 * the header closes the screen.
 */
package com.jalrenix.general_framework.ui.fragment.message.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.MessageBean
import com.jalrenix.general_framework.viewmodel.MessageViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

class MessageDetailActivity : BaseActivity<MessageViewModel, ViewDataBinding>() {
    var messageBean: MessageBean? = null

    override fun layoutId(): Int = R.layout.fragment_message_detail

    override fun initView(savedInstanceState: Bundle?) {
        // The nullable cast gives null when the extra is absent, but an extra of another type
        // would throw `ClassCastException`.
        messageBean = intent.getSerializableExtra("messageBean") as MessageBean?
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)  //状态栏颜色，不写默认透明色
            .barColor(R.color.white)  //导航栏颜色，不写默认黑色
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        if (messageBean != null) {
            val tvNDFName: TextView = findViewById(R.id.tv_ndf_name)
            // `toString()` on a nullable value turns a null field into the literal text "null"
            // rather than leaving the view empty.
            tvNDFName.text = messageBean?.messageTitle.toString()
            val tvNDFDate: TextView = findViewById(R.id.tv_ndf_date)
            tvNDFDate.text = messageBean?.messageSendTime.toString()
            val tvNDFContent: TextView = findViewById(R.id.tv_ndf_content)
            tvNDFContent.text = messageBean?.messageContent.toString()
            // The picture is shown only when the URL is both non-null and non-empty. Both other
            // cases set `GONE`, so the view takes no space.
            if (messageBean?.pictureUrl != null) {
                if (messageBean?.pictureUrl != "") {
                    val tvNDFPic: ImageView = findViewById(R.id.tv_ndf_pic)
                    tvNDFPic.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(messageBean?.pictureUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<ImageView>(R.id.tv_ndf_pic))
                } else {
                    val tvNDFPic: ImageView = findViewById(R.id.tv_ndf_pic)
                    tvNDFPic.visibility = View.GONE
                }
            } else {
                val tvNDFPic: ImageView = findViewById(R.id.tv_ndf_pic)
                tvNDFPic.visibility = View.GONE
            }
        }

        // This runs whether or not the extra was found, so the header label is set in every case.
        val tvCommonNewBack: TextView = findViewById(R.id.tv_common_new_back)
        tvCommonNewBack.text = "最新消息"
    }

    override fun initData() {
        // The same header view that shows the label also acts as the back control, throttled to
        // one close per second.
        val tvCommonBack: TextView = findViewById(R.id.tv_common_new_back)
        tvCommonBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
    }

}
