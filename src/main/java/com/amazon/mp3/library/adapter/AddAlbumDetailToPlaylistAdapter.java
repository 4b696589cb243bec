/*
 * Binds album detail rows for adding tracks to a playlist, reusing the parent adapter's binding
 * and then hiding the overflow button, station icon, album art and artist views on each row.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.amazon.mp3.library.cache.image.IArtCache;

public class AddAlbumDetailToPlaylistAdapter extends TrackListToPlaylistAdapter {
    public AddAlbumDetailToPlaylistAdapter(Context context, Uri uri,
                    IArtCache artCache, OnAddButtonClickListener clickListener,
                    OnDeleteButtonClickListener deleteClickListener,
                    boolean isExpanded) {
        super(context, uri, artCache, clickListener, deleteClickListener, isExpanded);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Must run first: the parent binding sets up the row before the views below are hidden, so
        // hiding them afterwards keeps them hidden.
        super.bindView(view, context, cursor);

        // hides menu button
        final RowViewHolder viewHolder = (RowViewHolder)view.getTag();
        // The row tag is cast to RowViewHolder, so every bound row must carry one, or the cast
        // throws ClassCastException.
        viewHolder.mOverflowButtonView.setVisibility(View.GONE);

        // remove station icon
        viewHolder.mStationIconInRightViews.setVisibility(View.GONE);

        // hide album art
        if (viewHolder.mAlbumArt != null && View.GONE != viewHolder.mAlbumArt.getVisibility()) {
            viewHolder.mAlbumArt.setVisibility(View.GONE);
        }

        // Album art and artist may be null in the holder; either one is left alone when absent or
        // already gone.
        if (viewHolder.mArtist != null && View.GONE != viewHolder.mArtist.getVisibility()) {
            viewHolder.mArtist.setVisibility(View.GONE);
        }
    }
}
