package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.actionbar.view.PlayerControlsView;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.dialog.ErrorDialogButton;
import com.amazon.mp3.dialog.OneButtonErrorDialog;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.find.util.EntityTrackingIntentUtil;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.AlbumTrackListAdapter;
import com.amazon.mp3.library.adapter.BadgeableListAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.dialog.PostPurchaseDialog;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.job.AddPrimeTrackJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playlist.EntityPlaylistUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.PrimeTracksCache;
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost;
import com.amazon.mp3.prime.browse.SimilarRecommendationsFragment;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.cta.AlbumMetadata;
import com.amazon.mp3.prime.cta.PrimeAlbumJob;
import com.amazon.mp3.prime.cta.SetPrimeUIStateJob;
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.service.metrics.UxMetricsLogger;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.ImageProcessor;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeUtil;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.ShowHideRowView;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.find.intents.EntityVisitIntentInfo;
import com.amazon.music.find.model.EntityProperties;
import com.amazon.music.find.model.EntityType;
import com.amazon.music.find.model.tier.ContentTier;
import com.amazon.music.find.model.tier.ParentalControls;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.share.AlbumShareProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends TrackListFragment and relies on its job queue, cursor, adapter, player controls view and
 * content-URI handling; most methods here override or extend those hooks.
 */
public class AlbumDetailFragment extends TrackListFragment {
    /**
     * Tag for the similar-recommendations child fragment; updateSimilarityWidget looks it up to
     * avoid adding a second one, and onDestroyView uses it to decide whether removal is needed.
     */
    private static final String SIMILAR_RECS_TAG = SimilarRecommendationsFragment.class.getSimpleName();
    private static final String TAG = AlbumDetailFragment.class.getSimpleName();
    /**
     * Columns read by HeaderMetadataJob from the album row; "content_encoding" is read with
     * getColumnIndex only when library badging is supported, and the rest are read with
     * getColumnIndexOrThrow or getColumnIndex as the job needs.
     */
    private static final String[] HEADER_PROJECTION = new String[] {
            "title",
            "artist",
            "artist_id",
            "artist_asin",
            "album_art_id",
            "content_catalog_status_min",
            "content_catalog_status_max_non_previous",
            "content_ownership_status_min",
            "content_ownership_status_max",
            "content_catalog_status_max",
            "track_count",
            "content_encoding"
    };

    /**
     * Base selection and arguments for the header query, built once from DeluxeContentUtil;
     * HeaderMetadataJob may prepend an ownership clause to both.
     */
    private static final String SELECTION = DeluxeContentUtil.getNonDeluxeSelection();
    private static final String[] SELECTION_ARGS = DeluxeContentUtil.getNonDeluxeSelectionArgs();

    private ActionBarView mActionBarView;
    /**
     * Id of the album art job; -1 means none. It is only written to and read from the saved
     * instance state in this class.
     */
    private long mAlbumArtJob = -1L;
    private String mAlbumName;
    private String mArtistName;
    private String mArtistId;
    private String mArtistAsin;
    private String mAlbumAsin;
    /**
     * Id of the running PrimeAlbumJob, or -1 when none runs; initializePrimeTracks checks it so a
     * second request sets mRelaunchPrimeAlbumJob instead of starting a parallel job.
     */
    private long mPrimeAlbumJobId = -1L;
    private String mAlbumUrl;
    /**
     * Ids of the two add-all jobs; onJobFinished compares incoming job ids against them to choose
     * the plain add-all handler or the add-then-download handler.
     */
    private long mAddAllPrimeTracksJobId = -1L;
    private long mAddAllPrimeTracksThenDownloadJobId = -1L;
    private int mTrackCount;
    private List<ContentEncoding> mAlbumContentEncoding;
    /**
     * True only when init found an album ASIN argument; isOpenedFromBrowseHome also requires a
     * non-local source.
     */
    private boolean fromBrowse = false;
    private ShowHideRowView mShowHideRowView;
    /**
     * Records whether mShowHideRowView is currently a list footer, so addShowHideRowView and
     * removeShowHideRowView never add or remove it twice and onViewCreated can reattach it to a
     * new list.
     */
    private boolean mShowHideRowViewAdded;
    private ImageProcessor mImageProcessor;
    /**
     * Last ASIN for which initAlbum started prime loading in remote mode; a requery with the same
     * unique ASIN does not start it again.
     */
    private String mCurrentlyLoadedUniqueAsin;
    /**
     * Gate for adding the show/hide footer; init sets it false in browse mode and true in library
     * mode.
     */
    private boolean mShouldShowRowViewAdded = true;
    /**
     * When true, the selection and its arguments are null so the query is unfiltered, the empty
     * layout becomes a spinner and group download state counts non-library tracks; the show/hide
     * row toggles it.
     */
    private boolean mLoadExternalContents;
    /**
     * Ids of single-track prime add jobs still running; each id is removed when its job finishes.
     */
    private final Set<Long> mAddPrimeTrackJobIds = new HashSet<>();
    private boolean mPostPurchaseToastDisplayed;
    /**
     * Header values for the current album, taken from the header job's progress or restored from a
     * saved bundle, and written back in onSaveInstanceState.
     */
    private HeaderMetadata mHeaderMetadata;
    /**
     * Id of the latest HeaderMetadataJob; a new job overwrites it, so only the latest job's finish
     * is applied, and it is set to -1 once applied.
     */
    private long mHeaderJob;
    /**
     * Set when prime loading is requested while a PrimeAlbumJob is running;
     * onPrimeAlbumJobFinished then starts one more job for mAlbumAsin.
     */
    private boolean mRelaunchPrimeAlbumJob = false;
    /**
     * Set when the album id in the content URI is 0 at player-control setup; initHeaderMetadata
     * then derives an id from the ASIN and album name and repoints the player controls.
     */
    private boolean mNeedToUpdateContentUri;
    private ImageCache mUrlImageCache;
    private boolean isCopyrightFooterAdded = false;
    private BasePrimeFragment mSimilarRecommendationsFragment;
    /**
     * Status bounds copied from the album row by HeaderMetadataJob; they are shared fields written
     * from inside the job.
     */
    private int maxCatalogStatus;
    private int minCatalogStatus;
    private int maxOwnershipStatus;
    private int minOwnershipStatus;
    private boolean mIsExplicit;

    private Album mAlbum = null;

    /**
     * Holds the max non-previous and the max catalog status, in that order, from the header job;
     * converterContentTiers turns them into tiers for the album visit event.
     */
    private List<ContentCatalogStatus> mContentStatuses;
    private AlbumMetadata mAlbumMetadata;
    private AlbumRemoteMetadataListener mAlbumRemoteMetadataListener =
            new AlbumRemoteMetadataListener() {
                @Override
                public void onAlbumMetadataAvailable(AlbumMetadata metadata) {
                    mAlbumMetadata = metadata;
                    // Track metadata goes to the adapter only when it is a TrackListAdapter, so
                    // rows can show per-track values.
                    if (getAdapter() instanceof TrackListAdapter) {
                        ((TrackListAdapter) getAdapter()).setTracksMetadata(
                                mAlbumMetadata.getTracksMetadata());
                    }
                    Log.debug(TAG, "Setting the albumMetadata : " + metadata);
                }
            };

    /**
     * Toggles between showing and hiding tracks not in the library for this album; the new state
     * is persisted per ASIN through SetPrimeUIStateJob before the list is requeried.
     */
    private final OnClickListener mOnShowHidePrimeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mLoadExternalContents = !mLoadExternalContents;
            // The job gets SHOW when the flag is now true and HIDE when it is false, so the stored
            // state matches what the next query returns.
            addJob(new SetPrimeUIStateJob(getActivity(), mAlbumAsin, mLoadExternalContents ?
                   PrimeTracksCache.PrimeUIState.SHOW : PrimeTracksCache.PrimeUIState.HIDE));
            // Player controls play from the album's tracks URI, rebuilt here from the current
            // album id and source so playback follows the new filter.
            if (mPlayerControlsView != null) {
                long albumId = MediaProvider.Albums.getAlbumId(getContentUri());
                Uri contentUri =
                        MediaProvider.Albums.Tracks.getContentUri(getSourceId(), albumId);
                mPlayerControlsView.setContentUri(contentUri);
            }
            // The requery picks up the changed selection, because getSelection and
            // getSelectionArgs read mLoadExternalContents.
            requeryCursorInBackground();
        }
    };

    /**
     * Adds every listed track not yet in the library, tells the adapter all prime tracks are being
     * added and logs the click with the album ASIN as both item and source.
     */
    private final OnClickListener mOnAddAllPrimeSongsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UserInteractionAppEvent.builder(v.getResources().getResourceName(v.getId())).publish();
            // Without a connection this stores -1 and opens the network error dialog, so no
            // add-all finish is handled later.
            mAddAllPrimeTracksJobId = addAllPrimeTracksToLibrary();
            ((TrackListAdapter)getAdapter()).onAddAllPrimeTracks(null);
            MetricsLogger.clickedAddPrimeContent(
                    LinkType.ALBUM, mAlbumAsin, SelectionSourceType.ALBUM, mAlbumAsin);
        }
    };

    /**
     * Plain holder for header values; saveState and restoreFromBundle use the same "EXTRA_*" keys,
     * and "EXTRA_HAS_METADATA" marks a bundle that holds them.
     */
    private class HeaderMetadata {
        String mAlbumName;
        String mArtistName;
        String mArtistId;
        String mArtistAsin;
        int mTrackCount;
        boolean mIsAvailable;
        boolean mIsPrime;
        Drawable mAlbumArt;
        List<ContentEncoding> mContentEncoding;

        /**
         * Reads text, counts and flags back from the bundle, with 0 tracks, not prime and
         * available as defaults for missing keys; artwork is not stored in the bundle, so it comes
         * only from the image cache.
         */
        public void restoreFromBundle(Bundle bundle, Context context) {
            mAlbumName = bundle.getString("EXTRA_ALBUM_NAME");
            mArtistName = bundle.getString("EXTRA_ARTIST_NAME");
            mArtistId = bundle.getString("EXTRA_ARTIST_ID");
            mArtistAsin = bundle.getString("EXTRA_ARTIST_ASIN");
            mContentEncoding = ContentEncodingDecoder.stringtoContentEncoding(bundle.getString("EXTRA_CONTENT_ENCODING"));
            mTrackCount = bundle.getInt("EXTRA_TRACK_COUNT", 0);
            mIsPrime = bundle.getBoolean("EXTRA_PRIME_STATUS", false);
            mIsAvailable = bundle.getBoolean("EXTRA_IS_AVAILABLE", true);
            final int albumArtSize = context.getResources().getDimensionPixelSize(
                    R.dimen.detail_view_art_size);
            final CacheManager manager = CacheManager.getInstance();
            final String albumId = Long.toString(getAlbumId());

            // Art is loaded only if the cache already holds an album image of the detail size for
            // this album id; otherwise mAlbumArt stays null and updateAlbumArtwork skips drawing.
            if (manager.contains(ImageLoaderFactory.ItemType.ALBUM, albumArtSize, albumId)) {
                // fetch art from disk cache
                mAlbumArt = manager.getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM, albumArtSize, albumId, true);
            }
        }

        /**
         * Writes the values restoreFromBundle reads, except artwork, and sets "EXTRA_HAS_METADATA"
         * so init knows to restore them.
         */
        public void saveState(Bundle bundle) {
            bundle.putString("EXTRA_ALBUM_NAME", mAlbumName);
            bundle.putString("EXTRA_ARTIST_NAME", mArtistName);
            bundle.putString("EXTRA_ARTIST_ID", mArtistId);
            bundle.putString("EXTRA_ARTIST_ASIN", mArtistAsin);
            bundle.putString("EXTRA_CONTENT_ENCODING", ContentEncodingDecoder.contentEncodingToString(mContentEncoding));
            bundle.putInt("EXTRA_TRACK_COUNT", mTrackCount);
            bundle.putBoolean("EXTRA_HAS_METADATA", true);
            bundle.putBoolean("EXTRA_PRIME_STATUS", mIsPrime);
            bundle.putBoolean("EXTRA_IS_AVAILABLE", mIsAvailable);
        }
    }

    /**
     * Job that loads header data for the album row into mData and signals progress twice, once
     * after the text fields and once after the artwork, so onJobProgress can take mData before the
     * finish arrives.
     */
    private class HeaderMetadataJob extends Job {
        final HeaderMetadata mData = new HeaderMetadata();

        /**
         * True only when the minimum catalog status is a prime status and the minimum ownership
         * status is not owned, that is when even the least-owned track is prime and not bought; a
         * null cursor gives false.
         */
        private boolean isPurePrime(Cursor cursor) {
            boolean isPurePrime = false;
            if (cursor != null) {
                boolean hasPrimeCatalog = ContentCatalogStatus.fromValue(cursor.getInt(
                        cursor.getColumnIndex("content_catalog_status_min"))).isPrime();
                boolean hasNotOwnContent = !ContentOwnershipStatus.fromValue(cursor.getInt(
                        cursor.getColumnIndex("content_ownership_status_min"))).isOwned();
                isPurePrime = hasPrimeCatalog && hasNotOwnContent;
            }
            return isPurePrime;
        }

        /**
         * Returns 3 if the query gives no cursor, otherwise 1, after reading the first row and
         * fetching artwork from the image cache on the job's own thread.
         */
        @Override
        public int run() throws Exception {
            String selection = SELECTION;
            String[] selectionArgs = SELECTION_ARGS;

            // With library badging the query also requires ownership_status below 300; that
            // argument is put in front of the existing arguments.
            if (isBadgingInLibrarySupported()) {
                selection = DbUtil.applyBinaryOperator("ownership_status<?", "AND", selection);
                selectionArgs = DbUtil.mergeColumnArrays(
                        new String[]{ String.valueOf(300) },
                        selectionArgs);
            }

            // Queries the album URI from the parent class, not the "tracks" URI this class returns
            // from getContentUri.
            Cursor cursor = getContext().getContentResolver().query(
                    AlbumDetailFragment.super.getContentUri(),
                    HEADER_PROJECTION, selection, selectionArgs, null);

            // A null cursor ends the job with no progress, so mHeaderMetadata keeps its earlier
            // value.
            if (cursor == null) {
                return 3;
            }

            try {
                // An empty cursor leaves mData at its defaults (null names, 0 tracks, not
                // available), but progress and artwork loading still follow.
                if (cursor.moveToFirst()) {
                    mData.mAlbumName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // Placeholder album and artist names from the platform or the cloud source are
                    // replaced with the app's own default strings.
                    if (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(mData.mAlbumName)) {
                        mData.mAlbumName = DefaultStringType.ALBUM.getDefault();
                    }

                    mData.mArtistName = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                    if (DefaultStringType.ARTIST.isPlatformOrCirrusDefault(mData.mArtistName)) {
                        mData.mArtistName = DefaultStringType.ARTIST.getDefault();
                    }

                    mData.mArtistId = cursor.getString(cursor.getColumnIndexOrThrow("artist_id"));
                    mData.mArtistAsin = cursor.getString(cursor.getColumnIndexOrThrow("artist_asin"));
                    // These four fields belong to the fragment, not to mData, so the job writes
                    // fragment state directly.
                    maxCatalogStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_catalog_status_max"));
                    minCatalogStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_catalog_status_min"));
                    maxOwnershipStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_ownership_status_max"));
                    minOwnershipStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_ownership_status_min"));

                    // An Album item is built only to compute explicit, availability and encoding
                    // values from the status columns.
                    Album album = new Album(AmazonApplication.getLibraryItemFactory(),
                            AlbumDetailFragment.super.getContentUri());
                    final int maxCC = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_catalog_status_max"));

                    final int maxE = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_catalog_status_max_non_previous"));

                    album.setMaxContentCatalogStatusValue(maxCC);
                    album.setMaxNonPreviousContentCatalogStatusValue(maxE);
                    album.setMinContentCatalogStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_catalog_status_min")));
                    album.setMinContentOwnershipStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_ownership_status_min")));
                    album.setMaxContentOwnershipStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow(
                            "content_ownership_status_max")));

                    // Only two statuses are kept, max non-previous first and then max; duplicates
                    // are removed later by converterContentTiers.
                    mContentStatuses = Arrays.asList(
                            ContentCatalogStatus.fromValue(maxE),
                            ContentCatalogStatus.fromValue(maxCC));
                    mIsExplicit = album.isExplicit();

                    // Encodings are set from the row only when badging is supported; otherwise
                    // mData gets whatever encodings the Album holds without them.
                    if (AmazonApplication.getCapabilities().isAlbumBadgingInLibrarySupported()) {
                        final String contentEncodingStr = cursor.getString(
                                cursor.getColumnIndex("content_encoding"));

                        List<ContentEncoding> contentEncodings =
                                ContentEncodingDecoder.getAggregatedContentEncoding(contentEncodingStr);
                        album.setContentEncodings(contentEncodings);
                    }

                    mData.mIsAvailable = album.isAvailable();
                    mData.mTrackCount = cursor.getInt(
                            cursor.getColumnIndexOrThrow("track_count"));
                    // Prime branding needs both a pure-prime album and Branding allowing it.
                    mData.mIsPrime = isPurePrime(cursor) && Branding.shouldShowPrimeBranding();
                    mData.mContentEncoding = album.getContentEncodings();
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
            // The first progress hands over the text fields before the artwork is read from the
            // cache.
            broadcastProgress(null);

            final int albumArtSize = getAlbumArtSize();
            // Artwork is read on the current thread; the second progress then hands over mData
            // with the drawable included.
            mData.mAlbumArt = CacheManager.getInstance().getOnCurrentThread(
                    ImageLoaderFactory.ItemType.ALBUM, albumArtSize, Long.toString(getAlbumId()), true);
            broadcastProgress(null);

            return 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * After the content URI changes, the view is set up again with no saved state, which starts a
     * fresh header job in library mode and reconfigures the player controls.
     */
    @Override
    protected void onContentUriChanged() {
        super.onContentUriChanged();

        // Setup view and restart headerview job.
        init(getView(), null);
        onSessionConnected(-1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_album_detail, menu);
    }

    /**
     * Always true; onJobFinished calls setHasOptionsMenu with it once an album or artist name is
     * known.
     */
    @Override
    public boolean getHasOptionsMenu() {
        return true;
    }

    /**
     * The parent builds the view; init then configures the header, mode and player controls on
     * that root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        init(root, savedInstanceState);
        return root;
    }

    /**
     * Every requery starts a new header job and reruns initAlbum, then decides whether the add-all
     * button and the show/hide row are needed from the rows just loaded.
     */
    @Override
    protected void onCursorRequeried(Cursor cursor) {
        super.onCursorRequeried(cursor);

        // Overwriting mHeaderJob means a header job started earlier no longer matches in
        // onJobFinished.
        mHeaderJob = addJob(new HeaderMetadataJob());
        initAlbum();

        boolean hasNotAddedPrime = containsNonAddedTracks(cursor);
        // If any track is not in the library, Nightwing-only users with free-tier playlist editing
        // get no add-all button, and everyone else gets it; the show/hide row is created in both
        // cases.
        if (hasNotAddedPrime) {
            if (UserSubscriptionUtil.isNightwingOnly() &&
                AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
                removeAddAllPrimeSongsRowView();
            } else {
                addAddAllPrimeSongsRowView();
            }

            createShowHideRowView();
        } else {
            removeAddAllPrimeSongsRowView();
        }
    }

    @Override
    protected void initHomeNav() {
        requestHomeButtonAsUp();
    }

    /**
     * Sets up the action bar, image processor, browse or library mode and player controls; it runs
     * from onCreateView and again from onContentUriChanged with a null bundle.
     */
    private void init(View rootView, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String asin = args.getString("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN");
        // The page-view metric is sent on every init, so a content URI change sends another one.
        getFieldsForUiPageViewMetric(asin);

        // Inside the now-playing activity the action bar gets an empty title; elsewhere it uses
        // mAlbumName, which may still be null on first setup.
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            NowPlayingFragmentActivity activity =
                    (NowPlayingFragmentActivity) getActivity();
            activity.showActionBar();
            mActionBarView = new ActionBarView(getActivity(), "");
        } else {
            mActionBarView = new ActionBarView(getActivity(), mAlbumName);
        }
        setHeaderView(mActionBarView);
        requestHomeButtonAsUp();

        // Rounded-corner processing is applied to every artwork drawn by updateAlbumArtwork.
        mImageProcessor = new RoundedCornerImageProcessor(getContext());

        // Browse mode: external contents are shown from the start, the show/hide footer is never
        // added, a URL image cache is made for remote art and prime loading starts for the ASIN.
        if (!TextUtils.isEmpty(asin)) {
            fromBrowse = true;
            mLoadExternalContents = true;
            mShouldShowRowViewAdded = false;
            // The URL image cache exists only in browse mode, and onPrimeAlbumJobFinished loads
            // remote artwork only when it exists.
            mUrlImageCache = new ImageCache(getActivity(), getAlbumArtSize(), getAlbumArtSize(), Bitmap.Config.RGB_565);
            mAlbumAsin = asin;
            initializePrimeTracks(asin);
        } else {
            mLoadExternalContents = false;
            mShouldShowRowViewAdded = true;
            // Library mode restores the art job id and the toast flag, and shows saved header data
            // at once so the header is filled before the new header job finishes.
            if (savedInstanceState != null) {
                mAlbumArtJob = savedInstanceState.getLong("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", -1L);
                mPostPurchaseToastDisplayed = savedInstanceState.getBoolean(
                        "com.amazon.mp3.EXTRA_POST_PURCHASE_TOAST_DISPLAYED", false);
                if (savedInstanceState.getBoolean("EXTRA_HAS_METADATA", false)) {
                    mHeaderMetadata = new HeaderMetadata();
                    mHeaderMetadata.restoreFromBundle(savedInstanceState, getActivity());
                    initHeaderMetadata(rootView, mHeaderMetadata);
                }
            } else {
                mAlbumArtJob = -1L;
            }
            // The header job starts in library mode whether or not metadata was restored; its
            // result replaces the restored values.
            mHeaderJob = addJob(new HeaderMetadataJob());
        }

        // The track count comes from the key HeaderMetadata.saveState writes; Bundle.getInt gives
        // 0 when it is absent.
        if (savedInstanceState != null) {
            mTrackCount = savedInstanceState.getInt("EXTRA_TRACK_COUNT");
        }

        // Albums opened from browse show popularity bars, and Nightwing-only users get
        // compressed-view settings sized by the current track count.
        if (getAdapter() instanceof AlbumTrackListAdapter && fromBrowse) {
            AlbumTrackListAdapter adapter = (AlbumTrackListAdapter) getAdapter();
            adapter.showPopularityBar(true);
            adapter.setOpenedFromBrowseHome(true);
            if (UserSubscriptionUtil.isNightwingOnly()) {
                adapter.initNightwingSettings(mShowCompressedView, mTrackCount);
            }
        }

        // Browse mode for Nightwing-only users gets the single big SFA button controls; otherwise
        // the regular controls are built only when the arguments ask for a header.
        if (fromBrowse && UserSubscriptionUtil.isNightwingOnly()) {
            initNightwingDetailPlayerControlsFragment(rootView);
        } else if (args.getBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", false)) {
            initDetailPlayerControlsFragment(rootView);
        }
    }

    /**
     * Copies header values into fields, sends the album visit event when enough is known, fills
     * the title, artist, artwork and badges, and fixes the player content URI if the album id was
     * 0; nothing happens without metadata, a view or an attached fragment.
     */
    private void initHeaderMetadata(View rootView, HeaderMetadata metadata) {
        if (metadata == null || rootView == null || !isAdded()) {
            return;
        }

        // Child users see the album title with its explicit label removed.
        if (metadata.mAlbumName != null && ChildUserUtil.INSTANCE.isChildUser(getContext())) {
            mAlbumName = StringUtil.removeExplicitLabelFromAlbumTitle(metadata.mAlbumName);
        } else {
            mAlbumName = metadata.mAlbumName;
        }
        mArtistName = metadata.mArtistName;
        mArtistId = metadata.mArtistId;
        mArtistAsin = metadata.mArtistAsin;
        mIsAvailable = metadata.mIsAvailable;
        mTrackCount = metadata.mTrackCount;
        mAlbumContentEncoding = metadata.mContentEncoding;
        boolean isFromNavigationIntent =
                getArguments() != null ? getArguments().getBoolean("navigation_source_extra", false) : false;

        // The visit event needs mAlbumUrl, which only onPrimeAlbumJobFinished sets, so albums with
        // no finished PrimeAlbumJob send no visit event.
        if (mAlbumUrl != null && mArtistName != null && mAlbumName != null && mAlbumAsin != null && getActivity() != null) {
            EntityVisitIntentInfo albumVisitInfo = new EntityVisitIntentInfo(
                    mAlbumName,
                    mAlbumAsin,
                    com.amazon.music.find.model.EntityIdType.ASIN,
                    EntityType.ALBUM,
                    mAlbumUrl,
                    isFromNavigationIntent,
                    null,
                    new EntityProperties(
                            null,
                            converterContentTiers(mContentStatuses),
                            new ParentalControls(mIsExplicit),
                            mArtistId,
                            mArtistName));
            EntityTrackingIntentUtil.INSTANCE.sendEntityVisitIntentEvent(getActivity(), albumVisitInfo);
        }

        // Either text view may be missing from the inflated layout, so each is checked for null.
        TextView tv = (TextView) rootView.findViewById(R.id.AlbumName);
        if (tv != null) {
            tv.setText(mAlbumName);
        }
        // Only MusicHomeActivity gets the album name as the action bar title.
        if (getActivity() instanceof MusicHomeActivity) {
            mActionBarView.setTitles(mAlbumName, null);
        }

        tv = (TextView) rootView.findViewById(R.id.ArtistName);
        if (tv != null) {
            tv.setText(mArtistName);
        }

        // Artwork, badges and player state are refreshed after the fields above change, since they
        // read mAlbumName, mTrackCount and mAlbumContentEncoding.
        updateAlbumArtwork(metadata.mAlbumArt);
        updateKatanaBadge();
        if (mPlayerControlsView != null) {
            updatePlayerControlsViewState();
        }

        // If the album ID was 0 earlier, now need to initialize.
        if (mNeedToUpdateContentUri && mAlbumName != null && mArtistName != null) {
            // The flag is cleared first so this runs once; the album id is then derived from the
            // ASIN and album name instead of the 0 from the URI.
            mNeedToUpdateContentUri = false;
            long albumId = IdGenerator.generateAlbumId(mAlbumAsin, mAlbumName);
            Uri uri = MediaProvider.Albums.Tracks.getContentUri(getSourceId(), albumId);

            // Keep the group tracks uri in sync with the new album id
            mGroupTracksUri = uri;

            // And finally update the uri of the playerview so play from this album works properly
            if (mPlayerControlsView != null) {
                Log.verbose(TAG, "updating content uri of the player controls to: " + mGroupTracksUri);
                mPlayerControlsView.setContentUri(mGroupTracksUri);
            }
        }
    }

    /**
     * Finds the single album ASIN shared by the loaded tracks, stores it and starts prime loading
     * or a metadata fetch when needed, then sets up the SFA button.
     */
    private void initAlbum() {
        // PrimeUtil.getUniqueValue yields the column's value across the cursor; an empty result
        // leaves mAlbumAsin unchanged and skips both jobs.
        String uniqueAsin = PrimeUtil.getUniqueValue(getCursor(), "album_asin");
        Log.debug(TAG, TextUtils.isEmpty(uniqueAsin) ? "No unique asin" : "Unique asin: " + uniqueAsin);

        if (!TextUtils.isEmpty(uniqueAsin)) {
            mAlbumAsin = uniqueAsin;
            // Remote sources start prime loading once per new ASIN; local sources with no metadata
            // yet and any connection start a PrimeAlbumJob with false as its third argument, and
            // the same ASIN on a remote source starts nothing.
            if (mIsRemote && !uniqueAsin.equals(mCurrentlyLoadedUniqueAsin)) {
                mCurrentlyLoadedUniqueAsin = uniqueAsin;
                initializePrimeTracks(uniqueAsin);
            } else if (mAlbumMetadata == null && !mIsRemote &&
                    ConnectivityUtil.hasAnyInternetConnection(getContext())) {
                // This path assigns mPrimeAlbumJobId directly, without the running-job check
                // initializePrimeTracks makes.
                mPrimeAlbumJobId = addJob(
                        new PrimeAlbumJob(getActivity(), uniqueAsin, false,
                                mAlbumRemoteMetadataListener));
            }
        }
        // Runs on every initAlbum so the SFA button reflects the ASIN just found.
        setupSFAButton();
    }

    /**
     * Starts the PrimeAlbumJob for an ASIN, or marks it to run again when one is already running;
     * marketplaces outside the subscription return with no job.
     */
    private void initializePrimeTracks(String albumAsin) {
        // Do not display or wait for prime tracks if preferred marketplace does not support prime.
        if (!UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace()) {
            Log.verbose(TAG, "Preferred marketplace is not prime supported");
            return;
        }

        // PrimeAlbumJob gets true as its third argument here, unlike the local-source call in
        // initAlbum.
        if (mPrimeAlbumJobId == -1L) {
            mPrimeAlbumJobId = addJob(new PrimeAlbumJob(getActivity(), albumAsin, true,
                    mAlbumRemoteMetadataListener));
        } else {
            mRelaunchPrimeAlbumJob = true;
        }
    }

    private void onPrimeAlbumJobFinished(Job job, int resultCode) {
        PrimeAlbumJob primeAlbumJob = (PrimeAlbumJob) job;
        // Cleared before relaunching so initializePrimeTracks sees no running job and starts a new
        // one.
        mPrimeAlbumJobId = -1L;
        if (mRelaunchPrimeAlbumJob) {
            initializePrimeTracks(mAlbumAsin);
            mRelaunchPrimeAlbumJob = false;
        }

        // mAlbumUrl is set even for failed jobs; it is later used as the visit event URL.
        mAlbumUrl = primeAlbumJob.getAlbumArtUrl();

        // On failure with an empty track list, the spinner is replaced by an error dialog and
        // nothing else is set up; a failure with tracks present carries on as normal.
        if (resultCode == 3) {
            if (primeAlbumJob.getFailureCause() != null) {
                Log.error(TAG, "Prime Album Job failed: " +
                        primeAlbumJob.getFailureCause().getMessage());
            }
            Cursor cursor = getCursor();
            // getCount of 0 means neither library nor remote tracks exist for this view.
            if (cursor != null && cursor.getCount() == 0) {
                hideEmptyUI();
                showPrimeAlbumNotFoundErrorDialog();
                return;
            }
        }

        // The row is created before the branch because both branches below touch mShowHideRowView.
        createShowHideRowView();
        final boolean hasPrimeContent = primeAlbumJob.hasPrimeContent();

        // Example: a local source removes the row; a cloud album with id 5 and no prime content
        // also removes it; a cloud album with id 0 and no prime content goes to the else branch
        // and is repointed to the remote album.
        if (isSourceLocal() || (!hasPrimeContent &&
                MediaProvider.Albums.getAlbumId(getContentUri()) >= 1)) {
            // hide show/hide row when the source is local, or when there is no prime content
            // and the album has a valid id
            removeShowHideRowView();
        } else {
            // re-initialize content uri to point to real album
            resetContent(primeAlbumJob.getAlbumUri(), "cirrus");

            // initialize the album artwork
            if (mUrlImageCache != null) {
                // Remote artwork loads only in browse mode, where mUrlImageCache exists.
                loadArtworkForAlbum(primeAlbumJob.getAlbumArtUrl());
            }

            // initialize row view show/hide
            if (primeAlbumJob.getPrimeUIState() == PrimeTracksCache.PrimeUIState.SHOW) {
                // SHOW state means non-library tracks are visible, so the row offers HIDE and the
                // add-all button follows the same Nightwing rule as onCursorRequeried.
                mShowHideRowView.setMode(ShowHideRowView.Mode.HIDE);
                mLoadExternalContents = true;
                if (UserSubscriptionUtil.isNightwingOnly() &&
                    AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
                    removeAddAllPrimeSongsRowView();
                } else {
                    addAddAllPrimeSongsRowView();
                }
            } else {
                mShowHideRowView.setMode(ShowHideRowView.Mode.SHOW);
            }
            // The row's count is the number of prime tracks the job cached, and later add and
            // delete handlers adjust it one at a time.
            mShowHideRowView.setTrackCount(primeAlbumJob.getPrimeTrackCacheCount());

            // Player controls are repointed to the tracks of the album id now in the reset content
            // URI.
            if (mPlayerControlsView != null) {
                long albumId = MediaProvider.Albums.getAlbumId(getContentUri());
                Uri contentUri =
                        MediaProvider.Albums.Tracks.getContentUri(getSourceId(), albumId);
                mPlayerControlsView.setContentUri(contentUri);
            }
            addShowHideRowView();
            requeryCursorInBackground();
        }

        // Track count for Nightwing settings is the size of the remote track metadata, or 0 when
        // no metadata has arrived.
        int trackCount = 0;
        if (mAlbumMetadata != null && mAlbumMetadata.getTracksMetadata() != null) {
            trackCount = mAlbumMetadata.getTracksMetadata().size();
        }

        if (getAdapter() instanceof AlbumTrackListAdapter) {
            AlbumTrackListAdapter adapter = (AlbumTrackListAdapter) getAdapter();
            boolean isOpenedFromBrowseHome = isOpenedFromBrowseHome();
            adapter.setOpenedFromBrowseHome(isOpenedFromBrowseHome);
            if (UserSubscriptionUtil.isNightwingOnly() && isOpenedFromBrowseHome) {
                adapter.initNightwingSettings(mShowCompressedView, trackCount);
            }
        }

        updateCopyrightInfo();
        updateKatanaBadge();
        updateSimilarityWidget();
        new HandleDeeplinkTask(new QueryAlbumByAsin(getContext())).execute();
    }

    /**
     * Sets the SFA button on the player controls: disabled when entity playlists are supported,
     * hidden without an album ASIN, otherwise shown with a listener; nothing happens before the
     * controls exist.
     */
    private void setupSFAButton() {
        if (mPlayerControlsView == null) return;

        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            mPlayerControlsView.disableSFA();
        } else if (TextUtils.isEmpty(mAlbumAsin)) {
            mPlayerControlsView.hideSFAButton();
        } else {
            // The click starts an album-seeded station through the upsell helper when cloud-queue
            // stations are disabled for free-tier users, and directly otherwise; the click metric
            // is sent in both cases.
            mPlayerControlsView.setSFAListener(v -> {
                boolean blockFreeTierCQStationsService =
                        AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer();
                if (blockFreeTierCQStationsService) {
                    UpsellUtil.startStationFromAnything(getActivity(), mAlbumAsin, UpsellSourceEntity.ALBUM, MediaCollectionType.ALBUM);
                } else {
                    StationUtils.startSFA(getActivity(), mAlbumAsin, "ALBUM_SEED", PlaybackPageType.ALBUM_DETAIL);
                }
                StationUtils.sendStartSFAUiClickMetrics(mAlbumAsin, EntityIdType.SFA_ALBUM_SEED);
            });
            mPlayerControlsView.showSFAButton();
        }
    }

    /**
     * Builds the album adapter for the tracks URI, routes its per-track prime add buttons to
     * onPrimeAddButtonClick and shows download buttons when the capability allows.
     */
    @Override
    protected TrackListAdapter createTrackListAdapter() {
        AlbumTrackListAdapter adapter = new AlbumTrackListAdapter(
                getActivity(), getContentUri(), this, false,
                mShowCompressedView);
        adapter.setOnPrimeAddButtonClickListener(
                new TrackListAdapter.OnPrimeAddButtonClickListener() {
                    @Override
                    public void onClick(MusicTrack track) {
                        onPrimeAddButtonClick(track);
                    }
                });

        if (AmazonApplication.getCapabilities().isDownloadTrackButtonEnabled()) {
            adapter.showDownloadButton(true);
        }

        // Nightwing settings are set with no arguments here; init and onPrimeAlbumJobFinished
        // later call the overload with the compressed-view flag and track count.
        adapter.initNightwingSettings();

        return adapter;
    }

    /**
     * Reads the album id from the fourth path segment of the parent's album URI; for a path with
     * segments a/b/c/42 it returns 42.
     */
    private long getAlbumId() {
        try {
            return Long.parseLong(super.getContentUri().getPathSegments().get(3));
        } catch (NumberFormatException e) {
            Log.error(TAG, "Could not get albumId. Number format exception." + e);
        } catch (IndexOutOfBoundsException e) {
            Log.error(TAG, "Could not get albumId. Index out of bounds." + e);
        } catch (NullPointerException e) {
            Log.error(TAG, "Could not get albumId. Null pointer exception." + e);
        }
        // A non-numeric segment, too few segments or a null URI all end here with 0, which other
        // code treats as an album id still unknown.
        return 0;
    }

    // The tracks of this album live under the "tracks" path of the album uri.
    @Override
    public Uri getContentUri() {
        // Example: an album URI ending in /42 becomes one ending in /42/tracks; a null parent URI
        // stays null.
        Uri contentUri = super.getContentUri();
        return contentUri == null ? null : contentUri.buildUpon().appendEncodedPath("tracks").build();
    }

    /**
     * Turns off the parent's album art cache for this screen; header art comes from CacheManager
     * or the URL image cache instead.
     */
    @Override
    protected boolean albumArtCacheEnabled() {
        return false;
    }

    @Override
    protected int getAlbumArtSize() {
        return getApplication().getResources().getDimensionPixelSize(R.dimen.detail_view_art_size);
    }

    @Override
    protected int getLandscapeLayout() {
        return R.layout.library_album_detail;
    }

    /**
     * While external contents are loading, the empty view is a spinner rather than the parent's
     * empty layout.
     */
    @Override
    protected int getEmptyLayoutID() {
        if (mLoadExternalContents) {
            return R.layout.common_progress_spinner;
        } else {
            return super.getEmptyLayoutID();
        }
    }

    /**
     * Tracks are ordered the way the cloud source orders album tracks, for both the list and the
     * now-playing intent.
     */
    @Override
    protected String getSortOrder() {
        return CirrusMediaSource.getAlbumTrackSortOrder();
    }

    /**
     * With external contents shown, no selection is applied so every track row for the album is
     * returned; otherwise the parent's filter applies.
     */
    @Override
    protected String getSelection() {
        if (mLoadExternalContents) {
            return null;
        } else {
            return super.getSelection();
        }
    }

    /**
     * Must stay in step with getSelection: null arguments go with the null selection.
     */
    @Override
    protected String[] getSelectionArgs() {
        if (mLoadExternalContents) {
            return null;
        } else {
            return super.getSelectionArgs();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeHeaderView();
        isCopyrightFooterAdded = false;
        // The child fragment is removed only if it is still registered under its tag, and the
        // commit tolerates state already saved.
        if (mSimilarRecommendationsFragment != null) {
            if (getChildFragmentManager().findFragmentByTag(SIMILAR_RECS_TAG) != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(mSimilarRecommendationsFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * True if any loaded track is not in the library and has PRIME or HAWKFIRE status; a null or
     * empty cursor gives false, and the scan leaves the cursor moved.
     */
    private boolean containsNonAddedTracks(Cursor cursor) {
        if (cursor == null) {
            return false;
        }

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        cursor.moveToFirst();
        int ownershipStatusIndex = cursor.getColumnIndex("ownership_status");
        int primeStatusIndex = cursor.getColumnIndex("prime_status");
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            final int ownershipStatus = cursor.getInt(ownershipStatusIndex);
            final int primeStatus = cursor.getInt(primeStatusIndex);
            // Both conditions must hold; a prime track already in the library, or a track out of
            // the library that is not prime, does not count.
            if (ownershipStatus == ContentOwnershipStatus.NOT_IN_LIBRARY.getValue() &&
                (primeStatus == ContentCatalogStatus.PRIME.getValue() ||
                 primeStatus == ContentCatalogStatus.HAWKFIRE.getValue())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Now-playing intent that plays this album's tracks URI in getSortOrder order, starting at
     * position 0.
     */
    private Intent createNowPlayingIntent() {
        Intent intent = LibraryActivityFactory.getIntentForContentUri(getActivity(),
                MediaProvider.NowPlaying.CONTENT_URI);
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER", getSortOrder());
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", getContentUri());
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", 0);
        return intent;
    }

    /**
     * Starts one AddPrimeTrackJob for the distinct ASINs of loaded tracks not in the library and
     * returns its id, or returns -1 after opening the network error dialog when offline.
     */
    private long addAllPrimeTracksToLibrary() {
        // check for internet connection
        boolean hasConnection = ConnectivityUtil.hasAnyInternetConnection();
        if (!hasConnection) {
            // no internet connection, start network required dialog activity
            startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
        } else {
            // Reads the fragment's current cursor, so the ASIN set matches the rows shown now,
            // which depends on the show/hide filter.
            Cursor cursor = getCursor();
            int asinColumnIndex = cursor.getColumnIndex("asin");
            int ownershipColumnIndex = cursor.getColumnIndex("ownership_status");

            cursor.moveToFirst();
            Set<String> asins = new HashSet<String>();
            // In this do-while, continue jumps to the moveToNext condition, so skipped rows still
            // advance the cursor.
            do {
                final String asin = cursor.getString(asinColumnIndex);
                final int ownershipStatus = cursor.getInt(ownershipColumnIndex);

                // Rows without an ASIN cannot be added and are skipped.
                if (TextUtils.isEmpty(asin)) {
                    continue;
                }

                // Tracks already in the library are skipped; the HashSet drops duplicate ASINs.
                if (ContentOwnershipStatus.fromValue(ownershipStatus).isInLibrary()) {
                    continue;
                }

                asins.add(asin);
            } while (cursor.moveToNext());
            return addJob(new AddPrimeTrackJob(getActivity(), asins));
        }
        return -1;
    }

    /**
     * Runs once per fragment instance, since the flag is saved and restored; it shows the
     * post-purchase toast only when started from a purchase with cloud downloads off.
     */
    private void checkShowPostPurchaseToast() {
        if (!mPostPurchaseToastDisplayed) {
            mPostPurchaseToastDisplayed = true;
            if (startedFromPurchase()) {
                if (!SettingsUtil.getCirrusDownloadPreference(getApplication())) {
                    // The same toast is shown three times in a row.
                    for (int i = 0; i < 3; i++) {
                        BauhausToastUtils.showTextToast(getActivity(),
                                R.string.dmusic_library_post_purchase_toast, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Shown on each resume while started from a purchase, not suppressed in settings and with
     * automatic downloads off; no flag limits it to once.
     */
    private void checkShowPostPurchaseDialog() {
        if (startedFromPurchase() && !suppressPostPurchaseDialog(getContext()) &&
                !isAutomaticDownloadsOn()) {
            // containsKey and getBoolean with a false default together give false when the key is
            // absent.
            boolean isAlbumPurchase = getArguments().containsKey("com.amazon.mp3.EXTRA_IS_ALBUM_PURCHASE") &&
                    getArguments().getBoolean("com.amazon.mp3.EXTRA_IS_ALBUM_PURCHASE", false);
            showPostPurchaseDialog(getActivity(), isAlbumPurchase);
        }
    }

    /**
     * Reads the user's setting that suppresses the post-purchase dialog, false by default.
     */
    private static boolean suppressPostPurchaseDialog(Context context) {
        SharedPreferences prefs = SettingsUtil.getPrefs(context);
        String key = context.getString(R.string.setting_key_suppress_post_purchase_dialog);
        return prefs.getBoolean(key, false);
    }

    /**
     * Reads the cloud download preference as automatic downloads, false by default.
     */
    private boolean isAutomaticDownloadsOn() {
        SharedPreferences prefs = SettingsUtil.getPrefs(getActivity());
        String key = getActivity().getString(R.string.setting_key_cirrus_download_pref);
        return prefs.getBoolean(key, false);
    }

    /**
     * Read from the fragment arguments, false when absent; both post-purchase checks rely on it.
     */
    private boolean startedFromPurchase() {
        return getArguments().getBoolean("com.amazon.mp3.EXTRA_STARTED_FROM_PURCHASE", false);
    }

    private void showPostPurchaseDialog(Activity activity, boolean isAlbum) {
        new PostPurchaseDialog(activity, isAlbum).create().show();
    }

    @Override
    protected String getCollectionName() {
        return mAlbumName;
    }

    @Override
    protected PageType getPageType() {
        return PageType.DETAIL_ALBUM;
    }

    /**
     * Pushes the group download state to the player controls, first letting Katana subscribers
     * check for a needed redownload when the state is 0.
     */
    @Override
    protected void onGroupDownloadStateUpdated() {
        if (mPlayerControlsView != null) {
            final int state = getGroupDownloadState();

            // Katana users may need to redownload the album when nothing is downloading.
            if (state == 0 && UserSubscriptionUtil.getUserSubscription().isKatana()) {
                // isRedownloadRequired comes from the parent; showRedownloadIcon below overrides
                // what the player controls display.
                isRedownloadRequired();
            }

            // The state is read before the redownload check and passed on unchanged here.
            mPlayerControlsView.setDownloadingState(state);
        }
    }

    /**
     * Switches the download button to mode 2, reattaches its listener and records group state 5
     * before showing it; this assumes mPlayerControlsView exists.
     */
    @Override
    protected void showRedownloadIcon() {
        mPlayerControlsView.updateDownloadButtonToShow(2);
        initDownloadButtonClickListener();
        setGroupDownloadState(5);
        mPlayerControlsView.setDownloadingState(getGroupDownloadState());
    }

    /**
     * Progress is only shown when player controls exist.
     */
    @Override
    protected void onGroupProgressUpdated(int progress) {
        if (mPlayerControlsView != null) {
            mPlayerControlsView.setDownloadingProgress(progress);
        }
    }

    /**
     * A recreated view has a new list, so a row marked as added is attached again as its footer.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mShowHideRowView != null && mShowHideRowViewAdded) {
            ((ListView) getListView()).addFooterView(mShowHideRowView);
        }
    }

    /**
     * Nightwing-only users play purchased or available tracks as usual; explicit tracks under the
     * language filter show a disabled-content error, and any other track raises a non-blocking
     * upsell for its ASIN.
     */
    @Override
    protected void onItemClick(AbsListView l, View v, int position, long id) {
        if (UserSubscriptionUtil.isNightwingOnly()) {
            int allTracksCount = 0;
            if (mAlbumMetadata != null && mAlbumMetadata.getTracksMetadata() != null) {
                allTracksCount = mAlbumMetadata.getTracksMetadata().size();
            }

            // Rows without a view holder tag, such as headers and footers, are ignored.
            BadgeableListAdapter.BaseRowViewHolder tag = (BadgeableListAdapter.BaseRowViewHolder) v.getTag();
            if (tag == null) {
                return;
            }

            // The clicked item is recorded before any branch so context menus use this row.
            AbstractItem item = tag.mLibraryItem;
            // Set this here so the menu uses the correct item
            setClickedItem(item);

            // isPurchasedTrack uses online or offline availability depending on the source, so
            // local mode plays only tracks available offline.
            if (isPurchasedTrack(item)) {
                super.onItemClick(l, v, position, id);
            } else {
                if (item instanceof MusicTrack) {
                    // Only music tracks are checked against the explicit language filter.
                    if (item.isExplicit() && AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()) {
                        handleDisabledContentError(ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED, item);
                        return;
                    }
                }

                // The upsell uses the row's ASIN with the album page as source and an AMF station
                // seed as collection type.
                UpsellInformation upsellInfo =
                        UpsellUtil.getUpsellInformation(tag.mAsin,
                                                        UpsellReason.PLAY,
                                                        UpsellSourceEntity.ALBUM_PAGE);
                UpsellManager.getInstance().raiseNonBlockingUpsell(getContext(),
                                                                   upsellInfo,
                                                                   MediaCollectionType.AMF_STATION_SEED);
            }
        } else {
            super.onItemClick(l, v, position, id);
        }
    }

    /**
     * Example: with 10 rows, position 11 gives false and position 10 is passed to the parent; a
     * null cursor gives false.
     */
    @Override
    protected boolean shouldDisplayContextMenuForPosition(final int position) {
        Cursor c = getCursor();
        if (c != null) {
            // No menu for positions past the end of the cursor
            return c.getCount() < position ? false : super.shouldDisplayContextMenuForPosition(position);
        }

        return false;
    }

    /**
     * Null gives false; with a remote source the item must be available, with a local source
     * available offline.
     */
    private boolean isPurchasedTrack(AbstractItem item) {
        boolean isOfflineMode = isSourceLocal();

        if (item == null) {
            return false;
        }

        return !isOfflineMode && item.isAvailable() ||
                isOfflineMode && item.isAvailableOffline();
    }

    /**
     * Each resume runs the post-purchase checks, logs completion of the album detail screen,
     * refreshes the list and download state, and records the last viewed screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        checkShowPostPurchaseToast();
        checkShowPostPurchaseDialog();

        UxMetricsLogger.registerApplicationAction(
                UxMetricsLogger.ApplicationAction.LIBRARY_ALBUM_DETAIL_COMPLETE);

        notifyDataSetChanged();
        setLastViewedScreen();
    }

    /**
     * The presence of an album ASIN argument decides which screen is recorded: PRIME_MUSIC for
     * browse, LIBRARY otherwise.
     */
    private void setLastViewedScreen() {
        boolean openedFromBrowseHome = !TextUtils.isEmpty(getArguments().getString("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN"));
        if (openedFromBrowseHome) {
            LastViewedScreenUtil.setLastViewed(getContext(), LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC);
        } else {
            LastViewedScreenUtil.setLastViewed(getContext(), LastViewedScreenUtil.LastViewedScreen.LIBRARY);
        }
    }

    @Override
    protected boolean shouldSaveLastViewedSource() {
        return false;
    }

    /**
     * Saves the art job id, toast flag and, when loaded, the header values so init can restore
     * them in library mode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", mAlbumArtJob);
        outState.putBoolean("com.amazon.mp3.EXTRA_POST_PURCHASE_TOAST_DISPLAYED", mPostPurchaseToastDisplayed);
        if (mHeaderMetadata != null) {
            mHeaderMetadata.saveState(outState);
        }
    }

    /**
     * Routes a finished job to its handler by matching the id against the stored job ids; nothing
     * is handled when detached, but the parent is always called.
     */
    @Override
    protected void onJobFinished(long jobId, Job job, int resultCode, Bundle extras) {
        if (getActivity() != null) {
            // The header result was already taken in onJobProgress, so finishing only applies
            // mHeaderMetadata and clears the id.
            if (jobId == mHeaderJob) {
                initHeaderMetadata(getView(), mHeaderMetadata);
                mHeaderJob = -1L;
                // The options menu is enabled only once a name is known, since menu titles and
                // items depend on it.
                if (mAlbumName != null || mArtistName != null) {
                    setHasOptionsMenu(getHasOptionsMenu());
                }
            } else if (jobId == mPrimeAlbumJobId) {
                onPrimeAlbumJobFinished(job, resultCode);
            } else if (jobId == mAddAllPrimeTracksJobId) {
                onAddAllPrimeTrackJobFinished(job, resultCode, true);
            } else if (jobId == mAddAllPrimeTracksThenDownloadJobId) {
                onAddAllTracksThenDownloadJobFinished(job, resultCode);
            } else if (mAddPrimeTrackJobIds.contains(jobId)) {
                onAddPrimeTrackJobFinished(jobId, resultCode);
            }
        }
        // The parent also sees every job, including those handled above.
        super.onJobFinished(jobId, job, resultCode, extras);
    }

    /**
     * Takes the header job's data object on each progress signal; since the same object is taken
     * both times, the later artwork appears in it.
     */
    @Override
    protected void onJobProgress(long jobId, Job job, Bundle extras) {
        if (jobId == mHeaderJob) {
            mHeaderMetadata = ((HeaderMetadataJob) job).mData;
        }
        super.onJobProgress(jobId, job, extras);
    }

    /**
     * After an add-all started from a download request, the download starts only if the add
     * succeeded, with the album name, artist and album image URI in its notification.
     */
    private void onAddAllTracksThenDownloadJobFinished(Job job, int resultCode) {
        boolean callstartDownload = onAddAllPrimeTrackJobFinished(job, resultCode, false);

        if (callstartDownload) {
            Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(),
                    getAlbumId());
            NotificationInfo notificationInfo = new NotificationInfo(mAlbumName, mArtistName,
                    imageUri.toString());
            startDownload(mGroupTracksUri.toString(), mGroupTracksUri, showingPrimeNonAddedTracks(),
                    notificationInfo);
        }
    }

    /**
     * Clears the add-all id and returns true only for result 1; on success it optionally shows a
     * count toast, requeries, zeroes the row count and removes the show/hide row.
     */
    private boolean onAddAllPrimeTrackJobFinished(Job job, int resultCode, boolean shouldShowToast) {
        mAddAllPrimeTracksJobId = -1L;
        boolean downloadAfterAddAll = true;

        if (resultCode != 1) {
            downloadAfterAddAll = false;
        }

        // Example: adding 4 tracks shows the plural string for 4; the toast is skipped when called
        // for add-then-download.
        if (resultCode == 1) {
            if (shouldShowToast) {
                int numTracksAdded = ((AddPrimeTrackJob) job).getTracksAddedCount();
                String message = getResources().getQuantityString(
                        R.plurals.dmusic_all_prime_songs_added_to_library,
                        numTracksAdded, numTracksAdded);
                BauhausToastUtils.showTextToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
            // The requery reloads ownership so added tracks no longer show as non-library.
            requeryCursorInBackground();
            mShowHideRowView.setTrackCount(0);
            removeShowHideRowView();
        }

        return downloadAfterAddAll;
    }

    /**
     * Drops the job id, and on success shows a toast and lowers the row's count by one, removing
     * the row when no prime tracks remain.
     */
    private void onAddPrimeTrackJobFinished(long jobId, int resultCode) {
        mAddPrimeTrackJobIds.remove(jobId);
        if (resultCode == 1) {
            String message = getResources()
                    .getString(R.string.dmusic_prime_song_added_to_library);
            BauhausToastUtils.showTextToast(getActivity(), message, Toast.LENGTH_SHORT);
            // Example: a count of 1 becomes 0, and the row is removed.
            int newTrackCount = mShowHideRowView.getTrackCount() - 1;
            mShowHideRowView.setTrackCount(newTrackCount);
            if (newTrackCount <= 0) {
                removeShowHideRowView();
            }
        }
    }

    /**
     * Starts an add job for one track's ASIN and stores its id so onJobFinished can route the
     * result.
     */
    private void onPrimeAddButtonClick(MusicTrack track) {
        String trackAsin = track.getAsin();
        long id = addJob(new AddPrimeTrackJob(getActivity(), trackAsin));
        mAddPrimeTrackJobIds.add(id);
        MetricsLogger.clickedAddPrimeContent(
                LinkType.TRACK, trackAsin, SelectionSourceType.ALBUM, mAlbumAsin);
    }

    /**
     * Handles share, artist, store and entity-playlist items; the parent is called first and its
     * result ignored, and true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        Context c;
        UiClickEvent event;

        switch (item.getItemId()) {
            case R.id.MenuAlbumShare:
                // Sharing uses the music domain from the endpoints provider with the album ASIN
                // and names.
                String domain = EndpointsProvider.get().getMusicDomain();
                AlbumShareProvider provider = new AlbumShareProvider(
                        getActivity(), domain, mAlbumAsin, mAlbumName, mArtistName);
                provider.startShare();
                break;

            case R.id.MenuGoToArtist:
                c = getActivity();

                // mArtistId is parsed as the numeric library artist id to build the artist URI for
                // this source.
                Uri artistUri = MediaProvider.Artists.getContentUri(
                        getSourceId(), Long.parseLong(mArtistId));
                c.startActivity(LibraryActivityFactory.getArtistDetailsIntent(
                        c, mArtistName, mArtistAsin, artistUri, getSourceId()));

                event = UiClickEvent.builder(ActionType.VIEW_ARTIST_OVERFLOW)
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(PageType.DETAIL_ALBUM)
                        .withEventTime(System.currentTimeMillis())
                        .build();
                MetricsHolder.getManager().handleEvent(event);
                break;
            case R.id.MenuMoreBy:
                c = getActivity();
                // Store exploration for the artist uses its id and name; a store-link metric
                // follows.
                Intent intent = ShopLinkUtil.getArtistExploreIntent(c, mArtistId, mArtistName,
                        ItemWrapper.ItemType.ARTIST);
                c.startActivity(intent);

                MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);
                break;

            case R.id.MenuMoreIn:
                // The store album page is opened by ASIN with an empty second argument.
                Bundle bundle = HTMLStoreActivityFactory.bundleForAlbum(mAlbumAsin, "");
                HTMLStoreActivityFactory.start(getActivity(), bundle);

                MetricsLogger.clickedOnStoreLink(StoreLinkType.ALBUM);
                break;

            // The click metric is sent even when mAlbumAsin is null, but navigation needs the
            // ASIN.
            case R.id.MenuAlbumGoToEntityPlaylist:
                event = UiClickEvent.builder(ActionType.GO_ENTITY_PLAYLIST)
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(getPageType())
                        .withEntityId(mAlbumAsin)
                        .withEntityIdType(EntityIdType.ASIN)
                        .withEventTime(System.currentTimeMillis())
                        .build();
                MetricsHolder.getManager().handleEvent(event);

                if (mAlbumAsin != null) {
                    Fragment fragment = EntityPlaylistUtil.buildEntityPlaylistFetchFragment(
                            mAlbumAsin, PlaylistSeedEntityType.ALBUM);
                    mNavigationProvider.changeScreenFragment(fragment, true, true, true);
                }
                break;
        }
        return true;
    }

    /**
     * Removes menu items that lack the data or capability they need and titles the shop items with
     * the artist or album name; a detached fragment leaves the menu untouched.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (getActivity() == null) {
            Log.warning(TAG, "Can't show menu for \"" + mAlbumName + "\" because fragment is detached");
            return;
        }

        super.onPrepareOptionsMenu(menu);

        // Share needs an album ASIN and sharing support.
        if (TextUtils.isEmpty(mAlbumAsin) || !AmazonApplication.getCapabilities().isSharingSupported()) {
            menu.removeItem(R.id.MenuAlbumShare);
        }

        // Artist navigation needs an artist ASIN and must not be hidden by capability.
        if (TextUtils.isEmpty(mArtistAsin) || AmazonApplication.getCapabilities().shouldHideArtistLink()) {
            menu.removeItem(R.id.MenuGoToArtist);
        }

        // The entity playlist item is gated on the artist ASIN, not the album ASIN its action
        // uses.
        if (TextUtils.isEmpty(mArtistAsin) || !AmazonApplication.getCapabilities().isEntityPlaylistSupported()){
            menu.removeItem(R.id.MenuAlbumGoToEntityPlaylist);
        }

        // set the "shop for" titles, or remove those entries where shopping is not available
        for (int i = 0; i < menu.size(); i++) {
            // Shop items stay only for names not blacklisted, stores supported and non-child
            // users, and get a title naming the artist or album.
            MenuItem item = menu.getItem(i);
            switch (item.getItemId()) {
                case R.id.MenuMoreBy:
                    if (!ShopLinkUtil.isArtistBlacklisted(mArtistName) &&
                            AmazonApplication.getCapabilities().isStoreSupported() &&
                            !ChildUserUtil.INSTANCE.isChildUser(getActivity())) {
                        item.setTitle(getString(R.string.dmusic_context_shop_for, mArtistName));
                    } else {
                        menu.removeItem(R.id.MenuMoreBy);
                    }
                    break;

                case R.id.MenuMoreIn:
                    if (!ShopLinkUtil.isAlbumBlacklisted(mAlbumName) &&
                            AmazonApplication.getCapabilities().isStoreSupported() &&
                            !ChildUserUtil.INSTANCE.isChildUser(getActivity())) {
                        item.setTitle(getString(R.string.dmusic_context_shop_for, mAlbumName));
                    } else {
                        menu.removeItem(R.id.MenuMoreIn);
                    }
                    break;
            }
        }
    }

    /**
     * Draws a drawable into the artwork view through the rounded-corner processor; a detached
     * fragment, missing view or null drawable draws nothing, and the drawable must be a
     * BitmapDrawable.
     */
    private void updateAlbumArtwork(Drawable drawable) {
        Activity activity = getActivity();
        if (activity != null) {
            ImageView image = (ImageView) activity.findViewById(R.id.AlbumDetailArtwork);
            if (image != null && drawable != null) {
                mImageProcessor.process((BitmapDrawable) drawable, image);
            }
        }
    }

    /**
     * When tracks not in the library are shown and preserveTracks is set, they are added to the
     * library first and the download starts from onAddAllTracksThenDownloadJobFinished; otherwise
     * it starts now on mGroupTracksUri.
     */
    @Override
    protected void startGroupDownload(
        final String sourceID, final Uri uri, final boolean preserveTracks,
        final NotificationInfo notificationInfo)  {
        // If offline, addAllPrimeTracksToLibrary returns -1, so no download follows.
        if (preserveTracks && showingPrimeNonAddedTracks()) {
            mAddAllPrimeTracksThenDownloadJobId = addAllPrimeTracksToLibrary();
        } else {
            startDownload(mGroupTracksUri.toString(), mGroupTracksUri,
                        showingPrimeNonAddedTracks(), notificationInfo);
        }
    }

    /**
     * Download clicks show a blocking upsell when playback and download are blocked; otherwise
     * they start the group download with a notification naming the album and track count, update
     * the controls and log a download-all metric.
     */
    private void initDownloadButtonClickListener() {
        if (mPlayerControlsView != null) {
            mPlayerControlsView.setDownloadListener(view -> {
                if (mShouldBlockPlaybackAndDownload) {
                    UpsellUtil.showBlockingUpsell(getActivity(), mAlbumAsin,
                            UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.ALBUM);
                } else {
                    // The notification image URI is built from the album id in the tracks URI.
                    final Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), MediaProvider.Albums.getAlbumId(getContentUri()));
                    // Example: with mTrackCount 12 the plural form for 12 is used as the
                    // notification's second line.
                    String albumArtistDescription = getResources()
                            .getQuantityString(R.plurals.dmusic_download_str_to_download,
                                    mTrackCount, mTrackCount);
                    NotificationInfo notificationInfo = new NotificationInfo(mAlbumName,
                            albumArtistDescription, imageUri.toString());

                    // showingPrimeNonAddedTracks decides whether non-library tracks are included,
                    // which may route through startGroupDownload's add-first path.
                    handleDownloadBtnClick(showingPrimeNonAddedTracks(), notificationInfo);
                    mPlayerControlsView.setDownloadingState(getGroupDownloadState());
                    UiClickEvent event = UiClickEvent.builder(ActionType.DOWNLOAD_ALL)
                      .withInteractionType(InteractionType.TAP)
                      .withPageType(getPageType())
                      .withEntityId(mAlbumAsin)
                      .withEntityIdType(EntityIdType.ASIN)
                      .withEventTime(System.currentTimeMillis())
                      .build();
                    MetricsHolder.getManager().handleEvent(event);
                }
            });
        }
    }

    /**
     * Builds the regular player controls for this album, wires download, play and shuffle
     * listeners and attaches them to the portrait or landscape container.
     */
    private void initDetailPlayerControlsFragment(View rootView) {
        // Local sources give offline controls, which are not in playable-source mode.
        boolean inPlayableSourceMode = !isSourceLocal();
        Intent intent = createNowPlayingIntent();
        mPlayerControlsView = new PlayerControlsView(getActivity(),
                intent, inPlayableSourceMode, getPlaybackPageType());
        mPlayerControlsView.setOffline(!inPlayableSourceMode);

        // The parent's track fetcher and selection provider let the controls read tracks and the
        // current selection.
        mPlayerControlsView.setTrackInformationFetcher(mFetcher);

        mPlayerControlsView.setSelectionProvider(mSelectionProvider);

        initDownloadButtonClickListener();
        mPlayerControlsView.setDownloadProgressListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(),
                        MediaProvider.Albums.getAlbumId(getContentUri()));
                NotificationInfo notificationInfo = new NotificationInfo(mAlbumName, mArtistName,
                        imageUri.toString());
                handleDownloadBtnClick(showingPrimeNonAddedTracks(), notificationInfo);
            }
        });
        updatePlayerControlsViewState();

        // Play and shuffle share one listener that logs the action and, when playback is blocked,
        // shows a blocking upsell; other views leave both values null.
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                UpsellReason upsellReason = null;
                ActionType actionType = null;

                if (R.id.PlayButton == v.getId()) {
                    actionType = ActionType.PLAY_ALBUM;
                    upsellReason = UpsellReason.PLAY;
                } else if (R.id.ShuffleButton == v.getId()) {
                    actionType = ActionType.PLAY_SHUFFLE_ALL;
                    upsellReason = UpsellReason.SHUFFLE_ALL;
                }

                // The metric carries both the album ASIN and the numeric album id as a string.
                sendUiClickMetric(actionType, mAlbumAsin, Long.toString(getAlbumId()), -1);

                if (mShouldBlockPlaybackAndDownload) {
                    UpsellUtil.showBlockingUpsell(getActivity(), mAlbumAsin, upsellReason,
                            UpsellSourceEntity.ALBUM);
                }
            }
        };
        mPlayerControlsView.setPlayListener(clickListener);
        mPlayerControlsView.setShuffleListener(clickListener);

        RelativeLayout playerControlsContainer = null;
        // The container id depends on orientation; the layout for each must contain that
        // container.
        if (ScreenUtil.isPortrait()) {
            playerControlsContainer = (RelativeLayout) rootView.findViewById(R.id.DetailPlayerControlsFragment);
        } else {
            playerControlsContainer = (RelativeLayout) rootView.findViewById((R.id.ArtworkPlayerControlsFragment));
        }
        playerControlsContainer.addView(mPlayerControlsView);

        // An album id of 0 means the URI is not yet usable for playback, so initHeaderMetadata
        // repoints it once names are loaded.
        if (MediaProvider.Albums.getAlbumId(getContentUri()) == 0) {
            Log.verbose(TAG, "Album Id is 0.  Need to update player controls with valid album id when metadata is loaded.");
            mNeedToUpdateContentUri = true;
        }
    }

    /**
     * Builds Nightwing controls with one big SFA button that starts an album station, through the
     * upsell helper when free-tier cloud-queue stations are off and directly otherwise.
     */
    private void initNightwingDetailPlayerControlsFragment(View rootView) {
        mPlayerControlsView = new PlayerControlsView(getActivity(), createNowPlayingIntent(),
                PlayerControlsView.BigButtonConfig.BIG_SFA_BUTTON, PlaybackPageType.ALBUM_DETAIL, null);
        mPlayerControlsView.setBigButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here blocking follows the negation of isFreeTierToCqeStationsEnabled, a
                // different capability from the one setupSFAButton reads.
                boolean blockFreeTierCQStationsService =
                        !AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled();
                if (blockFreeTierCQStationsService) {
                    UpsellUtil.startStationFromAnything(
                            getContext(),
                            mAlbumAsin,
                            UpsellSourceEntity.ALBUM_PAGE,
                            MediaCollectionType.ALBUM);
                } else {
                    StationUtils.startSFA(
                            getContext(), mAlbumAsin, "ALBUM_SEED", PlaybackPageType.ALBUM_DETAIL);
                }
                StationUtils.sendStartSFAUiClickMetrics(mAlbumAsin, EntityIdType.SFA_ALBUM_SEED);
            }
        });

        // Portrait pads only the bottom; landscape pads top and bottom with the same dimension.
        int padding = getResources().getDimensionPixelOffset(
                R.dimen.playlist_detail_page_nightwing_controls);
        mPlayerControlsView.setPadding(0, 0, 0, padding);

        RelativeLayout playerControlsContainer = null;
        if (ScreenUtil.isPortrait()) {
            playerControlsContainer =
                    (RelativeLayout) rootView.findViewById(R.id.DetailPlayerControlsFragment);
        } else {
            mPlayerControlsView.setPadding(0, padding, 0, padding);
            playerControlsContainer =
                    (RelativeLayout) rootView.findViewById(R.id.ArtworkPlayerControlsFragment);
        }
        playerControlsContainer.addView(mPlayerControlsView);

        if (MediaProvider.Albums.getAlbumId(getContentUri()) == 0) {
            Log.verbose(TAG, "Album Id is 0.  Need to update player controls with valid album id when metadata is loaded.");
            mNeedToUpdateContentUri = true;
        }
    }

    /**
     * Each data change also refreshes the group download state so the controls stay current.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        refreshGroupDownloadState();
    }

    /**
     * Leaving the empty state refreshes the player controls, which showEmptyUI disables.
     */
    @Override
    protected void hideEmptyUI() {
        super.hideEmptyUI();
        if (mPlayerControlsView != null) {
            updatePlayerControlsViewState();
        }
    }

    /**
     * Controls are disabled while the list is empty.
     */
    @Override
    protected void showEmptyUI() {
        super.showEmptyUI();
        if (mPlayerControlsView != null) {
            mPlayerControlsView.setEnabled(false);
        }
    }

    /**
     * The add-all button lives on the player controls, so without controls there is nothing to
     * show.
     */
    private void addAddAllPrimeSongsRowView() {
        if (mPlayerControlsView != null) {
            mPlayerControlsView.showAddAllButton();
            mPlayerControlsView.setAddAllButtonOnClickListener(mOnAddAllPrimeSongsClickListener);
        }
    }

    /**
     * Only hides the button; its click listener stays set.
     */
    private void removeAddAllPrimeSongsRowView() {
        if (mPlayerControlsView != null) {
            mPlayerControlsView.hideAddAllButton();
        }
    }

    /**
     * A deleted prime track becomes addable again, so the count goes up and the row is added when
     * it rises from 0 to 1.
     */
    @Override
    protected void onDeletePrimeTrackFinished() {
        if (mShowHideRowView != null) {
            int newTrackCount = mShowHideRowView.getTrackCount() + 1;
            mShowHideRowView.setTrackCount(newTrackCount);
            if (newTrackCount == 1) {
                addShowHideRowView();
            }
        }
    }

    /**
     * Adds the footer only if it is not already added, the mode allows it and non-library content
     * is not always shown.
     */
    private void addShowHideRowView() {
        if (!mShowHideRowViewAdded && mShouldShowRowViewAdded &&
                !isAlwaysShowNonLibContent()) {
            mShowHideRowViewAdded = true;
            ((ListView)getListView()).addFooterView(mShowHideRowView);
        }
    }

    /**
     * Removes the footer only when it was added, keeping the flag in step with the list.
     */
    private void removeShowHideRowView() {
        if (mShowHideRowViewAdded) {
            mShowHideRowViewAdded = false;
            ((ListView)getListView()).removeFooterView(mShowHideRowView);
        }
    }

    /**
     * The row is created once and reused, with the show/hide listener attached at creation.
     */
    private void createShowHideRowView() {
        if (mShowHideRowView == null) {
            mShowHideRowView = new ShowHideRowView(getActivity());
            mShowHideRowView.setOnClickListener(mOnShowHidePrimeClickListener);
        }
    }

    /**
     * Loads remote artwork off the UI thread through the URL image cache and draws it afterwards;
     * an empty URL does nothing.
     */
    private void loadArtworkForAlbum(final String url) {
        if (!TextUtils.isEmpty(url)) {
            new AsyncTask<Void, Void, Void>() {
                private Drawable mAlbumArt;

                @Override
                protected Void doInBackground(Void... params) {
                    // cacheOnCurrentThread runs in doInBackground, so network or disk work stays
                    // off the UI thread.
                    mAlbumArt = mUrlImageCache.cacheOnCurrentThread(url);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // onPostExecute runs on the UI thread; updateAlbumArtwork skips drawing if the
                    // fragment has been detached.
                    updateAlbumArtwork(mAlbumArt);
                }
            }.execute();
        }
    }

    /**
     * Non-library tracks count toward the group download state only while they are shown.
     */
    @Override
    protected boolean computeGroupDownloadStateWithNonLibTracks() {
        return mLoadExternalContents;
    }

    @Override
    protected boolean shouldUseFastScroll() {
        return false;
    }

    /**
     * The portrait header row is inflated without a parent and disabled, so list clicks on it do
     * nothing.
     */
    @Override
    protected void initListViewHeaderForPortrait() {
        View view = View.inflate(getActivity(), R.layout.library_album_detail_header, null);

        // Explicitly disable clicking on the header
        view.setEnabled(false);
        view.setOnClickListener(null);

        ListView listView = (ListView) getListView();
        listView.addHeaderView(view);
    }

    private void updateCopyrightInfo() {
        if (mAlbumMetadata != null && !TextUtils.isEmpty(mAlbumMetadata.getCopyright()) &&
                !isCopyrightFooterAdded) {
            isCopyrightFooterAdded = true;
            View copyrightView = View.inflate(getActivity(), R.layout.single_text_view_layout, null);
            copyrightView.setEnabled(false);
            copyrightView.setOnClickListener(null);
            final TextView copyright = (TextView) copyrightView.findViewById(R.id.albumCopyright);
            copyright.setText(mAlbumMetadata.getCopyright());
            ((ListView) getListView()).addFooterView(copyrightView);
        }
    }

    /**
     * Browse mode counts only with a remote source; a local source falls back to library
     * behaviour.
     */
    private boolean isOpenedFromBrowseHome() {
        return fromBrowse && !isSourceLocal();
    }

    /**
     * Encodings come from remote metadata in browse mode, from the header job when library badging
     * is supported, and are null otherwise.
     */
    private List<ContentEncoding> getAlbumContentEncoding() {
        if (isOpenedFromBrowseHome() && mAlbumMetadata != null) {
            return mAlbumMetadata.getContentEncoding();
        } else if (isBadgingInLibrarySupported()) {
            return mAlbumContentEncoding;
        } else {
            return null;
        }
    }

    /**
     * Library badging applies only outside browse mode and with the capability on; both the header
     * query and encoding choice use it.
     */
    private boolean isBadgingInLibrarySupported() {
        return !isOpenedFromBrowseHome() && AmazonApplication.getCapabilities().isAlbumBadgingInLibrarySupported();
    }

    /**
     * Fills the quality badge and immersive badge from the album's encodings, adding the extra
     * Atmos badge when both Sony 360 and Dolby Atmos are present; without a view nothing happens.
     */
    private void updateKatanaBadge() {
        final View rootView = getView();
        if (rootView == null) {
            return;
        }
        final BadgeView badge = (BadgeView) rootView.findViewById(R.id.KatanaAlbumDetailBadge);
        final BadgeView immersiveContentBadge =
                (BadgeView) rootView.findViewById(R.id.ImmersiveAlbumDetailBadge);

        // A null encoding list is passed to the decoder as is for the first two badges.
        List<ContentEncoding> contentEncodings = getAlbumContentEncoding();
        if (badge != null) {
            badge.populate(ContentEncodingDecoder.getEncodingBadgeModel(contentEncodings, getContext()));
        }
        if (immersiveContentBadge != null) {
            immersiveContentBadge.populate(
                    ContentEncodingDecoder.getImmersiveContentBadgeModel(contentEncodings, getContext(), View.GONE));
        }
        // add dolby atmos differentiation badge if both Sony 360RA and Dolby Atmos exist
        if (contentEncodings != null
                && contentEncodings.contains(ContentEncoding.SONY_360)
                && contentEncodings.contains(ContentEncoding.DOLBY_ATMOS)) {
            // The extra badge is only populated inside this check, so for other albums it keeps
            // whatever state the layout gives it.
            BadgeView extraImmersiveContentBadge = (BadgeView) rootView.findViewById(R.id.ImmersiveAlbumDetailExtraBadge);

            if (extraImmersiveContentBadge != null) {
                extraImmersiveContentBadge.populate(
                        ContentEncodingDecoder.getExtraAlbumAtmosContentBadgeModel(contentEncodings, getContext(), View.GONE, true));
            }
        }
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.ALBUM_DETAIL;
    }

    /**
     * Online, it shows a one-button dialog, with child-user texts when needed, whose button opens
     * the prime tab host; offline, it shows a no-connection dialog that pops the back stack on
     * dismiss or finishes the activity if nothing was popped.
     */
    private void showPrimeAlbumNotFoundErrorDialog() {
        final FragmentActivity activity = getActivity();

        if (ConnectivityUtil.hasAnyInternetConnection(getContext())) {
            String title;
            String message;
            String buttonMessage;
            if (ChildUserUtil.INSTANCE.isChildUser(getContext())) {
                title = getString(R.string.dmusic_dialog_prime_kids_content_not_found_title);
                message = getString(R.string.dmusic_dialog_prime_kids_content_not_found_message);
                buttonMessage = getString(R.string.dmusic_dialog_prime_kids_content_not_found_button);
            } else {
                title = getString(R.string.dmusic_dialog_prime_album_not_found_title);
                message = getString(R.string.dmusic_dialog_prime_album_not_found_message);
                buttonMessage = getString(R.string.dmusic_dialog_prime_not_found_button);
            }
            ErrorDialogButton okButton = new ErrorDialogButton(buttonMessage,
                    (dialogInterface, i) -> {
                        PrimeTabFragmentHost host = PrimeTabFragmentHost.newInstance(new Bundle());
                        mNavigationProvider.changeScreenFragment(host, false, true, false);
                    });

            OneButtonErrorDialog dialog = new OneButtonErrorDialog(getActivity(), title, message, okButton);
            dialog.show();
        } else {
            final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // popBackStackImmediate returns false when nothing was popped, which is when
                    // the activity is finished.
                    if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
                        activity.finish();
                    }
                }
            };

            NoConnectionDialog dialog = NoConnectionDialog.newInstance(false);
            dialog.setListener(dismissListener);
            dialog.show(getActivity().getSupportFragmentManager(), "NoConnectionDialog");
        }
    }

    /**
     * Maps catalog statuses to content tiers without duplicates, ignoring other statuses; example
     * [HAWKFIRE, NON_CATALOG] gives [MUSIC_SUBSCRIPTION, FREE], and then PRIME is appended.
     */
    private List<ContentTier> converterContentTiers(List<ContentCatalogStatus> contentStatuses) {
        List<ContentTier> tiers = new ArrayList<>();
        for (ContentCatalogStatus contentStatus : contentStatuses) {
            switch (contentStatus) {
                case PRIME:
                    if (!tiers.contains(ContentTier.PRIME)) {
                        tiers.add(ContentTier.PRIME);
                    }
                    break;
                case HAWKFIRE:
                    if (!tiers.contains(ContentTier.MUSIC_SUBSCRIPTION)) {
                        tiers.add(ContentTier.MUSIC_SUBSCRIPTION);
                    }
                    break;
                case NON_CATALOG:
                    if (!tiers.contains(ContentTier.FREE)) {
                        tiers.add(ContentTier.FREE);
                    }
                    break;
                default:
                    break;
            }
        }

        // PRIME is appended only when both subscription and free tiers are present and PRIME is
        // not already there.
        if (tiers.contains(ContentTier.MUSIC_SUBSCRIPTION) && tiers.contains(ContentTier.FREE)
                && !tiers.contains(ContentTier.PRIME)) {
            tiers.add(ContentTier.PRIME);
        }

        return tiers;
    }

    /**
     * Sends this page's view metric with the deep-link ref marker and associate tag from the
     * arguments, if present.
     */
    private void getFieldsForUiPageViewMetric(String asin){
        Bundle arguments = getArguments();
        String refMarker = null;
        String associateTag = null;

        if (arguments != null) {
            refMarker = arguments.getString(DeeplinkIntentKey.KEY_REF_MARKER.toString());
            associateTag = arguments.getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
        }

        String entityId;
        String entityIdType;
        // An ASIN is reported as type "ASIN"; otherwise the numeric album id is reported as
        // "CD_OBJECT_ID", which is 0 when it cannot be parsed.
        if (asin != null) {
            entityId = asin;
            entityIdType = "ASIN";
        } else {
            entityId = Long.toString(getAlbumId());
            entityIdType = "CD_OBJECT_ID";
        }

        sendUiPageViewMetric(getPageType().getMetricValue(), entityId, entityIdType, refMarker, associateTag);
    }

    /**
     * Picks the delete message for the clicked item: a device delete when available offline, a
     * cloud removal when in the library but not owned, otherwise a cloud delete.
     */
    @Override
    protected int getDeleteContentMessage() {
        AbstractItem item = getClickedItem();
        if (item.isAvailableOffline()) {
            return R.string.dmusic_album_toast_deleting_track_device;
        } else if (item.isNotOwned() && item.isInLibrary()) {
            return R.string.dmusic_album_toast_removing_track_cloud;
        } else {
            return R.string.dmusic_album_toast_deleting_track_cloud;
        }
    }

    /**
     * The default page-view metric is turned off; init sends its own through
     * getFieldsForUiPageViewMetric.
     */
    @Override
    protected boolean shouldEmitDefaultUiPageViewMetric() {
        // We're overriding the PageView metric emision for AlbumDetails so we can define the refMarker if it exists
        return false;
    }

    /**
     * Updates the Similarity Widget {@link SimilarRecommendationsFragment}
     */
    private void updateSimilarityWidget() {
        // An existing fragment with the tag means the widget is already in place.
        if (getChildFragmentManager().findFragmentByTag(SIMILAR_RECS_TAG) != null) {
            return;
        }

        mSimilarRecommendationsFragment = new SimilarRecommendationsFragment.Builder(new Bundle())
                .setDataType(PaginatedDataType.ALBUM)
                .setAsin(mAlbumAsin)
                .setPageType(getPageType())
                .build();

        // The fragment's container is a footer LinearLayout given a generated id so the
        // transaction can target it.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setId(View.generateViewId());
        ((ListView) getListView()).addFooterView(linearLayout);

        // commit here, unlike the removal in onDestroyView, does not tolerate state that has
        // already been saved.
        getChildFragmentManager()
                .beginTransaction()
                .add(linearLayout.getId(),
                        mSimilarRecommendationsFragment,
                        SIMILAR_RECS_TAG)
                .commit();
    }
}
