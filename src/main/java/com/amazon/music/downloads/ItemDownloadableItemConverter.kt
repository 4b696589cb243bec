/*
 * Builds the coordinator item ID from an Item. Owned items get the purchased prefix plus luid, and
 * all others get the DRM prefix plus asin. Quality is always set to AUTO.
 */
package com.amazon.music.downloads

class ItemDownloadableItemConverter : DownloadableItemConverter<Item> {

    private val PURCHASED_TRACK_PREFIX = "coid://"
    private val DRM_TRACK_PREFIX = "asin://"

    override fun convert(item: Item): DownloadableItem {
        val id = if (item.isOwned) PURCHASED_TRACK_PREFIX + item.luid else DRM_TRACK_PREFIX + item.asin
        val priorityInfo = item.priorityInfo
        val downloadItemInfo = DownloadItemInfo(id, "AUTO", priorityInfo)
        return DMMDownloadableItem(downloadItemInfo)
    }

}
