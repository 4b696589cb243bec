/*
 * Infix shorthands that pass a view or an activity to ViewFinder.findViews, with obj defaulting to
 * the receiver itself.
 */
package com.amazon.music.skyfire.ui.utils

import android.app.Activity
import android.view.View

infix fun View.findViews(obj: Any = this) = ViewFinder.findViews(this, obj)

inline infix fun Activity.findViews(obj: Any = this) = ViewFinder.findViews(this, obj)
