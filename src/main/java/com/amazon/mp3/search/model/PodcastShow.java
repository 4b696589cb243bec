/*
 * Podcast show search result with fixed CatalogContent answers: it is never owned, catalog or
 * previously catalog, and its catalog status and type name are null.
 */
package com.amazon.mp3.search.model;

import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.music.find.model.search.PodcastShowSearchItem;

public final class PodcastShow extends PodcastShowSearchItem implements CatalogContent {
    @Override
    public boolean isAllPreviouslyCatalog() {
        return false;
    }

    @Override
    public boolean isAllOwned() {
        return false;
    }

    @Override
    public boolean isAnyCatalog() {
        return false;
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        return null;
    }

    @Override
    public String getItemTypeName() {
        return null;
    }
}
