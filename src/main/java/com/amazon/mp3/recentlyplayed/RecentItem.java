/*
 * Recently played catalog content that can also record why the content is unavailable.
 */
package com.amazon.mp3.recentlyplayed;

import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.prime.ContentUnavailableReason;

public interface RecentItem extends CatalogContent {
    void setContentUnavailableReason(ContentUnavailableReason contentUnavailableReason);
}
