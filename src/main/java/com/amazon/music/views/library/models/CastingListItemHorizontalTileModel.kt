/*
 * Holds the display fields for a casting device tile. Every field starts null and has a private
 * setter, so only code inside this class can assign it.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.enums.DeviceTypeEnum

class CastingListItemHorizontalTileModel : BaseViewContentModel {
    var category: String? = null
        private set
    /**
     * The device type comes both as an enum value and as a separate string id, and the two are
     * stored independently.
     */
    var deviceType: DeviceTypeEnum? = null
        private set
    var deviceTypeId: String? = null
        private set
    var headerTitle: String? = null
        private set
    var imageUrl: String? = null
        private set
    /**
     * Both flags are nullable Booleans, so callers must handle null as a third state apart from
     * true and false.
     */
    var isActive: Boolean? = null
        private set
    var isPlaying: Boolean? = null
        private set
    var subTitle: String? = null
        private set
    var targetId: String? = null
        private set
    var title: String? = null
        private set

    /**
     * The base receives the device's metadata, null for the other reference arguments and zero for
     * the numeric one.
     */
    protected constructor(metadata: ContentMetadata) : super(null, metadata, 0, null, null)

}
