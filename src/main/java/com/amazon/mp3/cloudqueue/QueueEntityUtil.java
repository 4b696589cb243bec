package com.amazon.mp3.cloudqueue;

import android.content.Context;
import android.webkit.WebSettings;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.cloudqueue.model.AdEntity;
import com.amazon.mp3.cloudqueue.model.AdInformation;
import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.QueueMetadata;
import com.amazon.mp3.cloudqueue.model.ServiceTier;
import com.amazon.mp3.cloudqueue.model.SongEntity;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.likes.LikesServiceProvider;
import com.amazon.mp3.skiplimit.SkipLimitControllerProvider;
import com.amazon.mp3.util.AdUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse;
import com.amazon.musicplayqueueservice.client.v2.common.SimplePlayableEntityIdentifier;
import com.amazon.musicplayqueueservice.client.v2.queue.PlayableEntity;
import com.amazon.musicplayqueueservice.client.v2.track.AdMetadata;
import com.amazon.musicplayqueueservice.client.v2.track.QueuedEntityMetadataBase;
import com.amazon.musicplayqueueservice.client.v2.track.SongMetadata;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * Utility class for queue entity related operations.
 */
public class QueueEntityUtil {
    /**
     * Shared by every queue built here, so each registered queue reports its termination to the
     * current skip-limit controller.
     */
    private static CloudQueueCache.TerminateCloudQueueListener sTerminateCloudQueueListener = () -> SkipLimitControllerProvider.INSTANCE.getController().onQueueTerminate();

    /**
     * Convert ConnectionInfoResponse to ConnectionInfoMetadata.
     *
     * @param connectionInfoResponse The connection info response.
     * @return The connection info metadata model object.
     */
    public static ConnectionInfoMetadata convertConnectionInfoMetadata(GetConnectionInfoResponse connectionInfoResponse) {
        // Field-for-field copy with no null check; a null response throws NullPointerException
        // here.
        return new ConnectionInfoMetadata(connectionInfoResponse.getIotEndpoint(), connectionInfoResponse.getIdentityPoolId(),
                connectionInfoResponse.getClientId(), connectionInfoResponse.getRegion());
    }

    /**
     * Convert simple version metadata to synchronized version of entity.
     * Common metadata is ignored.
     *
     * @param trackMetadata Entity metadata.
     * @return Entity object.
     */
    private static SynchronizedPlayableEntity convertMetaDataToEntity(QueuedEntityMetadataBase trackMetadata) {
        // Any metadata type other than song or ad yields null, so callers must tolerate null
        // entries.
        if (trackMetadata instanceof SongMetadata) {
            return new SongEntity((SongMetadata) trackMetadata);
        }

        if (trackMetadata instanceof AdMetadata) {
            return new AdEntity((AdMetadata) trackMetadata);
        }

        return null;
    }

    /**
     * Convert PlayableEntityIdentifiers to PlayableEntities.
     *
     * @param playableEntityIdentifiers The List of Playable Entity Identifiers needed for creating the sequencer.
     *  @return A list of PlayableEntities.
     */
    static List<PlayableEntity> convertPlayableEntityList(List<PlayableEntityIdentifier> playableEntityIdentifiers) {
        // Order is kept, and an empty input gives an empty list; each identifier becomes a fresh
        // entity with its type sent as the enum constant name.
        List<PlayableEntity> playableEntities = new ArrayList<>();
        for (PlayableEntityIdentifier playableEntityIdentifier : playableEntityIdentifiers) {
            PlayableEntity playableEntity = new PlayableEntity();
            SimplePlayableEntityIdentifier simplePlayableEntityIdentifier = new SimplePlayableEntityIdentifier();
            simplePlayableEntityIdentifier.setIdentifier(playableEntityIdentifier.getIdentifier());
            // A null identifier type throws NullPointerException here.
            simplePlayableEntityIdentifier.setIdentifierType(playableEntityIdentifier.getPlayableEntityIdentifierType().name());
            playableEntity.setId(simplePlayableEntityIdentifier);
            playableEntities.add(playableEntity);
        }
        return playableEntities;
    }

    /**
     * Convert simple version queue metadata to its synchronized version.
     *
     * @param metadata Queue metadata.
     * @return Queue metadata object.
     */
    static QueueMetadata convertQueueMetadata(com.amazon.musicplayqueueservice.client.v2.queue.QueueMetadata metadata) {
        // ServiceTier.valueOf throws IllegalArgumentException if the service sends a tier name
        // with no matching constant, and NullPointerException if it is null.
        return new QueueMetadata(ServiceTier.valueOf(metadata.getServiceTier()),
                metadata.getTitle(), metadata.getImageUrlMap(),
                metadata.getMaximumNumberOfTracksThatCanBeRequestedPerPage(),
                metadata.getMaximumTrackLookAhead(),
                metadata.getNumberOfTracksRemainingBeforeReplenishing());
    }

    /**
     * Convert each track metadata item to its synchronized entity object.
     */
    static List<SynchronizedPlayableEntity> createAll(List<QueuedEntityMetadataBase> trackItems) {
        // Null input fails fast; individual items are not checked.
        Validate.notNull(trackItems, "trackItems can't be null");
        List<SynchronizedPlayableEntity> cloudQueueEntities = new ArrayList<>();
        for (QueuedEntityMetadataBase trackItem : trackItems) {
            // Unrecognised metadata adds a null entry rather than being skipped, so the result
            // keeps the same size and index positions as the input.
            cloudQueueEntities.add(convertMetaDataToEntity(trackItem));
        }
        return cloudQueueEntities;
    }

    /**
     * Get a Cloud queue sequencer for one track-id.
     *
     * @param context Android context.
     * @param playbackPageType Page type for track-id.
     * @param shuffle Flag for whether shuffling.
     * @param playableEntityIdentifiers Identifiers of entities to load into the queue
     * @param startAsin Start track id in the queue.
     * @param mediaCollectionType Type of media collection
     * @param isOnDemand A boolean denoting if the service tier is on-demand.
     * @param isVoiceInitiated A boolean denoting if the request is voice initiated.
     * @param remoteTargetId A string denoting remote device target id if media is casted from a voice interface
     * @return FreeTierSequencer object.
     */
    static FreeTierSequencer createCloudQueueSequencer(
            Context context,
            PlaybackPageType playbackPageType,
            boolean shuffle,
            List<PlayableEntityIdentifier> playableEntityIdentifiers,
            String startAsin,
            MediaCollectionType mediaCollectionType,
            boolean isOnDemand,
            boolean isVoiceInitiated,
            String remoteTargetId,
            List<MediaCollectionId> mediaCollectionIds,
            String sessionId) {
        // Explicit filter and home marketplace are read once per call, so later setting changes do
        // not affect this queue.
        Playback playback = Playback.getInstance();
        boolean isExplicitFilterEnabled = AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();
        Marketplace currentMarketPlace = AccountDetailUtil.get(context).getHomeMarketPlace();
        CloudQueueFactory cloudQueueFactory = CloudQueueFactory.getInstance(context);
        LikesServiceProvider serviceProvider = new LikesServiceProvider(context);
        // The cloud queue is created and the terminate listener registered before the sequencer is
        // built, so the sequencer never sees an unregistered queue.
        CloudQueue cloudQueue = CloudQueue.create(currentMarketPlace,
                cloudQueueFactory.getCloudQueueService(),
                shuffle,
                getAdInformation(context),
                isExplicitFilterEnabled,
                null,
                playableEntityIdentifiers,
                startAsin,
                isOnDemand,
                isVoiceInitiated,
                remoteTargetId);
        cloudQueue.registerListener(sTerminateCloudQueueListener);
        FreeTierSequencer freeTierSequencer =  new FreeTierSequencer(cloudQueue,
                cloudQueueFactory.getCloudQueueService(),
                playback.getPlaybackConfig().getMediaLinkProvider(),
                playback.getPlaybackConfig().getMediaItemImageUriProvider(),
                playbackPageType,
                playback.getPlaybackConfig().getSkipLimitProvider(),
                context,
                isOnDemand,
                true,
                mediaCollectionType,
                serviceProvider.get(),
                sessionId);
        // A null list or null elements are skipped; ids are added to the sequencer's collection
        // info in the given order.
        if (mediaCollectionIds != null) {
            for (MediaCollectionId mediaCollectionId : mediaCollectionIds) {
                if (mediaCollectionId != null) {
                    freeTierSequencer.getMediaCollectionInfo().addId(mediaCollectionId);
                }
            }
        }
        return freeTierSequencer;
    }

    /**
     * Gets Ad Info Object.
     * @param context Application Context.
     * @return AdInformation Object.
     */
    private static AdInformation getAdInformation(Context context) {
        // Ad details are captured fresh for each new queue.
        String ipAddress = ConnectivityUtil.getIpAddress(context);
        String userAgent = WebSettings.getDefaultUserAgent(context);
        String adId = AdUtil.getADId(context);
        return new AdInformation(ipAddress, userAgent, adId);
    }
}
