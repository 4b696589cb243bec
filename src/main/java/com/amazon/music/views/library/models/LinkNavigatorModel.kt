/*
 * Holds text, target and display options for a link navigator, with isActive as the state toggled
 * through StateModel's setActive. The property setter is renamed to assignActive on the JVM
 * because its default name, setActive(Boolean), would clash with the overridden method.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.StateModel
import com.amazon.music.views.library.models.enums.IconType
import com.amazon.music.views.library.models.enums.LinkNavigatorType
import com.amazon.music.views.library.models.enums.TargetType

/**
 * Link navigator model contains text data for a link navigator.
 */
class LinkNavigatorModel(
        viewId: String? = null,
        val text: String,
        val target: String,
        private val backgroundImageUrl: String? = null,
        val isEnabled: Boolean = true,
        var targetType: TargetType? = null,
        var linkNavigatorType: LinkNavigatorType = LinkNavigatorType.MEDIUM,
        var iconType: IconType? = IconType.NAV,
        @set:JvmName("assignActive") var isActive: Boolean = false,
        var shouldShowNewBadge: Boolean = false,
        var deemphasizedText: String? = null
) : BaseViewModel(viewId), StateModel {
    /**
     * Assigns through the renamed property setter; both routes write the same field.
     */
    override fun setActive(active: Boolean) {
        isActive = active
    }
}
