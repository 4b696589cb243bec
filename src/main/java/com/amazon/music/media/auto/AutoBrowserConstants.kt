package com.amazon.music.media.auto

import android.content.Context
import com.amazon.music.media.auto.provider.SubDeviceType
import com.amazon.music.media.auto.provider.SubDeviceTypeProvider
import com.amazon.music.media.auto.util.AutoLog

object AutoBrowserConstants {

    private val TAG = AutoBrowserConstants::class.java.simpleName

    var NUMBER_OF_WIDGETS_PER_PAGE = 10

    var NUMBER_OF_ENTITIES_PER_WIDGET = 6

    /**
     * Determine the number of items that can be shown per widget based on the car media browse columns
     * and the current sub device type.
     *
     * @param context to get the necessary resources
     */
    fun resetWidgetAndEntitiesCount(context: Context) {
        val subDeviceType = SubDeviceTypeProvider.latestSubDeviceType
        val defaultCount = try {
            val partialContext = context.packageManager.getResourcesForApplication("com.android.car.media")
            val columnCount = partialContext.getInteger(partialContext.getIdentifier("num_browse_columns", "integer", "com.android.car.media"))
            // The column count is clamped to 2..8 and doubled, so each widget holds two rows: 3
            // columns gives 6 entities, and any reported value above 8 still caps at 16.
            columnCount.coerceIn(2, 8) * 2
        } catch (e: Exception) {
            AutoLog.warning(TAG, "Unable to resolve 'num_browse_columns' resource from 'com.android.car.media' package", e)
            // Any lookup failure, such as a missing package or resource, falls back to 6, matching
            // the initial value.
            6
        }

        // NUMBER_OF_WIDGETS_PER_PAGE is never changed here; only the per-widget entity count
        // depends on the sub device type.
        NUMBER_OF_ENTITIES_PER_WIDGET = when (subDeviceType) {
            SubDeviceType.GOOGLE_ASSISTANT -> 20
            SubDeviceType.WAZE_ANDROID -> 5
            else -> defaultCount
        }
    }
}
