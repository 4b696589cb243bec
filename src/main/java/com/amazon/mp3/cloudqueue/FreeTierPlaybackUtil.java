/*
 * Starts, resumes and gates cloud-queue station playback. Every playCloudStation overload fills in
 * defaults and ends in the 15-argument version. That version runs on a background thread and
 * compares the requested identifiers with the queue of the current FreeTierSequencer. On a match
 * it resumes; otherwise it builds a new sequencer, installs it on a SequencerPlaybackProvider and
 * can open Now Playing. playStationV2 and startPlaylistOnDemand are entry points that map their
 * arguments onto those overloads. Separate helpers check whether an ad URI can be opened, whether
 * an ad is playing, and whether playback and download should be blocked. The shared state is the
 * Playback singleton and its current provider and controller.
 */
package com.amazon.mp3.cloudqueue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.find.util.EntityTrackingIntentUtil;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.providers.CatalogEnabilityProvider;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.player.NowPlayingViewConfig;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.views.library.metadata.AlbumMetadata;
import com.amazon.music.views.library.metadata.ArtistMetadata;
import com.amazon.music.views.library.metadata.ContentMetadata;
import com.amazon.music.views.library.metadata.PlaylistMetadata;
import com.amazon.music.views.library.metadata.TrackMetadata;
import com.amazon.music.views.library.providers.ContentEnabilityProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static helpers and keeps no state of its own; playback state is read from and written
 * to Playback.getInstance().
 */
public class FreeTierPlaybackUtil {

    private static final String TAG = FreeTierPlaybackUtil.class.getSimpleName();

    /**
     * Builds an ACTION_VIEW intent for the URI and asks the application context's PackageManager
     * whether any activity resolves it. It returns false for a null URI, a null application
     * context, or a URI no app can handle, and it logs the last case.
     */
    public static boolean canHandleAdClick(Uri uri) {
        Context context = AmazonApplication.getContext();

        if (uri == null || context == null) {
            return false;
        }

        Intent adClickIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        if (adClickIntent.resolveActivity(packageManager) == null) {
            Log.error(TAG, "can not handle ad uri " + uri);
            return false;
        }

        return true;
    }

    /**
     * Maps each identifier to its string, keeping order and duplicates. A null list or a null
     * element throws NullPointerException, which the resume check in playCloudStation catches.
     */
    public static List<String> extractIdentifierStrings(List<PlayableEntityIdentifier> identifiers) {
        List<String> result = new ArrayList<>();
        for (PlayableEntityIdentifier identifier : identifiers) {
            result.add(identifier.getIdentifier());
        }
        return result;
    }

    /**
     * Returns the current queue's identifiers only when the active provider is sequencer-based and
     * its sequencer is a FreeTierSequencer. Otherwise it returns an empty list, which never equals
     * a non-empty request, so the caller builds a new sequencer.
     */
    public static List<String> getStationIdentifiers(Playback playback) {
        PlaybackProvider provider = playback.getPlaybackProvider();
        if (provider instanceof com.amazon.music.media.playback.SequencerPlaybackProvider) {
            Sequencer sequencer = ((com.amazon.music.media.playback.SequencerPlaybackProvider) provider).getSequencer();
            if (sequencer instanceof FreeTierSequencer) {
                return extractIdentifierStrings(((FreeTierSequencer) sequencer).getQueuePlayableEntityIdentifierList());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Classifies the controller's current media item through PlayerContentType.fromMediaItem. A
     * null controller counts as no ad.
     */
    public static boolean isAdCurrentlyPlaying(PlaybackController playbackController) {
        if (playbackController == null) {
            return false;
        }

        NowPlayingViewConfig.PlayerContentType contentType =
                NowPlayingViewConfig.PlayerContentType.fromMediaItem(playbackController.getCurrentMediaItem());
        return contentType == NowPlayingViewConfig.PlayerContentType.AD;
    }

    /**
     * Launches Now Playing on completion if showNowPlaying is set
     */
    public static void playCloudStation(final Context context,
                                        final PlayableEntityIdentifier playableEntityIdentifier,
                                        final boolean immediatePlayback,
                                        final boolean isShuffled,
                                        final boolean showNowPlaying,
                                        final PlaybackPageType playbackPageType) {
        // Uses the current clock time as the first track's start time and passes no collection
        // type.
        playCloudStation(context,
                playableEntityIdentifier,
                immediatePlayback,
                isShuffled,
                showNowPlaying,
                playbackPageType,
                Clock.now(),
                null
        );
    }

    /**
     * Launches Now Playing on completion if showNowPlaying is set
     *
     * @param firstTrackStartTimeMs The time to start playback of the first track
     */
    public static void playCloudStation(final Context context,
                                        final PlayableEntityIdentifier playableEntityIdentifier,
                                        final boolean immediatePlayback,
                                        final boolean isShuffled,
                                        final boolean showNowPlaying,
                                        final PlaybackPageType playbackPageType,
                                        final long firstTrackStartTimeMs,
                                        @Nullable MediaCollectionType mediaCollectionType
    ) {
        // Wraps the single identifier in a one-element list, passes no upsell information, and
        // continues through the list overload that takes a MediaCollectionType.
        playCloudStation(context,
                Collections.singletonList(playableEntityIdentifier),
                immediatePlayback,
                isShuffled,
                showNowPlaying,
                playbackPageType,
                firstTrackStartTimeMs,
                (UpsellInformation) null,
                mediaCollectionType
        );
    }

    /**
     * Launches Now Playing on completion if showNowPlaying is set
     */
    public static void playCloudStation(final Context context,
                                        final PlayableEntityIdentifier playableEntityIdentifier,
                                        final boolean immediatePlayback,
                                        final boolean isShuffled,
                                        final boolean showNowPlaying,
                                        final PlaybackPageType playbackPageType,
                                        @Nullable MediaCollectionType mediaCollectionType
    ) {
        // Fills in the current clock time as the start time and keeps the given collection type.
        playCloudStation(context,
                playableEntityIdentifier,
                immediatePlayback,
                isShuffled,
                showNowPlaying,
                playbackPageType,
                Clock.now(),
                mediaCollectionType);
    }

    /**
     * Wraps the given media collection id in a list.
     * Launches Now Playing on completion if startFullscreen is set
     */
    public static void playCloudStation(
            final Context context,
            final ControlSource controlSource,
            final List<PlayableEntityIdentifier> playableEntityIdentifierList,
            final String pageToken,
            final boolean startPlayback,
            boolean isOnDemandPlayMode,
            final boolean startFullscreen,
            final PlaybackPageType playbackPageType,
            final long startTime,
            final UpsellInformation upsellInformation,
            MediaCollectionType collectionType,
            boolean isShuffled,
            String startAtAsin,
            MediaCollectionId mediaCollectionId
    ) {
        // Wraps the single MediaCollectionId in a one-element list even when it is null, giving a
        // list that holds one null, and passes no queue title.
        playCloudStation(
                context,
                controlSource,
                playableEntityIdentifierList,
                pageToken,
                startPlayback,
                isOnDemandPlayMode,
                startFullscreen,
                playbackPageType,
                startTime,
                upsellInformation,
                collectionType,
                isShuffled,
                startAtAsin,
                Collections.singletonList(mediaCollectionId),
                null
        );
    }

    /**
     * Resumes the current station if it is the requested one, otherwise creates a new sequencer.
     * Launches Now Playing on completion if startFullscreen is set
     */
    public static void playCloudStation(
            final Context context,
            final ControlSource controlSource,
            final List<PlayableEntityIdentifier> playableEntityIdentifierList,
            final String pageToken,
            final boolean startPlayback,
            final boolean isOnDemandPlayMode,
            final boolean startFullscreen,
            final PlaybackPageType playbackPageType,
            final long startTime,
            final UpsellInformation upsellInformation,
            final MediaCollectionType collectionType,
            final boolean isShuffled,
            final String startAtAsin,
            final List<MediaCollectionId> additionalMediaCollectionIds,
            final String queueTitle
    ) {
        // All the work runs in a Runnable handed to ThreadUtils.runInBackground. Nothing is
        // returned, so callers see the outcome only through playback state and any activity that
        // is started.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Playback playback = Playback.getInstance();
                // The first startPlaylistOnDemand overload passes a null controlSource here, so
                // the controller is whatever Playback returns for null.
                final PlaybackController playbackController = playback.getPlaybackController(controlSource);

                // With a null identifier list the resume check is skipped, and a sequencer is
                // built from the null list.
                if (playableEntityIdentifierList != null) {
                    // The resume check can throw NullPointerException, for example from a null
                    // list element or when getCurrentMediaItem() returns null. The catch turns any
                    // such case into building a fresh sequencer instead of failing.
                    try {
                        final List<String> identifiers = extractIdentifierStrings(playableEntityIdentifierList);
                        // List.equals is order-sensitive. Requested [A] against a current queue of
                        // [A] can resume; [A, B] against [A], or [B, A] against [A, B], leads to a
                        // new sequencer.
                        final List<String> currentStationIdentifiers = getStationIdentifiers(playback);

                        // Only resume if all identifiers are the same, but if different force play created station
                        if (!identifiers.isEmpty() && identifiers.equals(currentStationIdentifiers)) {

                            // Only the first identifier decides whether the request is an
                            // on-demand golden playlist, and only when the on-demand playlists
                            // capability is enabled.
                            boolean isOnDemandGoldenPlaylist = AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled() && GetOnDemandPlaylistsService.Companion.get().isOnDemandPlaylist(identifiers.get(0));
                            // Because && binds tighter than ||, this reduces to "not golden, or an
                            // ad is playing". A matching golden playlist with no ad playing
                            // therefore skips the resume and is rebuilt from scratch.
                            if (!isOnDemandGoldenPlaylist ||
                                    isOnDemandGoldenPlaylist && isAdCurrentlyPlaying(playbackController)) {

                                // The current item's page type must also match. The same
                                // identifiers requested from a different page type get a new
                                // sequencer.
                                if (playbackController.getCurrentMediaItem().getPlaybackPageType() == playbackPageType) {

                                    // This log line queries the capability, the playlist service
                                    // and the ad state again; it does not affect the decision.
                                    Log.debug(TAG, "isOnDemandGoldenPlaylistCapabilitiesEnabled: " +
                                            AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled() +
                                            " isOnDemandGoldenPlaylistServiceEnabled " +
                                            GetOnDemandPlaylistsService.Companion.get().isOnDemandPlaylist(identifiers.get(0)) +
                                            " isAdCurrentlyPlaying: " +
                                            isAdCurrentlyPlaying(playbackController) +
                                            " isPlaybackPageTypeSame: " +
                                            (playbackController.getCurrentMediaItem().getPlaybackPageType() == playbackPageType)
                                    );

                                    // Resuming returns before sequencer creation, so Now Playing
                                    // opens without the station-loading or upsell extras.
                                    resumeCloudStation(startFullscreen, context, playbackController);

                                    // current station is same as station being requested, just resume it
                                    return;
                                }

                            }
                        }
                    } catch (NullPointerException e) {
                        // Reaching here is not an error; execution falls through to create a new
                        // sequencer.
                        Log.info(TAG, "No station currently playing, or new or currently playing station had no identifiers.");
                    }
                }

                // Only the ALEXA control source is flagged for the sequencer; every other source,
                // including null, is false.
                final boolean isAlexa = controlSource == ControlSource.ALEXA;
                // All request options go into the new sequencer, including the page token, start
                // ASIN, extra collection ids and queue title, any of which may be null.
                final FreeTierSequencer sequencer = QueueEntityUtil.createCloudQueueSequencer(context,
                        playbackPageType,
                        isOnDemandPlayMode,
                        playableEntityIdentifierList,
                        pageToken,
                        collectionType,
                        isAlexa,
                        isShuffled,
                        startAtAsin,
                        additionalMediaCollectionIds,
                        queueTitle

                );

                // An existing sequencer-based provider is reused. Otherwise the default provider
                // from the playback config, created with the child-user identity token, replaces
                // it, and the config must return a SequencerPlaybackProvider for the cast to
                // succeed.
                PlaybackProvider playbackProvider = playback.getPlaybackProvider();
                final SequencerPlaybackProvider sequencerPlaybackProvider;

                if (playbackProvider instanceof SequencerPlaybackProvider) {
                    sequencerPlaybackProvider = (SequencerPlaybackProvider) playbackProvider;
                } else {
                    sequencerPlaybackProvider = (SequencerPlaybackProvider) playback.getPlaybackConfig().getDefaultPlaybackProvider(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
                    // Current playback is stopped with NEW_SOURCE before the provider is swapped,
                    // so the old provider's content halts while it is still the active provider.
                    playbackController.stop(ChangeReason.NEW_SOURCE);
                    playback.setPlaybackProvider(sequencerPlaybackProvider);
                }

                // startSequencer begins from startTime, while setSequencer only installs the
                // queue. Both use the controller's own control source rather than the raw
                // parameter.
                if (startPlayback) {
                    sequencerPlaybackProvider.startSequencer(sequencer, playbackController.getControlSource(), startTime);
                } else {
                    sequencerPlaybackProvider.setSequencer(sequencer, playbackController.getControlSource());
                }

                // Inside this branch startFullscreen is true, so the station-loading extra is
                // always true.
                if (startFullscreen) {
                    Intent nowPlaying =
                            LibraryActivityFactory.
                                    getIntentForContentUri(context, MediaProvider.NowPlaying.CONTENT_URI);
                    nowPlaying.putExtra("com.amazon.music.station.EXTRA_SHOW_STATION_LOADING", startFullscreen);

                    if (upsellInformation != null) {
                        // The upsell extra is attached only when upsell information was given; the
                        // free-tier playStationV2 path passes null.
                        nowPlaying.putExtra("com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL", upsellInformation);
                    }

                    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                    // non-Activity context. setFlags replaces any flags the factory put on the
                    // intent, whereas resumeCloudStation uses addFlags.
                    if (!(context instanceof Activity)) {
                        nowPlaying.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    context.startActivity(nowPlaying);

                    // The slide-up and fade transition can only be applied through an Activity, so
                    // other contexts get the default animation.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_up,
                                R.anim.fade_out);
                    }
                }
            }
        });
    }

    /**
     * Will NOT launch the Now Playing on completion
     */
    public static void playCloudStation(final Context context,
                                        final List<PlayableEntityIdentifier> playableEntityIdentifiers,
                                        final boolean useWomp,
                                        final boolean isOnDemandPlayMode,
                                        final PlaybackPageType playbackPageType,
                                        final long firstTrackStartTimeMs,
                                        final boolean isShuffled,
                                        String customQueueTitle) {
        // Uses the APP_UI source, no page token, no fullscreen, no upsell, no collection type, no
        // start ASIN and no extra collection ids. useWomp decides whether playback starts, and the
        // custom title names the queue.
        playCloudStation(context,
                ControlSource.APP_UI,
                playableEntityIdentifiers,
                null,
                useWomp,
                isOnDemandPlayMode,
                false,
                playbackPageType,
                firstTrackStartTimeMs,
                null,
                null, //mediaCollectionType
                isShuffled,
                null,
                null,
                customQueueTitle
        );
    }

    /**
     * Launches Now Playing on completion if showNowPlaying is set
     */
    public static void playCloudStation(final Context context,
                                        final List<PlayableEntityIdentifier> playableEntityIdentifiers,
                                        final boolean useWomp,
                                        final boolean isShuffled,
                                        final boolean showNowPlaying,
                                        final PlaybackPageType playbackPageType,
                                        final long firstTrackStartTimeMs,
                                        final UpsellInformation upsellInformation) {
        // Passes a null collection type.
        playCloudStation(context, playableEntityIdentifiers, useWomp, isShuffled, showNowPlaying, playbackPageType, firstTrackStartTimeMs, upsellInformation, null);
    }

    /**
     * Launches Now Playing on completion if showNowPlaying is set
     */
    public static void playCloudStation(final Context context,
                                        final List<PlayableEntityIdentifier> playableEntityIdentifiers,
                                        final boolean useWomp,
                                        final boolean isShuffled,
                                        final boolean showNowPlaying,
                                        final PlaybackPageType playbackPageType,
                                        final long firstTrackStartTimeMs,
                                        final UpsellInformation upsellInformation,
                                        MediaCollectionType mediaCollectionType) {
        // isShuffled fills both the on-demand play-mode and shuffle parameters, and showNowPlaying
        // becomes startFullscreen. The trailing null becomes a one-element list holding null in
        // the next overload.
        playCloudStation(context,
                ControlSource.APP_UI,
                playableEntityIdentifiers,
                null,
                useWomp,
                isShuffled,
                showNowPlaying,
                playbackPageType,
                firstTrackStartTimeMs,
                upsellInformation,
                mediaCollectionType,
                isShuffled,
                null,
                null

        );
    }

    /**
     * Starts playback, opts into shuffle, which through the next overloads also sets on-demand
     * play mode, and tags the request with the SFA page type and the current time.
     */
    public static void playStationV2(Context context, List<PlayableEntityIdentifier> identifiers,
                                     @Nullable UpsellInformation upsellInformation,
                                     boolean openNowPlaying) {
        playCloudStation(context, identifiers, true, true, openNowPlaying,
                PlaybackPageType.SFA, Clock.now(), upsellInformation);
    }

    /**
     * Plays the station by its key only when its catalog tier is free, free on-demand or prime,
     * and then records an entity visit. For any other tier it shows a blocking upsell if
     * requested, and otherwise does nothing. The upsell information is built first but is used
     * only on the blocked path; the playing path passes null.
     */
    public static void playStationV2(Fragment fragment, Station station, boolean markAsVisited, boolean openNowPlaying,
                                     boolean showBlockingUpsell, PlaybackPageType playbackPageType) {
        CatalogStatusTiers catalogStatusTiers = station.getCatalogStatusTiers();
        List<PlayableEntityIdentifier> identifiers = Collections.singletonList(new PlayableEntityIdentifier(station.getKey(), PlayableEntityIdentifierType.STATION_KEY));
        UpsellInformation upsellInformation = UpsellUtil.getUpsellInformation(identifiers, UpsellReason.PLAY, UpsellSourceEntity.STATION);
        if (catalogStatusTiers.isFree() || catalogStatusTiers.isFreeOnDemandPlayable() || catalogStatusTiers.isPrime()) {
            playStationV2(fragment.getContext(), identifiers, null, openNowPlaying);

            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(fragment.getContext(), Station.toStationItem(station), markAsVisited);
        } else {
            if (showBlockingUpsell) {
                UpsellUtil.showBlockingUpsell(fragment, upsellInformation);
            }
        }
    }

    /**
     * Opens Now Playing when asked, using the same new-task and transition handling as
     * playCloudStation, then calls play() on the controller whether or not the screen was opened.
     */
    public static void resumeCloudStation(final boolean showNowPlaying, final Context context, final PlaybackController playbackController) {
        if (showNowPlaying) {
            Intent nowPlaying = LibraryActivityFactory.getIntentForContentUri(context, MediaProvider.NowPlaying.CONTENT_URI);
            if (!(context instanceof Activity)) {
                nowPlaying.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(nowPlaying);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_up,
                        R.anim.fade_out);
            }
        }

        playbackController.play();
    }

    /**
     * Checks whether playback and download of the given metadata should be blocked.
     *
     * @param nwContentEnabilityProvider - instance of nwContentEnabilityProvider. In case null default instance needs to be created.
     * @param metadata                   - to check the listenable state
     * @param trackMetadataList          - to make sure that corresponding album/playlist has listenable tracks.
     * @param shouldCheckCachedTrack     - passed negated to the available track check.
     * @return true for a Nightwing only user with playlist editing enabled when the content has no available track.
     */
    public static boolean shouldBlockPlaybackAndDownload(ContentEnabilityProvider nwContentEnabilityProvider,
                                                         ContentMetadata metadata, List<TrackMetadata> trackMetadataList, boolean shouldCheckCachedTrack) {
        // A null provider falls back to a new CatalogEnabilityProvider. The same instance serves
        // both the listenable check and the per-track check.
        nwContentEnabilityProvider = nwContentEnabilityProvider != null ? nwContentEnabilityProvider : new CatalogEnabilityProvider();

        final boolean isMetadataListenable = nwContentEnabilityProvider.shouldEnableContent(metadata);

        // Only playlists, albums and artists supply a count. Any other metadata type leaves it
        // null and is treated as unavailable.
        Integer trackCount = null;
        if (metadata instanceof PlaylistMetadata) {
            trackCount = ((PlaylistMetadata) metadata).getTrackCount();
        } else if (metadata instanceof AlbumMetadata) {
            trackCount = ((AlbumMetadata) metadata).getTrackCount();
        } else if (metadata instanceof ArtistMetadata) {
            Long artistTrackCount = ((ArtistMetadata) metadata).getTrackCount();
            // A null artist count becomes 0, so the artist is unavailable rather than causing an
            // unboxing failure.
            trackCount = artistTrackCount != null ? artistTrackCount.intValue() : 0; // artistTrackCount can be null but trackCount can not be null
        }
        // Content with no tracks is not available.
        final boolean isContentAvailable = trackCount != null && trackCount > 0;

        // The track scan runs only when the content is listenable and has tracks. For example, a
        // listenable 12-track album with one available track returns false, while a 0-track album
        // returns true for a Nightwing-only user with editing enabled.
        final boolean doesContentContainsAtLeastOneAvailableTrack = isMetadataListenable && isContentAvailable &&
                TrackUtil.containsAtLeastOneAvailableTrack(trackMetadataList, !shouldCheckCachedTrack, nwContentEnabilityProvider);

        // Both the Nightwing-only subscription and the free-tier playlist-editing capability are
        // required. For any other user the method returns false regardless of content.
        final boolean isNwFromSyncSuccessPenalty = UserSubscriptionUtil.isNightwingOnly() &&
                AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();

        // Only block for Nightwing only users with playlist editing enabled.
        return (isNwFromSyncSuccessPenalty && !doesContentContainsAtLeastOneAvailableTrack);
    }

    /**
     * Passes a null control source, maps isShuffled to on-demand play mode and showNowPlaying to
     * fullscreen, forces shuffle off and uses listIdentifier as the start ASIN.
     */
    public static void startPlaylistOnDemand(
            final Context context,
            final PlayableEntityIdentifier playableEntityIdentifier,
            final boolean useWomp,
            final boolean isShuffled,
            final boolean showNowPlaying,
            final PlaybackPageType playbackPageType,
            @Nullable MediaCollectionType mediaCollectionType, String listIdentifier) {
        playCloudStation(
                context,
                null,
                Collections.singletonList(playableEntityIdentifier),
                null,
                useWomp,
                isShuffled,
                showNowPlaying,
                playbackPageType,
                Clock.now(),
                null,
                mediaCollectionType,
                false,
                listIdentifier,
                null
        );
    }

    /**
     * Identical to the overload above except that the caller chooses the control source.
     */
    public static void startPlaylistOnDemand(
            final Context context,
            final ControlSource controller,
            final PlayableEntityIdentifier playableEntityIdentifier,
            final boolean useWomp,
            final boolean isShuffled,
            final boolean showNowPlaying,
            final PlaybackPageType playbackPageType,
            @Nullable MediaCollectionType mediaCollectionType, String listIdentifier) {
        playCloudStation(
                context,
                controller,
                Collections.singletonList(playableEntityIdentifier),
                null,
                useWomp,
                isShuffled,
                showNowPlaying,
                playbackPageType,
                Clock.now(),
                null,
                mediaCollectionType,
                false,
                listIdentifier,
                null
        );
    }
}
