/*
 * Shows one genre's tracks grouped by album, with header artwork and player controls for play,
 * shuffle and download. newInstance packs the genre name, count text and a genre URI into
 * arguments, and onActivityCreated runs init, which reads them back, queues GenreArtJob and
 * attaches a PlayerControlsView. GenreArtJob fills the two artwork fields, and
 * AvailabilityCheckJob sets the inherited mIsAvailable flag. onJobFinished tells their results
 * apart by the stored job ids, resets each id to -1 and then updates the views. Cursor events
 * start a new availability check, and the empty or non-empty state of the list enables or disables
 * the controls.
 */
package com.amazon.mp3.library.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.actionbar.view.PlayerControlsView;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.GroupedTrackListAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.ImageProcessor;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.List;

public class GenreDetailFragment extends TrackListFragment {
    /**
     * Columns that AvailabilityCheckJob reads from the first row of the genre URI query and copies
     * into a Genre so that Genre.isAvailable() can decide whether playback controls are enabled.
     */
    private static final String[] AVAILABILITY_PROJECTION = {
            "content_catalog_status_min",
            "content_catalog_status_max_non_previous",
            "content_catalog_status_max",
            "content_ownership_status_min",
            "content_ownership_status_max",
    };

    private ActionBarView mActionBarView;
    private Uri mGenreContentUri;
    private String mGenreName;
    private String mAlbumAndSongCount;
    private Drawable mAlbumArtwork;
    private Drawable mCompositeOrRegularArtwork;
    /**
     * Id of the pending GenreArtJob, or -1 when none is queued; onJobFinished matches finished
     * jobs against it.
     */
    private long mGenreArtJob = -1;
    /**
     * Pixel edge length for every artwork load, set in init to half the device width, e.g. 540 on
     * a 1080-pixel-wide screen.
     */
    private int mArtWorkSize;

    private ImageProcessor mImageProcessor;

    /**
     * Holds -1 while no availability check is pending, which lets addAvailabilityCheckJob queue at
     * most one check at a time however many cursor events arrive.
     */
    private long mAvailabilityCheckJob = -1;

    /**
     * Queries the genre URI, not the tracks URI returned by getContentUri, and turns the first
     * row's status columns into mIsAvailable.
     */
    private class AvailabilityCheckJob extends Job {
        @Override
        public int run() throws Exception {
            ContentResolver resolver = getContext().getContentResolver();
            Cursor c = resolver.query(
                    mGenreContentUri,
                    AVAILABILITY_PROJECTION,
                    null,
                    null,
                    null);

            // A null cursor returns code 3 instead of 1 and leaves mIsAvailable untouched.
            if (c == null) {
                return 3;
            }

            try {
                // An empty result also leaves mIsAvailable at its previous value.
                if (c.moveToFirst()) {
                    Genre detail = new Genre();

                    detail.setContentUri(mGenreContentUri);
                    detail.setMinContentCatalogStatusValue(c.getInt(c
                            .getColumnIndexOrThrow("content_catalog_status_min")));
                    detail.setMaxNonPreviousContentCatalogStatusValue(c.getInt(c
                            .getColumnIndexOrThrow("content_catalog_status_max_non_previous")));
                    detail.setMaxContentCatalogStatusValue(c.getInt(c
                            .getColumnIndexOrThrow("content_catalog_status_max")));
                    detail.setMinContentOwnershipStatusValue(c.getInt(c
                            .getColumnIndexOrThrow("content_ownership_status_min")));
                    detail.setMaxContentOwnershipStatusValue(c.getInt(c
                            .getColumnIndexOrThrow("content_ownership_status_max")));

                    mIsAvailable = detail.isAvailable();
                }
            } finally {
                // Closing in finally also covers the case where getColumnIndexOrThrow throws for a
                // column the provider did not return.
                c.close();
            }

            return 1;
        }
    }

    /**
     * Chooses header images from the genre's album ids: five or more albums use the genre
     * composite image, fewer use individual album covers. It only stores drawables in fields;
     * onJobFinished draws them, and the single-album view change goes through mHandler.
     */
    private class GenreArtJob extends Job {
        @Override
        public int run() throws Exception {
            init();

            if (ScreenUtil.isPortrait()) {
                initPortraitArtwork();
            } else {
                initLandscapeArtwork();
            }

            return 1;
        }

        /**
         * These three fields are filled by init at the start of run, before either artwork method
         * reads them.
         */
        String albumIdOfLastListElement;

        int numberOfAlbumsInGenre;

        List<Long> albumIdsList;

        /**
         * Loads one album cover at mArtWorkSize from the image cache on the calling thread, so the
         * job's run method blocks until it returns.
         */
        private Drawable getAlbumArtwork(final String albumId) {
            return CacheManager.getInstance().getOnCurrentThread(
                    ImageLoaderFactory.ItemType.ALBUM,
                    getSourceId(),
                    mArtWorkSize,
                    albumId,
                    true);
        }

        private Drawable getCompositeArtwork() {
            // The composite image is keyed by the numeric genre id taken from mGenreContentUri and
            // turned into a string.
            final String genre = Long.toString(MediaProvider.Genres.getGenreId(mGenreContentUri));
            return CacheManager.getInstance().getOnCurrentThread(
                    ImageLoaderFactory.ItemType.GENRE,
                    getSourceId(),
                    mArtWorkSize,
                    genre,
                    true);
        }

        /**
         * With only one album there is no second cover, so the secondary view is hidden and the
         * remaining view is capped at mArtWorkSize in both directions.
         */
        private void handleSingleAlbumArtCase() {
            View view = getView();
            if (view != null) {
                view.findViewById(R.id.AlbumArtwork).setVisibility(View.GONE);
                ImageView artworkView = (ImageView) view
                        .findViewById(R.id.CompositeOrRegularArtwork);
                artworkView.setMaxHeight(mArtWorkSize);
                artworkView.setMaxWidth(mArtWorkSize);
            }
        }

        private void init() {
            albumIdsList = PlaylistUtil.getAlbumIds(getContentUri());
            numberOfAlbumsInGenre = albumIdsList.size();

            // Needs at least one album id, since an empty list would index -1; the last id gives
            // the main cover, e.g. ids [7, 9, 12] give "12".
            albumIdOfLastListElement = Long.toString(albumIdsList.get(numberOfAlbumsInGenre - 1));
        }

        private void initLandscapeArtwork() {
            // Landscape fills only mAlbumArtwork, so mCompositeOrRegularArtwork stays null and
            // onJobFinished skips that view.
            mAlbumArtwork = (numberOfAlbumsInGenre >= 5) ?
                    getCompositeArtwork() : getAlbumArtwork(albumIdOfLastListElement);
        }

        /**
         * Portrait example: with 3 albums [a, b, c], c becomes the main image and b the secondary
         * one; with a single album only the main image is set and the secondary view is hidden.
         */
        private void initPortraitArtwork() {
            if (numberOfAlbumsInGenre >= 5) {
                mCompositeOrRegularArtwork = getCompositeArtwork();
                mAlbumArtwork = getAlbumArtwork(albumIdOfLastListElement);
            } else {
                mCompositeOrRegularArtwork = getAlbumArtwork(albumIdOfLastListElement);
                if (albumIdsList.size() > 1) {
                    String nextToLastAlbumId = Long.toString(albumIdsList
                            .get(numberOfAlbumsInGenre - 2));
                    mAlbumArtwork = getAlbumArtwork(nextToLastAlbumId);
                } else {
                    // The view change is posted to mHandler so it runs through the fragment's
                    // handler instead of inside the job's run method.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleSingleAlbumArtCase();
                        }
                    });
                }
            }
        }
    }

    /**
     * Skips queuing while a check is still pending; onJobFinished resets the id so the next cursor
     * event can queue another.
     */
    private void addAvailabilityCheckJob() {
        if (-1 == mAvailabilityCheckJob) {
            mAvailabilityCheckJob = addJob(new AvailabilityCheckJob());
        }
    }

    /**
     * Opens now playing with this genre's tracks URI and sort order, starting from the first
     * track.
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
     * Runs from onActivityCreated, so getView() is already available when
     * initDetailPlayerControlsFragment looks up its container.
     */
    private void init() {
        mGenreContentUri = (Uri) getArguments().getParcelable(
                "com.amazon.mp3.library.EXTRA_CONTENT_URI");

        // e.g. a 720-pixel-wide device gives 360-pixel artwork.
        mArtWorkSize = ScreenUtil.getDeviceWidth() / 2;

        // The job is queued after mArtWorkSize is set, since the artwork loaders read it.
        mGenreArtJob = addJob(new GenreArtJob());

        mGenreName = getArguments().getString("ARG_GENRE_NAME");

        mAlbumAndSongCount = getArguments().getString("ARG_ALBUM_AND_SONG_COUNT");

        mActionBarView = new ActionBarView(
                getActivity(),
                mGenreName,
                mAlbumAndSongCount);
        setHeaderView(mActionBarView);

        // Shows the home button as up navigation; initHomeNav makes the same request.
        requestHomeButtonAsUp();

        mImageProcessor = new RoundedCornerImageProcessor(getContext());
        // Needs mGenreName set earlier in init, because the download listeners and metrics built
        // here read it.
        initDetailPlayerControlsFragment();

        NavigationAppEvent.builder(PageType.DETAIL_GENRE.getMetricValue())
                .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                .withItemIdentifier(mGenreName)
                .withItemIdentifierType("GENRE_NAME")
                .publish();
    }

    private void initDetailPlayerControlsFragment() {
        final boolean isSourceLocal = isSourceLocal();
        // Network features are requested only for a non-local source, and a local source is shown
        // as offline.
        mPlayerControlsView = new PlayerControlsView(getActivity(), createNowPlayingIntent(),
                !isSourceLocal, getPlaybackPageType());
        mPlayerControlsView.setOffline(isSourceLocal);
        mPlayerControlsView.setTrackInformationFetcher(mFetcher);
        mPlayerControlsView.setSelectionProvider(mSelectionProvider);
        mPlayerControlsView.setDownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the group download state to -2 before starting the download, then passes
                // whatever state results to the controls.
                setGroupDownloadState(-2);
                Uri downloadUri = getContentUri();
                // The notification image is the cached genre composite, found by genre type and
                // the genre id parsed from the tracks URI.
                Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.GENRE.intValue(),
                        MediaProvider.Genres.getGenreId(getContentUri()));
                NotificationInfo notificationInfo = new NotificationInfo(mGenreName, null, imageUri.toString());
                startDownload(downloadUri.toString(), downloadUri, false, notificationInfo);
                mPlayerControlsView.setDownloadingState(getGroupDownloadState());
            }
        });
        mPlayerControlsView.setDownloadProgressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.GENRE.intValue(),
                        MediaProvider.Genres.getGenreId(getContentUri()));
                NotificationInfo notificationInfo = new NotificationInfo(mGenreName, null, imageUri.toString());
                handleDownloadBtnClick(false, notificationInfo);
            }
        });

        // Uses mIsAvailable as it stands now; a later AvailabilityCheckJob updates the controls
        // through updatePlayerControlsViewState.
        mPlayerControlsView.setEnabled(mIsAvailable);
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons; a click from any other view id sends the
                // metric with a null action type.
                ActionType actionType = null;
                if (R.id.PlayButton == v.getId()) {
                    actionType = ActionType.PLAY_GENRE;
                } else if (R.id.ShuffleButton == v.getId()) {
                    actionType = ActionType.PLAY_SHUFFLE_ALL;
                }
                sendUiClickMetric(actionType, mGenreName, EntityIdType.GENRE_NAME, Integer.valueOf(-1));
            }
        };
        mPlayerControlsView.setPlayListener(ocl);
        mPlayerControlsView.setShuffleListener(ocl);

        RelativeLayout playerControlsContainer;
        // Portrait and landscape layouts place the controls in different containers; a missing
        // container id would throw on addView.
        if (ScreenUtil.isPortrait()){
            playerControlsContainer =
                (RelativeLayout) getView().findViewById(R.id.DetailPlayerControlsFragment);
        } else {
            playerControlsContainer =
                (RelativeLayout) getView().findViewById(R.id.ArtworkPlayerControlsFragment);
        }
        playerControlsContainer.addView(mPlayerControlsView);
    }

    /**
     * The genre id is generated from the name, so the same name and source id always give the same
     * content URI.
     */
    public static GenreDetailFragment newInstance(String genreName, String albumAndSongCount,
            String specificMediaSourceId) {
        Uri genreUri = MediaProvider.Genres.getContentUri(specificMediaSourceId,
                IdGenerator.generateGenreId(genreName));

        Bundle args = new Bundle();
        args.putString("ARG_GENRE_NAME", genreName);
        args.putString("ARG_ALBUM_AND_SONG_COUNT", albumAndSongCount);
        args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", genreUri);
        // Asks the parent track list to show a header.
        args.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);

        GenreDetailFragment fragment = new GenreDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected TrackListAdapter createTrackListAdapter() {
        return new GroupedTrackListAdapter(getActivity(), getContentUri(), this, false);
    }

    @Override
    protected String getCollectionName() {
        return mGenreName;
    }

    @Override
    public Uri getContentUri() {
        // Every use of getContentUri, including the adapter, album-id lookup and downloads, gets
        // the genre URI with a "tracks" path segment appended.
        return super.getContentUri().buildUpon().appendEncodedPath("tracks").build();
    }

    @Override
    protected int getLandscapeLayout() {
        return R.layout.library_genre_detail;
    }

    @Override
    protected PageType getPageType() {
        return PageType.DETAIL_GENRE;
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.GENRE_DETAIL;
    }

    @Override
    protected String[] getProjection() {
        return AmazonApplication.getLibraryItemFactory().getAlbumTrackSortProjection();
    }

    @Override
    protected String getSortOrder() {
        return CirrusMediaSource.getAlbumTrackSortOrder();
    }

    @Override
    protected void hideEmptyUI() {
        // Once the list has content, the controls are refreshed again, undoing the disable done in
        // showEmptyUI.
        super.hideEmptyUI();
        if (mPlayerControlsView != null) {
            updatePlayerControlsViewState();
        }
    }

    @Override
    protected void initHomeNav() {
        requestHomeButtonAsUp();
    }

    @Override
    protected void initListViewHeaderForPortrait() {
        // The portrait header is disabled and has no click listener, so taps on it do nothing.
        View header = View.inflate(getActivity(), R.layout.library_genre_detail_header, null);
        header.setEnabled(false);
        header.setOnClickListener(null);

        ((ListView) getListView()).addHeaderView(header);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Refreshing the group download state here also runs on every onResume, so the download
        // button reflects changes made while paused.
        refreshGroupDownloadState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    protected void onCursorChanged(Cursor oldCursor, Cursor newCursor) {
        super.onCursorChanged(oldCursor, newCursor);
        // A first cursor (old cursor null) does not start a check; only a replacement of an
        // existing cursor does.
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
    public void onDestroyView() {
        super.onDestroyView();
        removeHeaderView();
    }

    @Override
    protected void onGroupDownloadStateUpdated() {
        if (mPlayerControlsView != null) {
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
    protected void onJobFinished(long jobId, Job job, int resultCode, Bundle result) {
        if (jobId == mGenreArtJob) {
            mGenreArtJob = -1;
            if (ScreenUtil.isPortrait()) {
                // In portrait, the placeholder is hidden even when both artwork fields are null.
                ImageView placeholderView = (ImageView) getView()
                        .findViewById(R.id.GenreDetailPlaceHolder);
                placeholderView.setVisibility(View.GONE);
            }
            if (mCompositeOrRegularArtwork != null) {
                ImageView compositeOrRegularIV = (ImageView) getView()
                        .findViewById(R.id.CompositeOrRegularArtwork);
                // Both drawables are cast to BitmapDrawable and drawn with rounded corners by the
                // processor.
                mImageProcessor.process((BitmapDrawable) mCompositeOrRegularArtwork,
                        compositeOrRegularIV);
            }
            if (mAlbumArtwork != null) {
                ImageView albumArtwork = (ImageView) getView().findViewById(R.id.AlbumArtwork);
                mImageProcessor.process((BitmapDrawable) mAlbumArtwork, albumArtwork);
            }
        } else if (jobId == mAvailabilityCheckJob) {
            // Resetting the id allows the next cursor change to queue a new check.
            mAvailabilityCheckJob = -1;
            if (mPlayerControlsView != null) {
                updatePlayerControlsViewState();
            }
        }

        // The superclass is notified after this fragment's own handling of either job.
        super.onJobFinished(jobId, job, resultCode, result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refreshes the group download state via the override above.
        notifyDataSetChanged();
    }

    @Override
    protected boolean shouldSaveLastViewedSource() {
        return false;
    }

    @Override
    protected boolean shouldUseFastScroll() {
        return false;
    }

    @Override
    protected void showEmptyUI() {
        super.showEmptyUI();
        if (mPlayerControlsView != null) {
            // Disables the controls for an empty list, whatever mIsAvailable holds.
            mPlayerControlsView.setEnabled(false);
        }
    }
}
