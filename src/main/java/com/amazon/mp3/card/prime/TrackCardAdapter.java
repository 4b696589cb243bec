/*
 * Binds Prime tracks to card rows: title (numbered or not), artist, recommendation reason, rounded
 * artwork, Prime and lyrics markers, encoding badges, an add button and a play-state icon. Each
 * bound row's holder goes into the inherited holder map, keyed by track, where applyTrackStatus
 * and the add click handler find it again. Replies from the track state provider reach
 * TrackStateProviderListener, which re-hides the add button when needed and notifies an optional
 * caller listener. Pressing add notifies the caller, then animates only when the track allows
 * interaction.
 */
package com.amazon.mp3.card.prime;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.animation.AddButtonAnimation;
import com.amazon.mp3.card.ArrayCardAdapter;
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider;
import com.amazon.mp3.library.adapter.SongTileAdapter;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.view.lyrics.TextViewMarkerDecorator;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.search.ArtworkLoader;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;

import java.util.List;

/**
 * Displays Prime tracks
 */
public class TrackCardAdapter extends ArrayCardAdapter<PrimeTrack, TrackCardAdapter.ViewHolder>
                              implements PrimeCardAdapter<PrimeTrack> {

    /**
     * Callback for knowing when the add button has been clicked
     */
    public interface ItemButtonListener {
        /**
         * Called with the pressed button, the track it carries and the row position stored in the
         * holder at bind time.
         */
        void onClick(View v, PrimeTrack primeTrack, int position);
    }

    /**
     * Invoked by the add click handler for each press that gets past the child-user explicit
     * check.
     */
    protected final ItemButtonListener mAddButtonListener;
    private final boolean mShouldShowPrimeBadging;
    private final boolean mLyricsSupported;
    private final TrackStateProvider mStateProvider;
    /**
     * Read once at construction, so a later subscription change shows only in a newly built
     * adapter.
     */
    private final boolean mIsNightwingOnly;
    private final ArtworkLoader mArtworkLoader;
    /**
     * Consulted only for Nightwing-only users, to decide whether the overflow button stays
     * visible.
     */
    private final boolean mFreeTierUserPlaylistEditingEnabled;

    public TrackCardAdapter(Context context, 
                            List<PrimeTrack> items, 
                            ItemButtonListener addListener, 
                            boolean prefixNumbers, 
                            boolean showRecommendationReason, 
                            boolean shouldShowPrimeBadging) {
        // Uses the track line layout; both numbering and recommendation reasons are chosen by the
        // caller.
        super(context, items, R.layout.prime_search_track_line, prefixNumbers, showRecommendationReason);

        mArtworkLoader = new ArtworkLoader.Builder(mContext)
            .setAllowServerToScale(true)
            .setArtworkSize(context.getResources().getDimensionPixelSize(R.dimen.song_tile_art_size))
            .setImageProcessor(new RoundedCornerImageProcessor(mContext))
            .build();

        // Receives the state request made on every bind, and its isInLibrary and isAddingToLibrary
        // answers decide whether the add button shows.
        mStateProvider = new DefaultTrackStateProvider(mContext);

        mAddButtonListener = addListener;

        mShouldShowPrimeBadging = shouldShowPrimeBadging;

        mLyricsSupported = AmazonApplication.getCapabilities().isLyricsSupported();

        mIsNightwingOnly = UserSubscriptionUtil.isNightwingOnly();

        mFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();

    }

    /**
     * Hides the add button when the track is already in the library, is being added,
     * or the user is Nightwing-only
     */
    private void applyTrackStatus(PrimeTrack track) {
        // Show "ADD" button only if the track hasn't been added to my music
        final ViewHolder holder = mHolders.get(track);
        // Tracks with no registered row yet are skipped; bindView calls this again right after
        // putting the holder in the map.
        if (holder == null) return;

        // This branch only hides and never makes the button visible again; bindView sets it
        // visible before calling here.
        if (mStateProvider.isInLibrary(track) || mStateProvider.isAddingToLibrary(track) || mIsNightwingOnly /*no add in nightwing*/) {
            holder.mAddButton.setVisibility(View.GONE);
            holder.mAddButtonHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public int getOverflowMenuButtonResId() {
        return R.id.overflow_button_open;
    }

    @Override
    public void bindView(int position, PrimeTrack primeTrack, View view) {

        ViewHolder holder = new ViewHolder();
        // The state request goes out before the holder is put in the map, so a reply that arrives
        // first finds no holder and does nothing; the applyTrackStatus call after the put covers
        // that case.
        updateItemStatus(primeTrack);

        holder.mTrackTitle = (TextView) view.findViewById(R.id.TrackTitle);
        holder.mArtistName = (TextView) view.findViewById(R.id.ArtistName);
        holder.mRecommendationReason = (TextView) view.findViewById(R.id.recommendation_reason);

        if (mPrefixNumbers) {
            // Zero-based position 2 with the title "Intro" shows "3. Intro".
            holder.mTrackTitle.setText((position + 1) + ". " + primeTrack.getTitle());
        } else {
            holder.mTrackTitle.setText(primeTrack.getTitle());
        }

        // The reason shows only when reasons are enabled and its text is not null or blank;
        // otherwise the view is hidden.
        if (mShowRecommendationReason &&
                primeTrack.getRecommendationReason() != null &&
                !StringUtil.isNullOrWhiteSpaces(primeTrack.getRecommendationReason().getReason())) {
            holder.mRecommendationReason.setText(primeTrack.getRecommendationReason().getReason());
            holder.mRecommendationReason.setVisibility(View.VISIBLE);
        } else {
            holder.mRecommendationReason.setVisibility(View.GONE);
        }

        holder.mArtistName.setText(primeTrack.getArtist());

        holder.mAddButtonHolder = view.findViewById(R.id.add_button_holder);
        holder.mAddButton = (ImageView) view.findViewById(R.id.AddButton);
        holder.mAddDoneView = (ImageView) view.findViewById(R.id.add_done_icon);

        // Reset to visible on every bind because applyTrackStatus only hides; without this, a view
        // that last showed an added track would keep its button hidden.
        holder.mAddButtonHolder.setVisibility(View.VISIBLE);
        holder.mAddButton.setVisibility(View.VISIBLE);
        // One listener serves every row and gets the track back from the button's tag set below.
        holder.mAddButton.setOnClickListener(mAddClickListener);

        holder.mAlbumArtwork = (ImageView) view.findViewById(R.id.AlbumArtwork);

        mArtworkLoader.fetchInto(primeTrack, holder.mAlbumArtwork);
        holder.mAlbumArtworkBadge = (ImageView) view.findViewById(R.id.artwork_badge);

        holder.mPrimeTrack = primeTrack;

        // This tag tells the shared click listener which track was pressed.
        holder.mAddButton.setTag(primeTrack);

        // Set the position too on the holder so we can use it on the add click
        holder.mPosition = position;

        TextViewMarkerDecorator decorator = new TextViewMarkerDecorator(holder.mTrackTitle);
        // The Prime marker needs both the constructor flag and a Prime track; the lyrics marker
        // needs a track with lyrics and device support.
        decorator.showPrimeMarker(mShouldShowPrimeBadging && primeTrack.isPrime());
        decorator.showLyricsMarker(primeTrack.hasLyrics() && mLyricsSupported);
        decorator.decorate();

        // Registers the row under its track so that applyTrackStatus and the add click handler can
        // look it up.
        mHolders.put(primeTrack, holder);
        applyTrackStatus(primeTrack);

        // add it as a tag
        view.setTag(primeTrack);

        if (mIsNightwingOnly) {
            // Nightwing-only users always get the artwork badge, and applyTrackStatus has already
            // hidden their add button.
            holder.mAlbumArtworkBadge.setVisibility(View.VISIBLE);
            //Removes ability to edit existing free tier playlists if disabled in feature toggle
            if(!mFreeTierUserPlaylistEditingEnabled) {
                // Looks the button up through getOverflowMenuButtonResId, so the view hidden is
                // the one this adapter reports as its overflow button.
                View view_button = view.findViewById(getOverflowMenuButtonResId());
                view_button.setVisibility(View.GONE);
            }
        }

        // Update content encoding markers
        holder.mContentEncodingBadge = (BadgeView) view.findViewById(R.id.ContentEncodingBadge);
        // Both badges come from the track's content encoding; the immersive badge builder is also
        // given View.GONE.
        holder.mContentEncodingBadge.populate(ContentEncodingDecoder.getEncodingBadgeModel(
                primeTrack.getContentEncoding(), mContext));
        holder.mImmersiveContentBadge = (BadgeView) view.findViewById(R.id.ImmersiveBadge);
        holder.mImmersiveContentBadge.populate(ContentEncodingDecoder.getImmersiveContentBadgeModel(
                primeTrack.getContentEncoding(), mContext, View.GONE));

        // PlaystateIcon shows when the media item is currently playing on the card
        holder.mPlaystateIcon = (PlayNotificationIcon) view.findViewById(R.id.PlayNotificationIcon);
        // The play-state check reads mPrimeTrack from this holder, which was set earlier in this
        // bind.
        updatePlaystateIcon(primeTrack, holder);

        // Enables or disables the whole row based on the track's availability.
        checkContentEnabled(view, primeTrack.isAvailable());
    }

    @Override public StateProvider<PrimeTrack> getStateProvider() {
        return mStateProvider;
    }

    @Override protected boolean isItemPlaying(TrackCardAdapter.ViewHolder viewHolder) {

        PrimeTrack primeTrack = viewHolder.mPrimeTrack;

        final String asin = primeTrack.getAsin();
        // The ASIN takes priority, so a track with both an ASIN and a LUID is checked only by
        // ASIN. An empty ASIN falls through to the LUID, and with both empty the track is never
        // reported as playing.
        if (!asin.isEmpty()) {
            return MediaItemHelper.isCurrentlyPlayingItem(asin);
        }

        final String luid = primeTrack.getLuid();
        if(!luid.isEmpty()) {
            // Matches offline or non-Prime items by their LUID.
            return MediaItemHelper.isCurrentlyPlayingOfflineOrNonPrimeItem(luid);
        }

        return false;

    }

    @Override
    public void updateItemStatus(PrimeTrack item) {
        // With no caller listener, the reply still re-applies add-button status through
        // TrackStateProviderListener.
        updateItemStatus(item, null);
    }

    @Override
    public void updateItemStatus(PrimeTrack item, StateProvider.Listener<PrimeTrack> listener) {
        // The listener is cast to SongTileAdapter.TrackStateListener, so callers must pass null or
        // an instance of that type.
        mStateProvider.requestState(item, new TrackStateProviderListener(item,
                (SongTileAdapter.TrackStateListener) listener));
    }

    /**
     * Used for keeping track of information about a particular track
     */
    protected static class ViewHolder extends CardViewHolder {
        public TextView mTrackTitle = null;
        public TextView mArtistName = null;
        public TextView mRecommendationReason = null;
        public View mAddButtonHolder = null;
        public ImageView mAddButton = null;
        public ImageView mAddDoneView = null;
        public ImageView mAlbumArtwork = null;
        public ImageView mAlbumArtworkBadge = null;
        public PrimeTrack mPrimeTrack = null;
        /**
         * Holds -1 until bindView stores the row position, which the add click handler passes to
         * the caller's listener.
         */
        public int mPosition = -1;
        public BadgeView mContentEncodingBadge = null;
        public BadgeView mImmersiveContentBadge = null;
    }

    /** 
     * The listener for being notified of new track state
     */
    public class TrackStateProviderListener implements StateProvider.Listener<PrimeTrack> {
        /**
         * The track this listener was created for; it is reported to the caller in place of the
         * item passed to onStateChanged.
         */
        private final PrimeTrack mPrimeTrack;
        private final SongTileAdapter.TrackStateListener mTrackStateListener;
        public TrackStateProviderListener(PrimeTrack primeTrack, SongTileAdapter.TrackStateListener trackStateListener) {
            mPrimeTrack = primeTrack;
            mTrackStateListener = trackStateListener;
        }


        @Override
        public void onStateChanged(PrimeTrack item, int state, int progress) {
           // Uses the item from the provider to hide the add button once the track is in, or being
           // added to, the library; the class is non-static so it can call this adapter method.
           applyTrackStatus(item);

           if (mTrackStateListener != null) {
               mTrackStateListener.onTrackStateUpdated(mPrimeTrack);
           }
        }
    }


    /**
     * Shared by all add buttons. Animation runs only when the track has no unavailable reason for
     * the INTERACT operation.
     */
    private final View.OnClickListener mAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PrimeTrack selectedPrimeTrack = (PrimeTrack) v.getTag();

            // The holder is fetched up front, since it supplies the position for the listener and
            // the views to animate.
            ViewHolder holder = mHolders.get(selectedPrimeTrack);

            // Block adding explicit to playlist in child user mode
            if (ChildUserUtil.INSTANCE.isChildUser(mContext) && selectedPrimeTrack.isExplicit()) {
                // A blocked press returns before the listener runs, so there is neither a
                // notification nor an animation.
                return;
            }

            // notify the add button listener
            mAddButtonListener.onClick(v, selectedPrimeTrack, holder.mPosition);

            // animate only if track is available for interaction
            if (ContentAccessUtil.getCatalogContentUnavailableReason(selectedPrimeTrack, ContentAccessUtil.ContentAccessOperation.INTERACT) == null) {
                // animate the adding
                AddButtonAnimation.startAnimation(mContext, holder.mAddButtonHolder, holder.mAddButton, holder.mAddDoneView, null);
            }
        }
    };

}
