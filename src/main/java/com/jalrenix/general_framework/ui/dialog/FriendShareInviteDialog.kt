/*
 * Shows a bottom sheet with two share targets whose click handling is left to the caller, plus a
 * close icon that dismisses the sheet.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.aiways.user.R

class FriendShareInviteDialog(context: Context) : Dialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_friend_share_invite)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogWindow)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<ImageView>(R.id.iv_fsid_close).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Both targets get the same listener, so the caller tells them apart by the clicked view's id;
     * this works after construction because init has already inflated the layout.
     */
    fun setOnclickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_fsid_wechat)?.setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_fsid_wechat_moments)?.setOnClickListener(listener)
    }
}
