/*
 * Shows a bottom-anchored sheet that the user cannot cancel, which either reports that the trip
 * was already shared with their emergency contacts or lets them pick contacts to share it with.
 * The constructor picks one of three states from the two shared flags, fills the list and wires
 * the clicks. The action button's label doubles as its state: it is rewritten as contacts are
 * toggled and read back when the button is pressed. Chosen ids collect in contactIds, and on
 * confirm the dialog dismisses itself and then passes them to the callback given to
 * setEmergencyContactCallBack, so that callback must be set before the user confirms.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.jalrenix.general_framework.bean.EmergencyContactNotifyBean
import com.jalrenix.general_framework.bean.EmergencyContactNotifyInfo
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.interfaces.EmergencyContactCallBack
import com.jalrenix.general_framework.ui.adapter.EmergencyContactListAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.widget.SpaceItemDecoration

class EmergencyContactDialog(context: Context, contacts: EmergencyContactNotifyBean, runningOrderBean: RunningOrderBean?) : Dialog(context, R.style.dialog) {

    /**
     * Stays null until the setter runs; confirming without a callback only dismisses the dialog.
     */
    private var emergencyContactCallBack: EmergencyContactCallBack? = null

    private val emergencyContactListAdapter: EmergencyContactListAdapter by lazy {
        EmergencyContactListAdapter()
    }

    /**
     * Replaced in init by the list carried in contacts, so the click handler and the adapter work
     * on the same items.
     */
    var contactList = arrayListOf<EmergencyContactNotifyInfo>()
    /**
     * Rebuilt from scratch on every toggle, so it holds the ids of the currently chosen items in
     * list order.
     */
    var contactIds = arrayListOf<String>()

    init {
        setContentView(R.layout.dialog_emergency_contact)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogWindow)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With back press and outside touch both disabled, only the close icon or the action
        // button can end the dialog.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)

        // Both flags true gives the auto-shared text, all-shared without auto gives the manual
        // text, and any other mix (including hasAutoShared alone) falls to the selection prompt
        // with the grey button.
        if (contacts.hasAllShared && contacts.hasAutoShared) {
            findViewById<TextView>(R.id.tv_ecd_desc1).text = "您上车后，司机已自动\n将行程分享给您的紧急联系人"
            findViewById<TextView>(R.id.tv_ecd_chose_contact).setBackgroundResource(R.drawable.round_button_56bacf_bg)
            findViewById<TextView>(R.id.tv_ecd_chose_contact).text = "我知道了"
        } else if (contacts.hasAllShared && !contacts.hasAutoShared) {
            findViewById<TextView>(R.id.tv_ecd_desc1).text = "您上车后，司机已手动将行程\n分享给您的紧急联系人"
            findViewById<TextView>(R.id.tv_ecd_chose_contact).setBackgroundResource(R.drawable.round_button_56bacf_bg)
            findViewById<TextView>(R.id.tv_ecd_chose_contact).text = "我知道了"
        } else {
            findViewById<TextView>(R.id.tv_ecd_desc1).text = "确定将您的\n行程分享给紧急联系人？"
            findViewById<TextView>(R.id.tv_ecd_chose_contact).setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
            findViewById<TextView>(R.id.tv_ecd_chose_contact).text = "请先选择紧急联系人"
        }

        contactList = contacts.contacts as ArrayList<EmergencyContactNotifyInfo>
        findViewById<RecyclerView>(R.id.rv_ecd_contacts).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(context, 10f), 0))
            adapter = emergencyContactListAdapter
        }
        emergencyContactListAdapter.apply {
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.mcv_ecla_content) {
                    // Flips the tapped item by adapter position, so tapping the same contact twice
                    // leaves it unselected and drops its id on the rebuild below.
                    contactList[position].isChose = !contactList[position].isChose
                    contactIds.clear()
                    contactList.forEach {
                        if (it.isChose) {
                            contactIds.add(it.id.toString())
                        }
                    }
                    // Picks the enabled or grey label from the rebuilt ids, e.g. one chosen
                    // contact shows the confirm label and clearing it restores the prompt.
                    if (contactIds.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_ecd_chose_contact).setBackgroundResource(R.drawable.round_button_56bacf_bg)
                        findViewById<TextView>(R.id.tv_ecd_chose_contact).text = "确定分享行程"
                    } else {
                        findViewById<TextView>(R.id.tv_ecd_chose_contact).setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                        findViewById<TextView>(R.id.tv_ecd_chose_contact).text = "请先选择紧急联系人"
                    }
                    notifyDataSetChanged()
                }
            }
            setNewData(contactList)
        }

        findViewById<ImageView>(R.id.iv_ecd_close).apply {
            setOnClickListener {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_ecd_chose_contact).apply {
            setOnClickListener {
                // Branches on the exact label text, so the labels set above must match these
                // literals; the grey prompt matches neither branch, so presses do nothing until a
                // contact is chosen.
                if (text == "确定分享行程") {
                    this@EmergencyContactDialog.dismiss()
                    emergencyContactCallBack?.setEmergencyContacts(contactIds)
                } else if (text == "我知道了") {
                    this@EmergencyContactDialog.dismiss()
                }
            }
        }
    }

    fun setEmergencyContactCallBack(callback: EmergencyContactCallBack) {
        this.emergencyContactCallBack = callback
    }
}
