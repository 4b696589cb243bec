package com.amazon.music.views.library.recyclerview.adapters

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Data class holding information for [RecyclerView.Adapter.notifyItemChanged]
 *
 * @property model The [BaseViewModel] that received the change.
 * @property adapter The adapter for the [RecyclerView] containing [model].
 * @property payload The position of the [model] within the [adapter].
 */
data class BaseModelChange<T : BaseViewModel>(val model: T, val adapter: UniversalAdapter, val payload: Int)
