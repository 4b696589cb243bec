/*
 * Supplies, as a no-argument function, every content access type value collected into a set,
 * dropping duplicates.
 */
package com.amazon.mp3.cloudqueue

import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.ContentAccessType

object AllContentAccessTypesProvider : () -> Set<ContentAccessType> {
    override fun invoke(): Set<ContentAccessType> =
            ContentAccessUtil.getAllContentAccessTypeValues().toSet()
}
