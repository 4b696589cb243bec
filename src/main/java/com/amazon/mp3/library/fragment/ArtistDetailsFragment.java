/*
 * Shows one artist's library tracks grouped by album, with an action-bar header giving the artist
 * name and album/song counts, an optional hero image and a player-controls bar for play, shuffle,
 * download and artist stations. onActivityCreated calls init, which reads the artist content URI
 * from the arguments, restores saved header metadata and queues background jobs for the header
 * metadata and the hero image. Cursor changes later queue an availability check. Results come back
 * through onJobProgress and onJobFinished, which match each job by its stored id and update the
 * header, hero view or controls. The artist name, id and ASIN fields are shared by menu
 * preparation, metrics and click listeners, so menu items that need an ASIN only appear once the
 * header metadata has been applied.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.actionbar.view.PlayerControlsView;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.GroupedTrackListAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ArtistHeroImageLoader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.playlist.EntityPlaylistUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.share.ArtistShareProvider;

/**
 * Uses members inherited from TrackListFragment, such as addJob, mHandler, mPlayerControlsView,
 * mIsAvailable, mFetcher and mShouldBlockPlaybackAndDownload; none of them is declared in this
 * class.
 */
public class ArtistDetailsFragment extends TrackListFragment {
    private static final String TAG = ArtistDetailsFragment.class.getSimpleName();

    /**
     * Filled either from the saved instance state in init or from HeaderMetadataJob through
     * onJobProgress. It stays null until one of those happens, and onSaveInstanceState writes it
     * out only when it is set.
     */
    private HeaderMetadata mHeaderMetadata;
    /**
     * Artist URI taken from the fragment arguments in init. The availability and hero image jobs
     * read it off the main thread and stop early when it is null.
     */
    private Uri mContentUri;

    /**
     * Id of the pending HeaderMetadataJob; onJobProgress and onJobFinished compare incoming ids
     * against it, and it is set to -1 once that job finishes.
     */
    private long mHeaderJob;
    /**
     * Numeric artist id from the content URI, kept as a decimal string and later overwritten by
     * the value carried in HeaderMetadata.
     */
    private String mArtistId;
    /**
     * Stays null until header metadata is applied. Share, entity playlist, station and upsell
     * actions depend on it.
     */
    private String mArtistAsin;
    private String mArtistName;

    /**
     * Written by GetHeroImageJob on its worker thread, and read in onJobFinished and by
     * mHeroImageAnimationRunnable.
     */
    private Drawable mHeroImage;
    private CacheManager mArtCache;
    private ImageView mHeroImageView;
    /**
     * -1 means no hero image job is pending; onJobFinished resets it after the job completes.
     */
    private long mGetHeroImageJob = -1;
    /**
     * -1 means no availability check is queued, which lets addAvailabilityCheckJob skip duplicate
     * requests while one is still running.
     */
    private long mAvailabilityCheckJob = -1;

    /**
     * Set only by mHeroImageAnimationRunnable when the image has not arrived a second after init;
     * onJobFinished then fades the image in instead of showing it at once.
     */
    private boolean mShouldShowHeroImageAnimation;

    private ActionBarView mActionBarView;

    /**
     * The job reads these columns by name with getColumnIndexOrThrow, so their order here does not
     * matter, but each one must be present in the query result.
     */
    private static final String[] AVAILABILITY_PROJECTION = {
        "content_catalog_status_max",
        "content_catalog_status_max_non_previous",
        "content_catalog_status_min",
        "content_ownership_status_min",
        "content_ownership_status_max"
    };

    /**
     * Posted with a 1000 ms delay from init. If the image has already loaded by then, nothing
     * changes and the image stays shown without a fade.
     */
    private Runnable mHeroImageAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // If hero image has not been loaded yet, animate it once it arrives
            if (mHeroImage == null) {
                mShouldShowHeroImageAnimation = true;
            }
        }
    };

    /**
     * Set by GetHeroImageJob from has16x9HeroImage; in this class it only decides whether the hero
     * image is fetched.
     */
    private boolean mShouldUseHeroMode;

    /**
     * Creates and returns a properly configured ArtistDetailFragment
     *
     * @param context the current activity context
     * @param artistName the name used to generate the artist id
     * @param sourceId the source to create the fragment for
     *
     * @return the new ArtistDetailFragment
     */
    @SuppressWarnings("unused")
    public static ArtistDetailsFragment newInstance(Context context, String artistName, String sourceId) {
        // The artist id is derived from the name alone, so the same name yields the same id and
        // URI for a given source; the context parameter is not used.
        long artistId = IdGenerator.generateArtistId(artistName);

        Uri artistUri = MediaProvider.Artists.getContentUri(sourceId, artistId);

        Bundle arguments = new Bundle();
        // init reads this URI back; EXTRA_SHOW_HEADER is not read anywhere in this class.
        arguments.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", artistUri);
        arguments.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);

        ArtistDetailsFragment fragment = new ArtistDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean getHasOptionsMenu() {
        // Returning true means each setHasOptionsMenu(getHasOptionsMenu()) call turns the menu on.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected PageType getPageType() {
        return PageType.DETAIL_ARTIST;
    }
    
    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.ARTIST_DETAIL;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The artist items are inflated after the superclass has added its own, so they are
        // appended to the base menu.
        inflater.inflate(R.menu.menu_artist_detail, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the activity and the view to exist, for finding the hero view, adding the
        // player controls and building the now-playing intent.
        init(savedInstanceState);
    }

    @Override
    protected void initListViewHeaderForPortrait() {
        Context context = getContext();
        if (context != null) {
            // The header is disabled and given no click listener, so the extra row it adds above
            // the adapter items cannot be tapped like a track.
            View header = View.inflate(context, R.layout.library_artist_detail_header, null);
            header.setEnabled(false);
            header.setOnClickListener(null);
            ((ListView) getListView()).addHeaderView(header);
        }
    }

    @Override
    protected void initHomeNav() {
        requestHomeButtonAsUp();
    }

    @Override
    protected String getCollectionName() {
        return mArtistName;
    }

    /**
     * Builds the subtitle by joining two plural strings with a comma; for example 3 albums and 27
     * songs pick the plural forms for 3 and 27. With no metadata, both counts fall back to 0 and
     * mArtistName is left as it was.
     */
    private void initActionBarText() {
        int albumCount = 0;
        int songCount = 0;
        if (mHeaderMetadata != null) {
            albumCount = mHeaderMetadata.mAlbumCount;
            songCount = mHeaderMetadata.mSongCount;
            mArtistName = mHeaderMetadata.mArtistName;
        }

        Resources res = getResources();
        String title = res.getQuantityString(R.plurals.dmusic_library_albums_count, albumCount, albumCount);
        title += ", " + res.getQuantityString(R.plurals.dmusic_library_songs_count, songCount, songCount);

        // The ActionBarView is only built while attached, because it needs the activity and is
        // installed as the header view.
        if (getContext() != null) {
            mActionBarView = new ActionBarView(getActivity(), mArtistName, title);
            setHeaderView(mActionBarView);
            requestHomeButtonAsUp();
        }
    }

    @Override
    public void onDestroy() {
        // Only drops the reference; getAlbumArtCache fetches the singleton again the next time it
        // is needed.
        mArtCache = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The action-bar header set in initActionBarText is removed before the superclass tears
        // down the view.
        removeHeaderView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming goes through the override below, so the group download state is refreshed each
        // time the screen returns.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The refresh reports back through onGroupDownloadStateUpdated, which passes the state on
        // to the player controls.
        refreshGroupDownloadState();
    }

    /**
     * Opens Now Playing for this artist's track collection, using the same sort order and the
     * tracks URI from getContentUri, starting at track position 0.
     */
    private Intent createNowPlayingIntent(Activity activity) {
        Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, MediaProvider.NowPlaying.CONTENT_URI);
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER", getSortOrder());
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", getContentUri());
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", 0);

        return intent;
    }

    @Override
    protected void onCursorChanged(Cursor oldCursor, Cursor newCursor) {
        super.onCursorChanged(oldCursor, newCursor);

        // The first load, where there is no old cursor, does not trigger a check; replacing a
        // cursor and every requery do.
        if (oldCursor != null) {
            addAvailabilityCheckJob();
        }
    }

    @Override
    protected void onCursorRequeried(Cursor cursor) {
        super.onCursorRequeried(cursor);
        addAvailabilityCheckJob();
    }

    @Override
    protected void hideEmptyUI() {
        super.hideEmptyUI();
        // Once tracks are shown, the controls get their state back from
        // updatePlayerControlsViewState, undoing the disable done in showEmptyUI.
        if (mPlayerControlsView != null) {
            updatePlayerControlsViewState();
        }
    }

    @Override
    protected void showEmptyUI() {
        super.showEmptyUI();
        if (mPlayerControlsView != null) {
            // With no tracks to show, the play, shuffle and download controls are disabled.
            mPlayerControlsView.setEnabled(false);
        }
    }

    private void addAvailabilityCheckJob() {
        // Queues a check only when none is pending; onJobFinished sets the id back to -1 so the
        // next cursor change can queue another.
        if (-1 == mAvailabilityCheckJob) {
            mAvailabilityCheckJob = addJob(new AvailabilityCheckJob());
        }
    }

    /**
     * Reads the artist's five catalog and ownership status aggregates, copies them into a
     * temporary Artist and stores that Artist's isAvailable result in mIsAvailable. onJobFinished
     * then updates the player controls from it. The job returns 3 when there is no resolver, URI
     * or cursor, and 1 otherwise. An empty cursor leaves mIsAvailable unchanged.
     */
    private class AvailabilityCheckJob extends Job {
        @Override
        public int run() throws Exception {
            ContentResolver contentResolver = getContext().getContentResolver();
            if (contentResolver == null || mContentUri == null) {
                return 3;
            }

            Cursor metadataCursor = contentResolver.query(mContentUri, AVAILABILITY_PROJECTION, null, null, null);
            if (metadataCursor == null) {
                return 3;
            }

            // The finally block closes the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            try {
                if (metadataCursor.moveToFirst()) {
                    Artist artist = new Artist();
                    // Only the URI and the status values are set, which is all isAvailable is
                    // given to work with here.
                    artist.setContentUri(mContentUri);

                    int statusColumnIndex =
                            metadataCursor.getColumnIndexOrThrow("content_catalog_status_min");
                    int status = metadataCursor.getInt(statusColumnIndex);
                    artist.setMinContentCatalogStatusValue(status);

                    statusColumnIndex =
                            metadataCursor.getColumnIndexOrThrow("content_catalog_status_max_non_previous");
                    status = metadataCursor.getInt(statusColumnIndex);
                    artist.setMaxNonPreviousContentCatalogStatusValue(status);

                    statusColumnIndex =
                            metadataCursor.getColumnIndexOrThrow("content_catalog_status_max");
                    status = metadataCursor.getInt(statusColumnIndex);
                    artist.setMaxContentCatalogStatusValue(status);

                    statusColumnIndex =
                            metadataCursor.getColumnIndexOrThrow("content_ownership_status_min");
                    status = metadataCursor.getInt(statusColumnIndex);
                    artist.setMinContentOwnershipStatusValue(status);

                    statusColumnIndex =
                            metadataCursor.getColumnIndexOrThrow("content_ownership_status_max");
                    status = metadataCursor.getInt(statusColumnIndex);
                    artist.setMaxContentOwnershipStatusValue(status);

                    mIsAvailable = artist.isAvailable();
                }
            } finally {
                metadataCursor.close();
            }

            return 1;
        }
    }

    /**
     * Asks the artist hero loader whether a 16:9 image exists and, if so, loads it synchronously
     * on the job thread into mHeroImage for onJobFinished to display.
     */
    private class GetHeroImageJob extends Job {
        private Drawable getHeroImage() {
            Context context = getContext();
            Resources resources = context.getResources();
            // The hero width dimension is used as the size key for the cache lookup.
            int size = resources.getDimensionPixelSize(R.dimen.artist_detail_hero_width);

            Bundle arguments = getArguments();
            if (arguments != null && mContentUri != null) {
                CacheManager cache = getAlbumArtCache();
                // The cache key combines the source id from the arguments with the numeric artist
                // id taken from the content URI.
                String keyUri = arguments.getString("com.amazon.mp3.library.EXTRA_SOURCE_ID");
                String id = Long.toString(MediaProvider.Artists.getArtistId(mContentUri));
                // Loads on the current thread, which is acceptable here because the job runs in
                // the background.
                mHeroImage = cache.getOnCurrentThread(ImageLoaderFactory.ItemType.ARTIST_HERO, keyUri, size, id, true);
            }
            return mHeroImage;
        }

        @Override
        public int run() throws Exception {
            ImageLoaderFactory imageLoaderFactory = ImageLoaderFactory.getInstance();
            ArtistHeroImageLoader heroImageLoader = (ArtistHeroImageLoader) imageLoaderFactory
                    .getImageLoader(ImageLoaderFactory.ItemType.ARTIST_HERO);

            // Without a 16:9 image, mHeroImage stays null and onJobFinished leaves the hero view
            // untouched.
            if (mArtistId != null) {
                mShouldUseHeroMode = heroImageLoader.has16x9HeroImage(mArtistId);
                if (mShouldUseHeroMode) {
                    // Get art set if present
                    mHeroImage = getHeroImage();
                }
            }

            return 1;
        }
    }

    @Override
    protected void onGroupDownloadStateUpdated() {
        if (mPlayerControlsView != null) {
            // Both callbacks are ignored until initDetailPlayerControlsFragment has created the
            // controls.
            mPlayerControlsView.setDownloadingState(getGroupDownloadState());
        }
    }

    @Override
    protected void onGroupProgressUpdated(int progress) {
        if (mPlayerControlsView != null) {
            mPlayerControlsView.setDownloadingProgress(progress);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; whenever a context exists, the method returns true for
        // any item id, whether or not it is handled below.
        super.onOptionsItemSelected(item);

        Context context = getContext();
        if (context == null) {
            return false;
        }

        switch (item.getItemId()) {

        case R.id.MenuArtistShare:
            final String musicDomain = EndpointsProvider.get().getMusicDomain();
            // Sharing needs both a name and an ASIN; if either is missing, the tap does nothing.
            if (mArtistName != null && mArtistAsin != null) {
                ArtistShareProvider artistShareProvider =
                        new ArtistShareProvider(context, musicDomain, mArtistAsin, mArtistName);
                artistShareProvider.startShare();
            }
            break;

        case R.id.MenuMoreBy:
            // Opens the store explore screen for the artist and logs a store-link click, but only
            // when both the id and the name are known.
            if (mArtistId != null && mArtistName != null) {
                Intent intent = 
                        ShopLinkUtil.getArtistExploreIntent(context, mArtistId, mArtistName, ItemWrapper.ItemType.ARTIST);
                context.startActivity(intent);
                MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);
            }
            break;

        case R.id.MenuArtistGoToEntityPlaylist:
            // The click metric is sent before the ASIN check, so a tap is logged even when no
            // playlist screen opens.
            final UiClickEvent event = UiClickEvent.builder(ActionType.GO_ENTITY_PLAYLIST)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(getPageType())
                    .withEntityId(mArtistAsin)
                    .withEntityIdType(EntityIdType.ASIN)
                    .withEventTime(System.currentTimeMillis())
                    .build();
            MetricsHolder.getManager().handleEvent(event);

            if (mArtistAsin != null) {
                Fragment fragment = EntityPlaylistUtil.buildEntityPlaylistFetchFragment(mArtistAsin, PlaylistSeedEntityType.ARTIST);
                mNavigationProvider.changeScreenFragment(fragment, true, true, true);
            }
            break;
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // When detached, the superclass is skipped and the menu is left exactly as inflated.
        if (getActivity() == null) {
            Log.warning(TAG, "Can't show menu for \"" + mArtistName + "\" because fragment is detached");
            return;
        }
        super.onPrepareOptionsMenu(menu);

        // Finds the "more by" item and removes it for blacklisted artists, when the store is
        // unsupported or for child users; otherwise it is retitled with the artist name.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.MenuMoreBy) {
                if (ShopLinkUtil.isArtistBlacklisted(mArtistName) ||
                        !AmazonApplication.getCapabilities().isStoreSupported() ||
                        ChildUserUtil.INSTANCE.isChildUser(requireContext())) {
                    menu.removeItem(R.id.MenuMoreBy);
                } else if (mArtistName != null) {
                    item.setTitle(getString(R.string.dmusic_context_shop_for, mArtistName));
                }
            }
        }

        // Share and entity playlist items both need an ASIN, which may arrive from the header job
        // after the first preparation; the setHasOptionsMenu call in onJobFinished leads to the
        // menu being prepared again.
        if (TextUtils.isEmpty(mArtistAsin) || ShopLinkUtil.isArtistBlacklisted(mArtistName)
                || !AmazonApplication.getCapabilities().isSharingSupported()) {
            menu.removeItem(R.id.MenuArtistShare);
        }

        if (TextUtils.isEmpty(mArtistAsin) || !AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            menu.removeItem(R.id.MenuArtistGoToEntityPlaylist);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The EXTRA_HAS_METADATA flag that init checks is only written when metadata exists, so an
        // early rotation restores nothing and the header job runs again.
        if (mHeaderMetadata != null) {
            mHeaderMetadata.saveState(outState);
        }
    }

    /**
     * The order matters: the artist id and content URI are set first because the metric and jobs
     * use them; restored metadata may supply the ASIN that decides whether the header job runs;
     * and the player controls come last so their station button sees that ASIN.
     */
    private void init(Bundle bundle) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            mContentUri = arguments.getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI");

            // The artist id is parsed from the URI and stored as a decimal string, for example 42
            // becomes "42".
            long artistId = MediaProvider.Artists.getArtistId(mContentUri);
            mArtistId = String.valueOf(artistId);
            // On a first init mArtistAsin is still null at this point, so the page-view metric
            // falls back to the artist id.
            prepareUiPageViewMetric();

            if (bundle != null) {
                Context context = getContext();
                // Applying the restored metadata right away shows the header without waiting for a
                // background load.
                if (context != null && bundle.getBoolean("EXTRA_HAS_METADATA", false)) {
                    mHeaderMetadata = new HeaderMetadata();
                    mHeaderMetadata.restoreFromBundle(bundle, context);
                    initHeaderMetadata(getView(), mHeaderMetadata);
                }
            }

            // With an ASIN already restored, no header job is needed and the menu is enabled at
            // once; otherwise the menu waits for the job to finish.
            if (!hasArtistAsin()) {
                mHeaderJob = addJob(new HeaderMetadataJob());
            } else {
                setHasOptionsMenu(getHasOptionsMenu());
            }

            View view = getView();
            if (view != null) {
                // If the view is missing, mHeroImageView stays null and onJobFinished never shows
                // the image.
                mHeroImageView = (ImageView) view.findViewById(R.id.ArtistDetailImage);
            }

            // Start job to get hero image
            mGetHeroImageJob = addJob(new GetHeroImageJob());

            // A hero image that takes longer than a second to load is faded in
            mHandler.postDelayed(mHeroImageAnimationRunnable, 1000); 

            // Nothing here runs without arguments, so a fragment created without them shows no
            // header, hero image or controls.
            initDetailPlayerControlsFragment();
        }
    }

    private boolean hasArtistAsin() {
        return mArtistAsin != null;
    }

    /**
     * Fades the image from fully transparent to opaque over 500 ms, then clears the background
     * resource behind it.
     */
    private void setHeroImageAnimation() {
        if (mHeroImageView != null) {
            final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);

            mHeroImageView.startAnimation(animation);
            mHeroImageView.setBackgroundResource(0);
        }
    }

    private void initDetailPlayerControlsFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A local source counts as offline; the third constructor argument is the inverse of that
        // flag.
        boolean isOffline = isSourceLocal();

        mPlayerControlsView = new PlayerControlsView(activity, createNowPlayingIntent(activity), !isOffline, getPlaybackPageType());
        mPlayerControlsView.setOffline(isOffline);
        mPlayerControlsView.setTrackInformationFetcher(mFetcher);
        mPlayerControlsView.setSelectionProvider(mSelectionProvider);

        mPlayerControlsView.setDownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When playback and download are blocked, the tap shows a download upsell instead
                // of starting a download.
                if (mShouldBlockPlaybackAndDownload) {
                    // show upsell
                    UpsellUtil.showBlockingUpsell(getActivity(), mArtistAsin, UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.ARTIST);
                } else {
                    // Start download
                    Uri uri = getContentUri();

                    // The notification image URI is built from the ARTIST item type and the artist
                    // id in the tracks URI.
                    Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ARTIST.intValue(),
                            MediaProvider.Artists.getArtistId(getContentUri()));

                    NotificationInfo notificationInfo = new NotificationInfo(mArtistName, null, imageUri.toString());
                    startDownload(uri.toString(), uri, false, notificationInfo);
                    // Pushes the new group download state to the controls right away, without
                    // waiting for the next state callback.
                    mPlayerControlsView.setDownloadingState(getGroupDownloadState());
                }
            }
        });

        // One listener serves both play and shuffle and tells them apart by view id. For any other
        // id, actionType and upsellReason stay null. Playback itself is not started by this
        // listener.
        View.OnClickListener sharedClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionType actionType = null;
                UpsellReason upsellReason = null;

                if (R.id.PlayButton == view.getId()) {
                    actionType = ActionType.PLAY_ARTIST;
                    upsellReason = UpsellReason.PLAY;
                } else if (R.id.ShuffleButton == view.getId()) {
                    actionType = ActionType.PLAY_SHUFFLE_ALL;
                    upsellReason = UpsellReason.SHUFFLE_ALL;
                }

                // The metric is sent before the block check, so blocked taps are logged too.
                sendUiClickMetric(actionType, mArtistAsin, mArtistId, -1);

                if (mShouldBlockPlaybackAndDownload) {
                    // show upsell
                    UpsellUtil.showBlockingUpsell(getActivity(), mArtistAsin, upsellReason, UpsellSourceEntity.ARTIST);
                }
            }
        };
        mPlayerControlsView.setPlayListener(sharedClickListener);
        mPlayerControlsView.setShuffleListener(sharedClickListener);

        // Taps on the download-progress control go to handleDownloadBtnClick along with the same
        // notification info used for starting a download.
        mPlayerControlsView.setDownloadProgressListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Build notification info for collection
                Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ARTIST.intValue(),
                        MediaProvider.Artists.getArtistId(getContentUri()));
                NotificationInfo notificationInfo = new NotificationInfo(mArtistName, null, imageUri.toString());
                handleDownloadBtnClick(false, notificationInfo);
            }
        });

        // The initial enabled and download state is applied before the view is placed in the
        // layout.
        updatePlayerControlsViewState();

        View view = getView();
        if (view != null) {
            RelativeLayout controlsView;
            // Portrait and landscape layouts provide different containers for the controls.
            if (ScreenUtil.isPortrait()) {
                controlsView = (RelativeLayout) view.findViewById(R.id.DetailPlayerControlsFragment);
            } else {
                controlsView = (RelativeLayout) view.findViewById(R.id.ArtworkPlayerControlsFragment);
            }
            
            controlsView.addView(mPlayerControlsView);
        }
        
        // Uses whatever ASIN is known at this moment; HeaderMetadataJob calls this again once it
        // has loaded the ASIN.
        setupSFAButton(mArtistAsin);
    }

    @Override
    protected TrackListAdapter createTrackListAdapter() {
        Context context = getContext();
        if (context != null) {
            TrackListAdapter adapter =
                    new GroupedTrackListAdapter(context, getContentUri(), ArtistDetailsFragment.this, false);
            adapter.initNightwingSettings();
            return adapter;
        }
        return null;
    }

    @Override
    protected CacheManager getAlbumArtCache() {
        // Created lazily, so it also works after onDestroy has cleared the field.
        if (mArtCache == null) {
            mArtCache = CacheManager.getInstance();
        }

        return mArtCache;
    }

    @Override
    protected void onJobProgress(long id, Job job, Bundle data) {
        if (id == mHeaderJob) {
            // Copying the job's data before super runs makes the metadata available on the
            // callback side before the job finishes; the job triggers this through
            // broadcastProgress.
            mHeaderMetadata = ((HeaderMetadataJob) job).mData;
        }
        super.onJobProgress(id, job, data);
    }

    @Override
    protected void onJobFinished(long id, Job job, int result, Bundle data) {
        // Each finished job is matched by its stored id, and that id is cleared so a later request
        // can queue the job again.
        if (id == mGetHeroImageJob) {
            mGetHeroImageJob = -1;
            if (mHeroImageView != null && mHeroImage != null) {
                mHeroImageView.setImageDrawable(mHeroImage);
                mHeroImageView.setVisibility(View.VISIBLE);

                if (mShouldShowHeroImageAnimation) {
                    setHeroImageAnimation();
                }
            }
        } else if (id == mAvailabilityCheckJob) {
            mAvailabilityCheckJob = -1;
            if (mPlayerControlsView != null) {
                updatePlayerControlsViewState();
            }
        } else if (id == mHeaderJob) {
            // Applies the metadata from onJobProgress. If the artist could not be loaded, the name
            // stays null and the menu is not enabled here.
            initHeaderMetadata(getView(), mHeaderMetadata);
            mHeaderJob = -1;
            if (mArtistName != null) {
                // Show the options menu once the artist info has been loaded
                setHasOptionsMenu(getHasOptionsMenu());
            }
        }

        super.onJobFinished(id, job, result, data);
    }

    /**
     * Holds the header values so a background job can fill them and the fragment can save and
     * restore them across instance state.
     */
    private class HeaderMetadata {
        String mArtistName;
        String mArtistId;
        String mArtistAsin;

        int mSongCount;
        int mAlbumCount;

        Drawable mArtistArt;

        public void saveState(Bundle outState) {
            outState.putString("EXTRA_ARTIST_NAME", mArtistName);
            outState.putString("EXTRA_ARTIST_ID", mArtistId);
            outState.putString("EXTRA_ARTIST_ASIN", mArtistAsin);
            outState.putInt("EXTRA_ALBUM_COUNT", mAlbumCount);
            outState.putInt("EXTRA_SONG_COUNT", mSongCount);
            outState.putBoolean("EXTRA_HAS_METADATA", true);
        }

        /**
         * A missing song count reads as 0. The artist art is only taken from the cache if it is
         * already stored at the detail art size; it is never fetched here.
         */
        public void restoreFromBundle(Bundle savedInstanceState, Context context) {
            mArtistName = savedInstanceState.getString("EXTRA_ARTIST_NAME");
            mArtistId = savedInstanceState.getString("EXTRA_ARTIST_ID");
            mArtistAsin = savedInstanceState.getString("EXTRA_ARTIST_ASIN");
            mAlbumCount = savedInstanceState.getInt("EXTRA_ALBUM_COUNT");
            mSongCount = savedInstanceState.getInt("EXTRA_SONG_COUNT", 0);

            Resources res = context.getResources();
            int size = res.getDimensionPixelSize(R.dimen.detail_view_art_size);
            CacheManager manager = CacheManager.getInstance();
            if (mArtistId != null && manager.contains(ImageLoaderFactory.ItemType.ARTIST_HERO, size, mArtistId)) {
                mArtistArt = manager.getOnCurrentThread(ImageLoaderFactory.ItemType.ARTIST_HERO, size, mArtistId, true);
            }
        }
    }

    private class HeaderMetadataJob extends Job {
        /**
         * Created with the job on the main thread, filled on the worker thread and handed over
         * through onJobProgress.
         */
        final HeaderMetadata mData;

        public HeaderMetadataJob() {
            mData = new HeaderMetadata();
        }

        @Override
        public int run() throws Exception {
            // Load the artist's metadata in the background
            Artist artist = AmazonApplication.getLibraryItemFactory().getArtist(mContentUri);

            // If no artist is found, the name and ASIN stay null and both counts are 0.
            mData.mArtistAsin = (artist == null) ? null : artist.getAsin();
            mData.mArtistName = (artist == null) ? null : artist.getName();
            mData.mArtistId = mArtistId; // don't call artist for id, it might be null
            mData.mAlbumCount = (artist == null) ? 0 : (int) artist.getAlbumCount();
            mData.mSongCount = (artist == null) ? 0 : (int) artist.getTrackCount();

            // Hands mData to onJobProgress before run returns, so mHeaderMetadata is set by the
            // time onJobFinished applies it.
            broadcastProgress(null);
            // Called from the worker thread; setupSFAButton posts its show, hide and disable calls
            // to the main thread.
            setupSFAButton(mData.mArtistAsin);
            return 1;
        }
    }

    private void initHeaderMetadata(View fragmentView, HeaderMetadata metadata) {
        // Does nothing when there is no metadata, the view is gone or the fragment is not added.
        if (metadata == null || fragmentView == null || !isAdded()) {
            return;
        }

        mArtistName = metadata.mArtistName;
        mArtistId = metadata.mArtistId;
        mArtistAsin = metadata.mArtistAsin;

        // Init ActionBar part
        initActionBarText();
    }

    @Override
    public Uri getContentUri() {
        Uri uri = super.getContentUri();
        // Appends a "tracks" segment unless it is already the last one, for example
        // ".../artists/42" becomes ".../artists/42/tracks", and repeated calls never add it twice.
        boolean alreadyContainsTracksSegment =
                uri.getLastPathSegment().equals("tracks");

        if (!alreadyContainsTracksSegment) {
            uri = uri.buildUpon().appendEncodedPath("tracks").build();
        }

        return uri;
    }

    @Override
    protected String[] getProjection() {
        // The album-track projection and sort order are reused, so the artist's tracks are ordered
        // as they would be on album pages.
        return AmazonApplication.getLibraryItemFactory().getAlbumTrackSortProjection();
    }

    @Override
    protected boolean shouldUseFastScroll() {
        return false;
    }

    @Override
    protected String getSortOrder() {
        return CirrusMediaSource.getAlbumTrackSortOrder();
    }

    @Override
    protected int getLandscapeLayout() {
        return R.layout.library_artist_detail;
    }

    @Override
    protected boolean shouldSaveLastViewedSource() {
        return false;
    }

    /**
     * The ref marker and associate tag come from deeplink arguments when present. The entity is
     * the ASIN when known, otherwise the artist id with type "ARTIST_ID".
     */
    private void prepareUiPageViewMetric() {
        final Bundle args = getArguments();
        String tag = null;
        String associateTag = null;
        if (args != null) {
            tag = args.getString(DeeplinkIntentKey.KEY_REF_MARKER.toString());
            associateTag = args.getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
        }

        String entityId = mArtistAsin;
        String entityIdType = "ASIN";
        if (entityId == null) {
            entityId = mArtistId;
            entityIdType = "ARTIST_ID";
        }

        sendUiPageViewMetric(getPageType().getMetricValue(), entityId, entityIdType, tag, associateTag);
    }

    /**
     * When entity playlists are supported, the station button is disabled. An empty ASIN then
     * hides it; otherwise a click listener is set and the button is shown, so the disable and the
     * show can both run.
     */
    private void setupSFAButton(final String asin) {
       if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            ThreadUtils.callOnMainThread(() -> {
                 mPlayerControlsView.disableSFA();
            });
       }
       if (TextUtils.isEmpty(asin)){
           //null asin handling
           ThreadUtils.callOnMainThread(() -> {
               mPlayerControlsView.hideSFAButton();
           });
       } else {
           mPlayerControlsView.setSFAListener((view) -> {
                // When cloud-queue stations are disabled for free-tier customers, the tap goes
                // through the upsell path instead of starting the station directly.
                if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    UpsellUtil.startStationFromAnything(getActivity(), asin, UpsellSourceEntity.ARTIST, MediaCollectionType.ARTIST);
                } else {
                    StationUtils.startSFA(
                            getActivity(),
                            asin,
                            "ARTIST_SEED",
                            PlaybackPageType.ARTIST_DETAIL);
                }
                // The station click metric is sent after either path, with the artist-seed id
                // type.
                StationUtils.sendStartSFAUiClickMetrics(asin, EntityIdType.SFA_ARTIST_SEED);
            });
            ThreadUtils.callOnMainThread(() -> {
                mPlayerControlsView.showSFAButton();
            });
       }
    }
}
