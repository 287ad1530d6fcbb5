/*
 * Lets the user enter a phone number to bind after a WeChat sign-in, spaces it as "xxx xxxx xxxx"
 * while typing, and asks LoginViewModel to send an SMS code. initView reads the jsCode argument
 * and any saved number. initData wires a text watcher for the spacing and the button colour, a
 * throttled button click that checks for 11 digits before calling getSMSVerifyCode, and observers
 * on smSSuccess and smSError that open LoginGetCodeFragment once with a countdown. Both LiveData
 * values are set back to null before navigating and in onDestroyView, so a value that is delivered
 * again cannot reopen the code screen.
 */
package com.jalrenix.general_framework.ui.fragment.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.wechat_wechat_bind_phone.*

/**
 * 描述: 微信绑定手机号码
 */
class WechatBindPhoneFragment : BaseFragment<LoginViewModel, ViewDataBinding>() {
    private var isBack = true
    // Time of the last successful code request; the 110002 error branch uses it to work out how
    // much of the 60-second countdown is left.
    private var timeStamp = 0L
    private var jsCode = ""
    // phoneNumber holds the digits without spaces and is what gets sent; phoneNumber2 is the text
    // passed on to LoginGetCodeFragment.
    private var phoneNumber = ""
    private var phoneNumber2 = ""

    override fun layoutId(): Int {
        return R.layout.wechat_wechat_bind_phone
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }



    companion object {
        //创建静态方法
        fun newInstance(jsCode: String): WechatBindPhoneFragment {

            val fragment = WechatBindPhoneFragment()
            val args = Bundle()
            // Stored under "jsCode", the same key initView reads back, with "" as the fallback.
            args.putString("jsCode", jsCode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            jsCode = it.getString("jsCode", "")
        }

        val phoneNum = SpUtil.getString("userPhone2", "")
        // A saved number is shown straight away with the active button colour, and phoneNumber2 is
        // filled so a later success can pass it on.
        if (phoneNum != "") {
            cet_wbpf_phone_num_input.setText(phoneNum)
            btn_wbpf_get_phone_code.setBackgroundResource(R.drawable.round_button_56bacf_bg)
            phoneNumber2 = phoneNum.replace(" ", "").trim()
        }
    }

    override fun initData() {
        cet_wbpf_phone_num_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // setText in onTextChanged leaves the cursor elsewhere, so this moves it back to
                // the end of the text.
                cet_wbpf_phone_num_input.setSelection(cet_wbpf_phone_num_input.text.toString().length)
                phoneNumber = cet_wbpf_phone_num_input.text.toString().replace(" ", "").trim()
                phoneNumber2 = cet_wbpf_phone_num_input.text.toString().trim()
                if (phoneNumber == "") {
                    btn_wbpf_get_phone_code.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                } else {
                    // Fewer than 11 digits keeps the button grey; "138 0013 8000" strips to 11
                    // digits and turns it active.
                    if (phoneNumber.length < 11) {
                        btn_wbpf_get_phone_code.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                    } else {
                        btn_wbpf_get_phone_code.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val tempStr = p0.toString()
                val length = tempStr.length
                // p3 is the number of characters inserted, so 0 means a deletion. Deleting the
                // digit after a space leaves the space behind, for example "138 0" becomes "138 ",
                // and the space is dropped with it.
                if (p3 == 0) {  //（当输入删除时）
                    if (length == 4) {
                        cet_wbpf_phone_num_input.setText(p0?.subSequence(0, 3))
                    }
                    if (length == 9) {
                        cet_wbpf_phone_num_input.setText(p0?.subSequence(0, 8))
                    }

                } else if (p3 == 1) { //（当输入增加时）
                    // Typing a 4th character turns "1380" into "138 0", and a 9th turns "138
                    // 00138" into "138 0013 8". The setText here runs the watcher again with p3
                    // equal to the whole new length (5 or 10), so neither branch fires a second
                    // time.
                    if (length == 4) {
                        val str = p0?.subSequence(0, 3).toString()
                        val str2 = p0?.subSequence(3, length).toString()
                        cet_wbpf_phone_num_input.setText("$str $str2")
                    }
                    if (length == 9) {
                        val str = p0?.subSequence(0, 8).toString()
                        val str2 = p0?.subSequence(8, length).toString()
                        cet_wbpf_phone_num_input.setText("$str $str2")
                    }

                }

            }

        })
        // throttleFirst lets only the first tap in each second through, which stops repeated SMS
        // requests.
        btn_wbpf_get_phone_code.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(unit: Unit) {
                        //去掉中间空格值
                        phoneNumber = cet_wbpf_phone_num_input.text.toString().replace(" ", "").trim()
                        if (phoneNumber == "") {
                            XToast.showCustomToast(_mActivity, "请输入手机号码")
                        } else {
                            if (phoneNumber.length < 11) {
                                XToast.showCustomToast(_mActivity, "请输入正确的手机号码")
                            } else {
                                mViewModel.getSMSVerifyCode(phoneNumber)
                            }
                        }
                    }

                })

        mViewModel.smSSuccess.observe(this, Observer {
            //获取验证码成功

            if (it != null) {
                // The screen is only started when no LoginGetCodeFragment already exists, so two
                // deliveries cannot stack two copies.
                val findFragment = findFragment(LoginGetCodeFragment::class.java)

                if (findFragment == null) {

                    mViewModel.smSSuccess.value = null //消除粘性
                    mViewModel.smSError.value = null //消除粘性

                    start(LoginGetCodeFragment.newInstance(jsCode, "wechat", phoneNumber2, 60))
                    timeStamp = System.currentTimeMillis()
                }
            }
        })


        mViewModel.smSError.observe(this, Observer {
            if (it != null) {
                // For error 110002 the code screen still opens, with the countdown that is left,
                // and the server message is shown.
                if (110002 == it.errorCode) {
                    val findFragment = findFragment(LoginGetCodeFragment::class.java)
                    if (findFragment == null) {
                        val currentTimeMillis = System.currentTimeMillis()
                        val time = currentTimeMillis - timeStamp

                        mViewModel.smSSuccess.value = null //消除粘性
                        mViewModel.smSError.value = null //消除粘性

                        // If the code was sent 20 s ago, stampToDate gives 20 and the countdown
                        // starts at 40. If no success was recorded, timeStamp is 0, the elapsed
                        // time is huge, and the countdown is a full 60.
                        if (stampToDate(time) > 60) {
                            start(LoginGetCodeFragment.newInstance(jsCode, "wechat", phoneNumber2, 60))
                        } else {
                            start(LoginGetCodeFragment.newInstance(jsCode, "wechat", phoneNumber2, 60 - stampToDate(time)))
                        }
                        XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                    }
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                }
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears both values so that a new view observing the same ViewModel does not act on a
        // leftover result.
        mViewModel.smSSuccess.value = null //消除粘性
        mViewModel.smSError.value = null //消除粘性
    }

    /**
     * 经过的毫秒数转为秒数
     */
    private fun stampToDate(s: Long): Int {
        // Integer division truncates, so 45 999 ms gives 45. The cap stops the Long-to-Int
        // conversion from wrapping.
        return (s / 1000).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }



    // Returning true reports the back press as handled, so the back key does not leave this
    // screen.
    override fun onBackPressedSupport(): Boolean {
        return true
    }
}
