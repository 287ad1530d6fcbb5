/*
 * Serves a fixed list of fragments to a ViewPager, with titles matched by index. titles needs at
 * least as many entries as fragmentList, because getCount uses only the fragment count.
 */
package com.jalrenix.general_framework.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager的适配器
 *
 */
class MyPageAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val fragmentList: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
