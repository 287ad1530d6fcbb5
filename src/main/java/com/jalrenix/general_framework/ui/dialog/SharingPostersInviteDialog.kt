/*
 * Shows a full-width dialog pinned to the bottom of the screen that displays a poster loaded from
 * the given URL. The constructor builds the whole view and makes the close icon dismiss the
 * dialog. setOnclickListener then attaches one caller listener to all three action views.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.android.synthetic.main.dialog_sharing_posters_invite.*

/**
 * 分享海报邀请弹窗
 *
 */
class SharingPostersInviteDialog(context: Context,posterUrl:String) : Dialog(context, R.style.dialog) {
    init {
        setContentView(R.layout.dialog_sharing_posters_invite)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogWindow)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // DiskCacheStrategy.ALL keeps both the downloaded and the transformed image on disk, so
        // reopening with the same URL can skip the download.
        Glide
                .with(context)
                .load(posterUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_spid_pic)
        iv_spid_close.setOnClickListener { dismiss() }
    }
    fun setOnclickListener(listener:View.OnClickListener){
        tv_spid_wechat?.setOnClickListener(listener)
        tv_spid_wechat_moments?.setOnClickListener(listener)
        tv_spid_save_pic?.setOnClickListener(listener)
    }
}
