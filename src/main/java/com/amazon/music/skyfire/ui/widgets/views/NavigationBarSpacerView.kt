/*
 * A plain FrameLayout with no content or behavior of its own.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.widget.FrameLayout

class NavigationBarSpacerView(context: Context) : FrameLayout(context)
