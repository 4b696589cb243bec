/*
 * Supplies album pages from the browse client. The constructor fixes the data type to ALBUM, and
 * each createPager call builds a fresh request from the current context and returns the client's
 * album pager.
 */
package com.amazon.mp3.prime.browse.pager;

import android.content.Context;

import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.music.pager.Pager;
import com.amazon.music.storeservice.model.AlbumItem;

import java.util.List;

public class BrowseAlbumPagerProvider extends AbstractPagerProvider<AlbumItem> {

    public BrowseAlbumPagerProvider(final PaginatedRankType rankType, final String refinementId) {
        super(rankType, PaginatedDataType.ALBUM, refinementId);
    }

    @Override
    public Pager<List<AlbumItem>> createPager(final Context context) {
        return BrowseFactory.createRxBrowse(context).getAlbums(createRequest(context));
    }
}
