/*
 * Hosts the login flow as a Fragmentation root. On first creation it loads ChoseLoginTypeFragment
 * into container_fl. After recreation, the fragment restored by the system is found and reused
 * instead of being added twice.
 */
package com.jalrenix.general_framework.ui.activity

import android.os.Bundle

import com.aiways.user.R
import com.jalrenix.general_framework.ui.fragment.login.ChoseLoginTypeFragment

import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

class LoginActivity : SupportActivity() {
    private var mFragments: SupportFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jumper)
        mFragments = findFragment(ChoseLoginTypeFragment::class.java)
        if (mFragments == null) {
            mFragments = ChoseLoginTypeFragment.newInstance(true)
            loadRootFragment(R.id.container_fl, mFragments!!)
        }
    }
}
