/*
 * Binds PrimeTrack items into song_tile rows, showing title, artist, an optional recommendation
 * reason, artwork, encoding badges and an add or download indicator. getView inflates or reuses a
 * row and keeps a TrackStatus per track in a weak map that points at the row's ViewHolder. It then
 * asks the TrackStateProvider for the track's state, and applyTrackStatus sets the add button,
 * download progress and missing-file icon from provider queries. Provider callbacks redraw through
 * that same map, so a track is only redrawn while a row is bound to it, and the add animation is
 * left alone while it runs.
 */
package com.amazon.mp3.library.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.animation.AddButtonAnimation;
import com.amazon.mp3.library.dialog.DownloadedFileNotFoundActivityDialog;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.search.ArtworkLoader;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.DownloadProgressBadgeView;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;

import java.util.Map;
import java.util.WeakHashMap;

public class SongTileAdapter extends TileAdapter<PrimeTrack, SongTileAdapter.ViewHolder>
{
    private static final String TAG = SongTileAdapter.class.getSimpleName();

    /**
     * Links each track to the row currently showing it. getView removes the previous track's entry
     * when a row is reused, and weak keys let entries go once a track is no longer referenced
     * elsewhere. Lookups use PrimeTrack equality.
     */
    private final Map<PrimeTrack, TrackStatus> mTrackStatuses = new WeakHashMap<>();
    protected TrackStateProvider mStateProvider;

    protected final ArtworkLoader mArtworkLoader;
    private final boolean mPrefixNumbers;
    private final boolean mShowRecommendationReason;
    protected boolean mShouldShowPrimeBadging;
    private final boolean mIsNightwingOnly;
    private final boolean mFreeTierUserPlaylistEditingEnabled;

    protected final ItemButtonListener mAddButtonListener;
    private final View.OnClickListener mAddClickListener =
            new View.OnClickListener() {
                public void onClick(final View view) {
                    // The position was stored on the add button as an Integer when the row was
                    // bound in getView.
                    final int position = (Integer) view.getTag();
                    final PrimeTrack track = getItem(position);
                    // child users cannot add explicit items
                    if (ChildUserUtil.INSTANCE.isChildUser(getContext()) && track.isExplicit()) {
                        // A child user tapping an explicit track gets no listener call and no
                        // animation.
                        return;
                    }
                    // notify the add button listener first
                    mAddButtonListener.onClick(view, position);
                    // do not show animation or enact UI changes if content is unavailable
                    if (ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.INTERACT) == null) {
                        // Finds the row through the status map rather than the clicked view,
                        // relying on getView having stored an entry for this track.
                        final ViewHolder viewHolder = mTrackStatuses.get(track).mViewHolder;
                        // The running animation is kept on the holder so getView, setAdded and
                        // applyTrackStatus can tell an add is in progress; both callbacks clear it
                        // so those checks resume.
                        viewHolder.mAddButtonAnimation = AddButtonAnimation.startAnimation(getContext(), viewHolder.mAddButtonHolder, viewHolder.mAddButton, viewHolder.mAddDoneView, new AddButtonAnimation.AnimationFinishedListener() {
                            public void onAnimationCanceled() {
                                viewHolder.mAddButtonAnimation = null;
                            }
                            public void onAnimationFinished() {
                                viewHolder.mAddButtonAnimation = null;
                            }
                        });
                    }
                }
            };


    protected final View.OnClickListener mMissingSDCardClickListener =
            new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // The icon's tag holds the bound track; getView sets it on inflate and again
                    // on every rebind.
                    final PrimeTrack track = (PrimeTrack) view.getTag();
                    getContext().startActivity(DownloadedFileNotFoundActivityDialog.getStartIntent(getContext(), track.isAllOwned(), track.getLocalUri()));
                }
            };


    /**
     * Instantiates a new SongTileAdapter
     */
    public SongTileAdapter(Context context, TrackStateProvider stateProvider,
                           ItemButtonListener addButtonListener,
                           ItemButtonListener overflowButtonListener,
                           int artworkSize,
                           boolean prefixNumbers,
                           boolean showRecommendationReason, boolean showPrimeBadge)
    {
        super(context, 0, overflowButtonListener);

        mAddButtonListener = addButtonListener;
        mStateProvider = stateProvider;
        // Artwork is requested at one fixed size for every row, and the server may scale it.
        mArtworkLoader = new ArtworkLoader.Builder(getContext()).setAllowServerToScale(true).setArtworkSize(artworkSize).build();
        mPrefixNumbers = prefixNumbers;
        mShowRecommendationReason = showRecommendationReason;
        mShouldShowPrimeBadging = showPrimeBadge;
        // Both subscription flags are read once here, so a change after construction is not seen
        // by this adapter.
        mIsNightwingOnly = UserSubscriptionUtil.isNightwingOnly();
        mFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
    }

    @Override
    public StateProvider<PrimeTrack> getStateProvider()
    {
        return mStateProvider;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent)
    {
        if (mShowEmptyLayout)
        {
            View emptyLayout = mEmptyView;
            // Clearing the tag makes getView treat this view as unusable for a track row if it is
            // handed back for reuse, so a fresh row is inflated instead.
            emptyLayout.setTag(null);
            emptyLayout.setPadding(0, getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.album_tab_inside_padding), 0, 0);
            return emptyLayout;
        }

        final PrimeTrack track = getItem(position);

        ViewHolder viewHolder;

        // A view with no holder tag, such as the empty layout, is never reused for a track.
        if (view == null || view.getTag() == null)
        {
            view = LayoutInflater.from(getContext()).inflate(R.layout.song_tile, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.mTrackTitle = (TextView) view.findViewById(R.id.TrackTitle);
            viewHolder.mArtistName = (TextView) view.findViewById(R.id.ArtistName);
            viewHolder.mRecommendationReason = (TextView) view.findViewById(R.id.recommendation_reason);

            viewHolder.mAddButtonHolder = view.findViewById(R.id.add_button_holder);
            viewHolder.mAddButton = (ImageView) viewHolder.mAddButtonHolder.findViewById(R.id.AddButton);
            viewHolder.mAddDoneView = (ImageView) view.findViewById(R.id.add_done_icon);
            viewHolder.mDownloadProgress = (DownloadProgressBadgeView) view.findViewById(R.id.DownloadProgress);
            viewHolder.mOverflowButton = (ImageView) view.findViewById(R.id.overflow_button_open);

            viewHolder.mAlbumArtwork = (ImageView) view.findViewById(R.id.AlbumArtwork);
            viewHolder.mAlbumBadge = (ImageView) view.findViewById(R.id.artwork_badge);
            viewHolder.mPlaystateIcon = (PlayNotificationIcon) view.findViewById(R.id.PlaystateIcon);
            viewHolder.mMissingSDCardIcon = (ImageView) view.findViewById(R.id.missing_sd_card);
            // The listener is attached once per inflated row; only the tag changes on later binds.
            viewHolder.mMissingSDCardIcon.setOnClickListener(mMissingSDCardClickListener);
            viewHolder.mMissingSDCardIcon.setTag(track);

            // onDrawableLoaded scans this list to deliver artwork that arrives later.
            mCreatedViews.add(view);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
            // Detaches the row's previous track, so state callbacks for that track no longer reach
            // this reused row.
            mTrackStatuses.remove(viewHolder.mPrimeTrack);
        }

        TrackStatus trackStatus = mTrackStatuses.get(track);

        if (trackStatus == null)
        {
            // A new status starts with download state 0. The state request is sent before the
            // entry is stored, so a synchronous callback finds nothing and skips; the
            // applyTrackStatus call below still draws the row.
            trackStatus = new TrackStatus();
            updateTrackStatus(track);
            mTrackStatuses.put(track, trackStatus);
        }

        // Also pushes the stored download state into this row's progress badge.
        trackStatus.setViewHolder(viewHolder);

        // if the old stuff is different then the new stuff, we need to update layout
        if (track != viewHolder.mPrimeTrack)
        {
            // Text, artwork, badges and tags are refreshed only when a different track instance
            // arrives; rebinding the same instance only reapplies status and enabled state.
            viewHolder.mPrimeTrack = track;
            viewHolder.mMissingSDCardIcon.setTag(track);
            viewHolder.mAddButtonHolder.setVisibility(View.VISIBLE);
            if (mPrefixNumbers) {
                // Numbering is one-based, so position 0 shows "1. " before the title.
                viewHolder.mTrackTitle.setText((position + 1) + ". " + track.getTitle());
            } else {
                viewHolder.mTrackTitle.setText(track.getTitle());
            }
            viewHolder.mArtistName.setText(track.getArtist());

            if (mShowRecommendationReason && track.getRecommendationReason() != null) {
                TextView reasonText = (TextView) viewHolder.mRecommendationReason.findViewById(R.id.recommendation_reason);
                // With a reason object present but a blank reason text, the view is hidden rather
                // than left showing old text.
                if (!StringUtil.isNullOrWhiteSpaces(track.getRecommendationReason().getReason())) {
                    reasonText.setText(track.getRecommendationReason().getReason());
                    reasonText.setVisibility(View.VISIBLE);
                } else {
                    reasonText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mRecommendationReason.setVisibility(View.GONE);
            }

            if (viewHolder.mAddButtonAnimation != null)
            {
                // An animation left over from the row's previous track is cancelled so it cannot
                // play on the new track.
                viewHolder.mAddButtonAnimation.cancel();
                viewHolder.mAddButtonAnimation = null;
            }

            mArtworkLoader.fetchInto(track, viewHolder.mAlbumArtwork);

            viewHolder.mAddButton.setOnClickListener(mAddClickListener);
            // Read back by mAddClickListener to find the item and to call the external listener.
            viewHolder.mAddButton.setTag(Integer.valueOf(position));

            viewHolder.mContentEncodingBadge = (BadgeView) view.findViewById(R.id.ContentEncodingBadge);
            // Both badge models are derived from the track's content encoding on every rebind.
            viewHolder.mContentEncodingBadge.populate(ContentEncodingDecoder.getEncodingBadgeModel(
                    track.getContentEncoding(), getContext()));
            viewHolder.mImmersiveContentBadge = (BadgeView) view.findViewById(R.id.ImmersiveBadge);
            viewHolder.mImmersiveContentBadge.populate(ContentEncodingDecoder.getImmersiveContentBadgeModel(
                    track.getContentEncoding(), getContext(), View.GONE));
            tagButtons(position, viewHolder.mOverflowButton);
        }
        // Runs on every bind, so play state and add or download state are current even when the
        // text was not rebuilt.
        applyTrackStatus(track);

        checkContentEnabled(view, track.isAvailable());

        return view;
    }

    @Override
    protected boolean isItemPlaying(ViewHolder holder)
    {
        // Compares the holder's track with the item playing in the app UI controller, by ASIN
        // first and then by LUID.
        MediaItem item = PlaybackControllerProvider
        .getController(ControlSource.APP_UI).getCurrentMediaItem();
        if (item != null) {
            String asin = holder.mPrimeTrack.getAsin();
            if (asin != null)
            {
                MediaItemId id = item.getMediaItemId(MediaItemId.Type.ASIN);
                if (id != null)
                {
                    // When both sides have an ASIN, that comparison decides the result and LUID is
                    // not consulted. For example, different ASINs return false even if the LUIDs
                    // match.
                    return asin.equals(id.getId());
                }
            }

            // LUID is checked only when the track or the playing item lacks an ASIN id.
            String uid = holder.mPrimeTrack.getLuid();
            if (uid != null)
            {
                MediaItemId id = item.getMediaItemId(MediaItemId.Type.LUID);
                if (id != null)
                {
                    return uid.equals(id.getId());
                }
            }
        }
        return false;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String uri, String artworkId)
    {
        // Every created row whose track has the given artwork id gets the drawable, so several
        // rows showing the same artwork are all updated.
        for (View view : mCreatedViews)
        {
            ViewHolder holder = (ViewHolder) view.getTag();
            // The track's artwork id is compared as a string with the id the loader reports.
            if (holder.mPrimeTrack.getArtworkId() != null &&
                    String.valueOf(holder.mPrimeTrack.getArtworkId()).equals(artworkId))
            {
                holder.mAlbumArtwork.setImageDrawable(drawable);
            }
        }
    }

    public static class ViewHolder extends TileAdapter.TileViewHolder
    {
        public TextView mTrackTitle = null;
        public TextView mArtistName = null;
        public TextView mRecommendationReason = null;

        public View mAddButtonHolder = null;
        public ImageView mAddButton = null;
        public ImageView mAddDoneView = null;
        public ImageView mMissingSDCardIcon = null;
        public ImageView mOverflowButton = null;
        public DownloadProgressBadgeView mDownloadProgress = null;
        public ImageView mAlbumArtwork = null;
        public ImageView mAlbumBadge = null;

        /**
         * The track the row is bound to. getView compares it by reference to decide whether to
         * rebuild the row's content.
         */
        public PrimeTrack mPrimeTrack = null;

        /**
         * Non-null only while the add animation runs; its callbacks set it back to null.
         */
        public Animator mAddButtonAnimation = null;

        public BadgeView mContentEncodingBadge = null;
        public BadgeView mImmersiveContentBadge = null;
    }

    /**
     *  Interface to observe song state updates.
     */
    public interface TrackStateListener
    {
        /**
         *  Callback executed when the state have been updated.
         *
         *  @param song The updated track.
         */
        void onTrackStateUpdated(PrimeTrack song);
    }

    /**
     * Update a track status from the state provider.
     *
     * @param song track to update
     */
    public void updateTrackStatus(PrimeTrack song)
    {
        // Requests state without an external listener; getView uses this when it first sees a
        // track.
        updateTrackStatus(song, null);
    }

    /**
     * Update a track status from the state provider and notify listener when the state changes.
     *
     * @param song track to update
     */
    public void updateTrackStatus(PrimeTrack song, TrackStateListener listener)
    {
        // Each call registers a new provider listener tied to this track and the optional
        // listener.
        mStateProvider.requestState(song, new TrackStateProviderListener(song, listener));
    }

    private class TrackStateProviderListener implements StateProvider.Listener<PrimeTrack>
    {
        private final PrimeTrack mPrimeTrack;
        private final TrackStateListener mTrackStateListener;

        public TrackStateProviderListener(final PrimeTrack primeTrack, final TrackStateListener listener)
        {
            mPrimeTrack = primeTrack;
            mTrackStateListener = listener;
        }

        @Override
        public void onStateChanged(PrimeTrack key, int flags, int progress)
        {
            // The key, flags and progress passed in are ignored. The row is redrawn from fresh
            // provider queries for the stored track, then download progress monitoring is
            // requested.
            applyTrackStatus(mPrimeTrack);
            mStateProvider.monitorDownloadProgress(mPrimeTrack);

            if (mTrackStateListener != null)
            {
                mTrackStateListener.onTrackStateUpdated(mPrimeTrack);
            }
        }
    }

    public void setAdded(PrimeTrack song)
    {
        // Hides the add controls only when a row shows this track and no add animation is running;
        // otherwise the animation or the next applyTrackStatus decides what is visible.
        TrackStatus trackStatus = mTrackStatuses.get(song);
        if ( trackStatus != null
                && trackStatus.mViewHolder.mAddButtonAnimation == null )
        {
            trackStatus.mViewHolder.mAddButton.setVisibility(View.GONE);
            trackStatus.mViewHolder.mAddButtonHolder.setVisibility(View.GONE);
        }
    }

    private void applyTrackStatus(PrimeTrack track)
    {
        TrackStatus trackStatus = mTrackStatuses.get(track);
        // Does nothing for tracks with no bound row, so callbacks for off-screen tracks are
        // harmless.
        if (trackStatus != null && trackStatus.mViewHolder != null)
        {
            ViewHolder viewHolder = trackStatus.mViewHolder;
            DownloadProgressBadgeView downloadProgress = viewHolder.mDownloadProgress;
            View addButtonHolder = viewHolder.mAddButtonHolder;
            ImageView addButton = viewHolder.mAddButton;

            updatePlaystateIcon(viewHolder);

            // For a user with only this subscription, a track whose catalog status is anything but
            // NON_CATALOG gets the artwork badge and loses the add controls. The overflow button
            // is hidden too unless free-tier playlist editing is enabled.
            if (mIsNightwingOnly &&
                    !ContentCatalogStatus.NON_CATALOG.equals(track.getMaxNonPreviousContentCatalogStatus())) {
                viewHolder.mAlbumBadge.setVisibility(View.VISIBLE);
                viewHolder.mAddButton.setVisibility(View.GONE);
                viewHolder.mAddButtonHolder.setVisibility(View.GONE);
                if (!mFreeTierUserPlaylistEditingEnabled) {
                    viewHolder.mOverflowButton.setVisibility(View.GONE);
                }
            } else if (mIsNightwingOnly) {
                viewHolder.mAlbumBadge.setVisibility(View.GONE);
                viewHolder.mOverflowButton.setVisibility(View.VISIBLE);
            }

            // A stored download state of -2 shows the progress badge and returns before any
            // provider query, so the library and missing-file checks below are skipped.
            if (trackStatus.getDownloadState() == -2)
            {
                addButtonHolder.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.VISIBLE);
                return;
            }

            boolean addingToLibraryState = mStateProvider.isAddingToLibrary(track);
            boolean inLibraryState = mStateProvider.isInLibrary(track);
            boolean downloadingState = mStateProvider.isDownloading(track);
            boolean downloadedState = mStateProvider.isDownloaded(track);

            // Hidden by default for every other path; only the missing-file branch shows it.
            viewHolder.mMissingSDCardIcon.setVisibility(View.GONE);

            final ContentUnavailableReason playUnavailableReason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(track);

            // A missing file counts only when no download is in progress, since a download under
            // way may not have written the file yet.
            if (downloadingState == false && playUnavailableReason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK)
            {
                // downloaded file is missing from disk
                addButtonHolder.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
                downloadProgress.setDownloadState(-1);
                viewHolder.mMissingSDCardIcon.setVisibility(View.VISIBLE);
            } else if (inLibraryState || addingToLibraryState || mIsNightwingOnly) {
                if (downloadingState) {
                    addButtonHolder.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    // Downloading takes priority over downloaded when the provider reports both.
                    downloadProgress.setDownloadState(4);
                } else if (downloadedState) {
                    addButtonHolder.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadProgress.setDownloadState(0);
                } else {
                    // While an add animation runs, the controls are left as they are so the
                    // animation can finish; setAdded and later state callbacks settle them
                    // afterward.
                    if (viewHolder.mAddButtonAnimation == null) {
                        addButtonHolder.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadProgress.setDownloadState(-1);
                    }
                }
            } else {
                // A track that is neither in the library nor being added shows only the add
                // button.
                addButtonHolder.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.GONE);
                downloadProgress.setDownloadState(-1);
            }
        }
    }


    /**
     * Simple holder class for TrackStatus
     *
     */
    private static class TrackStatus
    {

        /**
         * Defaults to 0 until setDownloadState is called; setViewHolder applies it to each newly
         * bound row.
         */
        private int mDownloadState;
        private ViewHolder mViewHolder;

        public int getDownloadState()
        {
            return mDownloadState;
        }

        public void setDownloadState(final int downloadState)
        {
            // The value is kept even with no row bound, so setViewHolder can apply it when a row
            // attaches.
            mDownloadState = downloadState;

            if (mViewHolder != null)
            {
                mViewHolder.mDownloadProgress.setDownloadState(mDownloadState);
            }
        }

        /**
         * Expects a non-null holder, since its progress badge is updated right away.
         */
        public void setViewHolder(ViewHolder viewHolder)
        {
            mViewHolder = viewHolder;
            mViewHolder.mDownloadProgress.setDownloadState(mDownloadState);
        }
    }
}
