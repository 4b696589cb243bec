package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter for add track to playlist activity.
 */
public class AddToPlaylistAdapter extends TrackListAdapter {

    public interface OnAddButtonClickListener {
        /**
         * Called when user clicks on a track row in the
         * list.
         *
         * @param trackUri The track URI matching the row
         * that was clicked on.
         */
        void onClick(Uri trackUri);
    }

    public interface OnDeleteButtonClickListener {
        /**
         * Called when user clicks on a track row in the
         * list.
         *
         * @param trackId The playlist track ID matching the row
         * that was clicked on.
         * @param udo The udo of the playlist track.
         */
        void onClick(long trackId, long udo);
    }

    /**
     * Listener for when user clicks on the "add"
     * button for the track list item.
     */
    private OnAddButtonClickListener mOnAddButtonClickListener;
    private OnDeleteButtonClickListener mOnDeleteButtonClickListener;
    private Hashtable<String, PlaylistUtil.PlaylistTrack> mCachePlaylistTracks =
            new Hashtable<String, PlaylistUtil.PlaylistTrack>();
    private Set<String> mPlaylistTrackLuids = new HashSet<String>();

    // listener to add a track to or remove it from the playlist
    private View.OnClickListener mInternalAddClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            final View btn = view.findViewById(R.id.AddIcon);

            AddButtonHolder holder = (AddButtonHolder)btn.getTag();
            boolean isNightwingOnly = UserSubscriptionUtil.isNightwingOnly();
            if (btn instanceof ImageView) {
                final ImageView addBtn = (ImageView)btn;

                if (holder.mTrackUri != null) {
                    // With no luid the track cannot be added, so only an error toast is shown.
                    if(holder.mLuid == null) {
                        BauhausToastUtils.showDefaultToast(mContext,
                                R.string.dmusic_playlist_edit_error_adding_song_toast_msg,
                                Toast.LENGTH_SHORT);
                    } else {
                        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(holder.mTrackUri);
                        String obejctId = null;
                        if (holder.mLuid != null)
                            obejctId = TrackUtil.findObjectIdByTrackLocalLuid(mContext, holder.mLuid);
                        // A track counts as in the playlist if its luid, asin or looked-up object
                        // id is a key in the cached playlist tracks.
                        if (mCachePlaylistTracks != null && ((holder.mLuid != null
                                && mCachePlaylistTracks.containsKey(holder.mLuid))
                                || (holder.mAsin != null
                                && mCachePlaylistTracks.containsKey(holder.mAsin))
                                || (obejctId != null
                                && mCachePlaylistTracks.containsKey(obejctId)))) {
                            // Remove the track from the playlist.
                            if (mPlaylistTrackLuids.contains(holder.mLuid) ||
                               mPlaylistTrackLuids.contains(holder.mAsin) ||
                               mPlaylistTrackLuids.contains(obejctId)) {
                                return;
                            }
                            // Lookup tries luid, then asin, then object id, in the same order as
                            // the check above, so that one of them yields a non-null entry.
                            PlaylistUtil.PlaylistTrack playlistTrack =
                                    mCachePlaylistTracks.get(holder.mLuid);
                            if (playlistTrack == null && holder.mAsin != null)
                                playlistTrack = mCachePlaylistTracks.get(holder.mAsin);
                            if (playlistTrack == null && obejctId != null)
                                playlistTrack = mCachePlaylistTracks.get(obejctId);
                            addBtn.setImageResource(R.drawable.playlist_btn_add);
                            addBtn.setContentDescription(mPlaylistBtnAddDescription);
                            mOnDeleteButtonClickListener.onClick(playlistTrack.mPlaylistTrackId, playlistTrack.mUdo);
                         } else {
                            // Add the track to the playlist.
                            if (!isNightwingOnly || track.isAllOwned()
                                    || AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
                                addBtn.setImageResource(R.drawable.playlist_btn_clear);
                                addBtn.setContentDescription(mPlaylistBtnClearDescription);
                                mOnAddButtonClickListener.onClick(holder.mTrackUri);
                            }
                        }
                    }
                }
            }
        }

    };

    private final String mPlaylistBtnAddDescription;
    private final String mPlaylistBtnClearDescription;
    private final String mPlaylistBtnAddedDescription;
    private BauhausTextStyler mStyler;

    /**
     * Creates a new AddToPlaylistAdapter.
     *
     * @param uri The Uri pattern that this adapter
     * is managing cursors for.
     * @param imageCache The image cache from which
     * to get album art.
     */
    public AddToPlaylistAdapter(final Context context, final Uri uri, final IArtCache imageCache,
            final OnAddButtonClickListener clickListener, OnDeleteButtonClickListener deleteClickListener,
            final boolean isExpanded) {
        super(context, uri, imageCache, ImageLoaderFactory.ItemType.ALBUM, isExpanded);
        mOnAddButtonClickListener = clickListener;
        mOnDeleteButtonClickListener = deleteClickListener;

        mPlaylistBtnAddDescription = context.getString(R.string.dmusic_playlist_btn_add_description);
        mPlaylistBtnClearDescription = context
                .getString(R.string.remove_added_track_from_playlist_content_description);
        mPlaylistBtnAddedDescription = context.getString(R.string.dmusic_playlist_already_in_playlist);
        mStyler = new BauhausTextStyler();
    }

    /**
     * Binds the row and sets the state of its add button.
     *
     * @param view The row view holding the views
     * to be bound.
     * @param context The context to use.
     * @param cursor The cursor from which to get the
     * data.
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        super.bindView(view, context, cursor);

        final RowViewHolder viewHolder = (RowViewHolder) view.getTag();

        // Hides menu button
        viewHolder.mOverflowButtonView.setVisibility(View.GONE);
        viewHolder.mMissingSDCardIcon.setVisibility(View.GONE);
        // remove station icon 
        viewHolder.mStationIconInRightViews.setVisibility(View.GONE);

        final ImageView addBtn = (ImageView) view.findViewById(R.id.AddIcon);

        // look up the track's object id in the background, then update the add button
        final Uri boundTrackUri = viewHolder.mTrackUri;
        final String boundAsin = viewHolder.mAsin;
        Observable.<String>create(subscriber -> {
            try {
                String objectId = null;

                if (boundAsin != null) {
                    // look up the track for an asin.
                    CirrusSourceLibraryItemFactory factory = new CirrusSourceLibraryItemFactory(context);

                    MusicTrack track = factory.getTrackForAsin(boundAsin);
                    if(track != null){
                        objectId = track.getLuid();
                        // for a missing or local luid, look up the object id instead
                        if (objectId == null || LocalLuidGenerator.isLocalLuid(objectId))
                            objectId = TrackUtil.findObjectIdByTrackLocalLuid(mContext, objectId);
                    }
                }

                // A null object id is still emitted, so rows without an asin are handled by the
                // luid and asin checks alone.
                subscriber.onNext(objectId);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                               }

                               @Override
                               public void onNext(String objectId) {
                                   // The row may have been recycled for another track meanwhile.
                                   if (boundTrackUri == null ? viewHolder.mTrackUri != null
                                           : !boundTrackUri.equals(viewHolder.mTrackUri)) {
                                       return;
                                   }

                                   if (mCachePlaylistTracks != null && ((viewHolder.mLuid != null
                                           && mCachePlaylistTracks.containsKey(viewHolder.mLuid))
                                           || (viewHolder.mAsin != null
                                           && mCachePlaylistTracks.containsKey(viewHolder.mAsin))
                                           || (objectId != null
                                           && mCachePlaylistTracks.containsKey(objectId)))) {
                                       // Tracks in the playlist-luid set show the added state and
                                       // an already-in-playlist label; other cached tracks show
                                       // the clear button and keep the artist label.
                                       if (mPlaylistTrackLuids.contains(viewHolder.mLuid)
                                               || mPlaylistTrackLuids.contains(viewHolder.mAsin)
                                               || mPlaylistTrackLuids.contains(objectId)) {
                                           addBtn.setImageResource(R.drawable.playlist_btn_added);
                                           addBtn.setContentDescription(mPlaylistBtnAddedDescription);
                                           viewHolder.mArtist.setText(R.string.dmusic_playlist_already_in_playlist);
                                       } else {
                                           addBtn.setImageResource(R.drawable.playlist_btn_clear);
                                           addBtn.setContentDescription(mPlaylistBtnClearDescription);
                                           viewHolder.mArtist.setText(viewHolder.mArtistLabel);
                                       }
                                   } else {
                                       addBtn.setImageResource(R.drawable.playlist_btn_add);
                                       addBtn.setContentDescription(mPlaylistBtnAddDescription);
                                   }
                               }
                           }
                );

        // The add button is hidden until the row's data has loaded.
        if (!isRowLoaded(cursor)) {
            addBtn.setVisibility(View.GONE);
        } else {
            addBtn.setVisibility(View.VISIBLE);
        }

        // Grab the track ID and store it in the
        // add to playlist button's tag. This will
        // be used at a higher level to add the
        // view to the playlist.
        AddButtonHolder addBtnHolder = (AddButtonHolder)addBtn.getTag();

        // The click listener reads the track identity from this holder, so it must be refreshed on
        // every bind, since row views are recycled.
        addBtnHolder.mTrackUri = viewHolder.mTrackUri;
        addBtnHolder.mLuid = viewHolder.mLuid;
        addBtnHolder.mAsin = viewHolder.mAsin;

        // hide playstate icon
        viewHolder.mPlaystateIcon.setVisibility(View.GONE);
    }

    /**
     * Returns if a row is enabled or not.
     *
     * @param position The position of the item within
     * the cursor.
     * @return True if the row is enabled. False otherwise.
     * For the {@code AddToPlaylistAdapter}, a row is never
     * enabled.
     */
    @Override
    public boolean isEnabled(final int position) {
        // Rows never use the list's own selection; clicks go through mInternalAddClickListener
        // instead.
        return false;
    }

    /**
     * Creates a new row view for a new track list item.
     *
     * @param context The context from which to get
     * layout inflaters, etc.
     * @param cursor The cursor from which to get the
     * data to set in the row.
     * @param parent The parent to which this row view
     * is attached.
     * @return The new row view.
     */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View row = super.newView(context, cursor, parent);
        final View addIcon = row.findViewById(R.id.AddIcon);

        final AddButtonHolder addBtnHolder = new AddButtonHolder();

        // With accessibility enabled only the add icon is clickable, so it can be focused on its
        // own; otherwise the whole row is the click target.
        if (AccessibilityUtil.isAccessibilityEnabled(context)) {
            addIcon
                    .setOnClickListener(mInternalAddClickListener);
        } else {
            row.setOnClickListener(mInternalAddClickListener);
        }

        // The holder must be attached here, because bindView and the click listener cast the
        // icon's tag without a null check.
        addIcon.setTag(addBtnHolder);

        return row;
    }

    @Override
    protected boolean shouldShowDownloadBadging() {
        return false;
    }

    @Override
    protected boolean shouldShowTrackDownloadProgress() {
        return false;
    }

    /**
     * Entries are copied into the existing table, so the adapter keeps its own instance; later
     * changes to the passed table are not seen.
     */
    public void setCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> cachePlaylistTracks){
        mCachePlaylistTracks.clear();
        mCachePlaylistTracks.putAll(cachePlaylistTracks);
    }

    /**
     * The set is copied as well; a null argument would throw in addAll.
     */
    public void setPlaylistTrackLuids(final Set<String> trackLuids) {
        mPlaylistTrackLuids.clear();
        mPlaylistTrackLuids.addAll(trackLuids);
    }

    private static class AddButtonHolder {
        Uri mTrackUri;
        String mLuid;
        String mAsin;
    }
}
