package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.animation.AddButtonAnimation;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.ContentDisabledHelper;
import com.amazon.mp3.view.TextSashImageView;
import com.amazon.mp4.R;

/**
 *  Adapter to populate the Prime playlist View.
 */
public class PrimePlaylistTrackListAdapter extends TrackListAdapter{
    /**
     * Invoked with the cursor position of the row whose add button was tapped, once the add
     * animation finishes or is cancelled.
     */
    private final PrimePlaylistAddCallback mPrimePlaylistAddCallback;
    private final boolean mLyricsSupported;
    private int mDefaultNumOfTracks;
    private boolean isGoldenPlaylist = false;
    private boolean mIsOnDemandGoldenPlaylist = false;
    /**
     * Column index of "is_new", looked up in newView; bindView reads it, so it is only valid once
     * at least one row view has been created for the current cursor.
     */
    private int mIsNewIndex;
    private boolean mShowCompressedView;

    public PrimePlaylistTrackListAdapter(Context context,
                                         Uri contentUri,
                                         PrimePlaylistAddCallback cb,
                                         IArtCache artcache,
                                         ImageLoaderFactory.ItemType itemType,
                                         boolean isLocal,
                                         boolean showCompressedView) {
        super(context, contentUri, artcache, itemType, isLocal);
        mPrimePlaylistAddCallback = cb;
        mLyricsSupported = AmazonApplication.getCapabilities().isLyricsSupported();
        // Set to 3 here and never read by the code shown.
        mDefaultNumOfTracks = 3;
        mShowCompressedView = showCompressedView;
    }

    public void setIsGoldenPlaylist(boolean isGoldenPlaylist) {
        this.isGoldenPlaylist = isGoldenPlaylist;
    }

    public void setIsOnDemandGoldenPlaylist(boolean isOnDemandGoldenPlaylist) {
        this.mIsOnDemandGoldenPlaylist = isOnDemandGoldenPlaylist;
    }

    /**
     * A wrapper to bind add track to library button visibility and onclick listner to the
     * view holder when the view holder is recycled for the given MusicTrack
     *
     * @param holder holder of the row view, to bind the add button and listener to
     * @param track base MusicTrack object associated with the listerner
     * @param curPos current position in the Prime view
     */
    private void bindAddTrackButton(PrimePlaylistRowViewHolder holder, MusicTrack track, int curPos) {
        // The add button is shown only for addable, available tracks whose catalog status is
        // Hawkfire and that are not yet in the library, and never for local content or
        // Nightwing-only users.
        if(shouldShowAddPrimeTrackButton(track)) {
            // Set up onClick listener to add track to library
            View.OnClickListener listener = initAddPrimeTrackListener(curPos);
            holder.mAddPrimeTrackToLibraryButton.setOnClickListener(listener);
            holder.mAddPrimeTrackToLibraryButton.setVisibility(View.VISIBLE);
        } else {
            holder.mAddPrimeTrackToLibraryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the missing SD card icon in the view holder when its download state is 0,
     * hiding the add button.
     *
     * @param holder view holder of the row containing the missing SD card icon
     */
    private void bindMissingSDCardIcon(PrimePlaylistRowViewHolder holder) {
        // Only rows with a download state of 0 swap the add button for the missing SD card icon;
        // for any other state both stay as bindAddTrackButton left them.
        if (holder.mDownloadState == 0) {
            holder.mAddPrimeTrackToLibraryButton.setVisibility(View.GONE);
            holder.mMissingSDCardIcon.setVisibility(View.VISIBLE);
            // The icon carries its holder as a tag so the shared missing SD card click listener
            // can tell which row was tapped.
            holder.mMissingSDCardIcon.setTag(holder);
        }
    }

    /**
     * A wrapper to bind the prime badge visibility
     * @param holder view holder of the row
     * @param track base MusicTrack object associated with the Prime badge
     */
    private void bindPrimeView(PrimePlaylistRowViewHolder holder, MusicTrack track) {
        if(holder.mIPrimeMarkableView != null) {
            // Binding on every call, including false, clears the badge left by a recycled row.
            holder.mIPrimeMarkableView.markAsPrime(mShouldShowPrimeBadging && track.isPurePrime());
        }
    }

    /**
     * Returns the onClick listener to add a Prime trac to library
     *
     * @param curPos current position in the Prime view
     * @return onClick listener
     */
    private View.OnClickListener initAddPrimeTrackListener(final int curPos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The done icon is looked up as a sibling of the tapped button under the same
                // parent, so both must share that parent in the row layout.
                View v1 = (View) v.getParent();
                View v2 = v1.findViewById(R.id.add_done_icon);

                AddButtonAnimation.startAnimation(mContext, v1, v, v2, new AddButtonAnimation.AnimationFinishedListener() {
                    @Override
                    public void onAnimationFinished(){
                        // The callback runs whether the animation finishes or is cancelled, so the
                        // add is never lost when the animation is interrupted.
                        mPrimePlaylistAddCallback.onClick(curPos);
                    }

                    @Override
                    public void onAnimationCanceled(){
                        mPrimePlaylistAddCallback.onClick(curPos);
                    }
                });
            }
        };
    }

    /**
     * Bind the title text, trackCount text and artistName text to the display elements for this row
     *
     * @param holder the ViewHolder for the row
     * @param track the track shown in the row
     * @param countText String of the current relative count of this Track to display to the user
     */
    private void initText(final PrimePlaylistRowViewHolder holder, MusicTrack track, String countText) {
        String trackTitle = track.getTitle();
        holder.mTitle.setText(trackTitle);

        String albumArtist = track.getAlbumArtistName();
        String artistName = track.getArtistName();
        // The track artist is preferred, then the album artist; the empty-string fallback clears
        // text left by a recycled row.
        if(!TextUtils.isEmpty(artistName)) {
            holder.mArtist.setText(artistName);
        } else if(!TextUtils.isEmpty(albumArtist)) {
            holder.mArtist.setText(albumArtist);
        } else {
            holder.mArtist.setText("");
        }
        holder.mTrackCount.setText(countText);
    }


    /**
     * Helper method to determine whether the "Add a Prime track to Library" (AddToLibrary) button should
     * be set as visible
     *
     * @param track the track shown in the row
     *
     * @return If the view holder is currently for a Prime track that has not been added to your library
     */
    private boolean shouldShowAddPrimeTrackButton(MusicTrack track) {
        return  !track.getOwnershipStatus().isInLibrary() &&
                track.isAddableToLibrary() &&
                track.getContentCatalogStatus().isHawkfire() &&
                track.isAvailable() &&
                !mIsLocal &&
                !mIsNightwingOnlyUser;
    }

    @Override
    public void bindView(View v, final Context context, Cursor c) {
        // bindView relies on the tag set in newView, so every view passed in must have come from
        // this adapter's newView.
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(c);
        PrimePlaylistRowViewHolder holder = (PrimePlaylistRowViewHolder) v.getTag();

        holder.mLibraryItem = track;
        holder.mTrackUri = track.getContentUri();
        holder.mLuid = track.getLuid();
        holder.mAsin = track.getAsin();
        holder.mDownloadState = track.getDownloadState();
        // For example, an ASIN of "B0ABC" gives the download id "primeplaylist:B0ABC".
        holder.mDownloadId = "primeplaylist:" + holder.mAsin;
        holder.mHasLyrics = track.hasLyrics()
                && isLyricsSupported();

        bindPrimeView(holder, track);
        bindAddTrackButton(holder, track, c.getPosition());
        // The shown count is one-based: the row at cursor position 0 shows "1".
        initText(holder, track, String.valueOf(c.getPosition() + 1));
        bindPlaystateIcon(context, holder);
        if (mArtCache != null) {
            Drawable image;
            if(mImageItemType == ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK) {
                holder.mAsin = track.getAsin();
                // Prime playlist tracks have their art keyed by the ASIN's hash code instead of an
                // album id, so two tracks with the same ASIN share one art entry.
                holder.mAlbumId = holder.mAsin.hashCode();
                image = mArtCache.getDrawable(mImageItemType, track.getSource(), holder.mAlbumId);
            } else {
                holder.mAlbumId = track.getAlbumId();
                image = mArtCache.getDrawable(mImageItemType, null, holder.mAlbumId);
            }

            // The cast assumes the art cache hands back a BitmapDrawable, or null, for both kinds
            // of item.
            super.getImageProcessor().process((BitmapDrawable)image, holder.mAlbumArt);
        }

        // The sash is shown for new tracks and hidden otherwise, so a recycled row does not keep the
        // New sash from an earlier track.
        if (c.getInt(mIsNewIndex) == Integer.parseInt("1")) {
            // populate New text Sash
            holder.mNewSash.setText(v.getResources().getString(R.string.dmusic_prime_playlist_new_track_sash));
            holder.mNewSash.setVisibility(View.VISIBLE);
        } else {
            holder.mNewSash.setVisibility(View.GONE);
        }

        // Availability depends on the user type and on whether the content is cirrus-local
        boolean isTrackAvailable;
        ContentUnavailableReason offlineUnavailabilityReason = null;
        boolean isCirrusLocalContent = "cirrus-local".equals(getSource());
        if (mIsNightwingOnlyUser) {
            // For Nightwing-only users a track is disabled only when the explicit filter is on and
            // the track is explicit.
            isTrackAvailable = !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() || !track.isExplicit();
            // The right-side station icon is shown only when free tier editing is on and the track
            // is not owned; the other station icon covers the case where editing is off.
            if (mShouldShowStationIcon && mFreeTierUserPlaylistEditingEnabled && track.isNotOwned()
                    && !mIsOnDemandGoldenPlaylist) {
                v.findViewById(R.id.station_icon_in_right_views).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.station_icon_in_right_views).setVisibility(View.GONE);
            }
            if (mShouldShowStationIcon && !mFreeTierUserPlaylistEditingEnabled && !mIsOnDemandGoldenPlaylist) {
                v.findViewById(R.id.station_icon).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.station_icon).setVisibility(View.GONE);
            }
        } else if (isCirrusLocalContent) {
            //  A null offline unavailability reason means the track can be played offline
            offlineUnavailabilityReason = track.getOfflinePlaybackUnavailabilityReason();
            // The reason is kept so the missing SD card check below can tell a missing file apart
            // from other offline reasons.
            isTrackAvailable = (offlineUnavailabilityReason == null);
        } else {
            isTrackAvailable = track.isAvailable();
        }

        //  Show the missing SD card icon for cirrus-local tracks whose file is not on disk
        boolean displayMissingSDCardIcon = isCirrusLocalContent &&
                offlineUnavailabilityReason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK &&
                !mIsNightwingOnlyUser;

        ContentDisabledHelper.setContentEnabled(v, isTrackAvailable);
        if (displayMissingSDCardIcon) {
            bindMissingSDCardIcon(holder);
        } else {
            // Clearing the icon here keeps it from lingering on a recycled row.
            holder.mMissingSDCardIcon.setVisibility(View.GONE);
        }
        if(holder.mLyricsBadgeView != null) {
            boolean showOnStart = holder.mHasLyrics && mShouldShowLyricsBadge;
            holder.mLyricsBadgeView.setBadgeVisiblility(showOnStart);
        }
        // The badges are filled only when metadata exists for this ASIN; otherwise they are
        // hidden.
        if(mTracksMetadata != null && mTracksMetadata.get(track.getAsin()) != null) {
            holder.mKatanaBadge.setVisibility(View.VISIBLE);
            holder.mImmersiveBadge.setVisibility(View.VISIBLE);
            holder.mKatanaBadge.populate(ContentEncodingDecoder.getEncodingBadgeModel(mTracksMetadata.get(track.getAsin()).getContentEncoding(), mContext, 8));
            holder.mImmersiveBadge.populate(ContentEncodingDecoder.getImmersiveContentBadgeModel(mTracksMetadata.get(track.getAsin()).getContentEncoding(), mContext, 8));
        } else {
            holder.mKatanaBadge.setVisibility(View.GONE);
            holder.mImmersiveBadge.setVisibility(View.GONE);
        }
   }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    protected int getDefaultRowLayoutId() {
        return R.layout.library_prime_playlist_track_row;
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent, so layout params from the row's root are not applied against
        // the list.
        View view = View.inflate(context, getDefaultRowLayoutId(), null);
        PrimePlaylistRowViewHolder holder = new PrimePlaylistRowViewHolder();
        holder.mTitle = (TextView) view.findViewById(R.id.TrackTitle);
        holder.mAlbumArt = (ImageView) view.findViewById(R.id.AlbumArtwork);
        holder.mArtist = (TextView) view.findViewById(R.id.ArtistName);
        holder.mKatanaBadge = (BadgeView) view.findViewById(R.id.KatanaBadge);
        holder.mImmersiveBadge = (BadgeView) view.findViewById(R.id.ImmersiveBadge);
        holder.mTrackCount = (TextView) view.findViewById(R.id.TrackCount);
        holder.mAddPrimeTrackToLibraryButton = (ImageView) view.findViewById(R.id.AddToLibraryButton);
        holder.mDimAlbumArtOverlay = (ImageView) view.findViewById(R.id.DimAlbumArtOverlay);
        holder.mPlaystateIcon = (ImageView) view.findViewById(R.id.PlaystateIcon);
        holder.mNewSash = (TextSashImageView) view.findViewById(R.id.NewSash);
        holder.mLyricsBadgeView = (BadgeView) view.findViewById(R.id.LyricsView);
        holder.mOverflowButtonView = view.findViewById(R.id.overflow_button_open);
        holder.mOverflowButtonView.setOnClickListener(getOverflowMenuClickListener());
        // For Nightwing-only users without playlist editing, the overflow button and the
        // right-hand views are hidden but still take up their space.
        if(mIsNightwingOnlyUser  ) {
            if(!mFreeTierUserPlaylistEditingEnabled) {
                holder.mOverflowButtonView.setVisibility(View.INVISIBLE);
                view.findViewById(R.id.RightViews).setVisibility(View.INVISIBLE);
            }
            // In golden playlists that are not on demand, both station icons show the shuffle
            // badge.
            if(isGoldenPlaylist && !mIsOnDemandGoldenPlaylist){
                ImageView aimissImg = ((ImageView) view.findViewById(R.id.station_icon));
                aimissImg.setImageResource(R.drawable.shuffle_outline_thumb_badge);
                ImageView aimRighticon = (ImageView)view.findViewById(R.id.station_icon_in_right_views);
                aimRighticon.setImageResource(R.drawable.shuffle_outline_thumb_badge);
            }
        }
        holder.mMissingSDCardIcon = (ImageView) view.findViewById(R.id.missing_sd_card);
        holder.mMissingSDCardIcon.setOnClickListener(mMissingSDCardClickListener);
        // Throws IllegalArgumentException if the cursor has no "is_new" column.
        mIsNewIndex = cursor.getColumnIndexOrThrow("is_new");
        view.setTag(holder);
        // Keeps track of every row created, presumably so the base adapter can reach them later.
        mCreatedViews.put(view, null);
        return view;
    }

    /**
     *  ViewHolder that contains the necessary views to display a single row
     *  inside the Prime playlist view
     */
    public static final class PrimePlaylistRowViewHolder extends TrackListAdapter.RowViewHolder {
        ImageView mAddPrimeTrackToLibraryButton;
        TextSashImageView mNewSash;

        @Override
        public void updateProgress(int progress) {}
    }
}
