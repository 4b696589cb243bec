/*
 * Sealed entity kind for single items; Track is its only singleton.
 */
package com.amazon.music.platform.data.entity

sealed class SingleType : EntityItemType {
    object Track : SingleType()
}
