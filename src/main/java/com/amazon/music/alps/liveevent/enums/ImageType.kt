/*
 * Maps an image type string to the enum by exact, case-sensitive name match, falling back to
 * UNKNOWN for null or unrecognised values.
 */
package com.amazon.music.alps.liveevent.enums

enum class ImageType {
    BACKGROUND, PRIMARY, PROFILE, SPONSOR, UNKNOWN;

    companion object {
        fun from(imageType: String?): ImageType {
            values().forEach { type ->
                if (type.name == imageType) return type
            }
            return UNKNOWN
        }
    }
}
