package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.enums.TargetType

/**
 * Interface used to react to user's click on URIs in Composable views. They can be used to filter content inside
 * composable views by applying the selected filters or to navigate into new brush page content.
 */
interface BrushUriClickListenerProvider {
    /**
     * targetType defaults to null when the caller gives no hint about the target.
     */
    fun onClick(target: String, viewId: String, targetType: TargetType? = null): Unit
}
