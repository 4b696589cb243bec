package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.VideoShowSourceTypeEnum
import com.amazon.digitalmusicxp.freeze

/**
 * Input object for videoShow details
 *
 * @param sourceType valid input params combination example: (source_type:tracklist, source_id:123456)
 *     required OR source_type:station, source_id:"Kpop_Variety Styles"
 *     required OR source_type:second-screen-tracklist, source_id:123456
 *     required OR source_type:second-screen-station, source_id:"Kpop_Variety Styles"
 * @param sourceId Required
 * @param showId valid input params combination example: (source_type:tracklist, source_id:123456, show_id:123456)
 *     required OR (source_type:station, source_id:"Kpop_Variety Styles", show_id:"Style: Variety Fashion")
 *     required OR (source_type:second-screen-tracklist, source_id:123456, show_id:123456)
 *     required OR (source_type:second-screen-station, source_id:"Kpop_Variety Styles", show_id:"Style: Variety Fashion")
 */
data class VideoShowInput internal constructor(
        val sourceType: VideoShowSourceTypeEnum? = null,
        val sourceId: String? = null,
        val showId: String? = null
) {
        /**
         * Nothing here checks the sourceType, sourceId and showId pairings described above. Freeze
         * runs for any combination, including VideoShowInput() with all three left at their null
         * defaults, and for instances made by copy(), which also calls this constructor.
         */
        init {
                this.freeze()
        }
}
