/*
 * Lets the user enter or pick a passenger's phone number and name, plus a first-ride flag, and
 * hands them back to the caller as a fragment result with code 1001 before popping itself. The
 * values arrive in the bundle built by newInstance and are read in initView into the phoneNum,
 * contactName and firstPassenger fields. Those fields are then kept in step by the two text
 * watchers, the recent-contact grid and the system contact picker handled in onActivityResult. The
 * confirm button is enabled only when phoneNum has at least 11 characters, and setButtonStatus and
 * the phone watcher apply the same rule. Recent contacts come from the view model's
 * getContactInfo, and the observers in startObserve show at most two of them, refetch after a
 * delete, and reset each LiveData to null once it has been handled.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.ContactBean
import com.jalrenix.general_framework.ui.adapter.RecentContactAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.general_framework.widget.ClearEditText
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.widget.SwitchButton
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

/**
 * 预约用车-乘车人信息-Fragment
 */
class PassengerInformationFragment : BaseFragment<SelectArriveViewModel, ViewDataBinding>() {

    /**
     * The keys written here are read back under the same names in initView, and the confirm and
     * clear buttons reuse them in their result bundles, so renaming a key on one side breaks the
     * hand-off.
     */
    companion object {
        /**
         * 初始化用车人信息的fragment
         */
        fun newInstance(
            contactName: String,
            phoneNum: String,
            firstPassenger: Int
        ): PassengerInformationFragment {
            val fragment =
                PassengerInformationFragment()
            val bundle = Bundle()
            bundle.putString("contactName", contactName)
            bundle.putString("phoneNum", phoneNum)
            bundle.putInt("firstPassenger", firstPassenger)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Request code for the contact picker; onActivityResult parses a result only when it carries
     * this code.
     */
    private val REQUEST_ADDRESSBOOK = 11

    //是否是第一次乘车（是:1；否:0）
    private var firstPassenger: Int = 0

    //乘车人电话
    var phoneNum: String = ""

    //乘车人姓名
    var contactName: String? = null

    //最近联系人列表界面的adapter
    internal val recentContactAdapter by lazy { RecentContactAdapter() }

    //最近联系人的列表
    var recentContactList = arrayListOf<ContactBean>()

    override fun layoutId(): Int = R.layout.fragment_passenger_information

    /**
     * 初始化 ImmersionBar
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        (requireView().findViewById(R.id.tv_common_new_back) as TextView).text = "乘车人信息"
        val args = arguments
        if (args != null) {
            contactName = args.getString("contactName", "")
            phoneNum = args.getString("phoneNum", "")
            firstPassenger = args.getInt("firstPassenger", 0)
        }

        // Any nonzero firstPassenger checks the switch, and only 0 leaves it off.
        if (firstPassenger == 0) {
            (requireView().findViewById(R.id.s_pif_first) as SwitchButton).setOncheck(false)//不为第一次
        } else {
            (requireView().findViewById(R.id.s_pif_first) as SwitchButton).setOncheck(true)//为第一次
        }

        (requireView().findViewById(R.id.cet_pif_phone) as ClearEditText).setText(phoneNum)
        (requireView().findViewById(R.id.cet_pif_phone_name) as ClearEditText).setText(contactName)
        // The clear-passenger button appears only when a number came in with the arguments; with
        // an empty number the tip text takes its place.
        if (phoneNum != "") {
            (requireView().findViewById(R.id.btn_tef_knock_off_car) as TextView).visibility =
                View.VISIBLE//有内容则显示
            (requireView().findViewById(R.id.tv_tef_tip) as TextView).visibility =
                View.GONE//代替提示
        } else {
            (requireView().findViewById(R.id.btn_tef_knock_off_car) as TextView).visibility =
                View.GONE//没内容则不显示
            (requireView().findViewById(R.id.tv_tef_tip) as TextView).visibility =
                View.VISIBLE//代替提示
        }

        // The watchers are attached after the setText calls above, so they do not fire for the
        // initial values, and this call sets the confirm button from the incoming number instead.
        setButtonStatus()

        //添加输入监听事件
        (requireView().findViewById(R.id.cet_pif_phone) as ClearEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Re-reads the field rather than using s and trims only leading and trailing
            // whitespace, so "138 0000 0000" keeps its inner spaces, counts as 13 characters and
            // enables the button.
            override fun afterTextChanged(s: Editable?) {
                phoneNum = (requireView().findViewById(R.id.cet_pif_phone) as ClearEditText).text.toString()
                    .trim() //获取当前输入的号码-trim方法用于删除string的头尾空白符
                if (phoneNum != "" && phoneNum.length >= 11) {
                    //按钮变成可点击状态
                    (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setBackgroundResource(
                        R.drawable.round_button_56bacf_bg
                    )
                    (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setClickable(
                        true
                    )
                } else {
                    //按钮变成禁用状态
                    (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setBackgroundResource(
                        R.drawable.round_button_c0c4cc_bg
                    )
                    (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setClickable(
                        false
                    )
                }
            }

        })

        //添加输入监听事件
        (requireView().findViewById(R.id.cet_pif_phone_name) as ClearEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // The name is only stored; it plays no part in the confirm button's state.
            override fun afterTextChanged(s: Editable?) {
                contactName =
                    (requireView().findViewById(R.id.cet_pif_phone_name) as ClearEditText).text.toString()
                        .trim() //获取当前输入的名字-trim方法用于删除string的头尾空白符
            }

        })

        (requireView().findViewById(R.id.rv_pif_recent_contact) as RecyclerView).also {
            // Two columns, matching the cap of two recent contacts that the observer applies.
            it.layoutManager = GridLayoutManager(it.context, 2)
            // The 10dp spacing is converted to pixels for the current activity before it is handed
            // to the decoration.
            it.addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
            it.adapter = recentContactAdapter
        }

        // Clicks are resolved by position against recentContactList, so that list must hold the
        // same items as the adapter; the observers always update both together.
        recentContactAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_rca_close -> {
                    // This only sends the delete request; the grid is refreshed later by the
                    // mDelContactSuccess observer.
                    val id = recentContactList[position].id.toString()
                    //删除最近联系人
                    mViewModel.delContact(id)
                }
                R.id.ll_rca_content -> {
                    //选择使用联系人
                    phoneNum = recentContactList[position].mobilePhone
                    // The setText calls below also fire the watchers, which recompute phoneNum and
                    // contactName from the trimmed field text.
                    contactName = recentContactList[position].userName
                    (requireView().findViewById(R.id.cet_pif_phone) as ClearEditText).setText(
                        phoneNum
                    )
                    (requireView().findViewById(R.id.cet_pif_phone_name) as ClearEditText).setText(
                        contactName
                    )
                    setButtonStatus()
                }
            }
        }

        //获取最近联系人
        mViewModel.getContactInfo()
    }

    /**
     * 根据填写进度决定按钮-确定-状态
     */
    private fun setButtonStatus() {

        // A 10-character number such as "1380000000" leaves the button grey and unclickable, while
        // 11 or more characters enable it; the characters themselves are never checked to be
        // digits.
        if (phoneNum.length < 11 || phoneNum == "") {
            (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setBackgroundResource(
                R.drawable.round_button_c0c4cc_bg
            )
            (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setClickable(
                false
            )
        } else {
            (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setBackgroundResource(
                R.drawable.round_button_56bacf_bg
            )
            (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).setClickable(
                true
            )
        }

    }

    /**
     * Each subscribe call returns a Disposable that is discarded, and the annotation silences the
     * lint check for unused results.
     */
    @SuppressLint("CheckResult")
    override fun initData() {
        //切换按钮-改变首次乘车状态
        (requireView().findViewById(R.id.s_pif_first) as SwitchButton).setOnCheckedChangeListener { view, isChecked ->
            //将switch分别预设为：“1”-第一次乘车；“0”-不是第一次
            if (isChecked) {
                // The switch changes only the flag; setButtonStatus still looks at the phone
                // number alone.
                firstPassenger = 1
            } else {
                firstPassenger = 0
            }
            //按键状态设置
            setButtonStatus()
        }
        //返回键点击
        (requireView().findViewById(R.id.tv_common_new_back) as TextView).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // throttleFirst drops any further taps within one second of the first, so pop and
                // setFragmentResult are not run twice.
                pop()
            }
        //确定-按钮-监听
        (requireView().findViewById(R.id.tv_sctf_call_car) as TextView).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                //判断联系人是否填写的合理
                if (phoneNum != "" && phoneNum.length >= 11) {
                    // The result bundle uses the same three keys that newInstance writes, so the
                    // caller can read it the same way.
                    val bundle = Bundle()
                    bundle.putString("phoneNum", phoneNum)
                    bundle.putString("contactName", contactName)
                    bundle.putInt("firstPassenger", firstPassenger)
                    setFragmentResult(1001, bundle)
                    pop()
                } else {
                    XToast.showCustomToast(_mActivity, "请填写联系人")
                }
            }
        //送下车-按钮监听
        (requireView().findViewById(R.id.btn_tef_knock_off_car) as TextView).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Clearing the passenger sends an empty number and name with firstPassenger 0
                // under the same result code 1001.
                val bundle = Bundle()
                bundle.putString("phoneNum", "")
                bundle.putString("contactName", "")
                bundle.putInt("firstPassenger", 0)
                setFragmentResult(1001, bundle)
                pop()
            }

        //选择通讯录的联系人
        (requireView().findViewById(R.id.tv_poi_mail_list) as TextView).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .compose(RxPermissions(this).ensure(Manifest.permission.READ_CONTACTS))
            .subscribe { granted ->
                if (granted) {
                    // RxPermissions requests READ_CONTACTS on each tap and emits whether it was
                    // granted; when it is denied, nothing happens and no message is shown.
                    val intent = Intent()
                    intent.action = Intent.ACTION_PICK
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // This MIME type picks a single phone-number row, so the returned URI can be
                    // queried for the Phone columns below.
                    intent.type = "vnd.android.cursor.dir/phone_v2"
                    startActivityForResult(
                        intent,
                        REQUEST_ADDRESSBOOK
                    )
                }
            }

    }

    /**
     * resultCode is not checked; a cancelled pick that returns no Intent reaches the "no contact
     * selected" toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == REQUEST_ADDRESSBOOK) {
            try {
                if (data != null) {
                    val uri = data.data
                    var cursor: Cursor? = null
                    if (uri != null) {
                        // Only the display name and the number are projected, and the loop below
                        // reads both by column name.
                        cursor = _mActivity.contentResolver
                            .query(
                                uri,
                                arrayOf(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                                ),
                                null,
                                null,
                                null
                            )
                    }

                    // The loop keeps the values from the last row. A null cursor, from a null URI
                    // or a null query result, throws, and the catch block below turns that into
                    // the failure toast.
                    cursor?.apply {
                        while (moveToNext()) {
                            contactName =
                                getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                            phoneNum =
                                getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        }
                        close()
                    } ?: throw NullPointerException()

                    if (phoneNum != null) {
                        // Dashes become spaces and then every space is removed, so "138-0000 0000"
                        // becomes "13800000000".
                        phoneNum = phoneNum.replace("-", " ")
                        phoneNum = phoneNum.replace(" ", "")
                    }
                    (requireView().findViewById(R.id.cet_pif_phone) as ClearEditText).setText(
                        phoneNum
                    )
                    (requireView().findViewById(R.id.cet_pif_phone_name) as ClearEditText).setText(
                        contactName
                    )

                    // The setText calls also fire the watchers; this call then applies the
                    // 11-character rule to the picked number.
                    setButtonStatus()
                } else {
                    XToast.showDefaultToast(_mActivity, "用户未选择联系人")
                }

            } catch (e: Exception) {
                // Any exception from the query or the cursor ends here. Fields assigned before the
                // failure keep their new values, but the text fields are not updated.
                XToast.showDefaultToast(_mActivity, "获取联系人失败")
            }

        }

    }

    override fun startObserve() {
        super.startObserve()

        // 获取联系人信息结果请求-观察值
        mViewModel.run {
            // Each observer resets its LiveData to null after handling it, so a value delivered
            // again is not processed twice, and the null checks skip the reset itself.
            mContactInfoSuccess.observe(this@PassengerInformationFragment, Observer {
                if (it != null) {
                    // An empty result hides the whole recent-contact section but leaves
                    // recentContactList as it was.
                    if (it.isEmpty()) {
                        (requireView().findViewById(R.id.rl_pif_recent_contact) as RelativeLayout).visibility =
                            View.GONE
                    } else {
                        (requireView().findViewById(R.id.rl_pif_recent_contact) as RelativeLayout).visibility =
                            View.VISIBLE
                        recentContactList.clear()
                        // Only the first two contacts are kept, so a result of five contacts shows
                        // entries 0 and 1.
                        if (it.size <= 2) {
                            recentContactList.addAll(it)
                        } else {
                            recentContactList.add(it[0])
                            recentContactList.add(it[1])
                        }
                        // The adapter receives the same list instance that the child-click handler
                        // indexes.
                        recentContactAdapter.setNewData(recentContactList)
                    }
                    //清空已处理的值
                    mContactInfoSuccess.value = null
                }
            })

            mContactInfoError.observe(this@PassengerInformationFragment, Observer {
                if (it != null) {
                    // Error code 110004 goes to setLogin with the server message, and any other
                    // code is shown as a toast.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    //清空已处理的值
                    mContactInfoError.value = null
                }
            })


            mDelContactSuccess.observe(this@PassengerInformationFragment, Observer {
                if (it != null) {
                    // The grid is emptied at once so the deleted entry disappears before the
                    // refetch returns; if the refetch comes back empty, the section is hidden.
                    recentContactList.clear()
                    recentContactAdapter.setNewData(recentContactList)
                    //获取最近联系人
                    mViewModel.getContactInfo()
                    //清空已处理的值
                    mDelContactSuccess.value = null
                }
            })

            // Delete failures follow the same 110004 login routing as fetch failures, and the grid
            // is left unchanged.
            mDelContactError.observe(this@PassengerInformationFragment, Observer {
                if (it != null) {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    //清空已处理的值
                    mDelContactError.value = null
                }
            })


        }
    }
}
