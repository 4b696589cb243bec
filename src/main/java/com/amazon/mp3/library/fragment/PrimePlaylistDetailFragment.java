/*
 * Shows the detail page of a catalog playlist. initQuery starts a GetPrimePlaylistJob, and
 * onJobFinished sends its result to onGetPrimePlaylistJobFinished. That handler copies the
 * playlist's flags, then waits for the track list; when the tracks arrive it builds the header,
 * the description and the player controls. Job ids kept in fields route each finished job to its
 * own handler, with -1 meaning no job of that kind is pending. mCatalogPlaylist, mAsin and
 * mFollowState are shared by the listeners, the jobs and the query code, and most click handlers
 * expect the playlist to have loaded first.
 */
package com.amazon.mp3.library.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amazon.digitalmusicplayback.DownloadPriority;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.actionbar.view.PlayerControlsView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.customerprofile.CustomerProfileMetrics;
import com.amazon.mp3.customerprofile.CustomerProfileNavigation;
import com.amazon.mp3.dialog.ErrorDialogButton;
import com.amazon.mp3.dialog.OneButtonErrorDialog;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.generator.CannotGenerateGroupException;
import com.amazon.mp3.download.generator.PrimePlaylistGroupGenerator;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.external.api.uri.QueryPlaylistByAsin;
import com.amazon.mp3.find.util.EntityTrackingIntentUtil;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistTrackContextMenuProvider;
import com.amazon.mp3.library.adapter.BadgeableListAdapter;
import com.amazon.mp3.library.adapter.PrimePlaylistAddCallback;
import com.amazon.mp3.library.adapter.PrimePlaylistTrackListAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.dialog.DeletePlaylistUtil;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.job.AddPrimePlaylistTrackJob;
import com.amazon.mp3.library.job.DeleteOfflinePrimePlaylistJob;
import com.amazon.mp3.library.job.FollowPrimePlaylistJob;
import com.amazon.mp3.library.job.UnfollowPrimePlaylistJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.net.playlist.MusicPlaylistExceptions;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.playlist.PrimePlaylistFollowState;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.playlist.job.GetPrimePlaylistJob;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost;
import com.amazon.mp3.prime.cta.TrackMetadata;
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.Session;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.voice.hints.guicontext.GUIMetadataNotReadyException;
import com.amazon.mp4.R;
import com.amazon.music.curate.data.PlaylistIntentReceiverService;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.share.PlaylistShareProvider;
import com.amazon.musicplayqueueservice.client.common.casting.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Builds on TrackListFragment, which supplies the cursor, the adapter, the job session and the
 * download-group state that the overrides below read and update.
 */
public class PrimePlaylistDetailFragment extends TrackListFragment {
    private static final String TAG = PrimePlaylistDetailFragment.class.getSimpleName();

    /**
     * Ids of jobs this fragment started. Each starts at -1; onJobFinished compares a finished
     * job's id against these fields to pick its handler, and most handlers put the field back to
     * -1.
     */
    private long mPrimePlaylistArtJob = -1;
    private long mGetPrimePlaylistJobId = -1;
    private long mFollowPlaylistJobId = -1;
    private long mUnfollowPlaylistJobId = -1;
    private long mAddTrackJobId = -1;
    /**
     * Playlist-type flags. onGetPrimePlaylistJobFinished copies them from mCatalogPlaylist once
     * the playlist has loaded; until then they stay false.
     */
    private boolean mIsNightwingPlaylist = false;
    private boolean mIsNightwingOnDemandPlaylist = false;
    /**
     * Set in init from the user's subscription. It decides which controls are built
     * (initNightwingControls or initPrimeControls), what the download button does and how a track
     * row tap is handled.
     */
    private boolean mIsUserNightwingOnly = false;
    private boolean mIsGoldenPlaylist = false;
    /**
     * True only when the on-demand playlists capability is enabled, the playlist is golden, and
     * GetOnDemandPlaylistsService lists its ASIN. It takes precedence over mIsGoldenPlaylist
     * wherever both are checked.
     */
    private boolean mIsOnDemandGoldenPlaylist = false;
    private ActionBarView mActionBarView;
    /**
     * Created with the fragment so that it already exists when createTrackListAdapter hands it to
     * the adapter for the per-row add buttons.
     */
    private final PrimePlaylistAddCallback mPlaylistAddCallback = new PlaylistAddCallback();
    private PrimePlaylistTrackContextMenuProvider mContextMenuProvider;
    private Playlist mPlaylist = null;
    /**
     * Filled on the job thread by PrimePlaylistArtJob; onJobFinished puts it into the banner image
     * view when that job completes.
     */
    private Drawable mPrimePlaylistBanner;
    /**
     * Subscription to the playlist's track list. Its callback does the page setup, and
     * onDestroyView unsubscribes it so no callback runs against a destroyed view.
     */
    private Subscription mQueryTracksSubscription;
    private CatalogPlaylist mCatalogPlaylist;
    /**
     * FOLLOWING or UNFOLLOWED. It is set from the loaded playlist and then updated by the follow
     * and unfollow jobs; canFollowPrimePlaylist allows a follow only while it is UNFOLLOWED.
     */
    private PrimePlaylistFollowState mFollowState;
    private String mAsin;
    /**
     * Set when a track-add job starts. onDestroyView uses it to start a sync once and then clears
     * it.
     */
    private boolean mPlaylistTrackAddedFlag;
    /**
     * Taken from GetPrimePlaylistJob.isIsLocalPrimePlaylistUpdateable; when true and the source is
     * not local, getDownloadButtonToUse returns code 2.
     */
    private boolean mShouldShowRefreshDownloadButton;
    /**
     * Set when a download is asked for on a playlist that is not yet followed. The follow job's
     * success branch in onJobFinished then starts the download and clears the flag.
     */
    private boolean mDownloadOnFollow;
    /**
     * Read from the first row of the content URI's cursor when the playlist job finishes; both
     * fields stay 0 if that cursor has no rows.
     */
    private int contentCatalogStatus;
    private int contentOwnershipStatus;
    /**
     * Shared by the follow button of the prime controls and the heart button of the Nightwing
     * controls. It always emits the add-to-library click metric, even when followPlaylist then
     * does nothing because a follow is not allowed.
     */
    private View.OnClickListener followClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiClickEvent event = UiClickEvent
                        .builder(ActionType.ADD_PLAYLIST_TO_LIBRARY)
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(getPageType())
                        .withEventTime(System.currentTimeMillis())
                        .withEntityId(mAsin)
                        .withEntityIdType(EntityIdType.ASIN)
                        .build();
                MetricsHolder.getManager().handleEvent(event);
                followPlaylist();
            }
        };
    @Override
    protected TrackListAdapter createTrackListAdapter() {
        // The adapter gets mPlaylistAddCallback, so a row's add button ends up in
        // PlaylistAddCallback.onClick.
        return new PrimePlaylistTrackListAdapter(getActivity(), getContentUri(),
                mPlaylistAddCallback, this, ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK, false, mShowCompressedView);
    }

    /**
     * All three must hold: the playlist has loaded, it is UNFOLLOWED, and no follow job is
     * pending. For example, a second tap while the first follow job is still running sees
     * mFollowPlaylistJobId != -1 and is refused.
     */
    private boolean canFollowPrimePlaylist() {
        return (mCatalogPlaylist != null &&
                mFollowState == PrimePlaylistFollowState.UNFOLLOWED &&
                mFollowPlaylistJobId == -1);
    }

    /**
     * Clears the playlist's "new" mark in the database on a background thread, then notifies
     * CirrusMediaSource.NOTIFICATION_URI so that cursors observing it requery. onStop calls it
     * only when the playlist reports isNew. A missing playlist or an empty luid is only logged.
     */
    private void clearPrimePlaylistNewTags() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (null != mCatalogPlaylist && (!TextUtils.isEmpty(mCatalogPlaylist.getLuid()))) {
                    PrimePlaylistDatabaseManager pdm = new PrimePlaylistDatabaseManager(AmazonApplication.getContext());
                    pdm.setNew(mCatalogPlaylist, false);
                    getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
                } else {
                    Log.error(TAG, "null or invalid prime playlist");
                }
                return null;
            }
        }.execute();
    }

    private void downloadPlaylist(CatalogPlaylist playlist) {
        // The offline-access check is asynchronous. Inside the callback, the decision rests on
        // ContentAccessUtil.canContinueCatalogStatusAction for the DOWNLOAD operation, using PRIME
        // status for prime playlists and HAWKFIRE otherwise.
        PrimeContentUtil.checkOfflineAccess(playlist, new PrimeContentUtil.ContentAvailabilityStateListener() {
            @Override
            public void resultReceived(boolean isAvailable, ContentUnavailableReason reason) {
                ContentCatalogStatus catalogStatus = mCatalogPlaylist.isPrime() ?
                        ContentCatalogStatus.PRIME : ContentCatalogStatus.HAWKFIRE;
                if (ContentAccessUtil.canContinueCatalogStatusAction(getActivity(),
                        catalogStatus, ContentAccessUtil.ContentAccessOperation.DOWNLOAD)) {
                    sendUiClickMetric(ActionType.DOWNLOAD_ALL, mAsin, EntityIdType.ASIN, null);
                    // A playlist that can still be followed is followed first, and
                    // mDownloadOnFollow defers the download until the follow job succeeds.
                    // Otherwise the group download starts right away, with a notification that
                    // uses the playlist title and its thumbnail image-cache URI.
                    if (canFollowPrimePlaylist()) {
                        mDownloadOnFollow = true;
                        followPlaylist();
                    } else {
                        Uri uri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), mAsin);
                        handleDownloadBtnClick(false, new NotificationInfo(mCatalogPlaylist.getTitle(),
                                null, uri.toString()));
                        // Pushes the new group download state to the controls at once instead of
                        // waiting for the next state callback.
                        mPlayerControlsView.setDownloadingState(getGroupDownloadState());
                    }
                }
            }
        });
    }

    private void followPlaylist() {
        // Following is allowed only while canFollowPrimePlaylist holds; the extra job-id check
        // repeats one of its conditions. Without a connection, only the network error dialog is
        // shown and no job starts.
        if (mFollowPlaylistJobId == -1 && canFollowPrimePlaylist()) {
            if (!ConnectivityUtil.hasAnyInternetConnection()) {
                showNetworkErrorDialog(this);
            } else {
                // The activity context is captured here so that the main-thread subscriber below
                // can use it later.
                final Context appContext = getActivity();
                String message = appContext.getString(R.string.dmusic_follow_toast_message);
                // The confirmation toast appears before the follow job has run; the job's result
                // is handled in onJobFinished.
                BauhausToastUtils.showTextToast(getActivity(), message, Toast.LENGTH_SHORT);
                // Storing the id makes later taps fail canFollowPrimePlaylist until onJobFinished
                // puts it back to -1.
                mFollowPlaylistJobId = addJob(new FollowPrimePlaylistJob(mCatalogPlaylist.getAsin()));
                // Emits the ASIN on an io thread and calls
                // PlaylistIntentReceiverService.processUpdateCatalogPlaylist on the main thread,
                // so the catalog playlist update runs alongside the follow job.
                Observable.create(subscriber -> {
                    subscriber.onNext(mCatalogPlaylist.getAsin());
                    subscriber.onCompleted();
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(asin -> PlaylistIntentReceiverService.processUpdateCatalogPlaylist(appContext, mCatalogPlaylist.getAsin()));
            }
        }
    }

    /**
     * Builds the description text from the playlist description plus an optional curator line. For
     * example, with the description "Chill mix" and a curator but no profile id, the result is
     * "Chill mix", a newline, then the formatted curator string with the curator's name. When a
     * profile id exists, the name passed to the format is empty, because
     * initPrimePlaylistDescription shows the name in its own clickable view instead.
     */
    private String getDescriptionText(CatalogPlaylist catalogPlaylist) {
        StringBuilder builder = new StringBuilder("");

        if (!TextUtils.isEmpty(catalogPlaylist.getDescription())) {
            builder.append(catalogPlaylist.getDescription());
        }

        if (!TextUtils.isEmpty(catalogPlaylist.getCuratedBy())) {
            String str = "";
            if (TextUtils.isEmpty(catalogPlaylist.getProfileId())) {
                str = catalogPlaylist.getCuratedBy();
            }
            // The newline goes in only when a description was already added, so a curator-only
            // playlist gives a single line.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(String.format(getString(R.string.dmusic_library_prime_playlists_description), str));
        }

        return builder.toString();
    }

    /**
     * Returns the button code handed to PlayerControlsView. A local source always gives 0, even
     * when the refresh flag is set; otherwise the refresh flag gives 2, and anything else gives 1.
     */
    private int getDownloadButtonToUse() {
        int button;
        if (isSourceLocal()) {
            button = 0;
        } else if (mShouldShowRefreshDownloadButton) {
            button = 2;
        } else {
            button = 1;
        }

        return button;
    }

    /**
     * Maps each track ASIN to its content encoding for the adapter. An empty collection gives an
     * empty map, and if an ASIN appears twice, the later track's entry wins.
     */
    private Map<String, TrackMetadata> getTracksMetadata(final Collection<CatalogPlaylistTrack> tracks) {
        Map<String, TrackMetadata> metaData = new HashMap<String, TrackMetadata>();
        for (CatalogPlaylistTrack track : tracks) {
            metaData.put(track.getAsin(), new TrackMetadata(track.getContentEncoding()));
        }
        return metaData;
    }

    private void init(View contentView) {
        // mAsin must be set first, because onCreateView publishes the navigation event with it
        // right after init returns.
        setPlaylistId();
        mIsUserNightwingOnly = UserSubscriptionUtil.isNightwingOnly();
        // getArguments is dereferenced directly here and in setPlaylistId, so the fragment must be
        // created with arguments, as newInstance does.
        boolean alwaysShowNonLibContent = getArguments().getBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", false);
        mContextMenuProvider = new PrimePlaylistTrackContextMenuProvider((BaseActivity) getActivity(), getHeaderViewsCount(), alwaysShowNonLibContent, mProviderListener);

        // With no content URI the page counts as remote; otherwise only a cloud URI does.
        // mIsRemote later picks between unfollowing and offline deletion, and between the two
        // accessibility messages.
        if (getContentUri() == null) {
            mIsRemote = true;
        } else {
            mIsRemote = CirrusMediaSource.matchCloud(getContentUri()) ? true : false;
        }

        // At this point mCatalogPlaylist is normally still null, so the action bar shows the title
        // from the arguments and an empty subtitle until the playlist loads.
        upcreateActionBar();
    }

    /**
     * Nightwing-only users get a blocking upsell for this playlist instead of a download. The
     * listener is set again after updateDownloadButtonToShow, both in the tracks callback and in
     * showRedownloadIcon.
     */
    private void initDownloadButtonClickListener() {
        mPlayerControlsView.setDownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (mIsUserNightwingOnly) {
                     UpsellInformation upsellInformation = UpsellUtil.getUpsellInformation(mAsin, UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.PLAYLIST);
                     UpsellUtil.showBlockingUpsell(getActivity(), upsellInformation);
                 } else {
                     downloadPlaylist(mCatalogPlaylist);
                 }
            }
        });
    }

    /**
     * Builds the controls for Nightwing-only users. The big button is chosen with on-demand golden
     * checked first: an on-demand golden playlist gets NONE, any other golden playlist gets
     * BIG_SHUFFLE_BUTTON, and every other playlist gets BIG_SFA_BUTTON.
     */
    private void initNightwingControls(View view) {
        Intent nowPlayingIntent = NowPlayingUtil.getNowPlayingIntent(getContentUri(), getSortOrder(), 0, getActivity());
        boolean playlistFollowState = mCatalogPlaylist != null && mCatalogPlaylist.isFollowed();
        mPlayerControlsView = new PlayerControlsView(getActivity(),
                nowPlayingIntent,
                mIsOnDemandGoldenPlaylist ? PlayerControlsView.BigButtonConfig.NONE :
                        mIsGoldenPlaylist ? PlayerControlsView.BigButtonConfig.BIG_SHUFFLE_BUTTON : PlayerControlsView.BigButtonConfig.BIG_SFA_BUTTON,
                PlaybackPageType.PRIME_PLAYLIST_DETAIL,
                playlistFollowState);

        // On-demand golden playlists get separate play and shuffle buttons with SFA disabled. Play
        // starts the playlist on demand; shuffle plays it as a cloud station. Both first emit the
        // on-demand metric with the playlist ASIN.
        if (mIsOnDemandGoldenPlaylist) {
            mPlayerControlsView.setTrackInformationFetcher(mFetcher);
            mPlayerControlsView.setContentUri(getContentUri());
            mPlayerControlsView.setEnabled(true);
            mPlayerControlsView.disableSFA();
            mPlayerControlsView.setPlayListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetOnDemandPlaylistsMetricsUtil.INSTANCE.trackUIEvent(
                            GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_ON_DEMAND_PLAYBACK_FROM_PLAY_BUTTON,
                            mCatalogPlaylist.getAsin());
                    FreeTierPlaybackUtil.startPlaylistOnDemand(
                            getContext(),
                            new PlayableEntityIdentifier(mCatalogPlaylist.getAsin(), PlayableEntityIdentifierType.ASIN),
                            true,
                            true,
                            true,
                            PlaybackPageType.PLAYLIST_DETAIL,
                            MediaCollectionType.GOLDEN_PLAYLIST,
                            null);
                }
            });
            mPlayerControlsView.setShuffleListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetOnDemandPlaylistsMetricsUtil.INSTANCE.trackUIEvent(
                            GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_ON_DEMAND_PLAYBACK_FROM_SHUFFLE_BUTTON,
                            mCatalogPlaylist.getAsin());
                    FreeTierPlaybackUtil.playCloudStation(
                            getContext(),
                            new PlayableEntityIdentifier(mCatalogPlaylist.getAsin(), PlayableEntityIdentifierType.ASIN),
                            true,
                            true,
                            true,
                            PlaybackPageType.PLAYLIST_DETAIL,
                            MediaCollectionType.GOLDEN_PLAYLIST);
                }
            });
        } else {
            // Big button precedence: a golden playlist plays as a cloud station; a shared user
            // playlist starts SFA from its tracks; when the CQE stations capability is off, the
            // upsell helper starts a station; otherwise SFA is seeded with the playlist ASIN.
            mPlayerControlsView.setBigButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIsGoldenPlaylist) {
                        FreeTierPlaybackUtil.playCloudStation(
                                getContext(),
                                new PlayableEntityIdentifier(mCatalogPlaylist.getAsin(), PlayableEntityIdentifierType.ASIN),
                                true,
                                true,
                                true,
                                PlaybackPageType.PLAYLIST_DETAIL,
                                MediaCollectionType.GOLDEN_PLAYLIST);
                    } else if (mCatalogPlaylist.isSharedUserPlaylist()) {
                        startSFAforSharedUserPlaylist(getContext());
                    } else if (!AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
                        UpsellUtil.startStationFromAnything(getContext(), mCatalogPlaylist.getAsin(),
                                UpsellSourceEntity.PLAYLIST_DETAIL, MediaCollectionType.PRIME_PLAYLIST);
                    } else {
                        StationUtils.startSFA(getContext(), mCatalogPlaylist.getAsin(), "PLAYLIST_SEED", PlaybackPageType.PLAYLIST_DETAIL);
                    }
                }
            });
        }

        mPlayerControlsView.setHeartFollowListener(followClickListner);
        // The top padding comes from a dimension resource, so the controls sit below the header
        // content.
        int controlsPadding = getResources().getDimensionPixelOffset(R.dimen.playlist_detail_page_nightwing_controls);
        mPlayerControlsView.setPadding(0, controlsPadding, 0, 0);

        // The controls go into the placeholder layout inside the fragment's view; this is the same
        // container initPrimeControls uses.
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.PrimePlaylistPlayerControlsFragment);
        layout.addView(mPlayerControlsView);
        // This fragment's notifyDataSetChanged override also pushes the group download state into
        // the newly built controls.
        notifyDataSetChanged();
    }

    /**
     * Builds the controls for users who are not Nightwing-only. It wires the download, delete,
     * follow, download-progress, play, shuffle and SFA buttons, and enables the controls only when
     * the playlist is available.
     */
    private void initPrimeControls(final View view) {
        final Intent nowPlayingIntent = NowPlayingUtil.getNowPlayingIntent(getContentUri(), getSortOrder(), 0, getActivity());
        boolean playlistFollowState = mCatalogPlaylist != null ? mCatalogPlaylist.isFollowed() : false;
        // An offline-only page (local source) gets download button code 0 and no delete listener.
        boolean isOfflineOnly = isSourceLocal();
        int downloadButtonToUse = getDownloadButtonToUse();
        mPlayerControlsView = new PlayerControlsView(getActivity(), nowPlayingIntent, downloadButtonToUse, playlistFollowState);
        initDownloadButtonClickListener();
        mPlayerControlsView.setOffline(isOfflineOnly);
        mPlayerControlsView.setTrackInformationFetcher(mFetcher);

        if (!isOfflineOnly) {
            mPlayerControlsView.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });
        }

        mPlayerControlsView.setFollowListener(followClickListner);
        // A tap on the download progress indicator calls handleDownloadBtnClick again with the
        // same notification data used to start the download.
        mPlayerControlsView.setDownloadProgressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), mAsin);
                handleDownloadBtnClick(false, new NotificationInfo(mCatalogPlaylist.getTitle(),
                        null, uri.toString()));
            }
        });

        // mIsAvailable is set from the playlist just before the tracks callback calls this method.
        mPlayerControlsView.setEnabled(mIsAvailable);

        // Used for both play and shuffle. For Nightwing-only users it starts a cloud station or an
        // SFA station, in the same precedence as the Nightwing big button. For other users it only
        // emits the click metric, with the action type taken from the tapped view's id (null if
        // that id is neither button) and index -1; it starts no playback itself.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsUserNightwingOnly) {
                    if (mIsGoldenPlaylist) {
                        FreeTierPlaybackUtil.playCloudStation(
                                getContext(),
                                new PlayableEntityIdentifier(mCatalogPlaylist.getAsin(), PlayableEntityIdentifierType.ASIN),
                                true,
                                true,
                                true,
                                PlaybackPageType.GOLDEN_PLAYLIST);
                    } else if (!AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
                        UpsellUtil.startStationFromAnything(getContext(), mCatalogPlaylist.getAsin(),
                                UpsellSourceEntity.PLAYLIST, MediaCollectionType.PRIME_PLAYLIST);
                    } else {
                        StationUtils.startSFA(getContext(), mCatalogPlaylist.getAsin(), "PLAYLIST_SEED", PlaybackPageType.PLAYLIST_DETAIL);
                    }
                } else {
                    ActionType type = null;
                    if (R.id.PlayButton == view.getId()) {
                        type = ActionType.PLAY_CURATED_PLAYLIST;
                    } else if (R.id.ShuffleButton == view.getId()) {
                        type = ActionType.PLAY_SHUFFLE_ALL;
                    }
                    sendUiClickMetric(type, mAsin, EntityIdType.ASIN, Integer.valueOf(-1));
                }
            }
        };
        mPlayerControlsView.setPlayListener(listener);
        mPlayerControlsView.setShuffleListener(listener);

        // The SFA button is shown only when there is an ASIN and the user is not Nightwing-only. A
        // prime playlist URI seeds SFA with the ASIN. A shared user playlist URI seeds it with a
        // limited track list, whose ASINs are joined with commas for the metric. Any other URI
        // does nothing.
        if (!TextUtils.isEmpty(mAsin) && !UserSubscriptionUtil.isNightwingOnly()) {
            mPlayerControlsView.setSFAListener(v -> {
                Uri playlistContentUri = getContentUri();
                if (null != playlistContentUri) {
                    if (MediaProvider.PrimePlaylists.isPrimePlaylist(playlistContentUri)) {
                        StationUtils.startSFA(getActivity(), mAsin, "PLAYLIST_SEED", PlaybackPageType.PLAYLIST_DETAIL);
                        StationUtils.sendStartSFAUiClickMetrics(mAsin, EntityIdType.SFA_PLAYLIST_SEED);
                    } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(playlistContentUri)) {
                        if (null != mCatalogPlaylist) {
                            List<Track> trackList = StationUtils.getTrackListFromSharedPlaylistWithLimitation(mCatalogPlaylist);
                            StationUtils.startSFA(getActivity(), trackList, "TRACK_LIST_SEED", PlaybackPageType.PLAYLIST_DETAIL);
                            String asins = StringUtil.join(",", StationUtils.convertTracksToAsins(trackList));
                            StationUtils.sendStartSFAUiClickMetrics(asins, EntityIdType.SFA_TRACK_LIST_SEED);
                        } else {
                            Log.error(TAG, "Can not get track list from catalogPlaylist as catalogPlaylist is null");
                        }
                    }
                }
            });
            mPlayerControlsView.showSFAButton();
        } else {
            mPlayerControlsView.hideSFAButton();
        }

        final RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.PrimePlaylistPlayerControlsFragment);
        // A missing container leaves the controls unattached instead of failing.
        if (layout != null) {
            layout.addView(mPlayerControlsView);
        }

        notifyDataSetChanged();
    }

    /**
     * Requires both the view and mCatalogPlaylist, since it dereferences them without checks; the
     * tracks callback calls it only after the playlist has loaded.
     */
    private void initPrimePlaylistDescription() {
        final TextView playlistDescription = (TextView)getView().findViewById(R.id.PrimePlaylistDescription);
        final TextView playlistCuratedBy = (TextView)getView().findViewById(R.id.CuratedByName);

        final LinearLayout descriptionContainer= (LinearLayout)getView().findViewById(R.id.DescriptionContainer);

        playlistDescription.setText(getDescriptionText(mCatalogPlaylist));
        playlistDescription.setVisibility(View.VISIBLE);
        // The curator link appears only when both a profile id and a curator name exist, which is
        // exactly the case where getDescriptionText leaves the name out of the text.
        if (!TextUtils.isEmpty(mCatalogPlaylist.getProfileId()) && !TextUtils.isEmpty(mCatalogPlaylist.getCuratedBy())) {
            playlistCuratedBy.setText(mCatalogPlaylist.getCuratedBy());
            playlistCuratedBy.setVisibility(View.VISIBLE);
            descriptionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerProfileMetrics.emitUiClickMetric(ActionType.GO_CUSTOMER_PROFILE_FROM_PLAYLIST);
                    // Opening the profile casts the host activity to MusicHomeActivity.
                    new CustomerProfileNavigation((MusicHomeActivity) getActivity()).loadProfile(mCatalogPlaylist.getProfileId());
                }
            });
        }
    }

    /**
     * Writes the ASIN, name and add-to-library flag into the caller's bundle itself, then attaches
     * it. setPlaylistId, upcreateActionBar and initQuery read those keys back.
     */
    public static PrimePlaylistDetailFragment newInstance(final String asin, final String name, boolean jumpToFirstAdded, Bundle args) {
        args.putString("ARG_ASIN", asin);
        args.putString("ARG_PLAYLIST_NAME", name);
        args.putBoolean("ARG_ADD_TO_LIBRARY", jumpToFirstAdded);

        PrimePlaylistDetailFragment fragment = new PrimePlaylistDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onGetPrimePlaylistJobFinished(GetPrimePlaylistJob getPrimePlaylistJob) {
        Log.debug(TAG, "GetPrimePlaylistJob completed");
        // The job id is cleared first, so later ids are no longer matched against this job.
        mGetPrimePlaylistJobId = -1;
        mShouldShowRefreshDownloadButton = getPrimePlaylistJob.isIsLocalPrimePlaylistUpdateable();
        mCatalogPlaylist = getPrimePlaylistJob.getPlaylist();

        // Success needs a non-null playlist with at least one track. An empty playlist goes to the
        // error branch just like a timeout, so a playlist with 0 tracks shows the not-found
        // dialog.
        if(null != mCatalogPlaylist && mCatalogPlaylist.getTrackCount() > 0) {
            String[] contentProjection = new String[] {
                    "name",
                    "luid",
                    "catalog_status",
                    "ownership_status"
            };

            // Reads the statuses through super.getContentUri, that is, the URI in place before
            // updateContentUriOnAsinChanged below may reset it. Only the first row is used.
            Cursor cursor = getContext().getContentResolver().query(super.getContentUri(), contentProjection, null, null, null);
            try {
                if(cursor.moveToFirst()) {
                    contentCatalogStatus = cursor.getInt(cursor.getColumnIndexOrThrow("catalog_status"));
                    contentOwnershipStatus = cursor.getInt(cursor.getColumnIndexOrThrow("ownership_status"));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }

            mIsNightwingPlaylist = mCatalogPlaylist.isFree();
            mIsNightwingOnDemandPlaylist = mCatalogPlaylist.isFreeOnDemand();
            mIsGoldenPlaylist = mCatalogPlaylist.isGoldenPlaylist();

            if(AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled()) {
                mIsOnDemandGoldenPlaylist = mIsGoldenPlaylist && GetOnDemandPlaylistsService.Companion.get().isOnDemandPlaylist(mCatalogPlaylist.getAsin());
            }
            // Runs before the tracks subscription, so the cursor and adapter already point at the
            // URI for the playlist's own ASIN when the UI is built.
            updateContentUriOnAsinChanged();
            mFollowState = mCatalogPlaylist.isFollowed() ? PrimePlaylistFollowState.FOLLOWING :
                    PrimePlaylistFollowState.UNFOLLOWED;
            boolean isNavSource = false;
            if (getArguments() != null) {
                isNavSource = getArguments().getBoolean("navigation_source_extra", false);
            }
            EntityTrackingIntentUtil.INSTANCE.sendEntityVisitIntentEvent(getActivity(), mCatalogPlaylist, isNavSource);
            // Does the page setup once the track list arrives. The adapter flags are set first, so
            // rows draw correctly. mIsAvailable is set before the controls are built, because
            // initPrimeControls reads it. The controls are built before the calls that dereference
            // mPlayerControlsView. The requery, the deep-link handling and the banner job come
            // last.
            mQueryTracksSubscription = mCatalogPlaylist.getTracksObservable().subscribe(new Action1<Collection<CatalogPlaylistTrack>>() {
                @Override
                public void call(Collection<CatalogPlaylistTrack> catalogPlaylistTracks) {
                    if (getAdapter() instanceof PrimePlaylistTrackListAdapter) {
                        ((PrimePlaylistTrackListAdapter) getAdapter()).setIsGoldenPlaylist(mIsGoldenPlaylist);
                        ((PrimePlaylistTrackListAdapter) getAdapter()).setIsOnDemandGoldenPlaylist(mIsOnDemandGoldenPlaylist);
                        ((PrimePlaylistTrackListAdapter) getAdapter()).setTracksMetadata(getTracksMetadata(catalogPlaylistTracks));
                        ((PrimePlaylistTrackListAdapter) getAdapter()).setIsNightwingOnlyUser(UserSubscriptionUtil.isNightwingOnly());
                    }
                    mIsAvailable = mCatalogPlaylist.isAvailable();
                    if (mIsUserNightwingOnly) {
                        initNightwingControls(getView());
                    } else {
                        initPrimeControls(getView());
                    }
                    upcreateActionBar();
                    // The value passed is always true (getHasOptionsMenu is overridden), so this
                    // turns on the share menu once the playlist has loaded.
                    setHasOptionsMenu(getHasOptionsMenu());
                    mPlayerControlsView.setIsFollowedState(mCatalogPlaylist.isFollowed());
                    initPrimePlaylistDescription();
                    int downloadButtonToUse = getDownloadButtonToUse();
                    mPlayerControlsView.updateDownloadButtonToShow(downloadButtonToUse);
                    initDownloadButtonClickListener();
                    final Context context = getContext();
                    // The deep-link task is passed to requeryCursorInBackground as its Runnable,
                    // together with a context captured while the fragment is attached.
                    requeryCursorInBackground(new Runnable() {
                        @Override
                        public void run() {
                            new HandleDeeplinkTask(new QueryPlaylistByAsin(context)).execute();
                        }
                    });
                    // The banner is loaded as a job; its completion in onJobFinished sets the
                    // image.
                    mPrimePlaylistArtJob = addJob(new PrimePlaylistArtJob());

                    int trackCount = catalogPlaylistTracks.size();
                    // Only Nightwing-only users get these adapter settings, using the
                    // compressed-view flag and the actual number of tracks received.
                    if ((getAdapter() instanceof PrimePlaylistTrackListAdapter) && UserSubscriptionUtil.isNightwingOnly()) {
                        ((PrimePlaylistTrackListAdapter) getAdapter()).initNightwingSettings(mShowCompressedView, trackCount);
                    }
                }
            });
        } else { // Playlist request timed out or was not found
            // Error branch. The spinner is hidden first. Online, a one-button dialog is shown: a
            // filtered-playlist failure gets the kids-content texts, any other failure gets the
            // not-found texts, and the button moves to the prime tab. Offline, a no-connection
            // dialog is shown instead.
            hideEmptyUI();
            FragmentActivity activity = getActivity();
            if (ConnectivityUtil.hasAnyInternetConnection(getContext())) {
                String title;
                String errorMessage;
                String errorButtonLabel;
                if (getPrimePlaylistJob.getFailureCause() instanceof MusicPlaylistExceptions.PlaylistFilteredException) {
                    title = getString(R.string.dmusic_dialog_prime_kids_content_not_found_title);
                    errorMessage = getString(R.string.dmusic_dialog_prime_kids_content_not_found_message);
                    errorButtonLabel = getString(R.string.dmusic_dialog_prime_kids_content_not_found_button);
                } else {
                    title = getString(R.string.dmusic_dialog_prime_playlist_not_found_title);
                    errorMessage = getString(R.string.dmusic_dialog_prime_playlist_not_found_message);
                    errorButtonLabel = getString(R.string.dmusic_dialog_prime_not_found_button);
                }
                ErrorDialogButton returnButton = new ErrorDialogButton(errorButtonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrimeTabFragmentHost fragment =
                                PrimeTabFragmentHost.newInstance(new Bundle());
                        mNavigationProvider.changeScreenFragment(fragment, false, true, false);
                    }
                });
                OneButtonErrorDialog errorDialog = new OneButtonErrorDialog(getActivity(), title, errorMessage, returnButton);
                errorDialog.show();
            } else {
                // The activity is captured before the dialog is shown, so dismissal still has it.
                // When the back stack has nothing to pop, the activity is finished so the user
                // does not stay on an empty page.
                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
                            activity.finish();
                        }
                    }
                };
                NoConnectionDialog noConnectionDialog = NoConnectionDialog.newInstance(false);
                noConnectionDialog.setListener(dismissListener);
                noConnectionDialog.show(getFragmentManager(), "NoConnectionDialog");
            }
        }
    }

    /**
     * Emits the ASIN on an io thread and calls processRemoveCatalogPlaylist on the main thread
     * with the application context. The remote unfollow job's onFinished calls this method, and
     * getContext() must still be non-null at that point.
     */
    private void removeCatalogPlaylist() {
        final Context context = getContext().getApplicationContext();
        Observable
                .create(subscriber -> {
                    subscriber.onNext(mCatalogPlaylist.getAsin());
                    subscriber.onCompleted();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(asin -> PlaylistIntentReceiverService.processRemoveCatalogPlaylist(context, mCatalogPlaylist.getAsin()));
    }

    /**
     * The ASIN argument comes first. When it is empty, a prime playlist URI supplies its ASIN and
     * a shared user playlist URI supplies its key; any other URI leaves mAsin as it was.
     */
    private void setPlaylistId() {
        mAsin = getArguments().getString("ARG_ASIN");

        if (TextUtils.isEmpty(mAsin)) {
            Uri uri = getContentUri();
            if (uri != null) {
                if (MediaProvider.PrimePlaylists.isPrimePlaylist(uri)) {
                    mAsin = MediaProvider.PrimePlaylists.getPlaylistAsin(uri);
                } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(uri)) {
                    mAsin = MediaProvider.SharedUserPlaylists.getPlaylistKey(uri);
                }
            }
        }
    }

    /**
     * Asks before removing the playlist. A remote playlist is unfollowed, then removed from the
     * catalog store and announced; a local one is deleted offline and announced. Both jobs store
     * their id in mUnfollowPlaylistJobId, so onJobFinished applies the unfollowed state after
     * either one succeeds.
     */
    private void showDeleteDialog() {
        // The session and both accessibility strings are captured now, so the jobs' onFinished can
        // use them after the dialog closes.
        final Session session = getSession();
        FragmentActivity activity = getActivity();
        String a11ySuccessMsg = getString(mIsRemote ? R.string.playlist_removed_content_description :
                R.string.playlist_removed_from_device_content_description);
        String a11yFailMsg = getString(R.string.removal_fail_content_description);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mIsRemote) {
                    BauhausToastUtils.showTextToast(getActivity(), R.string.dmusic_stop_following_toast_message, Toast.LENGTH_LONG);
                    mUnfollowPlaylistJobId = session.addJob(new UnfollowPrimePlaylistJob(mCatalogPlaylist.getAsin(),
                            mCatalogPlaylist.getLuid(), false) {
                        @Override
                        protected void onFinished(int resultCode, Bundle extras) {
                            super.onFinished(resultCode, extras);
                            removeCatalogPlaylist();
                            announceDeleteJobFinished(resultCode, a11ySuccessMsg, a11yFailMsg);
                        }
                    });
                } else {
                    mUnfollowPlaylistJobId = session.addJob(new DeleteOfflinePrimePlaylistJob(mCatalogPlaylist.getAsin(), mCatalogPlaylist.getLuid()) {
                        @Override
                        protected void onFinished(int resultCode, Bundle extras) {
                            super.onFinished(resultCode, extras);
                            announceDeleteJobFinished(resultCode, a11ySuccessMsg, a11yFailMsg);
                        }
                    });
                }
            }
        };

        Dialog dialog = DeletePlaylistUtil.createPrimeDialog(activity, mIsRemote, listener);
        showDialog(DeletePlaylistUtil.CONFIRM_DELETE_PRIME_PLAYLIST_ID, dialog);
    }

    /**
     * Plays a cloud station seeded with at most the first 100 track ASINs. For example, a
     * 250-track playlist contributes tracks 1 to 100, because the loop breaks as soon as the list
     * reaches 100 entries. The upsell information is built from the same list.
     */
    private void startSFAforSharedUserPlaylist(Context context) {
        //If mCatalogPlaylist is null, we should return here, otherwise we can not get track list
        if (mCatalogPlaylist == null) {
            return;
        }
        // The initial capacity matches the 100-track limit enforced in the loop.
        List<PlayableEntityIdentifier> trackIdList = new ArrayList<PlayableEntityIdentifier>(100);
        for (CatalogPlaylistTrack track : mCatalogPlaylist.getTracks()) {
            trackIdList.add(new PlayableEntityIdentifier(track.getAsin(), PlayableEntityIdentifierType.ASIN));
            if (trackIdList.size() >= 100) {
                break;
            }
        }

        UpsellInformation upsellInformation = UpsellUtil.getUpsellInformation(trackIdList,
                UpsellReason.PLAY,
                UpsellSourceEntity.PLAYLIST
        );
        FreeTierPlaybackUtil.playCloudStation(
                context,
                trackIdList,
                true,
                false,
                true,
                PlaybackPageType.SFA,
                Clock.now(),
                upsellInformation
        );
    }

    /**
     * Before the playlist loads, the title comes from the arguments and the subtitle is empty.
     * Afterwards, the playlist title is used, with a subtitle derived from the track count and
     * total duration. The existing bar is updated in place, and the header is set on every call.
     */
    private void upcreateActionBar() {
        final String playlistName = getArguments().getString("ARG_PLAYLIST_NAME");
        String subtitle = "";
        String title = playlistName;

        if (mCatalogPlaylist != null) {
            subtitle = PlaylistUtil.calculateSongsDuration
                    (getActivity(), mCatalogPlaylist.getTrackCount(), mCatalogPlaylist.getDurationSeconds());
            title = mCatalogPlaylist.getTitle();
        }
        if (mActionBarView == null) {
            mActionBarView = new ActionBarView(getActivity(), title, subtitle);
        } else {
            mActionBarView.setTitles(title, subtitle);
        }

        setHeaderView(mActionBarView);
    }

    /**
     * Adopts the loaded playlist's ASIN. It builds the content URI from the shared-user-playlists
     * provider for shared or entity playlists and from the prime-playlists provider otherwise.
     * Only the paths are compared: a URI with the same path resets nothing, while a different path
     * resets the content and calls onContentUriChanged.
     */
    private void updateContentUriOnAsinChanged() {
        if (mCatalogPlaylist != null &&
                mCatalogPlaylist.getAsin() != null) {

            if (!mCatalogPlaylist.getAsin().equals(mAsin)) {
                mAsin = mCatalogPlaylist.getAsin();
            }
            Uri uri;
            String playlistSource = mCatalogPlaylist.getSource();
            if(mCatalogPlaylist.isSharedUserPlaylist() || mCatalogPlaylist.isEntityPlaylist()) {
                uri = MediaProvider.SharedUserPlaylists.getContentUri(playlistSource, mAsin);
            } else {
                uri = MediaProvider.PrimePlaylists.getContentUri(playlistSource, mAsin);
            }
            // A URI with no path leaves the current content in place.
            if (uri != null && uri.getPath() != null) {
                if (getContentUri() != null && uri.getPath().equals(getContentUri().getPath())) {
                    Log.debug(TAG, "Not resetting PrimePlaylist contentUri: %s", uri);
                } else {
                    Log.debug(TAG, "Reset PrimePlaylist contentUri from %s to %s ", getContentUri(), uri);
                    resetContent(uri, playlistSource);
                    onContentUriChanged();
                }
            }
        }
    }

    /**
     * Called from PlaylistAddCallback for one track. It sets the sync flag, logs the add metric
     * against this playlist, and stores the job id so onJobFinished sends the result to
     * onAddPrimeTrackJobFinished. mCatalogPlaylist must already be loaded.
     */
    public void addPrimePlaylistTrackJob(String asin) {
        mPlaylistTrackAddedFlag = true;
        MetricsLogger.clickedAddPrimeContentFromCatalogPlaylist(
                LinkType.TRACK, asin, mCatalogPlaylist.getAsin());
        mAddTrackJobId = addJob(new AddPrimePlaylistTrackJob(asin));
    }

    /**
     * Hook for the superclass. Unlike addPrimePlaylistTrackJob, it returns the id to the caller
     * instead of storing it, so that caller handles the result.
     */
    @Override
    protected long createPrimeTrackAddJob(String asin) {
        mPlaylistTrackAddedFlag = true;
        Log.verbose(TAG, "Add prime playlist track with asin: " + asin);
        return addJob(new AddPrimePlaylistTrackJob(asin));
    }

    @Override
    protected String getArtColumnName() {
        return "artwork_id";
    }

    @Override
    protected String getCollectionName() {
        // Null until the playlist loads; getPlaylistName turns that into
        // GUIMetadataNotReadyException.
        return mCatalogPlaylist != null ? mCatalogPlaylist.getTitle() : null;
    }

    @Override
    protected ContextMenuProvider<TrackListAdapter.RowViewHolder> getContextMenuProvider() {
        return mContextMenuProvider;
    }

    @Override
    protected DeleteContentHandler getDeleteContentHandler() {
        // No handler is given; removal from this page goes through showDeleteDialog instead.
        return null;
    }

    @Override
    protected int getEmptyLayoutID() {
        // The empty layout is a progress spinner. onCreateView shows it, and hideEmptyUI removes
        // it once loading finishes or fails.
        return R.layout.common_progress_spinner;
    }

    @Override
    public boolean getHasOptionsMenu() {
        return true;
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK;
    }

    @Override
    protected int getLandscapeLayout() {
        return R.layout.library_prime_playlist_detail;
    }

    @Override
    protected PageType getPageType() {
        return PageType.DETAIL_PLAYLIST;
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.PRIME_PLAYLIST_DETAIL;
    }

    /**
     * Throws while the playlist has not loaded or has an empty title, so callers can tell metadata
     * that is not ready from a real name.
     */
    public String getPlaylistName() throws GUIMetadataNotReadyException {
        String playlistName = getCollectionName();
        if(TextUtils.isEmpty(playlistName)) {
            throw new GUIMetadataNotReadyException("Catalog playlist name metadata not ready in Playlist Detail page");
        }
        return playlistName;
    }

    @Override
    public String[] getProjection() {
        // Null means the default content-resolver behaviour: all columns of the content URI, with
        // no row filter and no selection arguments.
        return null;
    }

    @Override
    public String getSelection() {
        return null;
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public String getSortOrder() {
        // Rows come in the playlist's own track order.
        return "order_num";
    }

    @Override
    protected void hideEmptyUI() {
        super.hideEmptyUI();
        // Once the spinner is gone, the existing controls refresh their state; before the controls
        // exist there is nothing to update.
        if(mPlayerControlsView!=null) {
                updatePlayerControlsViewState();
        }
    }

    @Override
    protected void initHomeNav() {
        requestHomeButtonAsUp();
    }

    @Override
    protected void initListViewHeaderForPortrait() {
        // The portrait header is added as a list header, so list positions include it; init passes
        // the header count to the context menu provider.
        View header = View.inflate(getActivity(), R.layout.library_prime_playlist_detail_header, null);
        header.setOnClickListener(null);
        ((ListView)getListView()).addHeaderView(header);
    }

    @Override
    protected void initQuery() {
        // Does nothing when the fragment is detached, since the database helper needs a context.
        if (getContext() == null) { return; }
        PrimePlaylistDatabaseManager dbHelper = new PrimePlaylistDatabaseManager(getContext().getApplicationContext());

        // The source stays 0 unless the source-id argument is present and PrimePlaylistsTable
        // translates it.
        int traySource = 0;
        String strTraySource = getArguments().getString("com.amazon.mp3.library.EXTRA_SOURCE_ID");
        if (!TextUtils.isEmpty(strTraySource)){
            traySource = PrimePlaylistsTable.translateSource(strTraySource);
        }
        boolean addToLibrary = getArguments().getBoolean("ARG_ADD_TO_LIBRARY", false);
        boolean isUserPlaylist = getArguments().getBoolean("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_IS_USER_PLAYLIST", false);
        // The result is handled in onGetPrimePlaylistJobFinished. query() calls this method again
        // when the stored ASIN for the playlist changes.
        mGetPrimePlaylistJobId = addJob(new GetPrimePlaylistJob(dbHelper, mAsin, traySource, addToLibrary, isUserPlaylist));
    }

    @Override
    protected boolean isWideVineContentIntendedRemote(AbstractItem item) {
        // Widevine content counts as remote exactly when this page is remote (see init).
        return mIsRemote;
    }
    @Override
    protected void isRedownloadRequired() {
        // Generates the playlist's download group on an io thread. A non-empty group means tracks
        // still need downloading, and then the main thread shows the redownload icon. A generation
        // failure is logged and counts as no group, so nothing changes.
        Observable
            .<Boolean>create(subscriber -> {
            PrimePlaylistGroupGenerator pplg = new PrimePlaylistGroupGenerator(getContentUri(), getContext(),
                    null, null, null, getStorageLocationFileManager());
            Group group = null;
            try {
                group = pplg.generate(new PriorityInfo(DownloadPriority.USERINITIATED.name(),
                        DownloadReason.USERINITIATED.name()), null);
            } catch (CannotGenerateGroupException e) {
                Log.error(TAG, "Failed to generate group to evaluate redownload status " + e.getMessage());
            }
            // For example, a group of 4 tracks gives true and an empty group gives false.
            subscriber.onNext(group !=null && group.size() > 0 ? true : false);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Subscriber<Boolean>() {

             @Override
             public void onCompleted() {
                 // no need to add anything here
             }

             @Override
             public void onError(Throwable th) {
                 Log.error(TAG, "Failed to get the redownload status: " + th.getMessage());
             }

             @Override
             public void onNext(Boolean isRedownloadRequired) {
                 if (isRedownloadRequired) {
                     showRedownloadIcon();
                 }
             }});
    }

    @Override
    public void notifyDataSetChanged() {
        // Each data refresh also pushes the group download state into the controls.
        super.notifyDataSetChanged();
        onGroupDownloadStateUpdated();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_prime_playlist_detail, menu);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The spinner is shown before init, so it is visible while the playlist job runs. The
        // navigation event carries the ASIN set in init, plus an optional ref marker and associate
        // tag from the arguments.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        showEmptyUI();
        init(contentView);
        String refMarker = null;
        String associateTag = null;
        if (getArguments() != null) {
            refMarker = getArguments().getString(DeeplinkIntentKey.KEY_REF_MARKER.toString());
            associateTag = getArguments().getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
        }
        NavigationAppEvent.builder(getPageType().getMetricValue())
            .useIdentifierAsPageType()
            .withItemIdentifier(mAsin)
            .withItemIdentifierType("ASIN")
            .withRefMarker(refMarker)
            .withAssociateTag(associateTag)
            .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
            .publish();
        return contentView;
    }

    @Override
    protected void onCursorChanged(Cursor cursor, Cursor oldCursor) {
        super.onCursorChanged(cursor, oldCursor);
        // A null cursor and missing controls are both skipped. Otherwise the controls get the
        // cursor and whether at least one track in it can be played, given mIsRemote.
        if (cursor != null) {
            if(mPlayerControlsView!=null) {
                updatePlayerControlsViewState(cursor, TrackUtil.containsAtLeastOneAvailableTrack(cursor, mIsRemote));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The header is removed and the track subscription ended, so nothing touches the destroyed
        // view. If tracks were added on this page, a sync starts once and the flag is cleared.
        super.onDestroyView();
        removeHeaderView();
        if (mPlaylistTrackAddedFlag) {
            mPlaylistTrackAddedFlag = false;
            SyncService.startSync(getActivity(), 14011);
        }
        if (mQueryTracksSubscription != null && !mQueryTracksSubscription.isUnsubscribed()) {
            mQueryTracksSubscription.unsubscribe();
        }
    }

    /**
     * Forwards the group state to the controls. With state 0 and a Katana subscription, it also
     * checks in the background whether a redownload is needed, which can switch the controls to
     * the redownload icon.
     */
    @Override
    protected void onGroupDownloadStateUpdated() {
        if (mPlayerControlsView != null) {
            int state = getGroupDownloadState();

            if (state == 0 && UserSubscriptionUtil.getUserSubscription().isKatana()) {
                isRedownloadRequired();
            }
            mPlayerControlsView.setDownloadingState(state);
        }
    }

    @Override
    protected void onGroupProgressUpdated(int progress) {
        // Progress updates that arrive before the controls exist are dropped.
        if(mPlayerControlsView!=null) {
            mPlayerControlsView.setDownloadingProgress(progress);
        }
    }

    @Override
    protected void onItemClick(AbsListView l, View v, int position, long id) {
        // Nightwing-only users never go through the superclass click handling. A row without a
        // holder is ignored, and an explicit track is blocked when the explicit filter is enabled.
        if(mIsUserNightwingOnly) {
            int count = mCatalogPlaylist !=null ? mCatalogPlaylist.getTrackCount():0;

            BadgeableListAdapter.BaseRowViewHolder holder = (BadgeableListAdapter.BaseRowViewHolder) v.getTag();
            if (holder == null) {
                return;
            }
            setClickedItem(holder.mLibraryItem);
            AbstractItem track = holder.mLibraryItem;
            if (track instanceof MusicTrack && track.isExplicit() && AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()) {
                handleDisabledContentError(ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED, track);
                return;
            }

            // A golden on-demand playlist starts on demand at the tapped track's ASIN. Any other
            // golden playlist plays as a cloud station. A non-golden playlist raises a
            // non-blocking upsell seeded with the tapped track.
            if (mIsGoldenPlaylist) {
                if (mIsOnDemandGoldenPlaylist) {
                    GetOnDemandPlaylistsMetricsUtil.INSTANCE.trackUIEvent(
                            GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_ON_DEMAND_PLAYBACK_FROM_TRACK,
                            mCatalogPlaylist.getAsin());
                    FreeTierPlaybackUtil.startPlaylistOnDemand(
                            getContext(),
                            new PlayableEntityIdentifier(mCatalogPlaylist.getAsin(), PlayableEntityIdentifierType.ASIN),
                            true,
                            true,
                            true,
                            PlaybackPageType.PLAYLIST_DETAIL,
                            MediaCollectionType.GOLDEN_PLAYLIST,
                            track.getAsin());
                } else {
                    FreeTierPlaybackUtil.playCloudStation(
                            getContext(),
                            new PlayableEntityIdentifier(mCatalogPlaylist.getAsin(), PlayableEntityIdentifierType.ASIN),
                            true,
                            true,
                            true,
                            PlaybackPageType.PLAYLIST_DETAIL,
                            MediaCollectionType.GOLDEN_PLAYLIST);
                }
            } else {
                UpsellInformation upsellInformation = UpsellUtil.getUpsellInformation(holder.mAsin, UpsellReason.PLAY, UpsellSourceEntity.PLAYLIST_DETAIL);
                UpsellManager.getInstance().raiseNonBlockingUpsell(getContext(),
                        upsellInformation, MediaCollectionType.AMF_STATION_SEED);
            }
        } else {
            super.onItemClick(l, v, position, id);
        }
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int resultCode, Bundle resultData) {
        // The chain compares against each stored id. The superclass handler always runs last,
        // whichever branch matched or if none did.
        if (jobId == mGetPrimePlaylistJobId) {
            onGetPrimePlaylistJobFinished((GetPrimePlaylistJob)job);
        }
        else if (jobId == mPrimePlaylistArtJob) {
            // The banner is applied only if the art job produced a drawable.
            mPrimePlaylistArtJob = -1;
            if (mPrimePlaylistBanner != null) {
                ((ImageView)getView().findViewById(R.id.PrimePlaylistDetailImage)).setImageDrawable(mPrimePlaylistBanner);
            }
        } else if (jobId == mFollowPlaylistJobId) {
            // The id is cleared whatever the outcome, so a failed follow can be retried.
            mFollowPlaylistJobId = -1;
            FollowPrimePlaylistJob followPrimePlaylistJob = (FollowPrimePlaylistJob) job;
            // Code 3 takes the logging branch and leaves the follow state unchanged. Any other
            // code adopts the job's luid, marks the playlist followed, starts a pending download,
            // and takes the follow state from the job. The cursor is requeried in both cases.
            if (resultCode == 3) {
                final String errorMessage = (followPrimePlaylistJob).getErrorLog() == null ? "N/A"
                        : (followPrimePlaylistJob).getErrorLog();
                Log.error(TAG, "Error following a prime playlist [%d], error message = %s", (followPrimePlaylistJob).getErrorCode(), errorMessage);
            } else {
                mCatalogPlaylist.setLuid(followPrimePlaylistJob.getPrimePlaylistLuid());
                mCatalogPlaylist.setFollowed(true);
                if (mDownloadOnFollow) {
                    mDownloadOnFollow = false;
                    Uri uri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), mAsin);
                    handleDownloadBtnClick(false, new NotificationInfo(mCatalogPlaylist.getTitle(),
                            null, uri.toString()));
                }
                mFollowState = (followPrimePlaylistJob).getFollowState();
                mPlayerControlsView.setIsFollowedState(mCatalogPlaylist.isFollowed());
            }
            requeryCursorInBackground();
        } else if (jobId == mAddTrackJobId) {
            onAddPrimeTrackJobFinished(resultCode, true);
        } else if (jobId == mUnfollowPlaylistJobId) {
            // Only result code 1 updates the state. This branch also handles the offline delete
            // job, because showDeleteDialog stores both kinds of job under this id.
            if (resultCode == 1) {
                mCatalogPlaylist.setFollowed(false);
                mFollowState = PrimePlaylistFollowState.UNFOLLOWED;
                mPlayerControlsView.setIsFollowedState(mCatalogPlaylist.isFollowed());
            }
        }
        super.onJobFinished(jobId, job, resultCode, resultData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share link is built from the music domain, the ASIN and the playlist title, so it
        // needs the playlist loaded.
        if (item.getItemId() == R.id.MenuPlaylistShare) {
            final String musicDomain = EndpointsProvider.get().getMusicDomain();
            new PlaylistShareProvider(getActivity(), musicDomain, mAsin, mCatalogPlaylist.getTitle()).startShare();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // A detached fragment builds no menu at all.
        if (getActivity() == null) {
            Log.warning(TAG, "Can't show menu because fragment is detached");
            return;
        }

        super.onPrepareOptionsMenu(menu);
        Bundle args = getArguments();

        // Entity playlists lose the share item.
        if (null != args && args.getBoolean("EXTRA_IS_ENTITY")) {
            menu.removeItem(R.id.MenuPlaylistShare);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LastViewedScreenUtil.setLastViewed(getContext(), LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The "new" mark is cleared when the user leaves the page, and only for a loaded playlist
        // that has it.
        if (mCatalogPlaylist != null && mCatalogPlaylist.isNew()) {
            clearPrimePlaylistNewTags();
        }
    }

    /**
     * Restarts the playlist job instead of querying when the stored ASIN of
     * this playlist no longer matches the current one.
     */
    @Override
    protected Cursor query() {
        // Before the playlist loads, or while detached, the ordinary query runs.
        if (mCatalogPlaylist == null || getContext() == null) {
            return super.query();
        }

        synchronized (mAsin) {
            PrimePlaylistDatabaseManager database = new PrimePlaylistDatabaseManager(getContext().getApplicationContext());
            // Looks up the ASIN currently stored for this playlist's luid and translated source.
            String asin = PrimePlaylistUtil.getAsin(database, mCatalogPlaylist.getLuid(), PrimePlaylistsTable.translateSource(mCatalogPlaylist.getSource()));

            // A null lookup keeps the current ASIN. A different ASIN replaces mAsin and restarts
            // the playlist job, and null is returned so that no cursor is built for the old ASIN.
            if (asin != null && !asin.equals(mAsin)) {
                mAsin = asin;
                initQuery();
                return null;
            }
        }
        return super.query();
    }

    @Override
    protected boolean queryIsTrackGroupDownloaded(Context context) {
        // Walks every track row of the content URI. The group counts as downloaded only if every
        // track that can be streamed is downloaded and at least one track is downloaded. For
        // example, rows that are downloaded, not downloaded but unavailable, and downloaded give
        // true with a count of 2.
        Cursor cursor = MediaProvider.getInstance().query(getContentUri(),
                         null, null, null, null);
        if (cursor == null) {
            Log.warning(TAG, "Failed to find PrimePlaylist in database (cursor null)");
            return false;
        }

        try {
            if (cursor.moveToFirst()) {
                int downloadTrackCount = 0;
                while(!cursor.isAfterLast()) {
                    MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(cursor);
                    // Download state 0 is the value counted as downloaded here.
                    boolean isDownloaded = (track.getDownloadState() == 0) ? true : false;
                    // A track is available when no unavailability reason exists for streaming;
                    // unavailable tracks neither block nor count.
                    boolean isAvailable = (ContentAccessUtil.getCatalogContentUnavailableReason(
                            track, ContentAccessUtil.ContentAccessOperation.STREAM) == null) ? true : false;

                    //If even one available song in the playlist is not downloaded, the group is not downloaded
                    if (!isDownloaded && isAvailable) {
                        return false;
                    }

                    if (isDownloaded) {
                        downloadTrackCount++;
                    }

                    cursor.moveToNext();
                }
                // A playlist whose tracks are all unavailable and undownloaded ends with a count
                // of 0 and gives false.
                return downloadTrackCount > 0;
            }
            // An empty cursor only logs a warning and falls through to false; the finally block
            // closes the cursor on every path.
            Log.warning(TAG, "Failed to find PrimePlaylist in database (cursor empty)");
        } finally {
            cursor.close();
        }
        return false;
    }

    @Override
    protected boolean shouldEmitDefaultUiPageViewMetric() {
        // The page visit is published by the NavigationAppEvent in onCreateView instead.
        return false;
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
        // While loading, the existing controls are disabled so the buttons cannot act before the
        // playlist is known.
        if(mPlayerControlsView!=null) {
            mPlayerControlsView.setEnabled(false);
        }
    }

    @Override
    protected void showRedownloadIcon() {
        mPlayerControlsView.updateDownloadButtonToShow(2);
        initDownloadButtonClickListener();
        setGroupDownloadState(5);
        mPlayerControlsView.setDownloadingState(getGroupDownloadState());
    }

    /**
     * Loads the banner through the job system, so the cache lookup runs off the main thread. The
     * result goes into mPrimePlaylistBanner, and onJobFinished then applies it to the image view.
     */
    private class PrimePlaylistArtJob extends Job
    {
        private Drawable getPrimePlaylistArtwork() {
            // The image is looked up by the source-id argument and mAsin at the device width, on
            // the job's own thread.
            return CacheManager.getInstance().getOnCurrentThread(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_BANNER,
                    getArguments().getString("com.amazon.mp3.library.EXTRA_SOURCE_ID"), ScreenUtil.getDeviceWidth(), mAsin, true);
        }

        @Override
        public int run () throws Exception {
            mPrimePlaylistBanner = getPrimePlaylistArtwork();
            // Always reports 1; a missing image shows up only as a null banner.
            return 1;
        }

    }
    public class PlaylistAddCallback implements PrimePlaylistAddCallback
    {
        /**
         * Returns true only when an add job was started. Tracks whose catalog status is
         * previously-catalog are refused, and without a connection the network error activity
         * opens instead.
         */
        @Override
        public boolean onClick(int position) {
            Cursor cursor = getCursor();
            if (cursor == null) { return false; }

            // The position is a cursor row, and the row's ASIN and catalog status are read from
            // it.
            cursor.moveToPosition(position);

            if (ContentCatalogStatus.fromValue(cursor.getInt(cursor.getColumnIndex("catalog_status"))).isPreviouslyCatalog()) {
                return false;
            }

            if (!ConnectivityUtil.hasAnyInternetConnection()) {
                startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
                return false;
            }

            String asin = cursor.getString(cursor.getColumnIndex("asin"));
            addPrimePlaylistTrackJob(asin);
            // The metric records the tapped row position.
            sendUiClickMetric(ActionType.ADD_TRACK_TO_LIBRARY, asin, EntityIdType.ASIN, Integer.valueOf(position));
            return true;
        }
    }

    /**
    * Announces the result of a finished playlist unfollow or offline delete job.
    */
    private void announceDeleteJobFinished(int resultCode, String a11ySuccessMsg, String a11yFailMsg) {
        // Result code 1 gets the success message; every other code gets the failure message.
        if (1 == resultCode) {
            AccessibilityUtil.announceForAccessibility(getContext(), a11ySuccessMsg);
        } else {
            AccessibilityUtil.announceForAccessibility(getContext(), a11yFailMsg);
        }
    }
}
