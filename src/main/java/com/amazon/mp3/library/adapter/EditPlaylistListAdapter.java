/*
 * Shows the tracks of one playlist as editable rows, each with a delete icon, and deletes a track
 * from the provider when its icon is tapped. newView builds the row and a RowViewHolder, then tags
 * both the row and the delete icon with it. bindView fills that holder from the cursor, including
 * the playlist-track id and UDO that the delete listener later reads. changeCursor resolves those
 * two extra columns, so the cursor must come from the projection that getDefaultProjection builds.
 * A delete that removes rows sets a flag, which userMutatedPlaylist reports.
 */
package com.amazon.mp3.library.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.view.ContentDisabledHelper;
import com.amazon.mp4.R;

import java.util.Arrays;

/**
 * Adapter for an editable playlist list.
 */
public class EditPlaylistListAdapter extends TrackListAdapter {
    /**
     * The clicked view is the delete icon, whose tag newView set to the row's holder, so the URI
     * is built from whatever track bindView last put in that holder.
     */
    private View.OnClickListener mOnDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ContentResolver cr = mContext.getContentResolver();
            String source = MediaProvider.getSource(mContentUri);
            RowViewHolder holder = (RowViewHolder) v.getTag();
            Uri deleteTrackUri = MediaProvider.UdoPlaylistTracks.getContentUri(
                    source, getPlaylistId(), holder.mPlaylistTrackId);
            // The track's UDO goes along as a query argument
            deleteTrackUri = deleteTrackUri.buildUpon()
                    .appendQueryParameter("udo", String.valueOf(holder.mUdo)).build();
            // Only Cirrus URIs get the scratch argument; other sources are deleted with the plain
            // URI.
            if (CirrusMediaSource.match(deleteTrackUri)) {
                deleteTrackUri = PlaylistUtil.withAppendedScratchArgument(deleteTrackUri);
            }
            final Uri finalDeleteTrackUri = deleteTrackUri;
            // The provider delete runs off the UI thread, so the click returns at once and the
            // flag below is set later, only when at least one row was removed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int deleted = cr.delete(finalDeleteTrackUri, null, null);
                    if (deleted > 0) {
                        // set dirty bit
                        PlaylistUtil.setMutatedFlag(mContext);
                        mMutated = true;
                    }
                }
            }, "Track delete thread").start();
        }
    };

    /**
     * Source URI of the playlist; its path also holds the playlist id that getPlaylistId reads.
     */
    private Uri mContentUri;
    /**
     * Set to true only by a successful delete and never reset in this class.
     */
    private boolean mMutated;
    private int mPlaylistTrackIdIndex;
    private int mUdoIndex;

    public EditPlaylistListAdapter(Context context, Uri contentUri, IArtCache artCache, boolean isCirrus) {
        super(context, contentUri, artCache, ImageLoaderFactory.ItemType.ALBUM, isCirrus);
        mContentUri = contentUri;
    }

    /**
     * Appends the two playlist columns after the track projection, e.g. a 10-column projection
     * becomes 12, with the new columns at indices 10 and 11.
     */
    public static String[] getDefaultProjection() {
        String[] projection = AmazonApplication.getLibraryItemFactory().getTrackProjection();
        String[] newProjection = Arrays.copyOf(projection, projection.length + 2);
        newProjection[projection.length] = "udo_playlist_track_id";
        newProjection[projection.length + 1] = "udo";

        return newProjection;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowViewHolder holder = (RowViewHolder)view.getTag();

        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(cursor);

        // Track number, +1 because adapter indexes are 0-based and tracks start at index 1
        final int position = cursor.getPosition();
        holder.mUdo = cursor.getInt(mUdoIndex);

        // Title (TextView)
        if (holder.mTitle != null) {
            holder.mTitle.setText(String.valueOf(position + 1) + ". " + track.getTitle());
        }

        // Artist (TextView)
        if (holder.mArtist != null) {
            holder.mArtist.setText(track.getArtistName());
        }

        // Delete Icon (ImageView)
        if (holder.mDeleteIcon != null) {
            holder.mDeleteIcon.setOnClickListener(mOnDeleteClickListener);
        }

        // Get and store the playlist track id; we'll need it when the track is deleted
        holder.mPlaylistTrackId = cursor.getLong(mPlaylistTrackIdIndex);

        // Hidden Track Duration field
        if (holder.mTrackDuration != null) {
            // Cirrus durations are scaled by 1000 before formatting, so 215 becomes 215000.
            long duration = track.getDuration();
            if (mIsCirrus) {
                duration *= 1000;
            }
            holder.mTrackDuration.setText(StringUtil.getCachedFormattedTime(duration));
            holder.mTrackDuration.setVisibility(View.INVISIBLE);
        }

        if (mArtCache != null) {
            holder.mAlbumId = track.getAlbumId();
            if (holder.mAlbumArt != null) {
                holder.mAlbumArt.setImageDrawable(mArtCache.getDrawable(ImageLoaderFactory.ItemType.ALBUM, null, holder.mAlbumId));
            }
        }
        // A visible delete icon keeps the row enabled even for an unavailable track, so it can
        // still be removed; otherwise the row follows the track's availability.
        if (holder.mDeleteIcon != null && holder.mDeleteIcon.getVisibility() == View.VISIBLE) {
            ContentDisabledHelper.setContentEnabled(view, true);
        } else {
            ContentDisabledHelper.setContentEnabled(view, track.isAvailable());
        }
    }

    @Override
    protected boolean enableAlphabetIndexer() {
        return false;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
            // column, so it must include the columns from getDefaultProjection.
            mPlaylistTrackIdIndex =
                cursor.getColumnIndexOrThrow("udo_playlist_track_id");
            mUdoIndex = cursor.getColumnIndexOrThrow("udo");
        }
    }

    protected long getPlaylistId() {
        // Takes the fifth path segment as the id, e.g. segments [a, b, c, d, 42] give 42; fewer
        // segments throw IndexOutOfBoundsException and a non-numeric one throws
        // NumberFormatException.
        return Long.parseLong(mContentUri.getPathSegments().get(4));
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows never respond to list clicks; the delete icon's own listener handles the only
        // interaction.
        return false;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, R.layout.library_edit_playlist_row, null);
        RowViewHolder holder = new RowViewHolder();
        holder.mTitle = (TextView)view.findViewById(R.id.TrackTitle);
        holder.mArtist = (TextView)view.findViewById(R.id.ArtistName);
        holder.mDeleteIcon = (ImageView)view.findViewById(R.id.DeleteIcon);
        holder.mAlbumArt = (ImageView)view.findViewById(R.id.AlbumArtwork);
        holder.mTrackDuration = (TextView)view.findViewById(R.id.TrackDuration);
        // The delete listener depends on this tag to find the row's holder.
        holder.mDeleteIcon.setTag(holder);

        view.setTag(holder);

        mCreatedViews.put(view, null);
        return view;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url, long id) {
        // Every created row showing this album id gets the new art, so duplicate albums in the
        // playlist are all updated.
        for (View v : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder)v.getTag();
            if (holder.mAlbumId == id) {
                if (holder.mAlbumArt != null) {
                    holder.mAlbumArt.setImageDrawable(drawable);
                }
            }
        }
    }

    /*
     * User mutates the playlist in some way
     */
    public boolean userMutatedPlaylist() {
        return mMutated;
    }

    /**
     * Row state cached by bindView; the getters fall back to null or an empty string when the
     * layout lacks a view.
     */
    public static class RowViewHolder {
        long mAlbumId;
        long mPlaylistTrackId;
        TextView mTitle;
        ImageView mAlbumArt;
        TextView mArtist;
        ImageView mDeleteIcon;
        TextView mTrackDuration;
        long mUdo;

        public Drawable getAlbumArt() {
            return mAlbumArt != null ? mAlbumArt.getDrawable() : null;
        }

        public CharSequence getArtist() {
            return mArtist != null ? mArtist.getText() : "";
        }

        public CharSequence getTitle() {
            return mTitle != null ? mTitle.getText() : "";
        }
    }
}
