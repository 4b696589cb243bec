/*
 * Lets the host fill an Android context menu for an external context-menu method, then handle the
 * item picked. A true result marks the selection as handled.
 */
package com.amazon.music.skyfire.ui.providers

import DrateNo.v1_0.TriggerExternalContextMenuMethod

import android.content.Context
import android.view.ContextMenu
import android.view.MenuItem

interface ContextMenuProvider {
    fun openMenu(context: Context, menu: ContextMenu, method: TriggerExternalContextMenuMethod)
    fun onMenuItemSelected(menuItem: MenuItem): Boolean
}
