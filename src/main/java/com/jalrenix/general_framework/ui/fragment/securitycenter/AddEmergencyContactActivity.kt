/*
 * Lets the user add a new emergency contact or manage an existing one, with a phone number, a
 * name, an itinerary-sharing switch and a sharing time window chosen on a wheel picker. In add
 * mode, edits only fill in fields, and the save button sends them once the checks pass. In manage
 * mode the bean comes from the intent, and each change to the switch, time window, phone (once it
 * has 11 or more digits), name or picked contact calls saveEmergencyContact at once with its last
 * argument true, while the button turns into a delete button. The fields from itineraryShare to
 * userName hold the working copy passed to every save call, kept current by the text watchers,
 * picker and switch. initView registers observers on the ViewModel's LiveData results, and each
 * observer resets the value to null after handling it.
 */
package com.jalrenix.general_framework.ui.fragment.securitycenter

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SecurityCenterViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jalrenix.lib_base.widget.SwitchButton
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.activity_add_emergency_contact.*

import java.util.concurrent.TimeUnit

class AddEmergencyContactActivity : BaseActivity<SecurityCenterViewModel, ViewDataBinding>() {
    /**
     * Built once by initOptionsPickerDialog and reused each time the period label is tapped; it
     * stays null until initView has called that method.
     */
    private var pvCustomOptions: OptionsPickerView<Any>? = null
    /**
     * The third wheel and its description label from the picker's custom layout, captured when
     * that layout is inflated so the selection-change listener can blank or restore the end-hour
     * column; they are null until then, so every use is a null-checked call.
     */
    var wheelView3: WheelView? = null
    var tv_pctdo_desc3: TextView? = null

    /**
     * Options for the first wheel: 00:00 to 23:00, then the all-day entry at index 24, 25 items in
     * all, filled in initView.
     */
    private val hourStart: ArrayList<String> = ArrayList()
    /**
     * Options for the third wheel: 01:00 to 23:00, 23 items, so index n maps to hour n+1.
     */
    private val hourEnd: ArrayList<String> = ArrayList()

    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private val REQUEST_ADDRESSBOOK = 11
    /**
     * Non-null only in manage mode; every branch that chooses between adding and updating at once
     * tests this field.
     */
    var emergencyContactBean: EmergencyContactBean? = null
    /**
     * Working copy of the contact sent on every save; in add mode id stays 0 and membershipId 1,
     * in manage mode initView copies them from the bean. Sharing defaults to 1, matching the
     * switch being checked.
     */
    var itineraryShare = 1
    var id: Int = 0
    var membershipId: Int = 1
    var mobilePhone: String = ""
    /**
     * Both times empty means all day; in add mode they start as 22:00 and 06:00.
     */
    var shareEndTime: String = ""
    var shareStartTime: String = ""
    var userName: String = ""

    override fun layoutId(): Int = R.layout.activity_add_emergency_contact

    override fun initView(savedInstanceState: Bundle?) {
        // A true type extra selects manage mode and requires an EmergencyContactBean under data;
        // the cast throws if that extra is missing or of another type.
        if (intent.getBooleanExtra("type", false)) {
            tv_common_new_back.text = "管理紧急联系人"
            emergencyContactBean =
                intent.getSerializableExtra("data") as EmergencyContactBean
        } else {
            tv_common_new_back.text = "添加紧急联系人"
        }

        if (emergencyContactBean != null) {
            tv_aeca_save.setBackgroundResource(R.drawable.round_radius22_stroke_dae0e3_bg)
            tv_aeca_save.setTextColor(resources.getColor(R.color.color_73828D))
            tv_aeca_save.text = "删除联系人"
            emergencyContactBean?.let {
                if (it.mobilePhone != null) {
                    // The stored number is shown in 3-4-rest groups, e.g. 12345678901 as 123 4567
                    // 8901, which needs at least 7 characters; mobilePhone keeps the unspaced
                    // digits.
                    val phone: String = it.mobilePhone!!
                    cet_aeca_phone.setText("${phone.substring(0, 3)} ${phone.substring(3, 7)} ${
                        phone.substring(
                            7,
                            phone.length
                        )
                    }")
                    mobilePhone = emergencyContactBean?.mobilePhone!!
                }
                if (it.userName != null) {
                    cet_aeca_phone_name.setText(emergencyContactBean?.userName)
                    userName = emergencyContactBean?.userName!!
                }
                if (it.itineraryShare == 1) {
                    s_aeca_share_travel.setOncheck(true)
                    g_aeca_share_travel.visibility = View.VISIBLE
                } else {
                    s_aeca_share_travel.setOncheck(false)
                    g_aeca_share_travel.visibility = View.GONE
                }
                // These non-null assertions throw if the bean lacks itineraryShare, id or
                // membershipId.
                itineraryShare = it.itineraryShare!!
                id = it.id!!
                membershipId = it.membershipId!!
                shareStartTime = emergencyContactBean?.shareStartTime.toString()
                shareEndTime = emergencyContactBean?.shareEndTime.toString()
                // An empty start time is how the picker stores the all-day choice, so it is shown
                // as the all-day label instead of a range.
                if (shareStartTime != "") {
                    tv_aeca_effective_period.text =
                        "${emergencyContactBean?.shareStartTime}-${emergencyContactBean?.shareEndTime}"
                } else {
                    tv_aeca_effective_period.text = "全天开启"
                }
            }
        } else {
            // Add mode: the button starts in the grey style until setButtonStatus sees at least 11
            // digits, and the window defaults to 22:00-06:00.
            tv_aeca_save.setBackgroundResource(R.drawable.round_c0c4cc_22radius_bg)
            tv_aeca_save.setTextColor(resources.getColor(R.color.white))
            tv_aeca_effective_period.text = "22:00-06:00"
            shareStartTime = "22:00"
            shareEndTime = "06:00"
            s_aeca_share_travel.setOncheck(true)
            tv_aeca_save.text = "保存"
        }


        // Registered after the setOncheck calls above, so restoring the stored state does not fire
        // an update. In manage mode each toggle saves at once with the final flag true; in add
        // mode it only records the value for the later save.
        s_aeca_share_travel.setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, b: Boolean) {
                if (b) {
                    itineraryShare = 1
                    g_aeca_share_travel.visibility = View.VISIBLE
                    if (emergencyContactBean != null) {
                        mViewModel.saveEmergencyContact(
                            id,
                            itineraryShare,
                            membershipId,
                            mobilePhone,
                            shareEndTime,
                            shareStartTime,
                            userName,
                            true
                        )
                    }
                } else {
                    itineraryShare = 0
                    g_aeca_share_travel.visibility = View.GONE
                    if (emergencyContactBean != null) {
                        mViewModel.saveEmergencyContact(
                            id,
                            itineraryShare,
                            membershipId,
                            mobilePhone,
                            shareEndTime,
                            shareStartTime,
                            userName,
                            true
                        )
                    }
                }
            }
        })
        // Clearing first keeps the lists from doubling if this runs again. Hours under 10 get a
        // leading zero, e.g. 7 becomes 07:00.
        hourStart.clear()
        hourEnd.clear()
        for (hour in 0..23) {
            if (hour < 10) {
                hourStart.add("0${hour}:00")
            } else {
                hourStart.add("${hour}:00")
            }
        }
        // The all-day entry goes last, at index 24, and both picker listeners detect it by
        // comparing this text.
        hourStart.add("全天开启")
        for (hour in 1..23) {
            if (hour < 10) {
                hourEnd.add("0${hour}:00")
            } else {
                hourEnd.add("${hour}:00")
            }
        }

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // Runs after the lists are filled, since it hands them to setNPicker.
        initOptionsPickerDialog()

        mViewModel.run {
            // A value of "true" only sets result 101 and keeps the screen open; any other non-null
            // value also finishes with a success toast. Resetting to null afterwards means a
            // re-delivered value is ignored.
            saveEmergencyContactSuccess.observe(this@AddEmergencyContactActivity, Observer {
                if (it != null) {
                    if (it == "true") {
                        setResult(101)
                    } else {
                        setResult(101)
                        finish()
                        XToast.showCustomToast(this@AddEmergencyContactActivity, "保存成功")
                    }
                    saveEmergencyContactSuccess.value = null
                }
            })
            saveEmergencyContactError.observe(this@AddEmergencyContactActivity, Observer {
                if (it != null) {
                    // Error code 110004 is passed to setLogin with the message; any other code is
                    // only shown as a toast.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg.toString(), this@AddEmergencyContactActivity)
                    } else {//其他异常
                        XToast.showCustomToast(this@AddEmergencyContactActivity, it.errorMsg.toString())
                    }
                    saveEmergencyContactError.value = null
                }
            })

            // A successful delete returns 101 to the caller and closes the screen, then clears the
            // value so it is not handled twice.
            this.deleteContactSuccess.observe(this@AddEmergencyContactActivity, Observer {
                if (it != null) {
                    setResult(101)
                    finish()
                    XToast.showCustomToast(this@AddEmergencyContactActivity, "删除成功")
                    deleteContactSuccess.value = null
                }
            })
            // Same handling as the save error, including the reset to null.
            this.deleteContactError.observe(this@AddEmergencyContactActivity, Observer {
                if (it != null) {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, this@AddEmergencyContactActivity)
                    } else {//其他异常
                        XToast.showCustomToast(this@AddEmergencyContactActivity, it.errorMsg.toString())
                    }
                    deleteContactError.value = null
                }
            })
        }
    }

    /**
     * Acts only in add mode: with at least 11 digits the button gets the active style and accepts
     * clicks, otherwise the grey style and no clicks. In manage mode the button is the delete
     * button and is left alone.
     */
    private fun setButtonStatus() {
        if (emergencyContactBean == null) {
            if (mobilePhone != "" && mobilePhone.length >= 11) {
                tv_aeca_save.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                tv_aeca_save.isClickable = true
            } else {
                tv_aeca_save.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                tv_aeca_save.isClickable = false
            }
        }

    }

    private fun initOptionsPickerDialog() {
        // The select listener runs when returnData is called from the custom confirm button. Only
        // the first and third wheels are read, e.g. options1 22 and option3 5 give 22:00-06:00;
        // choosing the all-day entry clears both times.
        pvCustomOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, option3, v ->
                if (hourStart[options1] == "全天开启") {
                    shareEndTime = ""
                    shareStartTime = ""
                    tv_aeca_effective_period.text = "全天开启"
                } else {
                    shareEndTime = hourEnd[option3]
                    shareStartTime = hourStart[options1]
                    tv_aeca_effective_period.text = "${shareStartTime}-${shareEndTime}"
                }
            })
            .setLayoutRes(
                R.layout.pickerview_custom_time_duration_options,
                CustomListener { v: View? ->
                    wheelView3 = v!!.findViewById<View>(R.id.options3) as WheelView
                    tv_pctdo_desc3 = v.findViewById<View>(R.id.tv_pctdo_desc3) as TextView
                    // The custom layout supplies its own confirm and cancel views, so they are
                    // wired here.
                    val tvSure: TextView = v.findViewById<View>(R.id.tv_pctdo_sure) as TextView
                    val tvCancel: TextView? = v.findViewById<View>(R.id.tv_pctdo_cancel) as TextView
                    tvSure?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // returnData must come first: it runs the select listener above, which
                            // updates shareStartTime and shareEndTime before the manage-mode save
                            // reads them.
                            pvCustomOptions?.returnData()
                            pvCustomOptions?.dismiss()
                            if (emergencyContactBean != null) {
                                mViewModel.saveEmergencyContact(
                                    id,
                                    itineraryShare,
                                    membershipId,
                                    mobilePhone,
                                    shareEndTime,
                                    shareStartTime,
                                    userName,
                                    true
                                )
                            }
                        }
                    })
                    tvCancel?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Cancel only closes the picker; the fields keep their previous times.
                            pvCustomOptions?.dismiss()
                        }
                    })
                })
            .setOptionsSelectChangeListener(object :
                OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(
                    options1: Int,
                    options2: Int,
                    options3: Int
                ) {
                    // With the all-day entry in the first wheel, the end-hour text is painted
                    // white and its label hidden so the column looks empty; otherwise the normal
                    // colours return. invalidate redraws the wheel with the new colours.
                    if (hourStart[options1] == "全天开启") {
                        wheelView3?.setTextColorCenter(resources.getColor(R.color.white))
                        wheelView3?.setTextColorOut(resources.getColor(R.color.white))
                        tv_pctdo_desc3?.visibility = View.GONE
                        wheelView3?.invalidate()
                    } else {
                        wheelView3?.setTextColorCenter(resources.getColor(R.color.color_2F3A44))
                        wheelView3?.setTextColorOut(resources.getColor(R.color.color_73828D))
                        tv_pctdo_desc3?.visibility = View.VISIBLE
                        wheelView3?.invalidate()
                    }

                }
            }).isDialog(false)
            .setOutSideCancelable(false)
            .setDividerColor(resources.getColor(R.color.color_DAE0E3))
            .setSelectOptions(0, 0, 0) //设置默认选中项
            .setLineSpacingMultiplier(3f)
            .setItemVisibleCount(5)
            .isAlphaGradient(true)
            .setTextColorCenter(resources.getColor(R.color.color_2F3A44))
            .setContentTextSize(20)
            .isRestoreItem(true)
            .build()
        // The null middle list leaves the second wheel empty, and the two lists scroll
        // independently. Selection starts at 00:00 and 01:00.
        pvCustomOptions?.setNPicker(hourStart, null, hourEnd)
        pvCustomOptions?.setSelectOptions(0, 0, 0)
    }

    override fun initData() {
        // throttleFirst drops further clicks within one second of the first, here and on the other
        // buttons; leaving through this back label also returns 101.
        tv_common_new_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            setResult(101)
            finish()
        }

        tv_aeca_effective_period.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            Tools.hideInputMethod(this@AddEmergencyContactActivity)
            pvCustomOptions?.show()
        }

        tv_aeca_save.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            Tools.hideInputMethod(this@AddEmergencyContactActivity)
            // The label picks the action: 保存 appears only in add mode, and any other text is the
            // delete label set in manage mode.
            if (tv_aeca_save.text.toString() == "保存") {
                // Checks run in order, fewer than 11 digits first and then a match with the phone
                // stored under userPhone; only if both pass is a new contact saved with the final
                // flag false.
                if (mobilePhone.length < 11) {
                    XToast.showCustomToast(this@AddEmergencyContactActivity, "请输入手机号")
                } else if (mobilePhone != "" && SpUtil.getString("userPhone", "") == mobilePhone) {
                    XToast.showCustomToast(this@AddEmergencyContactActivity, "不可设置自己为紧急联系人")
                } else {
                    mViewModel.saveEmergencyContact(
                        id,
                        itineraryShare,
                        membershipId,
                        mobilePhone,
                        shareEndTime,
                        shareStartTime,
                        userName,
                        false
                    )
                }
            } else {
                // Deletion waits for the dialog: a click on tvRecordResult1 dismisses it and
                // deletes by id, while tvRecordResult only dismisses.
                val cancelOrderDialog = CancelOrderDialog(this@AddEmergencyContactActivity, "确定要删除紧急联系人？", "", "取消", "删除")
                cancelOrderDialog.show()
                cancelOrderDialog.setOnclickListener { view ->
                    if (view.id == R.id.tvRecordResult1) {
                        cancelOrderDialog.dismiss()
                        mViewModel.deleteContact(id)
                    }
                    if (view.id == R.id.tvRecordResult) {
                        cancelOrderDialog.dismiss()
                    }
                }
            }
        }

        // ensure emits true only when READ_CONTACTS is granted; the picker starts only then, and a
        // denial does nothing.
        tv_aeca_mail_list.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .compose(RxPermissions(this@AddEmergencyContactActivity).ensure(Manifest.permission.READ_CONTACTS))
            .subscribe {
                if (it) {
                    Tools.hideInputMethod(this@AddEmergencyContactActivity)
                    //取得联系人权限
                    val i = Intent()
                    i.action = Intent.ACTION_PICK
                    i.addCategory(Intent.CATEGORY_DEFAULT)
                    // The phone content type makes the returned URI point at a phone row, which
                    // onActivityResult queries for name and number.
                    i.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    startActivityForResult(i, REQUEST_ADDRESSBOOK)
                }
            }

        cet_aeca_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s.toString().let {
                    // Keeps the spacing while deleting: removing the character after a space, e.g.
                    // 123 4 becoming 123 with a trailing space (length 4), drops that space too;
                    // the same happens at length 9.
                    if (count == 0) {//删除
                        if (it.length == 4) {
                            cet_aeca_phone.setText(s?.subSequence(0, 3))
                        }
                        if (it.length == 9) {
                            cet_aeca_phone.setText(s?.subSequence(0, 8))
                        }
                    }
                    // Typing the fourth or ninth character puts a space before it, e.g. 1234
                    // becomes 123 4 and 123 45678 becomes 123 4567 8. These setText calls re-enter
                    // the watcher with count equal to the whole new text, which matches neither
                    // branch.
                    if (count == 1) {//输入
                        if (it.length == 4) {
                            val p0 = s?.subSequence(0, 3).toString()
                            val p1 = s?.subSequence(3, it.length).toString()
                            cet_aeca_phone.setText("$p0 $p1")
                        }
                        if (it.length == 9) {
                            val p0 = s?.subSequence(0, 8).toString()
                            val p1 = s?.subSequence(8, it.length).toString()
                            cet_aeca_phone.setText("$p0 $p1")
                        }
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The cursor is moved to the end because setText resets it. mobilePhone keeps the
                // digits without spaces, and in manage mode a number of 11 or more digits is saved
                // at once.
                cet_aeca_phone.setSelection(cet_aeca_phone.text.toString().length)
                mobilePhone =
                    cet_aeca_phone.text.toString().replace(" ", "").trim()
                if (emergencyContactBean != null && mobilePhone != "" && mobilePhone.length >= 11) {
                    mViewModel.saveEmergencyContact(
                        id,
                        itineraryShare,
                        membershipId,
                        mobilePhone,
                        shareEndTime,
                        shareStartTime,
                        userName,
                        true
                    )
                }
                setButtonStatus()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        cet_aeca_phone_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // In manage mode every edit of the name, including clearing it, is saved at once.
                userName = cet_aeca_phone_name.text.toString().trim()

                if (emergencyContactBean != null) {
                    mViewModel.saveEmergencyContact(
                        id,
                        itineraryShare,
                        membershipId,
                        mobilePhone,
                        shareEndTime,
                        shareStartTime,
                        userName,
                        true
                    )
                }
                setButtonStatus()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESSBOOK) {
            // Any exception while reading the picked contact, including a null cursor, ends in the
            // failure toast.
            try {
                //如果获取到了信息就进行下一步处理。
                if (data != null) {
                    val contactData = data.data
                    val contentResolver =
                        contentResolver
                    var cursor: Cursor? = null
                    if (contactData != null) {
                        cursor = contentResolver.query(
                            contactData,
                            arrayOf(
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            ),
                            null,
                            null,
                            null
                        )
                    }
                    // If several rows come back, the last row's name and number win.
                    while (cursor!!.moveToNext()) {
                        userName = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        )
                        mobilePhone = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        )
                    }
                    cursor.close()
                    // Hyphens become spaces and then every space is removed, e.g. 123-4567-8901
                    // becomes 12345678901, shown as 123 4567 8901. Setting the field re-runs its
                    // watcher, which derives mobilePhone again; shorter numbers are not written to
                    // the field.
                    if (mobilePhone.length >= 11) {
                        mobilePhone =
                            """-""".toRegex().replace(mobilePhone, " ")
                        mobilePhone =
                            """ """.toRegex().replace(mobilePhone, "")
                        cet_aeca_phone.setText("${mobilePhone.substring(0, 3)} ${
                            mobilePhone.substring(
                                3,
                                7
                            )
                        } ${mobilePhone.substring(7, mobilePhone.length)}")
                    }
                    // Setting the name fires the name watcher, which also saves in manage mode;
                    // the call below saves once more with the picked values.
                    cet_aeca_phone_name.setText(userName)
                    if (emergencyContactBean != null) {
                        mViewModel.saveEmergencyContact(
                            id,
                            itineraryShare,
                            membershipId,
                            mobilePhone,
                            shareEndTime,
                            shareStartTime,
                            userName,
                            true
                        )
                    }
                } else {
                    XToast.showDefaultToast(this, "用户未选择联系人")
                }
            } catch (e: Exception) {
                XToast.showDefaultToast(this, "获取联系人失败")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the soft keyboard if it is still open as the screen is destroyed.
        Tools.hideInputMethod(this@AddEmergencyContactActivity)
    }
}
