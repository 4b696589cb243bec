/*
 * Holds an overflow menu and its click and chain callbacks in a ViewModel, so they survive
 * configuration changes.
 */
package com.amazon.mp3.fragment.contextmenu

import android.view.Menu
import android.view.MenuItem

import androidx.lifecycle.ViewModel

import rx.functions.Action1

class OverflowContextMenuViewModel : ViewModel() {
    var menu: Menu? = null
    var clickAction: Action1<MenuItem>? = null
    var chainAction: Action1<MenuItem>? = null
}
