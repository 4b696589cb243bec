/*
 * Converts between the four DownloadQuality values and MediaQuality through one bidirectional map.
 * The map is used forward to turn a download quality into a MediaQuality and inverted for the
 * reverse direction. MediaQuality.HIGHEST is folded into HIGH before the reverse lookup, and any
 * value with no entry raises IllegalArgumentException.
 */
package com.amazon.video.sdk.download

import com.amazon.avod.media.MediaQuality
import com.google.common.collect.ImmutableBiMap

/**
 * Attribute defining a download video quality.
 *
 */
enum class DownloadQuality {

    /**
     * Lowest video quality.
     *
     */
    Lowest,

    /**
     * Lower video quality.
     *
     */
    Low,

    /**
     * Medium video quality.
     *
     */
    Medium,

    /**
     * High video quality.
     *
     */
    High;

    companion object {
        /**
         * A bimap keeps the pairs one-to-one, so inverse() can serve the reverse direction without
         * a second table.
         */
        val rothkoToLegacy: ImmutableBiMap<DownloadQuality, MediaQuality> = ImmutableBiMap.of(
            Lowest, MediaQuality.LOWEST,
            Low, MediaQuality.LOW,
            Medium, MediaQuality.MEDIUM,
            High, MediaQuality.HIGH
        )

        fun downloadQualityToMediaQuality(downloadQuality: DownloadQuality): MediaQuality {
            val mediaQuality = rothkoToLegacy[downloadQuality];

            if (mediaQuality == null) {
                throw IllegalArgumentException(
                    String.format(
                        "cannot convert type: %s",
                        downloadQuality
                    )
                );
            }
            return mediaQuality;
        }

        fun mediaQualityToDownloadQuality(mediaQualityUnsanitized: MediaQuality): DownloadQuality {
            var mediaQuality = mediaQualityUnsanitized

            // HIGHEST has no pair in the map, so without this step it would throw; for example,
            // HIGHEST becomes HIGH and the method returns High.
            if (mediaQuality == MediaQuality.HIGHEST) {
                // Sanitize legacy download quality states
                mediaQuality = MediaQuality.HIGH;
            }
            val downloadQuality = rothkoToLegacy.inverse().get(mediaQuality);

            if (downloadQuality == null) {
                throw IllegalArgumentException(
                    String.format(
                        "cannot convert type: %s",
                        mediaQuality
                    )
                );
            }

            return downloadQuality;
        }
    }
}
