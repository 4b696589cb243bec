package com.amazon.mp3.fragment.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/**
 * The "more" section of the player overflow menu: one row for each visible item of the menu that
 * the hosting dialog stored in the activity's [OverflowContextMenuViewModel]. A tap on a row runs
 * the view model's chain action, which runs the caller's click action and closes the dialog.
 */
class PlayerOverflowMenuMoreSectionFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment sees the menu and chain action that the hosting
     * dialog stored there.
     */
    private val menuViewModel: OverflowContextMenuViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Without a stored menu the section is an empty list.
        val menu = menuViewModel.menu ?: return list
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            // Hidden items get no row; rows keep the menu's order with the gaps closed.
            if (!item.isVisible) {
                continue
            }
            val row = TextView(requireContext()).apply {
                text = item.title
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
                // A disabled row is still shown, but a disabled view does not fire its click
                // listener.
                isEnabled = item.isEnabled
                // With no chain action set, a tap does nothing.
                setOnClickListener { menuViewModel.chainAction?.call(item) }
            }
            list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return list
    }
}
