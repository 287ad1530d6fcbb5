/*
 * Lets the user bind a new phone number by entering it with an SMS verification code, then stores
 * the returned session details locally. The phone field's TextWatcher formats input into groups of
 * 3, 4 and 4 digits and recolours the get-code link, while both fields' watchers call
 * setButtonColor to recolour the submit button. Clicks send requests through the SlideViewModel,
 * and four LiveData observers handle the replies. An SMS success starts the countdown timer, a
 * bind success saves the user data and closes the screen, and errors either show a toast or go to
 * setLogin.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.util.BindPhoneCountDownTimerUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SlideViewModel
import com.jalrenix.general_framework.widget.ClearEditText
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit

/**
 * The view model and binding types come from BaseActivity; the views in this class are looked up
 * with findViewById rather than through the binding.
 */
class BindPhoneActivity : BaseActivity<SlideViewModel, ViewDataBinding>() {
    /**
     * Created in initView, started only once the SMS request succeeds, and cancelled in onDestroy.
     */
    var countDownTimer: BindPhoneCountDownTimerUtils? = null
    /**
     * Digits of the new number with spaces removed; the watcher, setButtonColor and both click
     * handlers rewrite it from the field each time they run.
     */
    var phoneNumber = ""
    /**
     * The number as shown in the field, spaces kept, saved next to the stripped form after
     * binding.
     */
    var phoneNumber2 = ""

    private var codeNumber = ""
    /**
     * Countdown length in seconds; multiplied by 1000 below, so the timer runs for 60000 ms and
     * ticks every 1000 ms.
     */
    private var type = 60

    override fun layoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        countDownTimer = BindPhoneCountDownTimerUtils(
            this,
            findViewById(R.id.cet_bpa_phone_num_input),
            findViewById(R.id.tv_bpa_get_code),
            type * 1000.toLong(),
            1000.toLong()
        )
        val tvBpaOldPhone = findViewById<TextView>(R.id.tv_bpa_old_phone)
        // Shows the stored number after the label, or only the label when no number has been
        // saved.
        tvBpaOldPhone.text = "原手机号 ${SpUtil.getString("userPhone", "")}"
        val cetBpaPhoneNumInput = findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input)
        cetBpaPhoneNumInput.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Moves the cursor to the end after each change, including text that onTextChanged
                // has just reformatted with setText.
                findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).setSelection(
                    findViewById<ClearEditText>(
                        R.id.cet_bpa_phone_num_input
                    ).text.toString().length
                )
                phoneNumber =
                    findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).text.toString()
                        .replace(" ", "").trim()
                // The get-code link looks active only for at least 11 digits; for example, "138
                // 1234 5678" strips to 11 digits and switches to the active colours.
                if (phoneNumber == "" || phoneNumber.length < 11) {
                    findViewById<TextView>(R.id.tv_bpa_get_code).setBackgroundResource(R.drawable.round_a8b9c6_stroke_10radius_bg)
                    findViewById<TextView>(R.id.tv_bpa_get_code).setTextColor(resources.getColor(R.color.color_A8B9C6))
                } else {
                    findViewById<TextView>(R.id.tv_bpa_get_code).setBackgroundResource(R.drawable.round_56bacf_stroke_10radius_bg)
                    findViewById<TextView>(R.id.tv_bpa_get_code).setTextColor(resources.getColor(R.color.color_56BACF))
                }
                setButtonColor()
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // total counts the spaces too, so lengths 4 and 9 are the positions right after
                // the first and second separator.
                val total = s.toString().length
                // count 0 means characters were removed; if a deletion leaves a trailing space,
                // e.g. "138 1" becomes "138 " with total 4, the text is cut to "138".
                if (count == 0) {
                    if (total == 4) {
                        findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).setText(
                            s?.subSequence(
                                0,
                                3
                            )
                        )
                    }
                    if (total == 9) {
                        findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).setText(
                            s?.subSequence(
                                0,
                                8
                            )
                        )
                    }
                }
                // One typed character past a group boundary gets a space put before it: "1381"
                // becomes "138 1", and "138 12345" (total 9) becomes "138 1234 5".
                if (count == 1) {
                    if (total == 4) {
                        val head = s?.subSequence(0, 3).toString()
                        val tail = s?.subSequence(3, total).toString()
                        findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).setText("$head $tail")
                    }
                    if (total == 9) {
                        val head = s?.subSequence(0, 8).toString()
                        val tail = s?.subSequence(8, total).toString()
                        findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).setText("$head $tail")
                    }
                }
            }

        })

        // The code field is not formatted; its watcher only recolours the submit button.
        findViewById<ClearEditText>(R.id.cet_bpa_verification_code_input).addTextChangedListener(
            object :
                TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    setButtonColor()
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }
            })
    }

    /**
     * Re-reads both fields instead of using the cached values, so the colour matches the current
     * text.
     */
    private fun setButtonColor() {
        phoneNumber =
            findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).text.toString()
                .replace(" ", "")
                .trim()
        codeNumber =
            findViewById<ClearEditText>(R.id.cet_bpa_verification_code_input).text.toString()
                .replace(" ", "")
                .trim()
        // The active colour needs at least 11 phone digits and 6 code characters; only the
        // background changes, and the button still takes clicks, which are validated on submit.
        if (phoneNumber == "" || phoneNumber.length < 11 || codeNumber == "" || codeNumber.length < 6) {
            findViewById<Button>(R.id.btn_bpa_get_phone_code).setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
        } else {
            findViewById<Button>(R.id.btn_bpa_get_phone_code).setBackgroundResource(R.drawable.round_button_56bacf_bg)
        }
    }

    override fun initData() {
        // throttleFirst passes the first click and drops further clicks for one second; every
        // button here uses the same guard against double taps.
        findViewById<View>(R.id.btn_bpa_close).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        findViewById<View>(R.id.tv_bpa_get_code).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                phoneNumber =
                    findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).text.toString()
                        .replace(" ", "").trim()
                // Requests a code only for 11 or more digits; shorter input is ignored without a
                // toast. The timer is started later, in the smSSuccess observer, not here.
                if (phoneNumber != "" && phoneNumber.length >= 11) {
                    mViewModel.getSMSVerifyCode(phoneNumber)
                    Tools.showInputMethod(this, findViewById(R.id.cet_bpa_phone_num_input))
                }
            }

        findViewById<View>(R.id.btn_bpa_get_phone_code).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                codeNumber =
                    findViewById<ClearEditText>(R.id.cet_bpa_verification_code_input).text.toString()
                        .replace(" ", "").trim()
                phoneNumber =
                    findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).text.toString()
                        .replace(" ", "").trim()
                // The phone is checked before the code, so when both are invalid only the phone
                // prompt is shown.
                if (phoneNumber == "" || phoneNumber.length < 11) {
                    XToast.showCustomToast(this, "请输入新手机号")
                } else {
                    if (codeNumber == "" || codeNumber.length < 6) {
                        XToast.showCustomToast(this, "请输入验证码")
                    } else {
                        mViewModel.bindPhone(
                            phoneNumber,
                            codeNumber
                        )
                    }
                }
            }
        // Each observer acts on a non-null value and then sets it back to null, so LiveData does
        // not redeliver the same reply to a later observer; the null check skips that reset value.
        mViewModel.bindPhoneSuccess.observe(this, Observer { bean ->
            if (bean != null) {
                XToast.showCustomToast(this, "绑定成功")
                finish()
                // Keeps the spaced display form, unlike phoneNumber, which is saved without
                // spaces.
                phoneNumber2 =
                    findViewById<ClearEditText>(R.id.cet_bpa_phone_num_input).text.toString()
                        .trim()
                SpUtil.saveValue("userPhone", phoneNumber)
                SpUtil.saveValue("userPhone2", phoneNumber2)
                Tools.hideInputMethod(this)
                // userId and token are overwritten with the values returned by the bind call.
                SpUtil.saveValue("userId", bean.userDetail.id)
                SpUtil.saveValue("token", bean.token)
                // userName is saved only when the name is neither null nor empty, so an empty name
                // leaves any earlier stored name in place.
                if (bean.userDetail.orgMemberName != null) {
                    if (bean.userDetail.orgMemberName != "") {
                        bean.userDetail.orgMemberName?.let { SpUtil.saveValue("userName", it) }
                    }
                }
                // approveType and orgMemberId are saved only when present; a missing value keeps
                // whatever was stored before.
                bean.userDetail.approveType?.let {
                    SpUtil.saveValue("approveType", it)
                }
                bean.userDetail.orgMemberId?.let {
                    SpUtil.saveValue("orgMemberId", it)
                }
                // Anything listening on "loginSuccess" receives the updated user detail.
                LiveEventBus.get<Any>("loginSuccess").post(bean.userDetail)
                mViewModel.bindPhoneSuccess.value = null
            }
        })
        mViewModel.bindPhoneError.observe(this, Observer { bean ->
            if (bean != null) {
                // Error code 110004 goes to setLogin with the message; any other code only shows
                // the message as a toast.
                if (bean.errorCode == 110004) {
                    setLogin(bean.errorMsg, this)
                } else {
                    XToast.showCustomToast(this, bean.errorMsg)
                }
                mViewModel.bindPhoneError.value = null
            }
        })
        mViewModel.smSSuccess.observe(this, Observer { data ->
            if (data != null) {
                // The countdown starts only after the SMS request has succeeded.
                countDownTimer?.start()
                mViewModel.smSSuccess.value = null
            }
        })
        // Same error handling as bindPhoneError.
        mViewModel.smSError.observe(this, Observer { bean ->
            if (bean != null) {
                if (bean.errorCode == 110004) {
                    setLogin(bean.errorMsg, this)
                } else {
                    XToast.showCustomToast(this, bean.errorMsg)
                }
                mViewModel.smSError.value = null
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown when the activity is destroyed, since the timer was given this
        // activity and two of its views.
        countDownTimer?.cancel()
    }
}
