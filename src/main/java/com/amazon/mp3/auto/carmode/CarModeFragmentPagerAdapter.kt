/*
 * Serves a fixed, caller-supplied list of fragments to a pager. The page count and order match the
 * list, and a position outside it throws.
 */
package com.amazon.mp3.auto.carmode

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CarModeFragmentPagerAdapter(fragmentManager: FragmentManager, val fragmentList: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

}
