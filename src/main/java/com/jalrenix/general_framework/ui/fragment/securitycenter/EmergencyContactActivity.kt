/*
 * Shows the user's emergency contacts and lets them add or edit entries through
 * AddEmergencyContactActivity. A fetch through SecurityCenterViewModel reports back through two
 * LiveData streams: one fills the list, the other reports errors. The list and the adapter share
 * one backing list, and row clicks index into it by position. Any screen launched with request
 * code 101 triggers a reload when it returns. Each observer resets its LiveData to null after
 * handling it, so a value is not replayed later.
 */
package com.jalrenix.general_framework.ui.fragment.securitycenter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.ui.adapter.EmergencyContactAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SecurityCenterViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast

import java.io.Serializable
import java.util.concurrent.TimeUnit

class EmergencyContactActivity : BaseActivity<SecurityCenterViewModel, ViewDataBinding>() {
    /**
     * Backing list for the adapter rows, and the list that row clicks index into. It is cleared
     * and refilled on each successful load.
     */
    var emergencyContactList = ArrayList<EmergencyContactBean>()
    /**
     * Created on first access, which happens in initView when it is attached to the RecyclerView.
     */
    private val emergencyContactAdapter: EmergencyContactAdapter by lazy {
        EmergencyContactAdapter()
    }

    override fun layoutId(): Int = R.layout.activity_emergency_contact

    @SuppressLint("CheckResult")
    override fun initData() {
        val tv_common_new_back = findViewById<TextView>(R.id.tv_common_new_back)
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot close the screen twice.
        tv_common_new_back.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    finish()
                }

        val mcv_eca_emergency_contact_add = findViewById<CardView>(R.id.mcv_eca_emergency_contact_add)
        mcv_eca_emergency_contact_add.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The extra "type" set to false opens the add flow, while row clicks send true
                    // together with the contact. Request code 101 is what onActivityResult checks
                    // before reloading.
                    startActivityForResult(Intent().apply {
                        setClass(this@EmergencyContactActivity, AddEmergencyContactActivity::class.java)
                        putExtra("type", false)
                    }, 101)
                }

        // This is a second add entry point, shown below a non-empty list. It launches the same
        // intent as the card used for the empty state.
        val tv_eca_emergency_contact_add = findViewById<TextView>(R.id.tv_eca_emergency_contact_add)
        tv_eca_emergency_contact_add.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    startActivityForResult(Intent().apply {
                        setClass(this@EmergencyContactActivity, AddEmergencyContactActivity::class.java)
                        putExtra("type", false)
                    }, 101)
                }

        val mViewModel = this.mViewModel
        // it?.let skips the null this observer writes back to the LiveData at the end of each
        // delivery.
        mViewModel.emergencyContactListSuccess.observe(this, Observer {
            it?.let { baseResp ->
                emergencyContactList.clear()
                // The list was just cleared, so the adapter is notified to drop any old rows. The
                // layout then swaps the scroll area for the empty-state add card.
                if (baseResp.data.isNullOrEmpty()) {
                    emergencyContactAdapter.notifyDataSetChanged()
                    val nsv_eca_contacts = findViewById<NestedScrollView>(R.id.nsv_eca_contacts)
                    nsv_eca_contacts.visibility = View.GONE
                    val mcv_eca_emergency_contact_add = findViewById<CardView>(R.id.mcv_eca_emergency_contact_add)
                    mcv_eca_emergency_contact_add.visibility = View.VISIBLE
                } else {
                    val nsv_eca_contacts = findViewById<NestedScrollView>(R.id.nsv_eca_contacts)
                    nsv_eca_contacts.visibility = View.VISIBLE
                    val mcv_eca_emergency_contact_add = findViewById<CardView>(R.id.mcv_eca_emergency_contact_add)
                    mcv_eca_emergency_contact_add.visibility = View.GONE
                    // The label shows the number of slots left. For example, 3 contacts gives 5 -
                    // 3 = 2 and keeps the button visible, while 5 contacts hides it.
                    emergencyContactList.addAll(baseResp.data)
                    emergencyContactAdapter.setNewData(emergencyContactList)
                    // At most 5 emergency contacts can be added
                    if (baseResp.data!!.size < 5) {
                        val tv_eca_emergency_contact_add = findViewById<TextView>(R.id.tv_eca_emergency_contact_add)
                        tv_eca_emergency_contact_add.visibility = View.VISIBLE
                        val tv_eca_emergency_contact_add2 = findViewById<TextView>(R.id.tv_eca_emergency_contact_add)
                        tv_eca_emergency_contact_add2.text = "新增紧急联系人（还可增加" + (5 - baseResp.data!!.size).toString() + "人）"
                    } else {
                        val tv_eca_emergency_contact_add = findViewById<TextView>(R.id.tv_eca_emergency_contact_add)
                        tv_eca_emergency_contact_add.visibility = View.GONE
                    }
                }
                // Clearing the value stops a later observer, such as one registered after
                // recreation, from receiving this response again.
                mViewModel.emergencyContactListSuccess.value = null
            }
        })
        // Errors come through a separate stream. It is also reset to null after handling so a
        // message is not shown twice.
        mViewModel.emergencyContactListError.observe(this, Observer {
            it?.let { error ->
                if (error.errorCode == 110004) {
                    setLogin(error.errorMsg.toString(), this@EmergencyContactActivity)
                } else {
                    XToast.showCustomToast(this@EmergencyContactActivity, error.errorMsg.toString())
                }
                mViewModel.emergencyContactListError.value = null
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true, 0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()

        val tv_common_new_back = findViewById<TextView>(R.id.tv_common_new_back)
        tv_common_new_back.text = "紧急联系人"

        val tv_eca_add_desc1 = findViewById<TextView>(R.id.tv_eca_add_desc1)
        // Html.fromHtml applies the font colors, so part of each sentence is drawn in a different
        // color from the rest.
        tv_eca_add_desc1?.text = Html.fromHtml("<font color='#2F3A44'>设置后仅在使用或紧急情况下，会主动通知紧急联系人</font><font color='#D10404'>110报警</font><font color='#2F3A44'>或紧急情况下，会主动通知紧急联系人</font>")
        val desc2 = "<font color='#2F3A44'>您可选择不同紧急联系人</font><font color='#D10404'>开启或关闭</font><font color='#2F3A44'>自动行程分享</font>"
        val tv_eca_add_desc2 = findViewById<TextView>(R.id.tv_eca_add_desc2)
        tv_eca_add_desc2?.text = Html.fromHtml(desc2)

        val rv_eca_contacts = findViewById<RecyclerView>(R.id.rv_eca_contacts)
        rv_eca_contacts.layoutManager = LinearLayoutManager(this)
        // Each row is spaced by 10dp, converted to pixels for the current screen density.
        rv_eca_contacts.addItemDecoration(SpaceItemDecoration(Tools.dp2px(this, 10f), 0))
        rv_eca_contacts.adapter = emergencyContactAdapter
        emergencyContactAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cv_eca_content -> {
                    // The position is valid only while the adapter rows match
                    // emergencyContactList, which the success observer keeps in step.
                    val emergencyContactBean = emergencyContactList[position]
                    val intent = Intent()
                    intent.setClass(this@EmergencyContactActivity, AddEmergencyContactActivity::class.java)
                    // The cast selects the Serializable overload of putExtra, so the contact
                    // travels with the intent to the edit screen.
                    intent.putExtra("data", emergencyContactBean as Serializable)
                    intent.putExtra("type", true)
                    startActivityForResult(intent, 101)
                }
            }
        }
        // Starts the first load. The result arrives through the observers registered in initData,
        // not as a return value.
        mViewModel.getEmergencyContactList(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for any result code, including cancel, so the list always reflects the server
        // after the add or edit screen closes.
        if (requestCode == 101) {
            mViewModel.getEmergencyContactList(0)
        }

    }

}
