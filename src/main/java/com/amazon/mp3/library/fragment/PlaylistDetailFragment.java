/*
 * Shows one smart or user playlist as a track list with a header of artwork, title, description
 * and player controls, plus menu actions to edit, share, download, delete and change visibility.
 * Header data is loaded by background jobs queued through addJob. Each job's id sits in a field
 * that is -1 while none is pending; onJobFinished applies the result on the UI and resets that id.
 * A new or requeried cursor queues the art and metadata jobs and an availability check, and when
 * the check finishes it queues the description job. Playlist identity comes from the content uri,
 * which getContentUri extends with a tracks segment and getSinglePlaylistUri turns back into the
 * base playlist uri.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mls.config.internal.core.util.Strings;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.actionbar.view.PlayerControlsView;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.activity.SavePlaylistActivity;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.job.AddPrimeTrackJob;
import com.amazon.mp3.library.job.DeletePlaylistJob;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.api.PlaylistFactory;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.sharing.ShareProviderActionHandler;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.voice.hints.guicontext.GUIMetadataNotReadyException;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.share.ShareProvider;
import com.amazon.music.share.UserPlaylistShareProvider;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXOfflineContentAdapter;
import com.amazon.music.widget.eux.adapters.EUXRecentlyAddedAdapter;
import com.amazon.music.widget.eux.adapters.EUXRecentlyPurchasedAdapter;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * onCreate dereferences the arguments bundle, so the fragment needs arguments such as those
 * newInstance puts in place.
 */
public class PlaylistDetailFragment extends TrackListFragment {
    private static final String TAG = PlaylistDetailFragment.class.getSimpleName();

    /**
     * Request id under which the delete confirmation dialog is shown by deletePlayList and
     * handleDownloadedBtnClick; taken from UniqueCodeUtil.nextUniqueCode once when the class
     * loads.
     */
    private static final int CONFIRM_DELETE_PLAYLIST_ID = UniqueCodeUtil.nextUniqueCode();
    /**
     * Columns queried to determine whether the playlist is available and owned.
     */
    private static final String[] AVAILABILITY_PROJECTION = {
            "content_catalog_status_min",
            "content_catalog_status_max_non_previous",
            "content_catalog_status_max",
            "content_ownership_status_min",
            "content_ownership_status_max" };

    /**
     * Ids of queued jobs, with -1 meaning none of that kind is pending. The art, metadata,
     * availability and description jobs are queued only while their id is -1, and onJobFinished
     * puts -1 back, so repeated cursor notifications do not stack jobs of the same kind.
     */
    private long mPlaylistArtJob = -1;
    private long mHeaderMetaDataJob = -1;
    private long mAvailabilityCheckJob = -1;
    private long mDeletePlaylistJob = -1;
    private long mPlaylistDescriptionJob = -1;
    /**
     * Name read by HeaderMetaDataJob; used for the action bar title unless an override is set, as
     * fallback collection name, as notification title and to pick the EUX empty view.
     */
    private String mPlaylistNameString;
    /** The playlist this screen shows, built from the content uri when the fragment is created. */
    private Playlist mPlaylist;
    /**
     * Filled by PlaylistDescriptionJob and shown only for UDO playlists by
     * updatePlaylistDescriptionView.
     */
    private String mPlaylistDescriptionString;
    /**
     * Track count and duration for the action bar subtitle; the keys of its mCachePlaylist also
     * feed the station seed list for UDO playlists.
     */
    private PlaylistUtil.PlaylistTrackInfo mPlaylistTrackInfo;
    /**
     * Artwork drawables written on the job thread by PlaylistArtJob and read on the UI thread
     * after the job finishes; the portrait path sets each one to null after showing it.
     */
    private Drawable mAlbumArtwork;
    private Drawable mPlaylistBannerArtwork;
    private Drawable mCompositePlaylistArtwork;
    private ActionBarView mActionBarView;
    /**
     * Flags derived from the content uri in init; mUdo is also set to true by getSinglePlaylistUri
     * whenever the uri's type segment is udo.
     */
    private boolean mIsRemote;
    private boolean mIsSmart;
    private boolean mUdo;
    /**
     * Read from the arguments in onCreate; with the hero image off, updateHeader never queues
     * PlaylistArtJob.
     */
    private boolean mShowHeroImage = true;
    private boolean mShowPlayerControls = true;
    /**
     * Cached result of isRecentlyPlayedPlaylist; when set, the smart-playlist selection provider
     * hands the controls no ownership filter.
     */
    private boolean mIsRecentlyPlayedPlaylist;
    /**
     * Title set through newInstance; when non-null it replaces the provider name in the action
     * bar, and a later null never clears it.
     */
    private String mOverridePlaylistNameString;
    /**
     * Metric page identifier from the arguments; empty when absent, which makes getPageType return
     * null and suppresses the page-view event in onViewCreated.
     */
    private String mUiPageViewIdentifier;

    /**
     * Application background handler; removeFromPlaylist and doRemoveTrackFromPlaylist run their
     * provider work on it.
     */
    private Handler mBackgroundHandler = AmazonApplication.getBackgroundHandler();
    /**
     * Half the device width, computed on first use and shared by every instance; 0 means not yet
     * computed.
     */
    private static int sArtworkSize = 0;

    private boolean mFromTabHost;           // check whether UI was displayed within a tab host
    /**
     * Tab name from the arguments; non-empty marks the tab-host case, it names the shared
     * preference file, and the recently downloaded tab name enables the redownload ribbon.
     */
    private String mPlaylistTagName;

    /**
     * Pending ASIN check started by setupSFAButton; cancelled in onDestroyView.
     */
    private Subscription sideLoadedSubscription;

    /**
     * Gates the public and private branch in onPrepareOptionsMenu; it starts false, so both
     * visibility items are removed while it stays false.
     */
    private boolean avatarFlag = false;

    @Override
    protected String getSharedPrefName() {
        // Per-tab preference file name; an empty tab name gives the bare prefix.
        return "com.amazon.mp3_" + mPlaylistTagName;
    }

    /**
     * Loads header artwork on the job thread. For UDO playlists a banner wins and ends the job
     * early, leaving the album and composite drawables as they were. Otherwise the last album id
     * gives the single album art, and the composite comes from the generated playlist image for
     * more than four albums, from the second-to-last album for two to four, and is null for fewer.
     * Example: album ids [7, 8, 9] give album art from 9 and composite from 8.
     */
    private class PlaylistArtJob extends Job {
        @Override
        public int run() throws Exception {
            Uri contentUri = getContentUri();
            String source = MediaProvider.getSource(contentUri);

            if (mUdo) {
                // PLAYLIST_UDO_BANNER is only supported for UDO playlists. Try to obtain this first if it exists.
                mPlaylistBannerArtwork = CacheManager.getInstance().getOnCurrentThread(ImageLoaderFactory.ItemType.PLAYLIST_UDO_BANNER, source, ScreenUtil.getDeviceWidth(),
                                                                                       Long.toString(PlaylistUtil.getPlaylistId(contentUri)), true);

                if (mPlaylistBannerArtwork != null) {
                    return 1;
                }
            }

            int artworkSize = getArtworkSize();

            //Fetch album images
            List<Long> albumIds = PlaylistUtil.getAlbumIds(contentUri);
            int albumsCount = albumIds.size();
            if (albumsCount > 0) {
                mAlbumArtwork = CacheManager.getInstance().getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM,
                                                                              source, artworkSize, Long.toString(albumIds.get(albumIds.size() - 1)), true);
            }
            // Example: five or more albums load the playlist image keyed by the playlist id, with
            // the item type chosen by mUdo.
            if (albumsCount > 4) {
                mCompositePlaylistArtwork = CacheManager.getInstance().getOnCurrentThread(mUdo ? ImageLoaderFactory.ItemType.PLAYLIST_UDO : ImageLoaderFactory.ItemType.PLAYLIST_SMART,
                                                                                          source, artworkSize, Long.toString(MediaProvider.Playlists.getPlaylistId(getContentUri())), true);
            } else if (albumsCount > 1) {
                mCompositePlaylistArtwork = CacheManager.getInstance().getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM,
                                                                                          source, artworkSize, Long.toString(albumIds.get(albumIds.size() - 2)), true);
            } else {
                mCompositePlaylistArtwork = null;
            }

            return 1;
        }
    }

    /**
     * Reads the playlist name and track info, then runs setupSFAButton while still on the job
     * thread, which is why that method posts its view changes to the main thread. The action bar
     * text is applied later, in onJobFinished.
     */
    private class HeaderMetaDataJob extends Job {
        @Override
        public int run() throws Exception {
            Uri uri = getSinglePlaylistUri();
            Application application = getContext();
            mPlaylistNameString = PlaylistUtil.getPlaylistName(application, uri);
            mPlaylistTrackInfo = PlaylistUtil.createPlaylistInfo(application, uri, CirrusMediaSource.match(uri));
            setupSFAButton();
            return 1;
        }
    }

    /**
     * Queries the min and max catalog and ownership status columns of the base playlist row,
     * copies them into a temporary Playlist and stores its isAvailable result in mIsAvailable. A
     * null cursor returns status 3, an empty cursor leaves mIsAvailable unchanged, and once a
     * cursor is obtained the finally block closes it on every path.
     */
    private class AvailabilityCheckJob extends Job {
        @Override
        public int run() throws Exception {
            Uri singleUri = getSinglePlaylistUri();
            Cursor cursor = getContext().getContentResolver().query(getSinglePlaylistUri(), AVAILABILITY_PROJECTION, null, null, null);

            if (cursor == null) {
                return 3;
            }

            try {
                if (cursor.moveToFirst()) {
                    final Playlist playlist = new Playlist();
                    playlist.setContentUri(singleUri);
                    playlist.setMinContentCatalogStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow("content_catalog_status_min")));
                    playlist.setMaxNonPreviousContentCatalogStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow("content_catalog_status_max_non_previous")));
                    playlist.setMaxContentCatalogStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow("content_catalog_status_max")));
                    playlist.setMinContentOwnershipStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow("content_ownership_status_min")));
                    playlist.setMaxContentOwnershipStatusValue(cursor.getInt(cursor.getColumnIndexOrThrow("content_ownership_status_max")));
                    mIsAvailable = playlist.isAvailable();
                }
            } finally {
                cursor.close();
            }

            return 1;
        }
    }

    /**
     * A null application leaves the previous description in place.
     */
    private class PlaylistDescriptionJob extends Job {

        @Override
        public int run() throws Exception {
            Uri singleUri = getSinglePlaylistUri();
            Application application = getContext();

            if (application != null) {
                mPlaylistDescriptionString = PlaylistUtil.getPlaylistDescriptionFromUri(application, singleUri);
            }
            return 1;
        }
    }

    /**
     * Ownership comes from mPlaylist, built in onCreate; a null playlist counts as not all owned.
     */
    private boolean areAllPlaylistTracksOwned() {
        return mPlaylist != null && mPlaylist.isAllOwned();
    }

    /**
     * True only for a smart playlist whose smart playlist id is 3.
     */
    private boolean isRecentlyPlayedPlaylist() {
        return mIsSmart && 3L == MediaProvider.SmartPlaylists.getPlaylistId(getContentUri());
    }

    /**
     * Computes the download state on an io thread and pushes it to the controls on the main
     * thread; a UDO playlist of a Katana subscriber in state 0 also runs isRedownloadRequired
     * first. Without controls nothing is computed.
     */
    @Override
    protected void onGroupDownloadStateUpdated() {
        if (mPlayerControlsView != null) {
            Observable.create((Subscriber<? super Integer> subscriber) -> {
                final int downloadState = getPlaylistDownloadState();
                if (downloadState == 0 && UserSubscriptionUtil.getUserSubscription().isKatana()
                    && MediaProvider.UdoPlaylists.isUdoPlaylist(getContentUri())) {
                    isRedownloadRequired();
                }
                subscriber.onNext(downloadState);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(downloadState -> mPlayerControlsView.setDownloadingState(downloadState),
                       error -> Log.error(TAG, "Error setting download state"));
        }
    }

    @Override
    protected void onGroupProgressUpdated(int progress) {
        if (mPlayerControlsView != null) {
            mPlayerControlsView.setDownloadingProgress(progress);
        }
    }

    /**
     * Removes one track by editing a scratch copy and opening SavePlaylistActivity to save it.
     * Runs on the background handler because the checks query the provider. Offline cloud
     * playlists get the network error screen, and cloud playlists whose track count has reached
     * the configured maximum get the max-size dialog; both return before any scratch is created.
     */
    @Override
    protected void removeFromPlaylist(final Uri uri) {
        mBackgroundHandler.post(() -> {
            if (!ConnectivityUtil.hasAnyInternetConnection() &&
                    "cirrus".equals(MediaProvider.getSource(getContentUri()))) {
                startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
                return;
            }
            if ("cirrus".equals(MediaProvider.getSource(getSinglePlaylistUri()))
                    && PlaylistUtil.getPlaylistCount(getActivity(), getSinglePlaylistUri())
                        >= PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist()) {
                startActivity(DialogActivity.getStartIntent(getActivity(), R.string.dmusic_playlist_edit_max_size_title,
                                R.string.dmusic_playlist_edit_max_size_desc));
                return;
            }

            // Builds the editable scratch uri from the base playlist's tracks uri;
            // CirrusPlaylistScratch.create then sets up the scratch for that id before the track
            // is looked up in it.
            final Uri cirrusScratchUri = PlaylistUtil.getEditPlaylistUri(PlaylistUtil.withAppendedScratchArgument(getSinglePlaylistUri()
                                                                                        .buildUpon().appendEncodedPath("tracks").build()));
            long scratchId = PlaylistUtil.getPlaylistId(cirrusScratchUri);
            CirrusPlaylistScratch.create(getApplication(), scratchId);
            java.util.Collection<Uri> removedUris = PlaylistUtil.getPlaylistTrackUrisFromTrack(getActivity(), cirrusScratchUri, uri);
            // Only the first matching playlist track is removed
            for (Uri removeUri : removedUris) {
                // A track listed twice loses one entry; with no match nothing is deleted, but the
                // save screen still opens.
                doRemoveTrackFromPlaylist(removeUri);
                break;
            }
            startActivityForResult(SavePlaylistActivity.getStartIntent(getApplication(), cirrusScratchUri), SavePlaylistActivity.REQUEST_CODE);
        });
    }

    /**
     * Tags the uri with the udo flag and, for cloud uris, the scratch argument, then posts the
     * delete to the background handler. Called from removeFromPlaylist's handler task, the delete
     * runs only after that task ends, which is after the save screen was requested.
     */
    private void doRemoveTrackFromPlaylist(Uri uri) {
        Uri newUri = uri.buildUpon().appendQueryParameter("udo", String.valueOf(mUdo)).build();
        if (CirrusMediaSource.match(newUri)) {
            newUri = PlaylistUtil.withAppendedScratchArgument(newUri);
        }
        final Uri finalUri = newUri;
        mBackgroundHandler.post(() -> getContentResolver().delete(finalUri, null, null));
    }

    /**
     * Same as the two-argument form, then sets an override title; null keeps the name read from
     * the provider.
     */
    public static PlaylistDetailFragment newInstance(Intent intent, boolean shouldShowHeroImage, String overridePlaylistName) {
        PlaylistDetailFragment toReturn = newInstance(intent, shouldShowHeroImage);

        if (overridePlaylistName != null) {
            toReturn.overridePlaylistNameString(overridePlaylistName);
        }
        return toReturn;
    }

    public static PlaylistDetailFragment newInstance(Intent intent, boolean shouldShowHeroImage) {
        return newInstance(intent, shouldShowHeroImage, true);
    }

    /**
     * Writes the header, hero, controls and metric identifier extras into the caller's intent and
     * hands that intent's extras bundle to the fragment as arguments, so the passed intent is
     * changed as well.
     */
    public static PlaylistDetailFragment newInstance(Intent intent, boolean shouldShowHeroImage, boolean shouldShowPlayerControls) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
        intent.putExtra("show_hero", shouldShowHeroImage);
        intent.putExtra("show_player_controls", shouldShowPlayerControls);
        intent.putExtra("ui_page_view_identifier_key", getUiPageViewIdentifier(intent));
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    /**
     * Maps the content uri to the user or auto playlist page metric value; any other uri is logged
     * and gives null, which later makes getPageType return null.
     */
    public static String getUiPageViewIdentifier(Intent intent) {
        String uiPageViewIdentifier = null;
        Uri contentUri = intent.getParcelableExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI");
        if (MediaProvider.UdoPlaylists.isUdoPlaylist(contentUri)) {
            uiPageViewIdentifier = PageType.DETAIL_USER_PLAYLIST.getMetricValue();
        } else if (MediaProvider.SmartPlaylists.isSmartPlaylist(contentUri)) {
            uiPageViewIdentifier = PageType.DETAIL_AUTO_PLAYLIST.getMetricValue();
        } else {
            Log.warning(TAG, "ContentUri is not as expected. contentUri = " + contentUri);
        }
        return uiPageViewIdentifier;
    }

    /**
     * Reads path segments 1 as source, 3 as type and 4 as numeric id. Example: type udo with id 42
     * gives UdoPlaylists.getContentUri(source, 42) and sets mUdo as a side effect. A type other
     * than smart or udo throws IllegalArgumentException, and a non-numeric id segment throws
     * NumberFormatException.
     */
    protected Uri getSinglePlaylistUri() {
        // Note: this is used to get the base playlist URI.
        Uri contentUri = getContentUri();
        List<String> paths = contentUri.getPathSegments();
        String source = paths.get(1);
        String type = paths.get(3);
        long id = Long.parseLong(paths.get(4));
        Uri uri = null;
        if ("smart".equals(type)) {
            uri = MediaProvider.SmartPlaylists.getContentUri(source, id);
        } else if ("udo".equals(type)) {
            uri = MediaProvider.UdoPlaylists.getContentUri(source, id);
            mUdo = true;
        } else {
            throw new IllegalArgumentException("Unknown playlist type!");
        }

        return uri;
    }

    // Ensures the content URI ends with the "tracks" path segment
    @Override
    public Uri getContentUri() {
        Uri baseUri = super.getContentUri();
        if (baseUri == null) {
            return null;
        }
        // Example: a uri ending in /42 becomes /42/tracks, while one already ending in tracks is
        // returned as is, so repeated calls never double the segment.
        if (!"tracks".equals(baseUri.getLastPathSegment())) {
            return baseUri.buildUpon().appendEncodedPath("tracks").build();
        }
        return baseUri;
    }

    /**
     * Adapter over the tracks uri; the Prime add button queues an AddPrimeTrackJob, keeps its id
     * in mAddPrimeTrackJobIds and logs the click with the auto-playlist selection source.
     */
    @Override
    protected TrackListAdapter createTrackListAdapter() {
        TrackListAdapter adapter = new TrackListAdapter(getActivity(), getContentUri(), this, false);
        adapter.setOnPrimeAddButtonClickListener(track -> {
            mAddPrimeTrackJobIds.add(addJob(new AddPrimeTrackJob(getActivity(), track.getAsin())));
            MetricsLogger.clickedAddPrimeContent(LinkType.TRACK, track.getAsin(), SelectionSourceType.AUTO_PLAYLIST, null);
        });

        // Show download buttons inside the track item of the list
        if (AmazonApplication.getCapabilities().isDownloadTrackButtonEnabled()) {
            adapter.showDownloadButton(true);
        }

        // Reflect Nightwing settings on the track item of the list
        adapter.initNightwingSettings();
        return adapter;
    }

    /**
     * Returns null after the connectivity dialog when offline; otherwise looks up the playlist's
     * luid, name and version for a share on the configured music domain.
     */
    private ShareProvider buildPlaylistShareProvider() {
        FragmentActivity activity = getActivity();

        boolean isConnected = ConnectivityUtil.checkConnectivityAndShowDialog(activity);
        if (!isConnected) {
            return null;
        }

        String musicDomain = EndpointsProvider.get().getMusicDomain();
        Uri uri = getSinglePlaylistUri();
        Playlist playlist = AmazonApplication.getLibraryItemFactory().getPlaylist(uri);
        ShareProviderActionHandler shareProviderActionHandler = ShareProviderActionHandler.newInstance();
        UserPlaylistShareProvider shareProvider =
            new UserPlaylistShareProvider(activity, musicDomain, playlist.getLuid(), playlist.getName(), playlist.getVersion(),
                                          PlaylistFactory.createPlaylistLibrary(activity), shareProviderActionHandler);

        return shareProvider;
    }

    /**
     * Does nothing until HeaderMetaDataJob has filled the track info; the subtitle combines track
     * count and duration, and the override name, when set, replaces the provider name.
     */
    private void initActionBarText() {
        if (mPlaylistTrackInfo == null) {
            return;
        }

        String detail = PlaylistUtil.calculateSongsDuration(getActivity(), mPlaylistTrackInfo.mTrackCount, mPlaylistTrackInfo.mCalcDuration);

        if (mActionBarView instanceof ActionBarView) {
            if (mOverridePlaylistNameString != null) {
                mActionBarView.setTitles(mOverridePlaylistNameString, detail);
            } else {
                mActionBarView.setTitles(mPlaylistNameString, detail);
            }
        }
    }

    /**
     * Example: a 1080 pixel wide device gives 540 on first use, and that value is reused
     * afterwards even if the reported width changes.
     */
    private int getArtworkSize() {
        if (sArtworkSize == 0) {
            sArtworkSize = ScreenUtil.getDeviceWidth() / 2;
        }
        return sArtworkSize;
    }

    protected String getPlaylistName() {
        return mPlaylistNameString;
    }

    /**
     * Id parsed from the tracks uri; used for the delete job, downloaded checks and upsell.
     */
    protected long getPlaylistId() {
        return PlaylistUtil.getPlaylistId(getContentUri());
    }

    protected String getPlaylistLuid() {
        return PlaylistUtil.getPlaylistLuid(getContext(), getContentUri());
    }

    /**
     * Non-smart playlists return true without asking the base class.
     */
    @Override
    public boolean getHasOptionsMenu() {
        //do not want the ellipsis overflow menu for Smart Playlists
        if (!mIsSmart) {
            return true;
        }
        return super.getHasOptionsMenu();
    }

    /**
     * Offline cloud playlists show the network error screen; otherwise the confirmation dialog
     * opens only while no delete job is pending, so a second tap during deletion is ignored.
     */
    public void deletePlayList() {
        if (!ConnectivityUtil.hasAnyInternetConnection() &&
                "cirrus".equals(MediaProvider.getSource(getContentUri()))) {
            startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
        } else if (mDeletePlaylistJob == -1) {
            showDialog(CONFIRM_DELETE_PLAYLIST_ID, buildConfirmDeletePlaylistDialog(getPlaylistName(), getPlaylistId()));
        }
    }

    /**
     * Derives the uri flags; savedInstance is not read. Matcher code 16 sets mUdo, and
     * isRecentlyPlayedPlaylist reads mIsSmart, so it must be evaluated after that flag is set.
     */
    private void init(Bundle savedInstance) {
        Uri contentUri = getContentUri();
        mUdo = DefaultUriMatcher.match(contentUri) == 16;
        mIsRemote = CirrusMediaSource.matchCloud(contentUri);
        mIsSmart = MediaProvider.isSmartPlaylist(contentUri);
        mIsRecentlyPlayedPlaylist = isRecentlyPlayedPlaylist();
    }

    @Override
    protected int getLandscapeLayout() {
        return isSmartPlaylist() ? R.layout.library_smart_playlist_detail_fragment : R.layout.library_playlist_detail_fragment;
    }

    /**
     * Toast text shown when deletion starts, with cloud or device wording chosen by mIsRemote.
     */
    protected int getDeletePlayListContentMessage() {
        return mIsRemote ? R.string.dmusic_playlist_toast_deleting_playlist_cloud : R.string.dmusic_playlist_toast_deleting_playlist_device;
    }

    @Override
    protected PlaybackPageType getPlaybackPageType()  {
        return PlaybackPageType.PLAYLIST_DETAIL;
    }

    /**
     * A blank identifier gives null; the user playlist value, compared without case, maps to
     * DETAIL_USER_PLAYLIST and any other value to DETAIL_AUTO_PLAYLIST.
     */
    @Override
    protected PageType getPageType() {
        if (StringUtils.isBlank(mUiPageViewIdentifier)) {
            return null;
        }

        if (mUiPageViewIdentifier.equalsIgnoreCase(PageType.DETAIL_USER_PLAYLIST.getMetricValue())) {
            return PageType.DETAIL_USER_PLAYLIST;
        }
        return PageType.DETAIL_AUTO_PLAYLIST;
    }

    private boolean isSmartPlaylist() {
        return MediaProvider.isSmartPlaylist(getContentUri());
    }

    /**
     * Local sources query without a filter; getSelection below follows the same rule, so the
     * clause and its arguments stay paired.
     */
    @Override
    protected String[] getSelectionArgs() {
        return isSourceLocal() ? null : PlaylistUtil.getSelectionArgs(getContentUri());
    }

    @Override
    protected String getSelection() {
        return isSourceLocal() ? null : PlaylistUtil.getSelection(getContentUri());
    }

    @Override
    protected String getSortOrder() {
        return null;
    }

    /**
     * The header is inflated disabled and with no click listener so taps on it do nothing; the
     * portrait variant uses the same layout.
     */
    @Override
    protected void initListViewHeaderForLandscape() {
        View headerView = View.inflate(getActivity(), R.layout.library_playlist_detail_header, null);
        headerView.setEnabled(false);
        headerView.setOnClickListener(null);
        ((ListView) getListView()).addHeaderView(headerView);
    }

    @Override
    protected void initListViewHeaderForPortrait() {
        View headerView = View.inflate(getActivity(), R.layout.library_playlist_detail_header, null);
        headerView.setEnabled(false);
        headerView.setOnClickListener(null);
        ((ListView) getListView()).addHeaderView(headerView);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
    }

    /**
     * The now-playing intent carries the playlist tracks uri and starts at position 0; its sort
     * order is null, since getSortOrder returns null.
     */
    private Intent createNowPlayingIntent() {
        Intent intent = LibraryActivityFactory.getIntentForContentUri(getActivity(), MediaProvider.NowPlaying.CONTENT_URI);
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER", getSortOrder());
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", getContentUri());
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", 0);
        return intent;
    }

    /**
     * Builds the player controls and wires the play, shuffle, share, download and
     * download-progress handlers, then adds the view to the artwork container in landscape hero
     * mode or to the detail container otherwise. It reads getView, so it runs from onViewCreated.
     */
    private void initDetailPlayerControlsFragment() {
        boolean isLocal = isSourceLocal();
        Uri playlistUri = getContentUri();

        // Playlist controls are drawn unless this is a smart playlist that is local or has smart
        // id 3. Example: a local smart playlist gives false; a remote smart playlist with id 5
        // gives true.
        boolean shouldDrawPlaylistControls = (playlistUri == null) || !isSmartPlaylist() ||
                                             (!isLocal && MediaProvider.SmartPlaylists.getPlaylistId(playlistUri) != 3L);

        // Sharing shows only for Nightwing-only users with free-tier playlist editing, on a
        // remote, non-smart playlist.
        boolean isSharingEnabled = UserSubscriptionUtil.isNightwingOnly() && AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled() && !mIsSmart && !isLocal;

        mPlayerControlsView = new PlayerControlsView(getActivity(), createNowPlayingIntent(), shouldDrawPlaylistControls, getPlaybackPageType(), mShowHeroImage && !ScreenUtil.isPortrait(),
            isSharingEnabled);

        mPlayerControlsView.setOffline(isLocal);

        mPlayerControlsView.setTrackInformationFetcher(mFetcher);

        // Local playlists that are not smart playlists are shown as downloaded.
        if (isLocal && !isSmartPlaylist()) {
            mPlayerControlsView.setDownloadingState(0);
            setGroupDownloadState(0);
        }

        // The filter handed to the controls for smart playlists selects rows with ownership_status
        // below 300; the recently played playlist gets no filter.
        final PlayerControlsView.SelectionProvider selectionProvider = new PlayerControlsView.SelectionProvider() {
            @Override
            public String getSelectionString() {
                return mIsRecentlyPlayedPlaylist ? null : "ownership_status < ?";
            }

            @Override
            public String[] getSelectionArgsArray() {
                return mIsRecentlyPlayedPlaylist ? null : new String[] { String.valueOf(300) };
            }
        };

        if (mIsSmart) {
            mPlayerControlsView.setSelectionProvider(selectionProvider);
        }

        initDownloadButtonClickListener();
        mPlayerControlsView.setDownloadProgressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification artwork uri uses the smart or UDO playlist image type, keyed by
                // playlist id.
                Uri cacheUri = ImageCacheUri.generateUri((MediaProvider.SmartPlaylists.isSmartPlaylist(getContentUri())
                        ? ImageLoaderFactory.ItemType.PLAYLIST_SMART
                        : ImageLoaderFactory.ItemType.PLAYLIST_UDO).intValue(),
                        MediaProvider.Playlists.getPlaylistId(getContentUri()));

                handleDownloadBtnClick(false, new NotificationInfo(mPlaylistNameString, null, cacheUri.toString()));
            }
        });

        updatePlayerControlsViewState();

        // Play and shuffle share one listener that logs the matching action and, when playback is
        // blocked, shows the blocking upsell; for any other view id the metric type and reason
        // stay null.
        View.OnClickListener playOrShuffleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpsellReason reason = null;
                ActionType shuffleOrPlayListenerMetricType = null;
                if (R.id.PlayButton == v.getId()) {
                    shuffleOrPlayListenerMetricType = ActionType.PLAY_PLAYLIST;
                    reason = UpsellReason.PLAY;
                } else if (R.id.ShuffleButton == v.getId()) {
                    shuffleOrPlayListenerMetricType = ActionType.PLAY_SHUFFLE_ALL;
                    reason = UpsellReason.SHUFFLE_ALL;
                }
                sendUiClickMetric(shuffleOrPlayListenerMetricType, getPlaylistLuid(), EntityIdType.PLAYLIST_ID, -1);

                if (mShouldBlockPlaybackAndDownload) {
                    UpsellUtil.showBlockingUpsell(getActivity(), Long.toString(getPlaylistId()), reason, UpsellSourceEntity.PLAYLIST);
                }
            }
        };
        mPlayerControlsView.setPlayListener(playOrShuffleListener);
        mPlayerControlsView.setShuffleListener(playOrShuffleListener);
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlaylist();
            }
        };
        mPlayerControlsView.setShareListener(shareListener);

        // find parent layout
        RelativeLayout playerControlLayout;
        // Which container holds the controls depends on hero image and orientation, matching the
        // visibility choices in updateArtWorkForLandscape.
        if (mShowHeroImage && !ScreenUtil.isPortrait()) {
            playerControlLayout = (RelativeLayout) getView().findViewById(R.id.ArtworkPlayerControlsFragment);
        } else {
            playerControlLayout = (RelativeLayout) getView().findViewById(R.id.DetailPlayerControlsFragment);
        }
        // add mPlayerControlsView to the playerControlLayout fragment
        if (null == playerControlLayout) {
            Log.error(TAG, "Cannot add mPlayerControlsView since playerControlLayout is null!");
        } else {
            playerControlLayout.addView(mPlayerControlsView);
        }
    }

    /**
     * Sets the download click handler when the controls exist; showRedownloadIcon calls it again
     * after changing the button.
     */
    private void initDownloadButtonClickListener() {
        if (null != mPlayerControlsView) {
            mPlayerControlsView.setDownloadListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadPlaylist();
                }
            });
        }
    }

    /**
     * Three outcomes: blocked users get the download upsell; a playlist whose group state is 0 but
     * is not recorded as a downloaded user playlist is only marked with state 0 through
     * UdoPlaylistDownloadHelper, without fetching tracks; otherwise the group state becomes -2 and
     * a download of the tracks uri starts, with a notification titled by the playlist name.
     */
    private void downloadPlaylist() {
        if (mShouldBlockPlaybackAndDownload) {
            UpsellUtil.showBlockingUpsell(getActivity(), Long.toString(getPlaylistId()), UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.PLAYLIST);
        } else if (getGroupDownloadState() == 0 && !PlaylistUtil.isUserPlaylistDownloaded(getPlaylistId())) {
            new UdoPlaylistDownloadHelper(getContext()).updateDownloadState(getSinglePlaylistUri(), 0);
            if (mPlayerControlsView != null) {
                mPlayerControlsView.setDownloadingState(0);
            }
            Log.debug(TAG, "Unify a playlist without redownloading tracks");
        } else {
            setGroupDownloadState(-2);
            Uri uri = getContentUri();
            Uri cacheUri = ImageCacheUri.generateUri((MediaProvider.SmartPlaylists.isSmartPlaylist(uri)
                    ? ImageLoaderFactory.ItemType.PLAYLIST_SMART
                    : ImageLoaderFactory.ItemType.PLAYLIST_UDO).intValue(),
                    MediaProvider.Playlists.getPlaylistId(getContentUri()));

            startDownload(uri.toString(), uri, false, new NotificationInfo(mPlaylistNameString, null, cacheUri.toString()));
            if (mPlayerControlsView != null) {
                mPlayerControlsView.setDownloadingState(getGroupDownloadState());
            }
        }
    }

    private void sharePlaylist() {
        ShareProvider shareProvider = buildPlaylistShareProvider();
        if (shareProvider != null) {
            shareProvider.startShare();
        }
    }

    /**
     * Shown only for UDO playlists that are available, non-empty, have a non-empty description and
     * at least one available track in the current cursor; this method never hides the container,
     * and showEmptyUI does that.
     */
    private void updatePlaylistDescriptionView() {
        boolean showDescription = mIsAvailable && !isEmpty() && TrackUtil.containsAtLeastOneAvailableTrack(getCursor(), mIsRemote);

        if (mUdo && showDescription && Strings.isNotNullOrEmpty(mPlaylistDescriptionString)) {
            View descriptionContainerView = getView().findViewById(R.id.DescriptionContainer);
            TextView descriptionTextView = (TextView) getView().findViewById(R.id.PlaylistDescription);
            descriptionTextView.setText(mPlaylistDescriptionString);

            descriptionContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the banner, then the composite, then the single album art; if all are null the image
     * keeps its previous drawable. With the hero image off, the image and artwork controls
     * container are hidden and the detail controls shown instead. The drawables are not cleared
     * here, unlike the portrait path.
     */
    private void updateArtWorkForLandscape() {
        ImageView imageView = (ImageView) getActivity().findViewById(R.id.PlaylistAlbumImage);
        View artworkLayout = getActivity().findViewById(R.id.ArtworkPlayerControlsFragment);
        View detailLayout = getActivity().findViewById(R.id.DetailPlayerControlsFragment);

        if (imageView != null) {
            imageView.setVisibility(mShowHeroImage ? View.VISIBLE : View.GONE);

            if (mPlaylistBannerArtwork != null) {
                imageView.setImageDrawable(mPlaylistBannerArtwork);
            } else if (mCompositePlaylistArtwork != null) {
                imageView.setImageDrawable(mCompositePlaylistArtwork);
            } else if (mAlbumArtwork != null) {
                imageView.setImageDrawable(mAlbumArtwork);
            }
        }
        if (artworkLayout != null) {
            artworkLayout.setVisibility(mShowHeroImage ? View.VISIBLE : View.GONE);
        }
        if (detailLayout != null) {
            detailLayout.setVisibility(mShowHeroImage ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A banner fills the detail image and hides the album image and placeholder. Otherwise the
     * composite goes to the detail image, and the single album art, only in portrait, goes to the
     * album image with a blurred copy as the background; without album art the placeholder shows.
     * Each drawable shown is released by setting its field to null.
     */
    private void updateArtworkForPortrait() {
        ImageView detailView = (ImageView) getActivity().findViewById(R.id.PlaylistDetailImage);
        ImageView mImageView = (ImageView) getActivity().findViewById(R.id.PlaylistAlbumImage);
        ImageView placeHolderView = (ImageView) getActivity().findViewById(R.id.PlaylistDetailPlaceHolder);

        if (mPlaylistBannerArtwork != null) {
            if (detailView != null) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setImageDrawable(mPlaylistBannerArtwork);
            }
            mPlaylistBannerArtwork = null;
            if (mImageView != null) {
                mImageView.setVisibility(View.GONE);
            }
            if (placeHolderView != null) {
                placeHolderView.setVisibility(View.GONE);
            }
            return;
        }

        if (mCompositePlaylistArtwork != null) {
            if (detailView != null) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setImageDrawable(mCompositePlaylistArtwork);
            }
            mCompositePlaylistArtwork = null;
        } else {
            detailView.setVisibility(View.GONE);
        }
        if (mAlbumArtwork != null && ScreenUtil.isPortrait()) {
            if (mImageView != null) {
                mImageView.setImageDrawable(mAlbumArtwork);
                mImageView.setMaxWidth(sArtworkSize);
                mImageView.setMaxHeight(sArtworkSize);
                mImageView.setVisibility(View.VISIBLE);
                if (mCompositePlaylistArtwork == null) {
                    // The blurred copy sits in mAlbumArtwork only long enough to become the
                    // background; the field is set to null just below.
                    Bitmap blurredBitmap = BitmapUtil.generateBoxBlurredBitmapForDrawable(mAlbumArtwork, 2, 2);
                    mAlbumArtwork = BitmapUtil.convertBitmapToDrawable(getResources(), blurredBitmap);
                    ImageView bkgPlaylistImageView = (ImageView) getActivity().findViewById(R.id.bkgPlaylistImage);
                    if (bkgPlaylistImageView != null) {
                        bkgPlaylistImageView.setBackground(mAlbumArtwork);
                    }
                }
            }
            mAlbumArtwork = null;
            if (placeHolderView != null) {
                placeHolderView.setVisibility(View.GONE);
            }
        } else {
            if (mImageView != null) {
                mImageView.setVisibility(View.GONE);
            }
            if (placeHolderView != null) {
                placeHolderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Queues the art job, only with the hero image on, and the metadata job, each only if none of
     * its kind is pending. Called from onResume, cursor changes and both cursor observers, so the
     * guards keep bursts of notifications to one job each.
     */
    protected void updateHeader() {
        if (mPlaylistArtJob == -1 && mShowHeroImage) {
            mPlaylistArtJob = addJob(new PlaylistArtJob());
        }
        if (mHeaderMetaDataJob == -1) {
            mHeaderMetaDataJob = addJob(new HeaderMetaDataJob());
        }
    }

    /**
     * Queued from cursor changes and requeries; its completion drives the controls state and
     * queues the description job.
     */
    private void addAvailabilityCheckJob() {
        if (-1 == mAvailabilityCheckJob) {
            mAvailabilityCheckJob = addJob(new AvailabilityCheckJob());
        }
    }

    /**
     * Queued only from onJobFinished after an availability check.
     */
    private void addPlaylistDescriptionJob() {
        if (mPlaylistDescriptionJob == -1) {
            mPlaylistDescriptionJob = addJob(new PlaylistDescriptionJob());
        }
    }

    /**
     * Once the list has content, init re-derives the uri flags; in portrait the image frame
     * follows the hero flag and the detail controls become visible.
     */
    @Override
    protected void hideEmptyUI() {
        super.hideEmptyUI();

        if (!isEmptyViewDisplayed()) {
            // Re-initialize the header state once the playlist is no longer empty.
            init(null);
        }

        View headerView = getView();
        // in portrait mode, show or hide the image frame and show the player controls
        if (headerView != null && ScreenUtil.isPortrait()) {
            View imageFrameView = headerView.findViewById(R.id.ImageFrameLayoutContainer);
            if (mShowHeroImage) {
                setVisibility(imageFrameView, "ImageFrameLayoutContainer", View.VISIBLE);
            } else {
                setVisibility(imageFrameView, "ImageFrameLayoutContainer", View.GONE);
            }
            View playerControlsView = headerView.findViewById(R.id.DetailPlayerControlsFragment);
            setVisibility(playerControlsView, "DetailPlayerControlsFragment", View.VISIBLE);
        }
    }

    /**
     * Logs instead of throwing when the layout lacks the view.
     */
    private void setVisibility(View headerView, String resName, int visibility) {
        if (headerView != null) {
            headerView.setVisibility(visibility);
        } else {
            Log.error(TAG, "ViewId " + resName + " is null");
        }
    }

    /**
     * Hides the header parts for the current orientation and the description, then waits for the
     * EUX configuration to choose the empty view; the subscription is kept in mEXUSubscription.
     */
    @Override
    protected void showEmptyUI() {
        {
            View headerView = getView();

            if (headerView != null) {
                if (ScreenUtil.isPortrait()) {
                    View imageFrameView = headerView.findViewById(R.id.ImageFrameLayoutContainer);
                    setVisibility(imageFrameView, "ImageFrameLayoutContainer", View.GONE);
                    View playerControlsView = headerView.findViewById(R.id.DetailPlayerControlsFragment);
                    setVisibility(playerControlsView, "DetailPlayerControlsFragment", View.GONE);
                } else {
                    View playerControlsView = headerView.findViewById(R.id.ArtworkPlayerControlsFragment);
                    setVisibility(playerControlsView, "ArtworkPlayerControlsFragment", View.GONE);

                    playerControlsView = headerView.findViewById(R.id.DetailPlayerControlsFragment);
                    setVisibility(playerControlsView, "DetailPlayerControlsFragment", View.GONE);

                    View imageView = headerView.findViewById(R.id.PlaylistAlbumImage);
                    setVisibility(imageView, "PlaylistAlbumImage", View.GONE);
                    View leftView = headerView.findViewById(R.id.leftViews);
                    setVisibility(leftView, "leftViews", View.GONE);
                }

                View descriptionContainerView = headerView.findViewById(R.id.DescriptionContainer);
                setVisibility(descriptionContainerView, "DescriptionContainer", View.GONE);
            }

            mEXUSubscription.add(getEXUConfigurationObservable().subscribe(configuration -> {
                View emptyView = getEmptyView(configuration);
                if (emptyView != null) {
                    showEmptyView(emptyView, false);
                } else {
                    View view = View.inflate(getActivity(), getEmptyLayoutID(), null);
                    showEmptyView(view, true);
                }
            }));
        }
    }

    @Override
    protected int getEmptyLayoutID() {
        return R.layout.library_playlist_detail_empty;
    }

    /**
     * Only smart playlists with a known name get an EUX view, chosen by comparing the name with
     * localized smart playlist names; latest purchases also needs store support. Every other case
     * returns null, which makes showEmptyUI inflate the default empty layout.
     */
    @Override
    protected View getEmptyView(EUXConfiguration configuration) {
        if (!mIsSmart || TextUtils.isEmpty(mPlaylistNameString)) {
            return null;
        }

        if (getApplication().getString(R.string.dmusic_library_smart_playlist_latest_purchases).equals(mPlaylistNameString)
                && AmazonApplication.getCapabilities().isStoreSupported()) {
            return new EUXRecentlyPurchasedAdapter(getContext()).getView(configuration);
        } else if (getApplication().getString(R.string.dmusic_library_smart_playlist_latest_uploads).equals(mPlaylistNameString)) {
            return new EUXRecentlyAddedAdapter(getContext()).getView(configuration);
        } else if (getApplication().getString(R.string.dmusic_library_smart_playlist_recently_added).equals(mPlaylistNameString)) {
            return new EUXOfflineContentAdapter(getContext()).getView(configuration);
        } else {
            Log.warning(TAG, "Trying to get an empty layout for a smart playlist that's not in Recent Activity tabs");
        }

        return null;
    }

    /**
     * Routes each finished job by id, resets that id to -1 and applies the result on the UI. A
     * null activity returns before any of this, including the base class call.
     */
    @Override
    protected void onJobFinished(long id, Job job, int status, Bundle data) {
        final Activity Ac = getActivity();

        if (Ac == null) {
            //if activity isn't there, we don't need to go through this whole hoopla
            return;
        }

        if (id == mPlaylistArtJob) {
            mPlaylistArtJob = -1;
            if (ScreenUtil.isPortrait()) {
                updateArtworkForPortrait();
            } else {
                updateArtWorkForLandscape();
            }
        } else if (id == mHeaderMetaDataJob) {
            mHeaderMetaDataJob = -1;
            initActionBarText();
        } else if (id == mDeletePlaylistJob) {
            // After a delete, the header and menu are removed and the screen is left through back
            // navigation.
            mDeletePlaylistJob = -1;
            removeHeaderView();
            setHasOptionsMenu(false);
            Ac.onBackPressed();
        } else if (id == mAvailabilityCheckJob) {
            mAvailabilityCheckJob = -1;
            if (mPlayerControlsView != null) {
                // Playback is disabled for a remote playlist of a Nightwing-only user when not
                // every track is owned and the smart id is not 0; the block flag then follows the
                // free-tier editing capability. Otherwise the controls state is refreshed.
                if (!isSourceLocal() && UserSubscriptionUtil.isNightwingOnly() && getContentUri() != null && !areAllPlaylistTracksOwned()
                    && MediaProvider.SmartPlaylists.getPlaylistId(getContentUri()) != 0L) {
                    mPlayerControlsView.disablePlaybackControlState();
                    mShouldBlockPlaybackAndDownload = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
                    mPlayerControlsView.setShouldBlockPlaybackAndDownload(mShouldBlockPlaybackAndDownload);
                } else {
                    updatePlayerControlsViewState();
                }
            }
            // The description job always follows the availability check, since
            // updatePlaylistDescriptionView reads mIsAvailable.
            addPlaylistDescriptionJob();
        } else if (id == mPlaylistDescriptionJob) {
            mPlaylistDescriptionJob = -1;
            updatePlaylistDescriptionView();
        }

        super.onJobFinished(id, job, status, data);
    }

    /**
     * Shows the redownload button, rewires its click and sets group state 5 before reading the
     * state back; it calls the controls without a null check.
     */
    @Override
    protected void showRedownloadIcon() {
        mPlayerControlsView.updateDownloadButtonToShow(2);
        initDownloadButtonClickListener();
        setGroupDownloadState(5);
        mPlayerControlsView.setDownloadingState(getPlaylistDownloadState());
    }

    @Override
    protected void onArtReceived(Context context, Intent intent) {
        super.onArtReceived(context, intent);

        if (intent != null && intent.getExtras() == null) {
        }
    }

    /**
     * Prefers the name on mPlaylist and falls back to the provider name from HeaderMetaDataJob;
     * mPlaylist is set in onCreate.
     */
    @Override
    protected String getCollectionName() {
        return mPlaylist.getName() == null ? mPlaylistNameString: mPlaylist.getName();
    }

    /**
     * Throws GUIMetadataNotReadyException while the collection name is null or empty.
     */
    public String getUserPlaylistName() throws GUIMetadataNotReadyException {
        String collectionName = getCollectionName();
        if (TextUtils.isEmpty(collectionName)) {
            throw new GUIMetadataNotReadyException("User playlist name metadata not ready in Playlist Detail page");
        }
        return collectionName;
    }

    /**
     * Local sources route the tap to handleDownloadedBtnClick; the flag and notification info
     * reach the base class only for other sources.
     */
    @Override
    protected void handleDownloadBtnClick(boolean z, NotificationInfo info) {
        if (isSourceLocal()) {
            handleDownloadedBtnClick();
        } else {
            super.handleDownloadBtnClick(z, info);
        }
    }

    /**
     * Offers removing the device copy: the dialog is built with isRemote false, so its delete job
     * targets cirrus-local. Smart playlists and a pending delete get no dialog.
     */
    @Override
    protected void handleDownloadedBtnClick() {
        if (!isSmartPlaylist() && mDeletePlaylistJob == -1) {
            showDialog(CONFIRM_DELETE_PLAYLIST_ID, buildConfirmDeletePlaylistDialog(false, getPlaylistName(), getPlaylistId()));
        }
    }

    @Override
    protected boolean shouldSaveLastViewedSource() {
        return false;
    }

    @Override
    protected void onSyncServiceStopped() {
        super.onSyncServiceStopped();
    }

    public View getActionBarView() {
        return mActionBarView;
    }

    @Override
    protected void initHomeNav() {
        requestHomeButtonAsUp();
    }

    /**
     * init runs before the header and controls are built because they read the uri flags. The
     * page-view event is published only outside a tab host with a non-empty identifier, and the
     * tab-host action bar shows the tab name.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(savedInstanceState);

        if (mFromTabHost) {
            mActionBarView = new ActionBarView(getActivity(), mTabHostName); // show tab icon and tab host title
        } else {
            if (!TextUtils.isEmpty(mUiPageViewIdentifier)) {
                NavigationAppEvent.builder(mUiPageViewIdentifier)
                    .useIdentifierAsPageType()
                    .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                    .withItemIdentifier(getPlaylistLuid())
                    .withItemIdentifierType("PLAYLIST_ID")
                    .publish(); // end PAGE VIEW
            }

            mActionBarView = new ActionBarView(getActivity(), null); // don't show tab icon or tab host title
        }

        setHeaderView(mActionBarView);
        requestHomeButtonAsUp();

        if (mShowPlayerControls) {
            initDetailPlayerControlsFragment();
        }
    }

    protected void overridePlaylistNameString(String overridePlaylistNameString) {
        if (overridePlaylistNameString != null) {
            mOverridePlaylistNameString = overridePlaylistNameString;
        }
    }

    /**
     * updateHeader queues header jobs that are idle, and the data set refresh also refreshes the
     * group download state. Only the recently downloaded tab refreshes the redownload ribbon, and
     * only screens outside a tab host record the library as last viewed.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.updateHeader();

        this.notifyDataSetChanged();

        if (mFromTabHost) {
            if (!TextUtils.isEmpty(mPlaylistTagName) && mPlaylistTagName.equalsIgnoreCase("PLAYLIST_RECENTLY_DOWNLOADED_TAB_NAME")) {
                refreshRedownloadRibbon();
            }
        } else {
            LastViewedScreenUtil.setLastViewed(getContext(), LastViewedScreenUtil.LastViewedScreen.LIBRARY);
        }
    }

    /**
     * Shows the dialog and ribbon until acknowledged; otherwise hides the ribbon only if the user
     * dismissed it, and leaves it as is in every other case.
     */
    private void refreshRedownloadRibbon() {
        if (SettingsUtil.shouldShowRedownloadUIUntilAcknowledged(getContext())) {
            //Show popup dialog and Redownload button
            Log.debug(TAG, "Should show Redownload UI unless already shown " +
                "and user already acknowledged, as per shared preference.");
            showRedownloadDialogAndRibbon();
        } else if (SettingsUtil.getBooleanPref(getContext(), R.string.setting_key_redownload_ribbon_dismissed)) {
            hideRedownloadRibbon();
        }
    }

    /**
     * Removes items the current playlist and account cannot use, and does nothing while detached.
     * Share needs capability support and a source other than cirrus-local; delete is removed when
     * a context is present and PlaylistUtil.canRemovePlaylist returns false.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Activity activity = getActivity();

        if (activity == null) {
            Log.warning(TAG, "Can't show menu for \"" + mPlaylistNameString + "\" because fragment is detached");
            return;
        }

        super.onPrepareOptionsMenu(menu);

        Capabilities capabilities = AmazonApplication.getCapabilities();

        boolean isShareSupported = capabilities.isSharingSupported() && !"cirrus-local".equals(MediaProvider.getSource(getContentUri()));
        if (!isShareSupported) {
            menu.removeItem(R.id.MenuPlaylistShare);
        }
        if (!capabilities.isCustomerProfileSupported()) {
            menu.removeItem(R.id.MenuPlaylistMakePublic);
            menu.removeItem(R.id.MenuPlaylistMakePrivate);
        }

        // Remove 'Delete Playlist' when the playlist can't be removed
        boolean deleteSupported = true;
        Uri uri = getSinglePlaylistUri();
        Context context = getContext();
        if (context != null && !PlaylistUtil.canRemovePlaylist(context, uri)) {
            deleteSupported = false;
        }

        if (!deleteSupported) {
            menu.removeItem(R.id.MenuPlaylistDelete);
        }

        if (avatarFlag && mUdo) {
            MediaProvider.Playlists.VisibilityState visibilityState = PlaylistUtil.getPlaylistVisibilityStateFromUri(getActivity().getApplicationContext(), uri);
            // Only the opposite visibility action stays: a public playlist keeps Make Private, a
            // private one keeps Make Public, and any other state loses both.
            switch (visibilityState) {
                case PUBLIC:
                    menu.removeItem(R.id.MenuPlaylistMakePublic);
                    break;
                case PRIVATE:
                    menu.removeItem(R.id.MenuPlaylistMakePrivate);
                    break;
                default:
                    menu.removeItem(R.id.MenuPlaylistMakePublic);
                    menu.removeItem(R.id.MenuPlaylistMakePrivate);
            }
        } else {
            menu.removeItem(R.id.MenuPlaylistMakePrivate);
            menu.removeItem(R.id.MenuPlaylistMakePublic);
        }

        if (UserSubscriptionUtil.isNightwingOnly() && !AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
            menu.removeItem(R.id.MenuPlaylistEdit);
        }

        // Download is kept only for Nightwing-only users with free-tier editing, on a remote
        // playlist whose download state is not 0; its title styling follows the block flag.
        if (UserSubscriptionUtil.isNightwingOnly() && AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled() && mIsRemote
            && getPlaylistDownloadState() != 0) {

            if (mShouldBlockPlaybackAndDownload) {
                StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuPlaylistDownload), getActivity());
            } else {
                StringUtil.setDefaultTextStyle(menu.findItem(R.id.MenuPlaylistDownload), getActivity());
            }
        } else {
            menu.removeItem(R.id.MenuPlaylistDownload);
        }
    }

    /**
     * Returns 0 when a non-smart playlist is recorded as downloaded, also writing 0 into the group
     * state; otherwise returns the base group state, with 0 turned into 5 for non-smart playlists.
     * Example: a UDO playlist not recorded as downloaded with group state 0 reports 5, while a
     * smart playlist reports its group state unchanged.
     */
    private int getPlaylistDownloadState() {
        int state = 0;

        boolean isDownloaded = !isSmartPlaylist() && PlaylistUtil.isUserPlaylistDownloaded(getPlaylistId());
        if (isDownloaded) {
            setGroupDownloadState(0);
            state = 0;
        } else {
            state = super.getGroupDownloadState();
            if (!isSmartPlaylist() && (state == 0)) {
                state = 5;
            }
        }
        return state;
    }

    /**
     * Every listed item is handled here; the download item also passes to the base class, whose
     * result becomes the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.MenuPlaylistEdit:
                editPlaylist();
                sendUiClickMetric(ActionType.EDIT_PLAYLIST);
                break;
            case R.id.MenuPlaylistShare:
                sharePlaylist();
                break;
            case R.id.MenuPlaylistDownload:
                downloadPlaylist();
                handled = super.onOptionsItemSelected(item);
                break;
            case R.id.MenuPlaylistDelete:
                deletePlayList();
                break;
            case R.id.MenuPlaylistMakePublic:
                PlaylistUtil.setPlaylistVisibility(getActivity(), getSinglePlaylistUri(), MediaProvider.Playlists.VisibilityState.PUBLIC);
                break;
            case R.id.MenuPlaylistMakePrivate:
                PlaylistUtil.setPlaylistVisibility(getActivity(), getSinglePlaylistUri(), MediaProvider.Playlists.VisibilityState.PRIVATE);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Offline cloud playlists show the network error; otherwise the editor opens with a flag
     * telling whether the current cursor has no rows, a null cursor counting as empty.
     */
    private void editPlaylist() {
        if (!ConnectivityUtil.hasAnyInternetConnection() &&
                "cirrus".equals(MediaProvider.getSource(getSinglePlaylistUri()))) {
            startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
        } else {
            Cursor cursor = getCursor();
            int trackCount = (cursor != null) ? cursor.getCount() : 0;

            Uri uri = getContentUri();

            PlaylistUtil.startEditPlaylist(getActivity(), uri, trackCount <= 0);
        }
    }

    /**
     * Smart playlists lose the remove-from-playlist track action.
     */
    @Override
    protected void removeItemRemoveFromPlaylist(Menu menu) {
        if (MediaProvider.SmartPlaylists.isSmartPlaylist(getContentUri())) {
            menu.removeItem(R.id.MenuTrackContextDeleteFromPlaylist);
        }
    }

    @Override
    protected boolean shouldEmitDefaultUiPageViewMetric() {
        return false;
    }

    public boolean isUserPlaylistPage() {
        return mUdo;
    }

    @Override
    protected boolean shouldUseFastScroll() {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Refresh the group download state along with the list
        refreshGroupDownloadState();
    }


    /**
     * Applies getHasOptionsMenu once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(getHasOptionsMenu());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_playlist_detail, menu);
    }

    /**
     * Stores the pending art job id, or -1 when none is pending.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", mPlaylistArtJob);
    }

    /**
     * Moves the content and data set observers from the old cursor to the new one so only the
     * current cursor triggers header refreshes; a new cursor also queues the header jobs and the
     * availability check.
     */
    @Override
    protected void onCursorChanged(Cursor newCursor, Cursor oldCursor) {
        super.onCursorChanged(newCursor, oldCursor);

        if (oldCursor != null) {
            oldCursor.unregisterContentObserver(mCursorChangedObserver);
            oldCursor.unregisterDataSetObserver(mCursorDatasetObserver);
        }
        if (newCursor != null) {
            newCursor.registerContentObserver(mCursorChangedObserver);
            newCursor.registerDataSetObserver(mCursorDatasetObserver);
            updateHeader();
            addAvailabilityCheckJob();
        }
    }

    /**
     * Runs on the background handler; updateHeader only queues jobs, guarded by the pending ids.
     */
    private ContentObserver mCursorChangedObserver = new ContentObserver(AmazonApplication.getBackgroundHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            updateHeader();
        }
    };

    private DataSetObserver mCursorDatasetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHeader();
        }
    };

    @Override
    protected void onCursorRequeried(Cursor cursor) {
        super.onCursorRequeried(cursor);

        updateHeader();
        addAvailabilityCheckJob();
    }

    private Dialog buildConfirmDeletePlaylistDialog(String name, long id) {
        return buildConfirmDeletePlaylistDialog(mIsRemote, name, id);
    }

    /**
     * Confirmation for deleting a cloud playlist or removing its device copy. The positive button
     * shows a toast, then queues DeletePlaylistJob on the fragment's source id when remote or on
     * cirrus-local otherwise; result 1 announces success for accessibility and any other result
     * announces failure. Storing the job id lets onJobFinished leave the screen when it finishes
     * and keeps deletePlayList from opening a second dialog.
     */
    private Dialog buildConfirmDeletePlaylistDialog(final boolean isRemote, String name, final long id) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        final String a11ySuccessMsg = getString(isRemote ? R.string.playlist_removed_content_description : R.string.playlist_removed_from_device_content_description);
        final String a11yFailMsg = getString(R.string.removal_fail_content_description);

        dlg.setPositiveButton(isRemote ? R.string.dmusic_button_delete : R.string.dmusic_button_remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BauhausToastUtils.showTextToast(getActivity(), getDeletePlayListContentMessage(), Toast.LENGTH_SHORT);

                mDeletePlaylistJob = addJob(new DeletePlaylistJob(isRemote?getSourceId():"cirrus-local", id) {
                    @Override
                    protected void onFinished(int result, Bundle data) {
                        super.onFinished(result, data);
                        if (1 == result) {
                            AccessibilityUtil.announceForAccessibility(getContext(), a11ySuccessMsg);
                        } else {
                            AccessibilityUtil.announceForAccessibility(getContext(), a11yFailMsg);
                        }
                    }
                });
            }
        });
        dlg.setNegativeButton(R.string.dmusic_button_cancel, null);
        dlg.setTitle(isRemote ? R.string.dmusic_playlist_confirm_delete_title : R.string.dmusic_playlist_context_remove_download);

        dlg.setMessage(getString(isRemote ? R.string.dmusic_prime_playlist_delete_msg_cloud : R.string.dmusic_offline_prime_playlist_delete_msg_device, name));

        return dlg.create();
    }

    /**
     * The station button needs a non-smart playlist with tracks, not a Prime playlist lacking an
     * ASIN, and a customer allowed to play such stations. Runs on the HeaderMetaDataJob thread, so
     * view changes are posted to the main thread.
     */
    private void setupSFAButton() {
        Uri uri = getSinglePlaylistUri();

        boolean sfaSupported = (!MediaProvider.SmartPlaylists.isSmartPlaylist(uri)) && (mPlaylistTrackInfo != null) && (mPlaylistTrackInfo.mTrackCount > 0)
                               && !(MediaProvider.PrimePlaylists.isPrimePlaylist(uri) && TextUtils.isEmpty(mPlaylist.getAsin())) && StationUtils.isCustomerAllowedToPlaySFAStation();
        // For user playlists, check in the background whether the playlist has ASINs before enabling the station button
        if (sfaSupported && MediaProvider.UdoPlaylists.isUdoPlaylist(uri)) {
            sideLoadedSubscription = Observable.create((Subscriber<? super Boolean> subscriber) -> {
                if (getContext() != null) {
                    subscriber.onNext(PlaylistUtil.hasAsinsInUdoPlaylist(getContext(), uri));
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(isSideLoaded -> {
                if (mPlayerControlsView == null) {
                    return;
                }
                // A UDO playlist without ASINs has its station button disabled.
                if (!isSideLoaded) {
                    mPlayerControlsView.disableSFA();
                } else {
                    setClickListenerForSFAButton(mPlayerControlsView);
                    mPlayerControlsView.showSFAButton();
                }
            }, error -> Log.error(TAG, "Error determining if the playlist has a list of asins for SFA support"));

            return;
        }

        if (!sfaSupported) {
            if (mPlayerControlsView != null) {
                ThreadUtils.callOnMainThread(() -> mPlayerControlsView.disableSFA());
            }
        } else {
            if (mPlayerControlsView != null) {
                setClickListenerForSFAButton(mPlayerControlsView);
                ThreadUtils.callOnMainThread(() -> mPlayerControlsView.showSFAButton());
            }
        }
    }

    /**
     * The click reads the base uri at tap time. With cloud queue stations disabled the tap goes to
     * the station upsell, otherwise it starts the station. UDO playlists seed from ASINs looked up
     * on a background thread from the cached track luids, Prime playlists from the playlist ASIN,
     * and both log the start click.
     */
    private void setClickListenerForSFAButton(PlayerControlsView playerControlsView) {
        playerControlsView.setSFAListener(view -> {
            Uri uri = getSinglePlaylistUri();

            boolean isCloudQueueStationDisabledForCustomer = AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer();

            if (isCloudQueueStationDisabledForCustomer) {
                if (MediaProvider.UdoPlaylists.isUdoPlaylist(uri)) {
                    ThreadUtils.postInBackground(() -> {
                        List<String> asinList = StationUtils.getAsinListFromTrackLuidSet(getActivity(), mPlaylistTrackInfo.mCachePlaylist.keySet());
                        // upsell for stations
                        UpsellUtil.startStationFromAnything(getActivity(), asinList, UpsellSourceEntity.PLAYLIST, MediaCollectionType.USER_PLAYLIST, true);
                        StationUtils.sendStartSFAUiClickMetrics(StringUtil.join(",", asinList), EntityIdType.SFA_TRACK_LIST_SEED, getPageType());
                    });
                } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(uri)) {
                    // upsell for stations
                    UpsellUtil.startStationFromAnything(getActivity(), mPlaylist.getAsin(), UpsellSourceEntity.PLAYLIST, MediaCollectionType.PRIME_PLAYLIST);
                    StationUtils.sendStartSFAUiClickMetrics(mPlaylist.getAsin(), EntityIdType.SFA_PLAYLIST_SEED, getPageType());
                }
            } else {
                if (MediaProvider.UdoPlaylists.isUdoPlaylist(uri)) {
                    ThreadUtils.postInBackground(() -> {
                        List<String> asinList = StationUtils.getAsinListFromTrackLuidSet(getActivity(), mPlaylistTrackInfo.mCachePlaylist.keySet());
                        StationUtils.startSFA(getActivity(), StationUtils.convertAsinsToTracks(asinList), "TRACK_LIST_SEED",
                                PlaybackPageType.PLAYLIST_DETAIL);
                        StationUtils.sendStartSFAUiClickMetrics(StringUtil.join(",", asinList), EntityIdType.SFA_TRACK_LIST_SEED, getPageType());
                    });
                } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(uri)) {
                    StationUtils.startSFA(getActivity(), mPlaylist.getAsin(), "PLAYLIST_SEED", PlaybackPageType.PLAYLIST_DETAIL);
                    StationUtils.sendStartSFAUiClickMetrics(mPlaylist.getAsin(), EntityIdType.SFA_PLAYLIST_SEED, getPageType());
                }
            }
        });
    }


    /**
     * Removes the header and cancels the pending ASIN check so its callback cannot touch the
     * controls after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.removeHeaderView();

        if (sideLoadedSubscription != null) {
            sideLoadedSubscription.unsubscribe();
        }
    }

    /**
     * Refreshes the redownload ribbon on the UI thread when user benefits change while the
     * fragment is activated; registered in onCreate and deregistered in onDestroy.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> fields) {
            if (fields.contains(AccountStateField.USER_BENEFITS)) {
                if (isActivated()) {
                    // refresh the ribbon when user benefits change
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshRedownloadRibbon();
                        }
                    });
                }
            }
        }
    };

    /**
     * Reads the display flags and metric identifier from the arguments, which must be present. A
     * non-empty tab name marks the tab-host case. mPlaylist is built here from the content uri,
     * before any view or job code that reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();

        mShowHeroImage = args.getBoolean("show_hero");
        mShowPlayerControls = args.getBoolean("show_player_controls");
        mUiPageViewIdentifier = args.getString("ui_page_view_identifier_key", "");

        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);

        mPlaylistTagName = getArguments().getString("com.amazon.mp3.EXTRA_PLAYLIST_DETAIL_TAB_NAME", "");
        mFromTabHost = !mPlaylistTagName.equals("");

        mPlaylist = new Playlist(AmazonApplication.getLibraryItemFactory(), getContentUri());
    }

    /**
     * Deregisters the account listener registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
    }
}
