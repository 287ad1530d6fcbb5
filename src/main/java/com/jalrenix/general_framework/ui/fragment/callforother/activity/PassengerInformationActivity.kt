/*
 * Lets the user choose the passenger for a ride and hands phone number, name and a first-passenger
 * flag back to the calling screen. The starting values come from intent extras. The user can then
 * edit them in two text fields, tap a recent-contact card, or pick an entry from the system
 * contacts. The phoneNum and contactName fields hold the current choice, and setButtonStatus and
 * the phone watcher enable the confirm button only for numbers of at least 11 characters. The view
 * model loads recent contacts and reloads them after a delete, and each LiveData observer resets
 * its value to null once handled.
 */
package com.jalrenix.general_framework.ui.fragment.callforother.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.ContactBean
import com.jalrenix.general_framework.ui.adapter.RecentContactAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.general_framework.widget.ClearEditText
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jalrenix.lib_base.widget.SwitchButton
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xzy.ui.xtoast.XToast
import kotlinx.android.synthetic.main.fragment_passenger_information.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class PassengerInformationActivity : BaseActivity<SelectArriveViewModel, ViewDataBinding>() {
    override fun layoutId()= R.layout.fragment_passenger_information
    private var firstPassenger = 0//0 或 1，对应 s_pif_first 开关状态
    /**
     * Request code that onActivityResult matches to recognise the contacts picker result.
     */
    private val REQUEST_ADDRESSBOOK = 11
    internal val recentContactAdapter by lazy { RecentContactAdapter() }
    /**
     * Holds at most the first two contacts from the view model; adapter click positions index into
     * this list, so it must stay the list given to the adapter.
     */
    var recentContactList = ArrayList<ContactBean>()
    var phoneNum = ""
    var contactName = ""
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true,0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true).init()
        tv_common_new_back.setText("乘车人信息")
        contactName = intent.getStringExtra("contactName")
        phoneNum = intent.getStringExtra("phoneNum")
        firstPassenger = intent.getIntExtra("firstPassenger",0)

        // Any nonzero flag turns the switch on; only 0 leaves it off.
        if (firstPassenger == 0) {
            findViewById<SwitchButton>(R.id.s_pif_first).setOncheck(false)
        } else {
            findViewById<SwitchButton>(R.id.s_pif_first).setOncheck(true)
        }
        cet_pif_phone.setText(phoneNum)
        cet_pif_phone_name.setText(contactName)

        // The clear-passenger button appears only when a phone number was passed in; otherwise the
        // tip text shows instead.
        if (phoneNum!=""){
            btn_tef_knock_off_car.visibility = View.VISIBLE
            tv_tef_tip.visibility = View.GONE
        }else{
            btn_tef_knock_off_car.visibility = View.GONE
            tv_tef_tip.visibility = View.VISIBLE
        }


        // Sets the confirm button from the incoming number: "13800000000" (11 chars) enables it,
        // while "1380000" leaves it grey and not clickable.
        setButtonStatus()





        cet_pif_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Keeps phoneNum in step with the trimmed field text, so confirm always uses what
                // is shown; the enable rule here repeats the one in setButtonStatus.
                phoneNum = cet_pif_phone.getText().toString().trim()

                if (phoneNum!="" && phoneNum.length>=11){
                    tv_sctf_call_car.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                    tv_sctf_call_car.isClickable = true
                }else{
                    tv_sctf_call_car.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                    tv_sctf_call_car.isClickable = false
                }
            }
        })
        cet_pif_phone_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // The name is only stored; it never affects whether confirm is enabled.
                contactName = cet_pif_phone_name.getText().toString().trim()
            }
        })

        rv_pif_recent_contact.run {
            // Two columns, matching the at-most-two contacts kept in recentContactList.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(this@PassengerInformationActivity, 10f), 0))
            adapter = recentContactAdapter
        }
        recentContactAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when(view!!.id){
                R.id.ll_rca_content -> {
                    // Filling both fields also fires their text watchers, which rewrite phoneNum
                    // and contactName from the trimmed text.
                    phoneNum = recentContactList.get(position).mobilePhone
                    contactName = recentContactList.get(position).userName
                    findViewById<ClearEditText>(R.id.cet_pif_phone).setText(phoneNum)
                    findViewById<ClearEditText>(R.id.cet_pif_phone_name).setText(contactName)
                    setButtonStatus()

                }
                R.id.iv_rca_close ->{
                    // Deletes by id on the server side; the card list refreshes only after
                    // mDelContactSuccess triggers a reload.
                    mViewModel.delContact(recentContactList.get(position).id.toString())
                }
            }
        })
        // Results arrive through mContactInfoSuccess, observed in initData.
        mViewModel.getContactInfo()
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        findViewById<SwitchButton>(R.id.s_pif_first).setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checkedId: Boolean) {
                // Toggling the switch maps true to 1 and false to 0, the same encoding returned in
                // the result extra.
                if (checkedId) {
                    firstPassenger = 1
                } else {
                    firstPassenger = 0
                }
                setButtonStatus()
            }
        })
        // throttleFirst lets through only the first click in each one-second window, preventing
        // double finishes or double pickers.
        tv_common_new_back.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    finish()
                }
        tv_sctf_call_car.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The rule is checked again here, so a short or empty number shows a toast
                    // instead of returning a result.
                    if (phoneNum!="" && phoneNum.length>=11) {
                        val intent = Intent()
                        intent.putExtra("phoneNum", phoneNum)
                        intent.putExtra("contactName", contactName)
                        intent.putExtra("firstPassenger", firstPassenger)
                        // Result code 1001 carries the three extras that the caller reads back.
                        setResult(1001, intent)
                        finish()
                    }else{
                        XToast.showCustomToast(this,"请填写联系人")
                    }
                }
        btn_tef_knock_off_car.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe{
                    // Returns empty phone and name with flag 0, which clears any passenger set
                    // earlier.
                    val intent = Intent()
                    intent.putExtra("phoneNum","")
                    intent.putExtra("contactName","")
                    intent.putExtra("firstPassenger", 0)
                    setResult(1001, intent)
                    finish()
                }
        // RxPermissions ensure requests READ_CONTACTS if needed and emits true only when it is
        // granted; a denial leaves the picker closed.
        tv_poi_mail_list.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .compose(RxPermissions(this).ensure(Manifest.permission.READ_CONTACTS))
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        val it = Intent()
                        it.action = "android.intent.action.PICK"
                        it.addCategory("android.intent.category.DEFAULT")
                        // The phone-data MIME type makes the picker return a single phone row URI
                        // rather than a whole contact.
                        it.type = "vnd.android.cursor.dir/phone_v2"
                        startActivityForResult(it, REQUEST_ADDRESSBOOK);
                    }
                }

        mViewModel.run {
            mContactInfoSuccess.observe(this@PassengerInformationActivity, Observer {
                it?.run {

                    // An empty list hides the section; otherwise only the first two entries are
                    // kept. For example, 5 returned contacts show items 0 and 1.
                    if (isNotEmpty()){
                        rl_pif_recent_contact.visibility = View.VISIBLE
                        recentContactList.clear()
                        if (this.size<=2){
                            recentContactList.addAll(this)
                        }else{
                            recentContactList.add(this[0])
                            recentContactList.add(this[1])
                        }
                        recentContactAdapter.setNewData(recentContactList)
                    }else{
                        rl_pif_recent_contact.visibility = View.GONE
                    }

                    // Clearing the value stops a re-subscribing observer from handling the same
                    // list twice; the null is skipped by the ?.run above.
                    mContactInfoSuccess.value = null
                }
            })
            mContactInfoError.observe(this@PassengerInformationActivity, Observer { error ->
                error?.run {
                    // Error code 110004 sends the user through setLogin with the message; any
                    // other code just shows it as a toast.
                    if (error.errorCode == 110004) {
                        setLogin(error.errorMsg, this@PassengerInformationActivity)
                    }else{
                        XToast.showCustomToast(this@PassengerInformationActivity, error.errorMsg)
                    }

                    mContactInfoError.value =null
                }
            })
            // Despite the parameter name, this is the delete success value; any non-null value
            // triggers a fresh contact load.
            mDelContactSuccess.observe(this@PassengerInformationActivity, Observer {error ->
                error?.run {
                    mViewModel.getContactInfo()
                    mDelContactSuccess.value =null
                }
            })
            mDelContactError.observe(this@PassengerInformationActivity, Observer { error ->
                error?.run {
                    if (error.errorCode == 110004) {
                        setLogin(error.errorMsg, this@PassengerInformationActivity)
                    }else{
                        XToast.showCustomToast(this@PassengerInformationActivity, error.errorMsg)
                    }

                    // Reset to null, like the other observers, so one error is shown only once.
                    mDelContactError.value =null
                }
            })
        }
    }
    /**
     * Enables confirm with the highlighted background when the number is non-empty and at least 11
     * characters; otherwise it is grey and not clickable.
     */
    private fun setButtonStatus(){
        if (phoneNum!="" && phoneNum.length>=11){
            tv_sctf_call_car.setBackgroundResource(R.drawable.round_button_56bacf_bg)
            tv_sctf_call_car.isClickable = true
        }else{
            tv_sctf_call_car.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
            tv_sctf_call_car.isClickable = false
        }

    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. A cancelled pick arrives with null data and ends in the
        // no-contact toast below.
        if (requestCode == REQUEST_ADDRESSBOOK) {
            try {
                data?.apply {
                    var cursor: Cursor? = null
                    // When the returned intent has no URI, cursor stays null. The !! below then
                    // throws, and the catch shows the failure toast.
                    if (getData() != null) {
                        cursor = contentResolver.query(getData(), arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
                    }
                    // If several rows come back, the last row's name and number win.
                    while (cursor!!.moveToNext()) {
                        contactName = (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))) //获取联系人姓名
                        phoneNum = (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
                    }
                    cursor.close()
                    // Drops dashes and spaces from the picked number. For example, "138-0000 0000"
                    // becomes "13800000000", 11 characters, which enables confirm.
                    phoneNum = phoneNum.replace("-".toRegex(), " ")
                    phoneNum = phoneNum.replace(" ".toRegex(), "")
                    cet_pif_phone.setText(phoneNum)
                    cet_pif_phone_name.setText(contactName)
                    setButtonStatus()
                }?:XToast.showDefaultToast(this,"用户未选择联系人")

            } catch (e: Exception) {
                // Any failure while querying or reading the cursor ends here, and the fields are
                // left as they were.
                XToast.showDefaultToast(this,"获取联系人失败")
            }
        }
    }
}
