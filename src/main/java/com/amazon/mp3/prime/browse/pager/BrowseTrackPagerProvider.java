/*
 * Supplies track pages from the browse client. The constructor fixes the data type to TRACK, and
 * each createPager call builds a fresh request from the current context and returns the client's
 * track pager.
 */
package com.amazon.mp3.prime.browse.pager;

import android.content.Context;

import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.music.pager.Pager;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.List;

public class BrowseTrackPagerProvider extends AbstractPagerProvider<TrackItem> {

    public BrowseTrackPagerProvider(final PaginatedRankType rankType, final String refinementId) {
        super(rankType, PaginatedDataType.TRACK, refinementId);
    }

    @Override
    public Pager<List<TrackItem>> createPager(final Context context) {
        return BrowseFactory.createRxBrowse(context).getTracks(createRequest(context));
    }
}
