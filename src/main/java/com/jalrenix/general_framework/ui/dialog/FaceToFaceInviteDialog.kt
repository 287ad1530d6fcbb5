/*
 * Shows a bottom sheet with an image that Glide loads from the shareQrCode string, caching it on
 * disk with DiskCacheStrategy.ALL, plus a close icon that dismisses the sheet. Unlike the
 * emergency-contact dialog, it leaves back press and outside touch able to cancel it.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class FaceToFaceInviteDialog(context: Context, shareQrCode: String) : Dialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_face_to_face_invite)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogWindow)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        Glide.with(context)
            .load(shareQrCode)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(R.id.iv_ftfid_pic))

        findViewById<ImageView>(R.id.iv_ftfid_close).setOnClickListener {
            this.dismiss()
        }
    }
}
