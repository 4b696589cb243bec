/*
 * Sports search result with mostly fixed CatalogContent answers: it is never explicit, its source
 * is "cirrus", and it counts as catalog without being owned or previously catalog. Its type name
 * is read from string resources through the application context on each call.
 */
package com.amazon.mp3.search.model;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.SportsSearchItem;

public class SearchSoccer extends SportsSearchItem implements CatalogContent {

    @Override
    public boolean isExplicit() {
        //TODO determine if explicit
        return false;
    }

    @Override
    public String getSource() {
        // This is the same source string that ArtworkLoader uses for local cache lookups.
        return "cirrus";
    }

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
        return true;
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        return null;
    }

    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext().getString(R.string.dmusic_amp_browse_poldi_header);
    }
}
