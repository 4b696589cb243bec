/*
 * Supplies the handle and bar views for a FastScroller. context stays null until setFastScroller
 * links a scroller, which FastScroller does before asking for the views.
 */
package com.amazon.music.views.library.recyclerview.indexer

import android.content.Context
import android.view.View

abstract class ScrollerViewProvider {
	private var scroller: FastScroller? = null

	protected val context: Context?
		get() = scroller?.context

	fun setFastScroller(scroller: FastScroller?) {
		this.scroller = scroller
	}

	abstract fun provideHandleView(): View?
	abstract fun provideScrollBar(): View?
}
