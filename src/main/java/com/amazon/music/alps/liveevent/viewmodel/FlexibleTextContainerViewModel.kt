/*
 * Carries HTML text, expand and collapse labels and an optional collapsed line limit, all
 * nullable.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.views.library.models.base.BaseViewModel

class FlexibleTextContainerViewModel(
    viewReferenceId: String? = null,
    val htmlText: String?,
    val expandLabelText: String?,
    val collapseLabelText: String?,
    val maxCollapsedLineCount: Int?
): BaseViewModel(viewReferenceId)
