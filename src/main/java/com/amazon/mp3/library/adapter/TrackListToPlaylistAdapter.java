/*
 * Drives the "add to playlist" track list: each row's add icon shows add, added or clear depending
 * on whether the track is found in the cached playlist tracks and in the set of ids already in the
 * playlist. newView makes the whole row clickable and gives the add icon an empty AddButtonHolder
 * tag. bindView sets the icon and copies the row's uri, luid and ASIN into that holder. The click
 * listener reads the holder and calls either the add or the delete listener. The caller fills the
 * shared cache map and id set through the two setters, and both bindView and the click listener
 * read them.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.util.PlaylistUtil.PlaylistTrack;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends TrackListAdapter for the "Add to Playlist" feature.
 */
public class TrackListToPlaylistAdapter extends TrackListAdapter {
    private static final String TAG = TrackListToPlaylistAdapter.class.getSimpleName();

    /**
     * A track can be keyed by its luid, its ASIN or its object id, so every lookup tries all
     * three. setCachePlaylist replaces the whole map and may set it to null, which is why both
     * readers check it for null.
     */
    private Hashtable<String, PlaylistTrack> mCachePlaylistTracks = new Hashtable<String, PlaylistTrack>();

    /**
     * The adapter owns this set; setPlaylistTrackLuids copies into it rather than keeping the
     * caller's set.
     */
    private Set<String> mPlaylistTrackLuids = new HashSet<String>();

    public interface OnAddButtonClickListener {
        void onClick(Uri trackUri);
    }

    public interface OnDeleteButtonClickListener {
        /**
         * Receives the cached PlaylistTrack's mPlaylistTrackId and mUdo.
         */
        void onClick(long assignedTracksId, long udo);
    }

    private OnAddButtonClickListener mOnAddButtonClickListener;
    private OnDeleteButtonClickListener mOnDeleteButtonClickListener;

    public TrackListToPlaylistAdapter(Context context, Uri uri, IArtCache artCache,
            OnAddButtonClickListener addListener, OnDeleteButtonClickListener deleteListener,
            boolean freeTierUserPlaylistEditingEnabled) {
        // Rows load artwork as the album item type.
        super(context, uri, artCache, ItemType.ALBUM, freeTierUserPlaylistEditingEnabled);

        mOnAddButtonClickListener = addListener;
        mOnDeleteButtonClickListener = deleteListener;
    }

    /**
     * Download badges and download progress are never shown in this list.
     */
    @Override
    protected boolean shouldShowDownloadBadging() {
        return false;
    }

    @Override
    protected boolean shouldShowTrackDownloadProgress() {
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // The tag is the superclass's RowViewHolder; the overflow, missing-SD-card and station
        // indicators are always hidden here.
        RowViewHolder rowHolder = (RowViewHolder) view.getTag();
        rowHolder.mOverflowButtonView.setVisibility(View.GONE);
        MusicTrack mt = (MusicTrack)rowHolder.mLibraryItem;
        boolean isAvailable = mt.isAvailable();
        rowHolder.mMissingSDCardIcon.setVisibility(View.GONE);
        rowHolder.mStationIconInRightViews.setVisibility(View.GONE);

        ImageView addButton = (ImageView) view.findViewById(R.id.AddIcon);

        // The icon image is updated only for an available track, or for any track when the user is
        // Nightwing-only and free-tier editing is on; otherwise the old image stays, but the
        // button is hidden below.
        if (isAvailable || (mIsNightwingOnlyUser && mFreeTierUserPlaylistEditingEnabled)) {

            String objectId = null;

            // The object id lookup needs a luid; without one objectId stays null, and only the
            // luid and ASIN keys can match.
            if (StringUtils.isNotBlank(rowHolder.mLuid)) {
                objectId = TrackUtil.findObjectIdByTrackLocalLuid(context, rowHolder.mLuid);
            }

            // A blank ASIN always shows the clear icon, matching the click listener, which refuses
            // such tracks.
            if (StringUtils.isBlank(rowHolder.mAsin)) {
                addButton.setImageResource(R.drawable.playlist_btn_clear);
            } else if (rowHolder.mAsin != null &&
                    mCachePlaylistTracks != null &&
                    ((rowHolder.mLuid != null && mCachePlaylistTracks
                            .containsKey(rowHolder.mLuid))
                            || mCachePlaylistTracks
                            .containsKey(rowHolder.mAsin) ||
                            ((objectId != null) && mCachePlaylistTracks
                                    .containsKey(objectId)))) {
                // The track is in the cache, but it shows "added" only if one of its ids is also
                // in the id set. For example, a cache hit on the ASIN with none of the three ids
                // in the set gives the clear icon.
                if (mPlaylistTrackLuids.contains(rowHolder.mLuid)
                        || mPlaylistTrackLuids.contains(objectId)
                        || mPlaylistTrackLuids.contains(rowHolder.mAsin)) {
                    addButton.setImageResource(R.drawable.playlist_btn_added);
                } else {
                    addButton.setImageResource(R.drawable.playlist_btn_clear);
                }
            } else {
                // No cache key matched, so the track can be added.
                addButton.setImageResource(R.drawable.playlist_btn_add);
            }
        }

        // Visibility uses the same availability test plus isRowLoaded, so an unloaded row never
        // shows the button.
        if (isRowLoaded(cursor) && (isAvailable || (mIsNightwingOnlyUser && mFreeTierUserPlaylistEditingEnabled))) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        // Reset the tag since row views can be reused for other tracks.
        AddButtonHolder addBtnHolder = (AddButtonHolder) addButton.getTag();

        // The holder carries these ids so the click listener can act on the row's current track
        // without a cursor.
        addBtnHolder.mTrackUri = rowHolder.mTrackUri;
        addBtnHolder.mLuid = rowHolder.mLuid;
        addBtnHolder.mAsin = rowHolder.mAsin;

    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not selectable as list items; clicks are handled by the row's own click listener.
        return false;
    }

    /**
     * Inflate the cursor item's view, attach the add/remove click listener to the row
     * and an empty holder to the add button.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        final View view = super.newView(context, cursor, parent);

        View addButton = view.findViewById(R.id.AddIcon);
        // The listener is set on the whole row, not on the icon; it finds the icon again through
        // R.id.AddIcon.
        view.setOnClickListener(mInternalAddClickListener);
        addButton.setTag(new AddButtonHolder());
        return view;
    }

    private View.OnClickListener mInternalAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            final View addButton = view.findViewById(R.id.AddIcon);
            // The holder was attached in newView and filled by the latest bindView.
            AddButtonHolder addBtnHolder = (AddButtonHolder) addButton.getTag();
            if (!(addButton instanceof ImageView)) {
                return;
            }
            ImageView addBtnImageView = (ImageView)addButton;

            // Tracks without an ASIN get no callback; only the icon is reset.
            if (StringUtils.isBlank(addBtnHolder.mAsin)) {
                addBtnImageView.setImageResource(R.drawable.playlist_btn_clear);
                Log.debug(TAG, "no longer support adding sideloaded songs to any playlists");
                return;
            } else if (addBtnHolder.mTrackUri != null){
                // With no luid, the ASIN must pass PrimePlaylistUtil.isAsin; otherwise the user
                // sees an error toast and nothing is added.
                if (addBtnHolder.mLuid == null && !PrimePlaylistUtil.isAsin(addBtnHolder.mAsin)) {
                    BauhausToastUtils.showDefaultToast(mContext, R.string.dmusic_playlist_edit_error_adding_song_toast_msg, Toast.LENGTH_SHORT);
                    return;
                }
                String objectId = null;
                if (StringUtils.isNotBlank(addBtnHolder.mLuid)) {
                    objectId = TrackUtil.findObjectIdByTrackLocalLuid(mContext,
                            addBtnHolder.mLuid);
                }
                PlaylistTrack pl = null;

                // neither luid nor asin is contained in the cache/list, delete
                // operation won't be possible
                if (mCachePlaylistTracks == null ||
                        !((addBtnHolder.mLuid != null && mCachePlaylistTracks
                                .containsKey(addBtnHolder.mLuid))
                                || (addBtnHolder.mAsin != null && mCachePlaylistTracks
                                .containsKey(addBtnHolder.mAsin)) ||
                                ((objectId != null) && mCachePlaylistTracks
                                        .containsKey(objectId)))) {
                    // None of the luid, ASIN or object id is in the cache, so no delete is
                    // possible and the track is added through the add listener.
                    addBtnImageView.setImageResource(R.drawable.playlist_btn_clear);
                    mOnAddButtonClickListener.onClick(addBtnHolder.mTrackUri);
                    return;
                }

                // A track whose id is already in the playlist id set ignores the click, so an
                // "added" row cannot be toggled from here.
                if (mPlaylistTrackLuids.contains(addBtnHolder.mLuid)
                        || mPlaylistTrackLuids.contains(addBtnHolder.mAsin)
                        || mPlaylistTrackLuids.contains(objectId)) {
                    return;
                }

                // luid or asin is contained in the cache/list, delete operation will be possible
                if (addBtnHolder.mLuid != null) {
                    // The lookups run in order: luid, then ASIN, then object id. The first hit
                    // wins, and each miss is only logged.
                    pl = mCachePlaylistTracks.get(addBtnHolder.mLuid);
                    if (pl == null) {
                        Log.warning(TAG,
                                "Cannot retrieve cached playlist track with luid: %s",
                                addBtnHolder.mLuid);
                    }
                }
                if (pl == null && addBtnHolder.mAsin != null) {
                    pl = mCachePlaylistTracks.get(addBtnHolder.mAsin);
                    if (pl == null) {
                        Log.warning(TAG,
                                "Cannot retrieve cached playlist track with ASIN: %s",
                                addBtnHolder.mAsin);
                    }
                }
                if (pl == null && objectId != null) {
                    pl = mCachePlaylistTracks.get(objectId);
                    if (pl == null) {
                        Log.warning(TAG,
                                "Cannot retrieve cached playlist track with object id: %s",
                                objectId);
                    }
                }

                // On a hit the track is removed through the delete listener and the icon goes back
                // to add. If every lookup missed despite the earlier containsKey check, it falls
                // back to adding.
                if (pl != null) {
                    addBtnImageView.setImageResource(R.drawable.playlist_btn_add);
                    // call API delete
                    mOnDeleteButtonClickListener.onClick(pl.mPlaylistTrackId, pl.mUdo);
                } else {
                    addBtnImageView.setImageResource(R.drawable.playlist_btn_clear);
                    mOnAddButtonClickListener.onClick(addBtnHolder.mTrackUri);
                }
            }
        }

    };

    /**
     * Sets the cached playlist tracks, looked up by luid, ASIN or object id.
     */
    public void setCachePlaylist(Hashtable<String, PlaylistTrack> cachePlaylist) {
        // Keeps the caller's map itself, not a copy, so later changes by the caller are seen on
        // the next bind or click.
        mCachePlaylistTracks = cachePlaylist;
    }

    /**
     * One holder per add button, overwritten on every bindView because row views are reused.
     */
    private static class AddButtonHolder {
        Uri mTrackUri;
        String mLuid;
        String mAsin;
    }

    /**
     * Replaces the set of track luids/ids already in the playlist.
     */
    public void setPlaylistTrackLuids(Set<String> playlistTrackLuids) {
        // Clears first, so ids from a previous call never linger.
        mPlaylistTrackLuids.clear();
        mPlaylistTrackLuids.addAll(playlistTrackLuids);
    }
}
