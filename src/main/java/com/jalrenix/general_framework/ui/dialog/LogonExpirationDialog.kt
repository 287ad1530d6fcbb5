/*
 * Presents a logon-expired message as a fragment with a transparent window background, not as a
 * Dialog. newInstance stores the message in the arguments, and initData reads it and shows it. On
 * a confirm tap, initData clears the stored session keys and starts the login fragment.
 */
package com.jalrenix.general_framework.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView

import com.aiways.user.R
import com.jalrenix.general_framework.base.BaseFragment
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.SpUtil
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

class LogonExpirationDialog : BaseFragment() {
	private var msg : String = ""

	companion object {

		fun newInstance(msg: String): LogonExpirationDialog {
			val args = Bundle()
			args.putString("msg", msg)
			val fragment = LogonExpirationDialog()
			fragment.arguments = args
			return fragment
		}
	}

	override fun onStart() {
		super.onStart()
		// Runs on every start, clearing the host activity window's background so the layout shows
		// over a transparent backdrop.
		_mActivity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
	}

	override fun getLayoutResId(): Int {
		return R.layout.dialog_login_expiration
	}

	override fun initView(savedInstanceState: Bundle?) {

	}

	override fun initData() {
		if (arguments != null) {
			// The string template turns a missing "msg" key into the literal text "null".
			msg = "${arguments?.getString("msg")}"
		}
		view!!.findViewById<TextView>(R.id.dialog_t1)
			.setText(msg)
		// throttleFirst keeps only the first tap in each one-second window, so a quick double tap
		// neither clears the keys twice nor starts two login fragments.
		view!!.findViewById<TextView>(R.id.sure_btn).clicks()
			.throttleFirst(1, TimeUnit.SECONDS)
			.subscribe {
				SpUtil.remove("token")
				SpUtil.remove("userName")
				SpUtil.remove("userId")
				SpUtil.remove("approveType")
				SpUtil.remove("orgMemberId")
                LoginFragment.newInstance(true).let { start(it) }
			}
	}
}
