/*
 * Binds track rows from a database cursor into list row views, covering title, artist line, track
 * number, album art and a set of badges for download state, Prime add, lyrics, popularity, station
 * icons and content encodings. newView inflates each row once and caches its child views in a
 * RowViewHolder stored as the view's tag, and bindView fills that holder from the cursor row and
 * then derives the visibility of each badge, ending with the badge container. changeCursor
 * resolves the column indices and rebuilds the disc and alphabet indexers that the section methods
 * use for fast scrolling; setContentUri must have set the single-album and playlist flags before
 * that call, because they decide which indexer is built. When the cursor is a VirtualizedCursor,
 * rows not yet cached render a loading placeholder, and the alphabet indexer waits until every row
 * is cached. A weak map of created row views lets the art-loaded callbacks and the add-all
 * animation reach every live row.
 */
package com.amazon.mp3.library.adapter;

import android.animation.Animator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.animation.AddButtonAnimation;
import com.amazon.mp3.download.library.DownloadFileUtil;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.db.VirtualizedCursor;
import com.amazon.mp3.library.dialog.DownloadedFileNotFoundActivityDialog;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.cta.TrackMetadata;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.ImageProcessor;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.WindowedAlphabetIndexer;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.DownloadButtonView;
import com.amazon.mp3.view.IContentDisabledMarkableView;
import com.amazon.mp3.view.IDownloadProgressView;
import com.amazon.mp3.view.IPrimeMarkableView;
import com.amazon.mp3.view.TrackPopularityBar;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for displaying a list of tracks.
 */
public class TrackListAdapter extends BadgeableListAdapter implements IArtCache.IArtLoadedListener {

    private static final String TAG = "TrackListAdapter";

    /**
     * Fixed at construction; bindPrimeView marks a row as Prime only when this is set and the
     * track is pure Prime.
     */
    protected final boolean mShouldShowPrimeBadging;

    /**
     * Resolved in changeCursor with getColumnIndex, so it is -1 when the cursor has no
     * prime_status column.
     */
    protected int mContentCatalogStatusIndex;

    /**
     * Resolved in changeCursor with getColumnIndex, so it is -1 when the cursor has no
     * ownership_status column.
     */
    protected int mContentOwnershipStatusIndex;

    /**
     * The missing-SD-card icon carries the row holder as its tag, set in bindMissingSDCardIcon, so
     * the click can recover the bound track and start the file-not-found dialog activity for it.
     */
    protected final View.OnClickListener mMissingSDCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RowViewHolder holder = (RowViewHolder) view.getTag();
            MusicTrack trackRow = (MusicTrack) holder.mLibraryItem;
            mContext.startActivity(DownloadedFileNotFoundActivityDialog.getStartIntent(mContext, trackRow));
        }
    };

    // Cursor column indices
    protected int mSortIndex;

    /**
     * Required column: changeCursor resolves it with getColumnIndexOrThrow, and getImageIdColumn
     * hands it to the base class.
     */
    protected int mAlbumIdIndex;

    /**
     * Optional column; when it is -1, bindView stores -1 as the track's artist id instead of
     * reading the cursor.
     */
    protected int mArtistIdIndex;

    /**
     * Optional column resolved in changeCursor; DiscIndexer looks up its own disc_num index
     * separately.
     */
    protected int mDiscNumIndex;

    /**
     * Required column: changeCursor throws if the cursor has no luid column.
     */
    protected int mLuidIndex;

    protected int mMatchHashIndex;

    protected int mAsinIndex;

    /**
     * Derived from the URI match code in setContentUri; when true, album art is hidden, rows are
     * numbered by track number and changeCursor builds a DiscIndexer.
     */
    protected boolean mIsSingleAlbum;

    protected boolean mIsCirrus;

    /**
     * True when the source id is "cirrus-local"; it turns on the normalization of large track and
     * disc numbers.
     */
    protected boolean mIsLocal;

    /**
     * Playlist rows are numbered by cursor position, and the alphabet indexer is never used for
     * playlists.
     */
    protected boolean mIsPlaylist;

    /**
     * Read by bindView only when mIsNightwingOnlyUser is set; it decides which of the two station
     * icons is shown.
     */
    protected boolean mShouldShowStationIcon = false;

    /**
     * When set, the artist line is shown even if the track artist equals the album artist.
     */
    protected boolean mAlwaysShowTrackArtist;

    protected ImageLoaderFactory.ItemType mImageItemType;

    /**
     * Hides the Prime add button, changes the rule for which rows are enabled and turns on the
     * station icon logic in bindView.
     */
    protected boolean mIsNightwingOnlyUser;

    /**
     * Every row view inflated by newView, as weak keys with null values, so the art and add-all
     * callbacks can walk live rows without keeping discarded views reachable.
     */
    protected WeakHashMap<View, Object> mCreatedViews = new WeakHashMap<View, Object>();

    /**
     * Combined with the track's own lyrics flag; either being false hides the lyrics badge.
     */
    public boolean mShouldShowLyricsBadge = true;

    /**
     * Show Track duration for this track listiew
     */
    private boolean mShouldShowTrackDuration = true;

    /**
     * Shown only when the capability flag is also set and some internet connection exists.
     */
    protected boolean mShouldShowPopularityBar;

    /**
     * Set only while an add-all animation run is pending; the listener clears it itself when the
     * run finishes or is canceled.
     */
    private AddAllAnimationFinishedListener mAddAllAnimationFinishedListener = null;

    /**
     * Read both in newView and at bind time; when set, a hidden Prime add button is collapsed to
     * GONE instead of INVISIBLE.
     */
    private boolean mShouldShowDownloadButton = false;

    /**
     * Section letters for the alphabet indexer, loaded from a string resource in the constructor.
     */
    private String mAlphabet;

    /**
     * Optional; without it, taps on the download badge are ignored.
     */
    private TrackRowDownloadClickListener mTrackRowDownloadClickListener;

    /**
     * Capability read once in the constructor; lyrics badges need it in addition to the track
     * having lyrics.
     */
    private boolean mLyricsSupported;

    protected boolean mPopularityBarSupported;

    /**
     * Applied to every art drawable, both at bind time and when art arrives later through
     * onDrawableLoaded.
     */
    private ImageProcessor mImageProcessor;

    protected boolean mFreeTierUserPlaylistEditingEnabled;

    private OnPrimeAddButtonClickListener mOnPrimeAddButtonClickListener;

    /**
     * Null for playlists and while a virtualized cursor still has uncached rows; rebuilt by
     * checkEnableAlphabetIndexer.
     */
    private WindowedAlphabetIndexer mAlphabetIndexer;

    /**
     * Built only for single-album content; the section methods prefer it over the alphabet
     * indexer.
     */
    private DiscIndexer mDiscIndexer;

    /**
     * Source id parsed from the content URI; "cirrus-local" switches several bind paths to their
     * local behavior.
     */
    private String mSourceId;

    private Uri mContentUri;

    /**
     * The current cursor when it is a VirtualizedCursor, else null; it is the only object this
     * adapter registers its rows-cached listener with.
     */
    private VirtualizedCursor mVirtualizedCursor;

    /**
     * The cursor exactly as passed to changeCursor; the alphabet indexer is built over it.
     */
    private Cursor mOriginalCursor;

    /**
     * Row whose ASIN equals this gets a black background; all other rows are reset to transparent.
     */
    protected String mTrackAsinHighlight;

    // Track metadata by ASIN, used for the content encoding badges
    protected Map<String, TrackMetadata> mTracksMetadata;

    /**
     * Listener for onClick callbacks on prime add views.
     */
    private final View.OnClickListener mPrimeAddViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            // Without a registered listener the tap does nothing at all, not even the click
            // metric.
            if (mOnPrimeAddButtonClickListener != null) {
                final RowViewHolder rowViewHolder = (RowViewHolder) source.getTag();
                View parent = (View) source.getParent();
                // The done icon is a sibling of the add button, so it is looked up through the
                // parent view.
                View addDoneIcon = parent.findViewById(R.id.add_done_icon);
                // The animator is kept on the holder so that bindPrimeAddButton can leave a row
                // alone while its animation is still running.
                rowViewHolder.mAddAnimator = AddButtonAnimation.startAnimation(mContext, parent,
                        source, addDoneIcon, new AddButtonAnimation.AnimationFinishedListener() {
                            @Override
                            public void onAnimationFinished() {
                                // Finishing and canceling both deliver the click, so the track is
                                // added even when the animation is cut short; the track is read
                                // from the holder when the animation ends, not at tap time.
                                MusicTrack libraryItems = (MusicTrack) rowViewHolder.mLibraryItem;
                                mOnPrimeAddButtonClickListener.onClick(libraryItems);
                            }

                            @Override
                            public void onAnimationCanceled() {
                                MusicTrack libraryItems = (MusicTrack) rowViewHolder.mLibraryItem;
                                mOnPrimeAddButtonClickListener.onClick(libraryItems);
                            }
                        });
                // Metric for the tap, carrying the track ASIN and the row's cursor position
                // recorded in bindView; it is sent right after the animation starts.
                UiClickEvent clickEvent = UiClickEvent
                        .builder(ActionType.ADD_TRACK_TO_LIBRARY)
                        .withInteractionType(InteractionType.TAP)
                        .withEntityId(rowViewHolder.mLibraryItem.getAsin())
                        .withEntityPos(rowViewHolder.mPosition)
                        .withEntityIdType(EntityIdType.ASIN)
                        .withEventTime(System.currentTimeMillis())
                        .build();
                MetricsHolder.getManager().handleEvent(clickEvent);
            }
        }
    };

    protected final View.OnClickListener mOverflowMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            // The overflow button routes the tap into the view's long-click handling instead of
            // opening a menu of its own.
            source.performLongClick();
        }
    };

    private final VirtualizedCursor.OnRowsCachedListener mOnRowsCachedListener = new VirtualizedCursor.OnRowsCachedListener() {
        @Override
        public void onAllRowsCached() {
            // Once the virtualized cursor holds every row, the alphabet indexer, refused until
            // then, can be built.
            checkEnableAlphabetIndexer();
        }
    };

    private BauhausTextStyler mStyler;

    private final View.OnClickListener mBadgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The badge's tag is the row holder, set in newView; its raw download state picks the
            // callback.
            RowViewHolder holder = (RowViewHolder) view.getTag();
            Log.debug(TAG, "holder state is: " + holder.mDownloadState);
            if (mTrackRowDownloadClickListener != null) {
                // Failed rows go to onFailedRowClick, waiting, paused and downloading rows to
                // onDownloadingRowClick, and any other state is ignored.
                switch (holder.mDownloadState) {
                    case 2: // failed
                        mTrackRowDownloadClickListener.onFailedRowClick(holder);
                        break;
                    case 1: // waiting
                    case 3: // paused
                    case 4: // downloading
                        mTrackRowDownloadClickListener.onDownloadingRowClick(holder);
                        break;
                }
            }
        }
    };

    /**
     * TrackListAdapter constructor
     * 
     * @param context The context for this adapter
     * @param contentUri The URI of the content the adapter is displaying
     * @param artCache The backing IArtCache for this adapter
     * @param imageItemType The image item type used when loading the album art
     * @param shouldShowPrimeBadging indicates if the adapter should show prime badging or not
     */
    public TrackListAdapter(Context context, Uri contentUri, IArtCache artCache,
            ImageLoaderFactory.ItemType imageItemType, boolean shouldShowPrimeBadging) {
        // Starts without a cursor; rows appear only after changeCursor supplies one.
        super(context, null, false);
        mArtCache = artCache;
        // Must come before any cursor is set, since it fixes the single-album and playlist flags
        // that changeCursor reads.
        setContentUri(contentUri);
        mAlphabet = context.getString(R.string.dmusic_library_songs_alphabet);
        mResetOnTrackFinished = true;
        mImageItemType = imageItemType;
        mShouldShowPrimeBadging = shouldShowPrimeBadging;
        // Capabilities are read once here, so changes made later are not seen by this adapter.
        mLyricsSupported = AmazonApplication.getCapabilities().isLyricsSupported();
        mPopularityBarSupported = AmazonApplication.getCapabilities()
                .isTrackPopularityBarSupported();
        mImageProcessor = new RoundedCornerImageProcessor(context);
        mFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities()
                .isFreeTierUserPlaylistEditingEnabled();
        mStyler = new BauhausTextStyler();
    }

    /**
     * TrackListAdapter constructor using the album image item type
     * 
     * @param context The context for this adapter
     * @param contentUri The URI of the content the adapter is displaying
     * @param artCache The backing IArtCache for this adapter
     * @param shouldShowPrimeBadging indicates if the adapter should show prime badging or not
     */
    public TrackListAdapter(Context context, Uri contentUri, IArtCache artCache,
            boolean shouldShowPrimeBadging) {
        // Loads art with the ALBUM image item type.
        this(context, contentUri, artCache, ImageLoaderFactory.ItemType.ALBUM,
                shouldShowPrimeBadging);
    }

    /**
     * Hides the button for the local source or when the download button is turned off; otherwise
     * shows it only for downloadable, not yet downloaded, not currently downloading tracks.
     */
    private void bindDownloadButton(RowViewHolder holder, MusicTrack trackRow) {

        if (holder.mDownloadButtonView == null) {
            return;
        }

        if ("cirrus-local".equals(mSourceId)) {
            holder.mDownloadButtonView.setVisibility(View.GONE);
        } else if (!mShouldShowDownloadButton) {
            holder.mDownloadButtonView.setVisibility(View.GONE);
        } else {
            // A null unavailability reason for the DOWNLOAD operation means the catalog allows
            // downloading.
            boolean trackIsDownloadable = ContentAccessUtil.getCatalogContentUnavailableReason(
                    trackRow, ContentAccessUtil.ContentAccessOperation.DOWNLOAD) == null;

            String fileExtension = trackRow.getExtension();

            boolean contentDownloadable = DownloadFileUtil.isContentDownloadable(fileExtension);
            // State 0 is treated here as already downloaded. For example, a downloadable track in
            // state 2 (failed) shows the button, while states 0 and 4 hide it.
            boolean isTrackDownloaded = holder.mDownloadState == 0;

            holder.mDownloadButtonView.setVisibility((trackIsDownloadable && contentDownloadable
                    && holder.mDownloadState != 4 && !isTrackDownloaded) ?
                    View.VISIBLE : View.GONE);
        }

    }

    /**
     * Replaces the duration, add, done and progress badges with the missing-card icon; the holder
     * tag lets mMissingSDCardClickListener find the track.
     */
    private void bindMissingSDCardIcon(RowViewHolder holder) {
        holder.mDuration.setVisibility(View.GONE);
        holder.mPrimeAddView.setVisibility(View.GONE);
        holder.mAddDoneIcon.setVisibility(View.GONE);
        holder.mDownloadProgress.setVisibility(View.GONE);
        holder.mMissingSDCardIcon.setVisibility(View.VISIBLE);
        holder.mMissingSDCardIcon.setTag(holder);
    }

    /**
     * Decides whether the Prime add button shows for a track, leaving a row mid-animation
     * untouched.
     */
    private void bindPrimeAddButton(RowViewHolder holder, MusicTrack trackRow) {

        if (holder.mPrimeAddView == null) {
            return;
        }

        // INVISIBLE, not GONE, so the button keeps its layout space for the local source and for
        // Nightwing-only users.
        if ("cirrus-local".equals(mSourceId) || mIsNightwingOnlyUser) {
            holder.mPrimeAddView.setVisibility(View.INVISIBLE);
        } else {
            /*
             * If the track is currently animating, don't reset the Prime add button in the case
             * where it is returned and copied from a recycled view in the list since it can cut
             * off the animation.
             */
            boolean curTrackAnimating = holder.mAddAnimator != null
                    && holder.mAddAnimator.isRunning();

            // Rebinding the same track while its add animation runs skips the recompute; a
            // different track or an idle animator gets a fresh visibility.
            if (holder.mLibraryItem != trackRow || !curTrackAnimating) {
                // A null unavailability reason for the INTERACT operation means the row can be
                // tapped.
                boolean tappable = ContentAccessUtil.getCatalogContentUnavailableReason(trackRow,
                        ContentAccessUtil.ContentAccessOperation.INTERACT) == null;

                // Hidden when any condition blocks adding: not tappable, catalog status not
                // Hawkfire, downloading (state 4), already in the library, not addable, or the
                // add-to-playlist or done icon already showing.
                holder.mPrimeAddView.setVisibility((!tappable
                        || !trackRow.getContentCatalogStatus().isHawkfire()
                        || holder.mDownloadState == 4
                        || trackRow.isInLibrary() || !trackRow.isAddableToLibrary()
                        || holder.mAddSongToPlaylistIcon.getVisibility() == View.VISIBLE
                        || holder.mAddDoneIcon.getVisibility() == View.VISIBLE)
                        ? View.INVISIBLE : View.VISIBLE);

                // With a download button shown, a hidden add button is collapsed to GONE so it
                // frees its space for that button.
                if (mShouldShowDownloadButton
                        && holder.mPrimeAddView.getVisibility() == View.INVISIBLE) {
                    holder.mPrimeAddView.setVisibility(View.GONE);
                }

            }
        }

        // Tagged even when hidden, so mPrimeAddViewClickListener and onAddAllPrimeTracks can
        // always reach the holder.
        holder.mPrimeAddView.setTag(holder);

    }

    /**
     * Depends on mOriginalCursor and mSortIndex, so it is only meaningful after changeCursor has
     * set both.
     */
    private void checkEnableAlphabetIndexer() {
        if (enableAlphabetIndexer()) {
            mAlphabetIndexer = new WindowedAlphabetIndexer(mOriginalCursor, mSortIndex, mAlphabet);
        } else {
            mAlphabetIndexer = null;
        }
    }

    /**
     * Column set the library item factory expects when it populates tracks in bindView and
     * getAllTracks.
     */
    public static String[] getDefaultProjection() {
        LibraryItemFactory itemFactory = AmazonApplication.getLibraryItemFactory();
        return itemFactory.getTrackProjection();
    }

    /**
     * Keeps rows whose ownership_status is below the single bound argument; pair it with
     * getDefaultSelectionArgs.
     */
    public static String getDefaultSelection() {
        return "ownership_status< ? ";
    }

    public static String[] getDefaultSelectionArgs() {
        // Bound as a string because selection arguments are strings.
        return new String[] {
            String.valueOf(300)
        };
    }

    /**
     * Adds rows whose playlist_track_status is above the second argument, so playlist entries pass
     * even when the ownership check fails.
     */
    public static String getPlaylistSelection() {
        return "ownership_status< ? OR playlist_track_status > ?";
    }

    public static String[] getPlaylistSelectionArgs() {
        // Arguments in the order of the placeholders in getPlaylistSelection: the ownership
        // threshold first, then the playlist track status value.
        return new String[] {
                String.valueOf(300),
                String.valueOf(MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue())
        };
    }

    /**
     * Boxed return type, unboxed at each call site; chooses styled or plain text for the title and
     * artist lines.
     */
    private Boolean isBauhausLibraryEnabled() {
        return AmazonApplication.getCapabilities().isBauhausLibraryEnabled();
    }

    private boolean isRecentlyPlayedPlaylist() {
        // True only for a smart-playlist URI whose playlist id is 3.
        return MediaProvider.isSmartPlaylist(mContentUri)
                && 3L == MediaProvider.SmartPlaylists.getPlaylistId(mContentUri);
    }

    /**
     * Hides the whole badge container when none of its eight badges is visible, so it must run
     * after every badge has been bound.
     */
    private void updateBadgeContainerVisibility(RowViewHolder holder) {
        boolean emptyBadges = holder.mDuration.getVisibility() != View.VISIBLE
                && holder.mDownloadProgress.getVisibility() != View.VISIBLE
                && holder.mPrimeAddView.getVisibility() != View.VISIBLE
                && holder.mAddDoneIcon.getVisibility() != View.VISIBLE
                && holder.mMissingSDCardIcon.getVisibility() != View.VISIBLE
                && holder.mAddSongToPlaylistIcon.getVisibility() != View.VISIBLE
                && holder.mDownloadButtonView.getVisibility() != View.VISIBLE
                && holder.mStationIconInRightViews.getVisibility() != View.VISIBLE;

        holder.mBadgeContainer
                .setVisibility(emptyBadges ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks the track artist first, then the album artist, else an empty label; for example, an
     * empty track artist and album artist "X" yield "X". Platform or cloud default artist names
     * are then replaced by the app's default string.
     */
    protected void bindArtistLabel(RowViewHolder holder, String albumArtistName,
            String artistArtistName) {
        if (!TextUtils.isEmpty(artistArtistName)) {
            holder.mArtistLabel = artistArtistName;
        } else if (!TextUtils.isEmpty(albumArtistName)) {
            holder.mArtistLabel = albumArtistName;
        } else {
            holder.mArtistLabel = "";
        }
        // Replace a platform or cloud default artist name with the default string
        if (DefaultStringType.ARTIST.isPlatformOrCirrusDefault(holder.mArtistLabel)) {
            holder.mArtistLabel = DefaultStringType.ARTIST.getDefault();
        }
    }

    /**
     * Shows the download indicator for the row; waiting and failed states reset progress to zero,
     * while downloading and paused rows resume from the stored progress.
     */
    protected void bindDownloadProgress(RowViewHolder holder) {
        // prefer the ASIN as download id, falling back to the LUID
        holder.mDownloadId = TextUtils.isEmpty(holder.mAsin) ? holder.mLuid : holder.mAsin;
        // Paused (3) and downloading (4) both render as state 4: the holder is passed to
        // addProgress and its value from getProgress is applied; any other state shows its own
        // icon with progress reset to 0.
        if (holder.mDownloadState != 4
                && holder.mDownloadState != 3) {
            holder.mDownloadProgressView.setDownloadState(holder.mDownloadState);
            holder.mDownloadProgressView.setProgress(0);
        } else {
            holder.mDownloadProgressView.setDownloadState(4);
            addProgress(holder);
            holder.mDownloadProgressView.setProgress(getProgress(holder));
        }
        // Passes the raw state so the base class can update the badge container for it.
        bindBadgeContainer(holder.mBadgeContainer, holder.mDownloadState);
    }

    protected void bindDuration(RowViewHolder holder, long duration) {
        if (holder.mDuration != null) {
            // Duration is stored in seconds; for example 185 becomes 185000 ms before the cached
            // formatter turns it into text.
            String formattedTrackDuration = StringUtil.getCachedFormattedTime(TimeUnit.SECONDS
                    .toMillis(duration));
            holder.mDuration.setText(formattedTrackDuration);
        }
    }

    /**
     * Tolerates row layouts without a Prime marker view.
     */
    protected void bindPrimeView(RowViewHolder holder, MusicTrack trackRow) {
        if (holder.mIPrimeMarkableView != null) { 
            boolean isPrime = mShouldShowPrimeBadging && trackRow.isPurePrime();
            holder.mIPrimeMarkableView.markAsPrime(isPrime);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowViewHolder holder = (RowViewHolder) view.getTag();

        LibraryItemFactory itemFactory = AmazonApplication.getLibraryItemFactory();

        // populate the MusicTrack instance held in the holder from the cursor
        MusicTrack trackRow = itemFactory.populateTrack(cursor, (MusicTrack) holder.mLibraryItem);

        holder.mTrackUri = trackRow.getContentUri();
        holder.mLuid = trackRow.getLuid();
        holder.mAsin = trackRow.getAsin();
        // Lyrics count only when the capability is on as well.
        holder.mHasLyrics = trackRow.hasLyrics() && mLyricsSupported;
        holder.mMediaType = DeluxeContentUtil.ContentType.AUDIO;
        // Raw state kept on the holder; click handling and the download binders read it from
        // there.
        holder.mDownloadState = trackRow.getDownloadState();

        // -1 when a subclass turns download badging off, which makes the label switch below fall
        // back to the artist name.
        int downloadState = shouldShowDownloadBadging() ? holder.mDownloadState
                : -1;

        if (trackRow.getAsin() == null) {
            // no ASIN: hide all download/progress icons
            holder.mDownloadProgressView.setDownloadState(-1);
        } else {
            // The media type comes from the file extension, and only rows with an ASIN get a
            // deluxe badge for video or document content.
            holder.mMediaType = DeluxeContentUtil.getMediaType(trackRow.getExtension());
            if (shouldShowTrackDownloadProgress()) {
                bindDownloadProgress(holder);
            }
            switch (holder.mMediaType) {
                case VIDEO:
                    holder.mLeftBadgeView.setVisibility(View.VISIBLE);
                    holder.mLeftBadgeView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.deluxe_video_icn));
                    break;
                case DOCUMENT:
                    holder.mLeftBadgeView.setVisibility(View.VISIBLE);
                    holder.mLeftBadgeView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.deluxe_booklet_icn));
                    break;
                case AUDIO:
                    holder.mLeftBadgeView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // Rows not yet cached by the virtualized cursor get a placeholder: no track URI, no art,
        // hidden title, a loading text and download state 5; the early return skips all other
        // binding.
        if (mVirtualizedCursor != null) {
            int position = cursor.getPosition();
            if (!mVirtualizedCursor.rowCached(position)) {
                holder.mTrackUri = null;
                setAlbumArtworkVisibility(holder, false);
                holder.mTitle.setVisibility(View.GONE);
                if (isBauhausLibraryEnabled()) {
                    holder.mArtist.setText(mStyler.styleText(context.getResources().getString(
                            R.string.dmusic_library_no_listiew_items_loading)));
                } else {
                    holder.mArtist.setText(R.string.dmusic_library_no_listiew_items_loading);
                }
                holder.mDownloadProgressView.setDownloadState(5);
                return;
            } else {
                setAlbumArtworkVisibility(holder, true);
                holder.mTitle.setVisibility(View.VISIBLE);
            }
        }

        // Play-state icon is bound before the track number, whose visibility depends on it.
        bindPlaystateIcon(context, holder);

        String albumArtistName = trackRow.getAlbumArtistName();
        String artistArtistName = trackRow.getArtistName();
        bindArtistLabel(holder, albumArtistName, artistArtistName);

        // The artist line shows when it adds information or is forced on; with a null album artist
        // its visibility is left as the recycled row had it.
        if (albumArtistName != null) {
            if (mAlwaysShowTrackArtist || !albumArtistName.equals(artistArtistName)) {
                holder.mArtist.setVisibility(View.VISIBLE);
            } else {
                holder.mArtist.setVisibility(View.GONE);
            }
        }

        // Waiting, paused and downloading rows replace the artist text with their state and force
        // the line visible; every other state keeps the artist label.
        final String label;
        switch (downloadState) {
            case 3: // paused
                label = context.getResources().getString(R.string.dmusic_download_state_paused);
                holder.mArtist.setVisibility(View.VISIBLE);
                break;
            case 4: // downloading
                label = context.getResources().getString(R.string.dmusic_download_state_downloading);
                holder.mArtist.setVisibility(View.VISIBLE);
                break;
            case 1: // waiting
                label = context.getResources().getString(R.string.dmusic_download_state_waiting);
                holder.mArtist.setVisibility(View.VISIBLE);
                break;
            default:
                label = holder.mArtistLabel;
                break;
        }

        if (isBauhausLibraryEnabled()) {
            holder.mArtist.setText(mStyler.styleText(label));
        } else {
            holder.mArtist.setText(label);
        }

        // Optional column: -1 when the cursor has no artist_id.
        trackRow.setArtistId(mArtistIdIndex == -1 ? -1 : cursor.getLong(mArtistIdIndex));
        long trackNum = trackRow.getTrackNum();

        // Reset so that rows with hidden art never match an album id in onDrawableLoaded.
        holder.mAlbumId = -1;

        if (mIsSingleAlbum) {
            setAlbumArtworkVisibility(holder, false);
            // Local track numbers above 1000 keep only the last two digits
            if (mIsLocal && trackNum > 1000) {
                // For example, local track 2105 becomes 2105 - 100 * 21 = 5.
                trackNum = trackNum - 100 * (trackNum / 100);
            }
            int position = cursor.getPosition();
            // Only the first row of a disc shows the header, and only when the album has more than
            // one disc.
            if (isDiscHeader(position)) {
                holder.mHeaderContainer.setVisibility(View.VISIBLE);
                int section = mDiscIndexer.getSectionForPosition(position);
                holder.mHeader.setText(mDiscIndexer.getTitleForSection(section));
            } else {
                holder.mHeaderContainer.setVisibility(View.GONE);
            }
        } else {
            setAlbumArtworkVisibility(holder, true);
            // PRIME_PLAYLIST_TRACK rows key art by the ASIN's hash code under the "cirrus" source,
            // other rows by album id; the cached drawable is applied now and onDrawableLoaded
            // applies art that arrives later.
            if (mArtCache != null) {
                Drawable d;
                if (mImageItemType == ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK) {
                    holder.mAsin = trackRow.getAsin();
                    holder.mAlbumId = holder.mAsin.hashCode();
                    d = mArtCache.getDrawable(mImageItemType, "cirrus", holder.mAlbumId);
                } else {
                    holder.mAlbumId = trackRow.getAlbumId();
                    d = mArtCache.getDrawable(mImageItemType, null, holder.mAlbumId);
                }
                final BitmapDrawable bd = (BitmapDrawable) d;
                mImageProcessor.process(bd, holder.mAlbumArt);
            }
        }

        // The number sits over the art when the art is visible, and in the separate track-count
        // column otherwise.
        TextView trackCount;
        if (holder.mAlbumArt.getVisibility() == View.VISIBLE) {
            trackCount = holder.mPlaylistTrackCount;
        } else {
            trackCount = holder.mTrackCount;
        }

        // Set the track number shown in the row
        holder.mTrackCount.setVisibility(View.INVISIBLE);
        // Both number views are hidden first so a recycled row keeps no stale number.
        holder.mPlaylistTrackCount.setVisibility(View.GONE);

        // A number is shown only when the play-state icon is gone or the art is visible, so the
        // number and the icon never share the column. For example, a playlist row at cursor
        // position 0 shows "1".
        if (holder.mPlaystateIcon.getVisibility() == View.GONE
                || holder.mAlbumArt.getVisibility() == View.VISIBLE) {
            if (mIsPlaylist) {
                trackCount.setText(String.valueOf(cursor.getPosition() + 1));
                trackCount.setVisibility(View.VISIBLE);
            } else if (mIsSingleAlbum && trackNum > 0
                    && holder.mMediaType == DeluxeContentUtil.ContentType.AUDIO) {
                // Only audio tracks of an album are numbered
                trackCount.setText(String.valueOf(trackNum));
                trackCount.setVisibility(View.VISIBLE);
            }
        }

        // The frame follows the overlay number's visibility.
        holder.mPlaylistTrackCountFrame.setVisibility(holder.mPlaylistTrackCount.getVisibility());

        if (isBauhausLibraryEnabled()) {
            holder.mTitle.setText(mStyler.styleText(trackRow.getTitle()));
        } else {
            holder.mTitle.setText(trackRow.getTitle());
        }

        // Cursor position kept for the add-button click metric.
        holder.mPosition = cursor.getPosition();

        // Order matters: the Prime add button reads the download state and the other icons'
        // visibility, and the download button follows it.
        bindPrimeView(holder, trackRow);
        bindPrimeAddButton(holder, trackRow);
        bindDownloadButton(holder, trackRow);
        bindDuration(holder, trackRow.getDuration());

        // bindDuration only sets the text; visibility comes from newView unless durations are
        // turned off for this adapter.
        if (!mShouldShowTrackDuration) {
            holder.mDuration.setVisibility(View.GONE);
        }

        // Only row views that can be marked disabled get the enabled and missing-card logic.
        if (view instanceof IContentDisabledMarkableView) {
            boolean isLocalSource = "cirrus-local".equals(getSource());
            boolean contentEnabled;
            ContentUnavailableReason offlineUnavailable = null;

            // Nightwing-only users: a row is enabled unless the explicit filter is on and the
            // track is explicit.
            if (mIsNightwingOnlyUser) {
                contentEnabled = !AmazonApplication.getCapabilities()
                        .isExplicitLanguageFilterEnabled() || !trackRow.isExplicit();
            } else if (!isLocalSource) {
                // For non-local sources availability alone decides.
                contentEnabled = trackRow.isAvailable();
            } else {
                // Local source: enabled only when no offline playback unavailability reason is
                // reported.
                offlineUnavailable = trackRow.getOfflinePlaybackUnavailabilityReason();
                contentEnabled = offlineUnavailable == null;
            }

            // The missing-card icon is only for local rows whose file is reported missing on disk,
            // and never for Nightwing-only users.
            boolean missingSDCard = isLocalSource
                    && offlineUnavailable == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK
                    && !mIsNightwingOnlyUser;

            /*
             * For Nightwing only users, unavailable tracks in the Recently Played smart playlist
             * stay enabled unless they are filtered out as explicit.
             */
            contentEnabled = !UserSubscriptionUtil.isNightwingOnly() || !isRecentlyPlayedPlaylist() ||
                    isLocalSource ||
                    trackRow.isAvailable() ||
                    (AmazonApplication.getCapabilities()
                    .isExplicitLanguageFilterEnabled() && trackRow.isExplicit()) ? contentEnabled
                    : true;

            ((IContentDisabledMarkableView) view).setContentEnabled(contentEnabled);
            // Otherwise the icon is hidden so recycled rows don't keep it.
            if (missingSDCard) {
                bindMissingSDCardIcon(holder);
            } else {
                holder.mMissingSDCardIcon.setVisibility(View.GONE);
            }
        }

        if (holder.mLyricsBadgeView != null) {
            // Visible only when the track has lyrics, lyrics are supported and this adapter shows
            // the badge.
            holder.mLyricsBadgeView.setBadgeVisiblility(holder.mHasLyrics && mShouldShowLyricsBadge);
        }

        // highlight a specific track asin
        if (mTrackAsinHighlight != null && mTrackAsinHighlight.equals(holder.mAsin)) {
            // Highlighting compares the highlight ASIN with the holder's ASIN; every other row is
            // set back to transparent to clear recycled rows.
            view.setBackgroundColor(Color.BLACK);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        if (holder.mPrimeAddView != null) {
            if (holder.mPrimeAddView.getVisibility() == View.VISIBLE) {
                // A visible add button takes the place of the download icons, so those are hidden
                // with state -1.
                holder.mDownloadProgressView.setDownloadState(-1);
            }
        }

        // Stored after bindPrimeAddButton, which compared the holder's previous item with this
        // track.
        holder.mLibraryItem = trackRow;

        if (null != holder.mDownloadButtonView) {
            // The download button receives the current track so its own action works on it.
            holder.mDownloadButtonView.setTrack(trackRow);
        }

        // The popularity bar needs the capability, the adapter flag and an internet connection;
        // otherwise it is hidden.
        if (mPopularityBarSupported && mShouldShowPopularityBar
                && ConnectivityUtil.hasAnyInternetConnection(context)) {
            holder.mPopularityBarView.setPopularity(trackRow.getPopularity()).show();
        } else {
            holder.mPopularityBarView.setVisibility(View.GONE);
        }

        // Show station icon for Nightwing only users only
        if (mIsNightwingOnlyUser) {
            // The right-side station icon is used when free-tier playlist editing is on and the
            // track is not owned; with editing off the icon moves to the overflow area.
            boolean showStationIconInRightViews = mShouldShowStationIcon && mFreeTierUserPlaylistEditingEnabled
                    && trackRow.isNotOwned();

            boolean showStationIconInOverflowMenu = mShouldShowStationIcon && !mFreeTierUserPlaylistEditingEnabled;

            if (showStationIconInRightViews) {
                holder.mStationIconInRightViews.setVisibility(View.VISIBLE);
            } else {
                holder.mStationIconInRightViews.setVisibility(View.GONE);
            }

            if (showStationIconInOverflowMenu) {
                view.findViewById(R.id.station_icon).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.station_icon).setVisibility(View.GONE);
            }

        }
        List<ContentEncoding> contentEncodings = trackRow.getContentEncodings();
        // track metadata override track encodings
        if (mTracksMetadata != null && mTracksMetadata.get(trackRow.getAsin()) != null){
            // Metadata supplied through setTracksMetadata wins over the encodings stored on the
            // track.
            contentEncodings = mTracksMetadata.get(trackRow.getAsin()).getContentEncoding();
        }
        //Set badges
        holder.mKatanaBadge.populate(ContentEncodingDecoder.getEncodingBadgeModel(contentEncodings, mContext, 8));
        // Both badges are built from the same encoding list.
        holder.mImmersiveBadge.populate(ContentEncodingDecoder.getImmersiveContentBadgeModel(contentEncodings, mContext, 8));
        // Runs last because it reads the visibility every earlier step has set.
        updateBadgeContainerVisibility(holder);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Kept before super.changeCursor so the alphabet indexer is built over the cursor exactly
        // as passed in.
        mOriginalCursor = cursor;
        if (mVirtualizedCursor != null) {
            // Detaches from the previous virtualized cursor so its caching no longer rebuilds the
            // indexer for a cursor this adapter has dropped.
            mVirtualizedCursor.setOnRowsCachedListener(null);
            mVirtualizedCursor = null;
        }
        if (cursor instanceof VirtualizedCursor) {
            mVirtualizedCursor = (VirtualizedCursor) cursor;
            mVirtualizedCursor.setOnRowsCachedListener(mOnRowsCachedListener);
        }
        super.changeCursor(cursor);
        // A null cursor clears both indexers, so the section methods return -1 or an empty array.
        if (cursor == null) {
            mAlphabetIndexer = null;
            mDiscIndexer = null;
            return;
        }
        mSortIndex = getSortIndexColumn(cursor);
        // album_id and luid are required and throw when missing; the other columns are optional
        // and come back as -1.
        mAlbumIdIndex = cursor.getColumnIndexOrThrow("album_id");
        mArtistIdIndex = cursor.getColumnIndex("artist_id");
        mDiscNumIndex = cursor.getColumnIndex("disc_num");
        mLuidIndex = cursor.getColumnIndexOrThrow("luid");
        mContentCatalogStatusIndex = cursor.getColumnIndex("prime_status");
        mContentOwnershipStatusIndex = cursor.getColumnIndex("ownership_status");
        mAsinIndex = cursor.getColumnIndex("asin");
        mMatchHashIndex = cursor.getColumnIndex("match_hash");
        // The disc indexer walks the whole cursor, moving its position, and is built only for
        // single-album content.
        if (mIsSingleAlbum) {
            mDiscIndexer = new DiscIndexer(cursor);
        }
        checkEnableAlphabetIndexer();
    }

    /**
     * The alphabet indexer is used for non-playlists once all rows are cached.
     */
    protected boolean enableAlphabetIndexer() {
        // A virtualized cursor with uncached rows can't be indexed yet; mOnRowsCachedListener
        // calls back once it can.
        if (mVirtualizedCursor != null && !mVirtualizedCursor.allRowsCached()) {
            return false;
        }
        return !mIsPlaylist;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The inflated root is cast to IDownloadProgressView and IPrimeMarkableView, so the row
        // layout's root view has to implement both.
        View view = View.inflate(context, getDefaultRowLayoutId(), null);
        IDownloadProgressView progressView = (IDownloadProgressView) view;
        IPrimeMarkableView primeView = (IPrimeMarkableView) view;

        BadgeView lyricsBadge = (BadgeView) view.findViewById(R.id.LyricsView);
        TrackPopularityBar popularityBarView = (TrackPopularityBar) view
                .findViewById(R.id.PopularityBar);
        BadgeView katanaBadge = (BadgeView) view.findViewById(R.id.KatanaBadge);
        BadgeView immersiveBadge = (BadgeView) view.findViewById(R.id.ImmersiveBadge);

        RowViewHolder holder = new RowViewHolder();
        holder.mDownloadProgressView = progressView;
        holder.mIPrimeMarkableView = primeView;
        holder.mLyricsBadgeView = lyricsBadge;
        holder.mPopularityBarView = popularityBarView;
        holder.mKatanaBadge = katanaBadge;
        holder.mImmersiveBadge = immersiveBadge;
        holder.mTrackCount = (TextView) view.findViewById(R.id.TrackCount);
        holder.mPlaylistTrackCount = (TextView) view.findViewById(R.id.PlaylistTrackCount);
        holder.mPlaylistTrackCountFrame = (FrameLayout) view
                .findViewById(R.id.PlaylistTrackCountFrame);
        holder.mTitle = (TextView) view.findViewById(R.id.TrackTitle);
        holder.mAlbumArt = (ImageView) view.findViewById(R.id.AlbumArtwork);
        holder.mArtist = (TextView) view.findViewById(R.id.ArtistName);
        holder.mHeaderContainer = view.findViewById(R.id.SectionHeaderContainer);
        holder.mHeader = (TextView) view.findViewById(R.id.SectionHeader);
        holder.mLeftBadgeView = (ImageView) view.findViewById(R.id.LeftRowBadge);
        holder.mDownloadProgress = view.findViewById(R.id.DownloadProgress);
        holder.mAlbumArtTouchMask = view.findViewById(R.id.AlbumArtTouchOverlay);
        holder.mDimAlbumArtOverlay = (ImageView) view.findViewById(R.id.DimAlbumArtOverlay);
        holder.mPlaystateIcon = (ImageView) view.findViewById(R.id.PlaystateIcon);

        holder.mBadgeContainer = (ViewGroup) view.findViewById(R.id.BadgeContainer);
        holder.mDuration = (TextView) view.findViewById(R.id.Duration);

        holder.mDownloadButtonView = (DownloadButtonView) view.findViewById(R.id.DownloadButton);
        // Initial visibility only; bindDownloadButton recomputes it for each bound track.
        if (!mShouldShowDownloadButton) {
            holder.mDownloadButtonView.setVisibility(View.GONE);
        }
        // The Prime add button listener is set once per row view
        holder.mPrimeAddView = view.findViewById(R.id.PrimeAddButton);
        // Listeners are attached once per inflated view and read the current track from the holder
        // tag at click time.
        holder.mPrimeAddView.setOnClickListener(mPrimeAddViewClickListener);

        holder.mOverflowButtonView = view.findViewById(R.id.overflow_button_open);
        holder.mOverflowButtonView.setOnClickListener(mOverflowMenuClickListener);

        holder.mMissingSDCardIcon = (ImageView) view.findViewById(R.id.missing_sd_card);
        holder.mMissingSDCardIcon.setOnClickListener(mMissingSDCardClickListener);

        holder.mAddDoneIcon = (ImageView) view.findViewById(R.id.add_done_icon);
        holder.mAddSongToPlaylistIcon = (ImageView) view.findViewById(R.id.AddIcon);
        holder.mStationIconInRightViews = (ImageView) view.findViewById(R.id.station_icon_in_right_views);

        // Nightwing-only users without free-tier playlist editing lose the overflow button and the
        // right-side views.
        if (mIsNightwingOnlyUser && !mFreeTierUserPlaylistEditingEnabled) {
            holder.mOverflowButtonView.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.RightViews).setVisibility(View.INVISIBLE);
        }

        if (holder.mDuration != null) {
            /*
             * Show the duration on larger screens only, and only when track duration is enabled
             */
            if (!ScreenUtil.isNormalOrSmallScreen() && mShouldShowTrackDuration) {
                holder.mDuration.setVisibility(View.VISIBLE);
            } else {
                holder.mDuration.setVisibility(View.GONE);
            }
        }

        // The clickable part of the download badge also carries the holder, so mBadgeClickListener
        // can read its download state.
        View badge = progressView.getClickableBadgeView();
        if (badge != null) {
            badge.setTag(holder);
            badge.setOnClickListener(mBadgeClickListener);
        }

        // Starts with the badge container in its non-downloading form.
        updateBadgeContainer(holder.mBadgeContainer, false);

        // Placeholder track that bindView populates in place through populateTrack.
        holder.mLibraryItem = new MusicTrack(AmazonApplication.getLibraryItemFactory(), null);
        view.setTag(holder);

        // Registered so the art callbacks and the add-all animation can find this row later.
        mCreatedViews.put(view, null);

        return view;
    }

    /**
     * Returns a list of all tracks
     * 
     * @return All tracks being represented by the adapter
     */
    public List<MusicTrack> getAllTracks() {
        // Builds a new MusicTrack for every cursor row and then puts the cursor back where it was;
        // an exception is logged and the tracks read so far are returned.
        final Cursor cursor = getCursor();
        final int count = getCursor().getCount();
        final int originalPosition = getCursor().getPosition();
        final List<MusicTrack> tracks = new ArrayList<MusicTrack>(count);
        if (count == 0) {
            return tracks;
        }
        LibraryItemFactory itemFactory = AmazonApplication.getLibraryItemFactory();
        try {
            if (cursor.moveToFirst()) {
                do {
                    MusicTrack track = itemFactory.getTrack(cursor);
                    tracks.add(track);
                } while (cursor.moveToNext());
                // Move cursor back to its original position
                getCursor().moveToPosition(originalPosition);
                return tracks;
            }
        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
        }
        return tracks;
    }

    public View.OnClickListener getBadgeClickListener() {
        return mBadgeClickListener;
    }

    @Override
    public int getCount() {
        // Delegates to the base class.
        return super.getCount();
    }

    /**
     * Layout id used to inflate each row view.
     */
    protected int getDefaultRowLayoutId() {
        // Subclasses override this for a different row layout; newView casts its root to the
        // progress and Prime interfaces.
        return R.layout.library_track_row;
    }

    /**
     * Returns null when the disc indexer reports no section for the position.
     */
    protected CharSequence getDiscHeaderText(int position) {
        int section = mDiscIndexer.getSectionForPosition(position);
        if (section >= 0) {
            return mDiscIndexer.getTitleForSection(section);
        }
        return null;
    }

    @Override
    protected int getImageIdColumn() {
        // The album id column is the image id for the base class.
        return mAlbumIdIndex;
    }

    public ImageProcessor getImageProcessor() {
        return mImageProcessor;
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return mImageItemType;
    }

    protected View.OnClickListener getOverflowMenuClickListener() {
        return mOverflowMenuClickListener;
    }

    @Override
    public int getPositionForSection(int section) {
        final Cursor cursor = getCursor();
        boolean cursorReady = cursor != null && !cursor.isClosed();

        if (cursorReady) {
            if (mIsSingleAlbum && mDiscIndexer != null) {
                return mDiscIndexer.getPositionForSection(section);
            }
            if (mAlphabetIndexer != null) {
                return mAlphabetIndexer.getPositionForSection(section);
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (!isCursorReady()) {
            return -1;
        }

        if (mIsSingleAlbum && mDiscIndexer != null) {
            return mDiscIndexer.getSectionForPosition(position);
        }

        if (mAlphabetIndexer != null) {
            return mAlphabetIndexer.getSectionForPosition(position);
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        if (mIsSingleAlbum && mDiscIndexer != null) {
            return mDiscIndexer.mDiscs.toArray(new Object[mDiscIndexer.mDiscs.size()]);
        }

        if (mAlphabetIndexer != null) {
            return mAlphabetIndexer.getSections();
        }

        return new Object[0];
    }

    /**
     * Column the alphabet indexer sorts on; subclasses may use another column, which must exist
     * since the lookup throws otherwise.
     */
    protected int getSortIndexColumn(Cursor cursor) {
        return cursor.getColumnIndexOrThrow("sort_title");
    }

    @Override
    protected String getSource() {
        return mSourceId;
    }

    /**
     * Turns on Nightwing handling only when the subscription is Nightwing-only and free-tier
     * playlist editing is enabled.
     */
    public void initNightwingSettings() {
        if (UserSubscriptionUtil.isNightwingOnly() && mFreeTierUserPlaylistEditingEnabled) {
            this.setIsNightwingOnlyUser(true);
            this.showStationIcon(true);
        }
    }

    public void initNightwingSettings(boolean showOverflowButton, int spacerMargin) {
        // Sets both flags without checking the subscription.
        this.setIsNightwingOnlyUser(true);
        this.showStationIcon(true);
    }

    /**
     * Whether the row at the given position starts a new disc section.
     */
    protected boolean isDiscHeader(int position) {
        if (mDiscIndexer == null || mDiscIndexer.getCount() <= 1) {
            return false;
        }

        int section = mDiscIndexer.getSectionForPosition(position);
        return mDiscIndexer.getPositionForSection(section) == position;
    }

    /**
     * Whether lyrics are supported.
     */
    protected boolean isLyricsSupported() {
        return mLyricsSupported;
    }

    public boolean isRowLoaded(Cursor cursor) {
        // Rows of a non-virtualized cursor always count as loaded.
        if (mVirtualizedCursor != null) {
            return mVirtualizedCursor.rowCached(cursor.getPosition());
        } else {
            return true;
        }
    }

    @Override
    protected boolean isTrackBeingPlayed(final BaseRowViewHolder holder) {
        // Try to get a reference to the current song playing
        MediaItem item = PlaybackControllerProvider.getController(ControlSource.APP_UI)
                .getCurrentMediaItem();

        if (item != null) {
            final String currentPlayingLuid = item.getMediaItemId(MediaItemId.Type.LUID) != null ?
                    item.getMediaItemId(MediaItemId.Type.LUID).getId() : "";
            final String currentPlayingAsin = item.getMediaItemId(MediaItemId.Type.ASIN) != null ?
                    item.getMediaItemId(MediaItemId.Type.ASIN).getId() : "";

            if ((!TextUtils.isEmpty(holder.mLuid) && holder.mLuid.equals(currentPlayingLuid)) ||
                    (!TextUtils.isEmpty(holder.mAsin) && holder.mAsin.equals(currentPlayingAsin))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts the visible add buttons among live rows, then starts an animation on each, all
     * sharing one counting listener; for example, with 3 visible the caller's listener fires after
     * the third animation finishes.
     */
    public void onAddAllPrimeTracks(final AddButtonAnimation.AnimationFinishedListener listener) {
        int count = 0;
        // Both loops check the same visibility, so the count matches the number of animations
        // started.
        for (View view : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder) view.getTag();
            if (holder.mPrimeAddView.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        mAddAllAnimationFinishedListener = new AddAllAnimationFinishedListener(count, listener);

        for (View view : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder) view.getTag();
            if (holder.mPrimeAddView.getVisibility() == View.VISIBLE) {
                View rightViews = view.findViewById(R.id.RightViews);
                View addDoneIcon = rightViews.findViewById(R.id.add_done_icon);
                AddButtonAnimation.startAnimation(mContext, rightViews, holder.mPrimeAddView,
                        addDoneIcon, mAddAllAnimationFinishedListener);
            }
        }
    }

    @Override
    public void onDrawableLoaded(Drawable d, String s, long albumId) {
        for (View view : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder) view.getTag();
            if (holder.mAlbumId == albumId) {
                mImageProcessor.process((BitmapDrawable) d, holder.mAlbumArt);
            }
        }
    }

    @Override
    public void onDrawableLoaded(Drawable d, String s, String asin) {
        // Rows without an ASIN, or a callback without one, are skipped before comparing.
        for (View view : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder) view.getTag();
            if (holder.mAsin == null || asin == null) {
                continue;
            }
            if (holder.mAsin.equals(asin)) {
                mImageProcessor.process((BitmapDrawable) d, holder.mAlbumArt);
            }
        }
    }
    
    @Override
    public void onPauseOrDestroy(Context context) {
        if (mAddAllAnimationFinishedListener != null) {
            mAddAllAnimationFinishedListener.onAnimationCanceled();
        }
        super.onPauseOrDestroy(context);
    }

    /**
     * This utility method sets the visibility of the album art view, the
     * "dim album art" overlay view and the touch mask shown on top of the album art view.
     * 
     * @param holder the holder containing the views to set the visibility of
     * @param visible true if the album art view should be visible.
     */
    protected void setAlbumArtworkVisibility(RowViewHolder holder, boolean visible) {
        if (visible) {
            holder.mAlbumArt.setVisibility(View.VISIBLE);
            holder.mAlbumArtTouchMask.setVisibility(View.VISIBLE);
        } else {
            holder.mAlbumArt.setVisibility(View.GONE);
            // hide the touch mask when album art gone
            holder.mAlbumArtTouchMask.setVisibility(View.GONE);
            // hide the "de-highlighting" album art overlay
            holder.mDimAlbumArtOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes every flag derived from the URI; changeCursor must run afterwards for a changed
     * single-album flag to affect the disc indexer.
     */
    public void setContentUri(Uri contentUri) {
        mContentUri = contentUri;
        mIsCirrus = CirrusMediaSource.match(contentUri);
        mSourceId = MediaProvider.getSource(mContentUri);
        int matchResult = DefaultUriMatcher.match(mContentUri);
        // Fixed DefaultUriMatcher codes select single-album mode, and a partly different set
        // selects always showing the track artist; code 26 sets both.
        mIsSingleAlbum = matchResult == 4
                || matchResult == 5
                || matchResult == 26
                || matchResult == 9;
        mAlwaysShowTrackArtist = matchResult == 1
                || matchResult == 16
                || matchResult == 15
                || matchResult == 26;
        mIsLocal = "cirrus-local".equals(mSourceId);
        mIsPlaylist = MediaProvider.Playlists.isPlaylist(contentUri);
    }

    @Override
    public void setupNewCursor(Cursor cursor) {
    }

    public void setIsNightwingOnlyUser(boolean isNightwingOnlyUser) {
        mIsNightwingOnlyUser = isNightwingOnlyUser;
    }

    /**
     * Set the listener for handling onClicks for the prime Add Button.
     */
    public void setOnPrimeAddButtonClickListener(OnPrimeAddButtonClickListener listener) {
        mOnPrimeAddButtonClickListener = listener;
    }

    /**
     * Set the asin to highlight in the list
     */
    public void setTrackAsinHighlight(String asin) {
        mTrackAsinHighlight = asin;
    }

    /**
     * Optionally set listeners for when an incomplete download row is interacted with.
     */
    public void setTrackRowDownloadClickListener(TrackRowDownloadClickListener listener) {
        mTrackRowDownloadClickListener = listener;
    }

    /**
     * Sets tracks metadata, which is used for the content encoding badges.
     */
    public void setTracksMetadata(final Map<String, TrackMetadata> metadata) {
        mTracksMetadata = metadata;
    }

    /**
     * Method to decide whether to show the download icon in the badge view or not. Override this if
     * you want the icon to disappear
     * 
     * @return false if you don't want the download icon shown
     */
    protected boolean shouldShowDownloadBadging() {
        return true;
    }

    /**
     * Method to decide whether to show the download progress or not for the row
     * 
     * @return true if you want to show the download progress
     */
    protected boolean shouldShowTrackDownloadProgress() {
        return true;
    }

    /**
     * Set flag to indicate whether we want to show the download button for the track rows or not
     * 
     * @param showDownloadButton - true if we want the button to show and false if not
     */
    public void showDownloadButton(boolean showDownloadButton) {
        mShouldShowDownloadButton = showDownloadButton;
    }

    public void showPopularityBar(boolean showPopularityBar) {
        mShouldShowPopularityBar = showPopularityBar;
    }

    public void showStationIcon(boolean showStationIcon) {
        mShouldShowStationIcon = showStationIcon;
    }

    /**
     * Private class representing an 'index' of discs
     */
    private class DiscIndexer {
        private ArrayList<Disc> mDiscs = new ArrayList<Disc>();

        /**
         * One disc: its first cursor position, its disc number and its formatted header title.
         */
        private class Disc {
            public int mStart;
            public int mDiscNum;
            public String mTitle;

            @Override
            public String toString() {
                return String.valueOf(mDiscNum);
            }
        }

        public DiscIndexer(Cursor cursor) {
            // An empty or null cursor leaves no discs, so every lookup returns -1.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }

            String headerFormat = mContext.getString(R.string.dmusic_library_disc_num_header);
            int discNumColumn = cursor.getColumnIndex("disc_num");
            int albumIdColumn = cursor.getColumnIndex("album_id");
            int lastDiscNum = -1;
            int lastAlbumId = -1;
            // Walks the whole cursor from the start; its position is left past the last row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Local disc numbers of 1000 and above are divided by 1000
                int discNum = cursor.getInt(discNumColumn);
                int albumId = cursor.getInt(albumIdColumn);
                if (mIsLocal && discNum >= 1000) {
                    // For example, local disc number 2001 becomes 2.
                    discNum = discNum / 1000;
                }
                // Consecutive rows with the same disc and album stay in the current disc. For
                // example, disc numbers 1, 1, 2, 2 give discs starting at positions 0 and 2.
                if (discNum == lastDiscNum && albumId == lastAlbumId) {
                    continue;
                }
                Disc disc = new Disc();
                disc.mStart = cursor.getPosition();
                disc.mDiscNum = discNum;
                disc.mTitle = String.format(headerFormat, discNum);
                mDiscs.add(disc);
                lastDiscNum = discNum;
                lastAlbumId = albumId;
            }
        }

        public int getCount() {
            return mDiscs.size();
        }

        public int getPositionForSection(int section) {
            // Fewer than two discs means no sections; a section past the end is clamped to the
            // last disc.
            if (mDiscs.size() < 2 || section < 0) {
                return -1;
            } else if (section >= mDiscs.size()) {
                section = mDiscs.size() - 1;
            }
            return mDiscs.get(section).mStart;
        }

        /**
         * Finds the last disc starting at or before the position, and returns it only if its
         * number or the next disc's number is above 1. For example, with disc 1 at 0 and disc 2 at
         * 10, position 5 gives section 0.
         */
        public int getSectionForPosition(int position) {
            if (mDiscs.size() < 2) {
                return -1;
            }
            for (int section = mDiscs.size() - 1; section >= 0; section--) {
                Disc disc = mDiscs.get(section);
                if (disc.mStart <= position) {
                    if (disc.mDiscNum > 1
                            || (section < mDiscs.size() - 1 && mDiscs.get(section + 1).mDiscNum > 1)) {
                        return section;
                    }
                    // The matching disc failed that check, so the search stops with -1 instead of
                    // trying earlier discs.
                    break;
                }
            }
            return -1;
        }

        /**
         * Has no range check, so callers pass a section already returned by the indexer.
         */
        public String getTitleForSection(int section) {
            return mDiscs.get(section).mTitle;
        }
    }

    /**
     * Interface definition that should be implemented by the activity in order to perform further
     * logic when the add prime button is clicked.
     */
    public interface OnPrimeAddButtonClickListener {
        /**
         * Receives the track after its add animation has finished or been canceled.
         */
        public void onClick(MusicTrack musicTrack);
    }

    /**
     * View holder for the track row views.
     */
    static public class RowViewHolder extends BadgeableListAdapter.BaseRowViewHolder {
        public View mHeaderContainer;
        public TextView mTitle;
        public TextView mTrackCount;
        public TextView mPlaylistTrackCount;
        public FrameLayout mPlaylistTrackCountFrame;
        public TextView mDuration;
        public ImageView mAlbumArt;
        public TextView mArtist;
        public String mArtistLabel;
        public IPrimeMarkableView mIPrimeMarkableView;
        public ImageView mMissingSDCardIcon;
        public ViewGroup mBadgeContainer;
        public View mOverflowButtonView;
        public View mPrimeAddView;
        public ImageView mAddDoneIcon;
        public ImageView mAddSongToPlaylistIcon;
        /**
         * Set on an add-button tap; bindPrimeAddButton checks isRunning to avoid cutting the
         * animation short.
         */
        public Animator mAddAnimator;
        /**
         * -1 when the row's art is hidden; onDrawableLoaded matches art callbacks on it.
         */
        public long mAlbumId;
        public DeluxeContentUtil.ContentType mMediaType;
        public IDownloadProgressView mDownloadProgressView;
        public View mAlbumArtTouchMask;
        public Uri mTrackUri;
        public TextView mHeader;
        // content encoding badges
        public BadgeView mKatanaBadge;
        public BadgeView mImmersiveBadge;
        // lyrics icon
        public boolean mHasLyrics;
        public BadgeView mLyricsBadgeView;
        // popularity bar
        public TrackPopularityBar mPopularityBarView;
        public ImageView mLeftBadgeView;
        public View mDownloadProgress;
        public DownloadButtonView mDownloadButtonView;
        /**
         * Raw download state copied from the track at bind time.
         */
        public int mDownloadState;
        public ImageView mStationIconInRightViews;

        @Override
        public void updateProgress(int progress) {
            if (mDownloadProgressView != null) {
                mDownloadProgressView.setProgress(progress);
            }
        }
    }

    /**
     * Counts down one finished animation per started row and notifies the caller once the count
     * reaches zero or below; a cancel notifies at once. Both paths clear the adapter's pending
     * reference.
     */
    private class AddAllAnimationFinishedListener implements
            AddButtonAnimation.AnimationFinishedListener {
        private int mCount;

        private final AddButtonAnimation.AnimationFinishedListener mAddAllAnimationFinishedNotifier;

        public AddAllAnimationFinishedListener(
                int count, AddButtonAnimation.AnimationFinishedListener additionalListener) {
            mCount = count;
            mAddAllAnimationFinishedNotifier = additionalListener;
        }

        @Override
        public void onAnimationFinished() {
            mCount--;
            if (mCount <= 0) {
                if (mAddAllAnimationFinishedNotifier != null) {
                    mAddAllAnimationFinishedNotifier.onAnimationFinished();
                }
                mAddAllAnimationFinishedListener = null;
            }
        }
        
        @Override
        public void onAnimationCanceled() {
            if (mAddAllAnimationFinishedNotifier != null) {
                mAddAllAnimationFinishedNotifier.onAnimationCanceled();
            }
            mAddAllAnimationFinishedListener = null;
        }
    }

    /**
     * Callbacks for taps on the download badge of failed rows and of waiting, paused or
     * downloading rows.
     */
    public interface TrackRowDownloadClickListener {
        public void onFailedRowClick(RowViewHolder holder);

        public void onDownloadingRowClick(RowViewHolder holder);
    }
}
