/*
 * Describes one link item with an icon: a required ActionType plus nullable icon URL, link text
 * and link target.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.views.library.models.base.BaseViewModel

class IconLinkItemViewModel(
    viewReferenceId: String? = null,
    val actionType: ActionType,
    val iconUrl: String?,
    val linkText: String?,
    val linkTarget: String?
): BaseViewModel(viewReferenceId)
