/*
 * Supplies playlist pages from the browse client. The constructor fixes the data type to PLAYLIST,
 * and each createPager call builds a fresh request from the current context and returns the
 * client's playlist pager.
 */
package com.amazon.mp3.prime.browse.pager;

import android.content.Context;

import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.music.pager.Pager;
import com.amazon.music.storeservice.model.PlaylistItem;

import java.util.List;

public class BrowsePlaylistPagerProvider extends AbstractPagerProvider<PlaylistItem> {

    public BrowsePlaylistPagerProvider(final PaginatedRankType rankType, final String refinementId) {
        super(rankType, PaginatedDataType.PLAYLIST, refinementId);
    }

    @Override
    public Pager<List<PlaylistItem>> createPager(final Context context) {
        return BrowseFactory.createRxBrowse(context).getPlaylists(createRequest(context));
    }
}
