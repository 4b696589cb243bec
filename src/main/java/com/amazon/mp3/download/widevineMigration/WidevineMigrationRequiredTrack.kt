/*
 * Holds a track's asin, luid and type, with equality chosen by the receiver's type instead of the
 * generated all-field comparison.
 */
package com.amazon.mp3.download.widevineMigration

data class WidevineMigrationRequiredTrack(
        val asin: String,
        val luid: String,
        val type: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) {
            return false
        }

        other as WidevineMigrationRequiredTrack

        // Type 0 needs one matching non-empty asin or luid, so empty asins with equal luids still
        // match; other's type is never read.
        if (type == 0 &&
                ((asin.isNotEmpty() && asin == other.asin) ||
                        (luid.isNotEmpty() && luid == other.luid))) {
            return true
        } else if (type == 1 &&
                asin == other.asin &&
                luid == other.luid) {
            return true
        } else {
            return false
        }
    }

    companion object
}
