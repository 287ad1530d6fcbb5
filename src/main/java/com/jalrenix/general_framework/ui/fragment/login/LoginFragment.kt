/*
 * Drives phone-number login by SMS code: the number field is reformatted as the user types, the
 * request button's background reflects whether 11 digits are present, and a click asks the view
 * model to send a code. Two LiveData observers react to the outcome and push LoginGetCodeFragment
 * with a countdown length. phoneNumber (digits only) goes to the view model, and phoneNumber2 (as
 * shown, with spaces) goes to the next screen. timeStamp, set on success, lets the error path work
 * out how much of the 60-second countdown remains.
 */
package com.jalrenix.general_framework.ui.fragment.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.general_framework.widget.ClearEditText
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_login.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 登录(手机验证码）
 */
class LoginFragment : BaseFragment<LoginViewModel, ViewDataBinding>() {
    /**
     * Milliseconds of the last successful code request; while it is still zero, the elapsed time
     * on error is far above 60 s, so the full countdown is used.
     */
    private var timeStamp: Long = 0
    /**
     * Overwritten from the "isBack" argument in initView; decides whether the close button is
     * shown.
     */
    private var isBack = true
    private var phoneNumber = ""
    private var phoneNumber2 = ""

    // 设置沉浸式状态栏
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f) //底部导航栏图标暗色
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            isBack = it.getBoolean("isBack")
        }
        // Pre-fills a saved number; phoneNumber is not set here, but the click handler rereads the
        // field anyway.
        val phone: String = SpUtil.getString("userPhone2", "")
        if (phone != "") {
            (cet_lf_phone_num_input as ClearEditText).setText(phone)
            btn_lf_get_phone_code.setBackgroundResource(R.drawable.round_button_56bacf_bg)
            phoneNumber2 = phone.trim()
        }

        if (isBack) {
            btn_lf_close.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's layout space.
            btn_lf_close.visibility = View.INVISIBLE
        }
    }

    override fun initData() {
        cet_lf_phone_num_input.addTextChangedListener(object : TextWatcher {
            // Inserts spaces in a 3-4-4 layout. Typing the 4th character of "1381" (count 1,
            // length 4) gives "138 1", and the 9th of "138 12345" gives "138 1234 5". Deleting
            // down to "138 " (length 4) also drops the trailing space, giving "138". Pastes with
            // count above 1 are left as typed. The nested setText call reports the whole text as
            // count, so it does not reformat a second time.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s.toString().length
                // 如果是在删除数据
                if (count == 0) {
                    // 删除某一位上空格的时候，也要删除数字
                    if (length == 4) {
                        cet_lf_phone_num_input.setText(s?.subSequence(0, 3))
                    }
                    if (length == 9) {
                        cet_lf_phone_num_input.setText(s?.subSequence(0, 8))
                    }
                }
                // 如果是添加数据
                if (count == 1) {
                    if (length == 4) {
                        val temp1 = s?.subSequence(0, 3).toString()
                        val temp2 = s?.subSequence(3, length).toString()
                        cet_lf_phone_num_input.setText("$temp1 $temp2")
                    }
                    if (length == 9) {
                        val temp1 = s?.subSequence(0, 8).toString()
                        val temp2 = s?.subSequence(8, length).toString()
                        cet_lf_phone_num_input.setText("$temp1 $temp2")
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // setText puts the cursor at the start, so it is moved back to the end.
                cet_lf_phone_num_input.setSelection(cet_lf_phone_num_input.text.toString().length)
                phoneNumber = cet_lf_phone_num_input.text.toString().replace(" ","").trim()
                phoneNumber2 = cet_lf_phone_num_input.text.toString().trim()
                // Only the look changes; the button stays clickable and the click handler does its
                // own checks.
                if (phoneNumber == "" || phoneNumber.length < 11) {
                    btn_lf_get_phone_code.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                } else {
                    btn_lf_get_phone_code.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                }
            }
        })

        // throttleFirst keeps the first click and ignores the rest within one second.
        btn_lf_get_phone_code.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit?) {
                phoneNumber = cet_lf_phone_num_input.text.toString().replace(" ","").trim()
                if (phoneNumber == "") {
                    XToast.showCustomToast(_mActivity, "请输入手机号码")
                } else if (phoneNumber.length < 11) {
                    XToast.showCustomToast(_mActivity, "请输入正确的手机号码")
                } else {
                    mViewModel.getSMSVerifyCode(phoneNumber)
                }
            }
        })

        btn_lf_close.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit?) {
                Tools.hideInputMethod(_mActivity)
                pop()
            }
        })

        mViewModel.smSSuccess.observe(this, Observer {
            // Both LiveData values are cleared before navigating, so a later re-subscription does
            // not replay them; the findFragment check stops a second code screen from being
            // pushed.
            if (it != null && findFragment(LoginGetCodeFragment::class.java) == null) {
                mViewModel.smSSuccess.value = null
                mViewModel.smSError.value = null
                start(LoginGetCodeFragment.newInstance("", "phone", phoneNumber2, 60))
                timeStamp = System.currentTimeMillis()
            }
        })

        mViewModel.smSError.observe(this, Observer {
            it?.let {
                // Example for this code: 20 s after the last success, stampToDate gives 20 and the
                // next screen counts down 40; after more than 60 s it starts at a full 60.
                if (110002 == it.errorCode) {
                    if (findFragment(LoginGetCodeFragment::class.java) == null) {
                        val timeDiff = System.currentTimeMillis() - timeStamp
                        mViewModel.smSSuccess.value = null
                        mViewModel.smSError.value = null
                        if (stampToDate(timeDiff) > 60) {
                            start(LoginGetCodeFragment.newInstance("", "phone", phoneNumber2, 60))
                        } else {
                            start(LoginGetCodeFragment.newInstance("", "phone", phoneNumber2, 60 - stampToDate(timeDiff)))
                        }
                        XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                    }
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                }
            }
        })
    }

    /**
     * 经过的毫秒数转为秒数
     */
    private fun stampToDate(t: Long): Int {
        // Integer division truncates, so 45999 ms becomes 45; the cap keeps toInt from wrapping on
        // very large values.
        return (t / 1000).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * Clearing here means a value left from this visit cannot start navigation when the observers
     * attach again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.smSSuccess.value = null
        mViewModel.smSError.value = null
    }

    companion object {
        /**
         * The flag travels in the arguments bundle so that initView can read it back.
         */
        fun newInstance(isBack: Boolean): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putBoolean("isBack", isBack)
            fragment.arguments = bundle
            return fragment
        }
    }
}
