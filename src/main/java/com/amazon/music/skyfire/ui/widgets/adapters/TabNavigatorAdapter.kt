package com.amazon.music.skyfire.ui.widgets.adapters

import Touch.MultiSelectorTemplateInterface.v1_0.TabNavigatorWidgetItemElement
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.amazon.music.skyfire.ui.fragment.MultiSelectorTabFragment
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider

/**
 * Supplies one tab fragment per element for a pager, with each tab's label used as its page title.
 */
class TabNavigatorAdapter(private val bindingProvider: ElementBindingProvider,
                          private val items: List<TabNavigatorWidgetItemElement>,
                          fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return items.size
    }

    /**
     * Called whenever the pager needs this page. It builds a new fragment and sets the provider
     * and the tab's own item list on it directly.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = MultiSelectorTabFragment()
        fragment.elementBindingProvider = bindingProvider
        fragment.element = items[position].items()
        return fragment
    }

    /**
     * Returns the tab's label as the title shown for that page.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].label()
    }
}
