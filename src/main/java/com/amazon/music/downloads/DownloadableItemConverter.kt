/*
 * Turns a program item of type T into a downloadable item.
 */
package com.amazon.music.downloads

interface DownloadableItemConverter<T : Item> {
    fun convert(item: T): DownloadableItem
}
