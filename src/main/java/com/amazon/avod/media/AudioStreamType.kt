package com.amazon.avod.media

/**
 * Audio codecs of manifest audio streams, keyed by their FourCC. The declaration order is the
 * preference order: when audio streams are ranked, an earlier type goes first.
 */
enum class AudioStreamType(val fourCC: String) {
    ATMOS("EC+3"),
    DDP("EC-3"),
    AACL("AACL"),
    AACH("AACH"),
    AACHV2("AACHV2");

    companion object {
        /** The type with the given FourCC (any case), or null when it is not a known audio type. */
        fun fromFourCC(fourCC: String?): AudioStreamType? {
            if (fourCC == null) return null
            // First match in declaration order, ignoring case and surrounding spaces: "ec-3" gives
            // DDP; an unknown code gives null.
            return values().firstOrNull { it.fourCC.equals(fourCC.trim(), ignoreCase = true) }
        }
    }
}
