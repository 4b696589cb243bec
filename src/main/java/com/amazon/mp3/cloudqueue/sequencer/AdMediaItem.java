/*
 * Wraps an ad as a playable queue item so the player can treat it like any other media item. The
 * item's ID is the ad's audio URL with its scheme rewritten. Its image comes from an
 * AdImageUriProvider that returns one fixed URI for every request. There are two constructors. One
 * keeps the AdEntity, so per-action capability and display lookups can be delegated to it. The
 * other takes loose fields plus a QueueEntityCapability, and canDisplay then answers from that
 * capability alone. Rating and seeking are always refused for ads.
 */
package com.amazon.mp3.cloudqueue.sequencer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.digitalmusicxp.types.ActionStrategy;
import com.amazon.digitalmusicxp.types.QueueEntityCapability;
import com.amazon.digitalmusicxp.types.SingleActionStrategy;
import com.amazon.mp3.cloudqueue.PlaybackActionCapability;
import com.amazon.mp3.cloudqueue.model.AdEntity;
import com.amazon.music.ContentAccessType;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.MediaLinkProvider;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

public class AdMediaItem extends MediaItem
        implements PlaybackActionCapabilityQueryable, PlaybackControlVisibilityQueryable {

    /**
     * Null when the item is built from loose fields, so every lookup that goes through it must
     * check which constructor was used.
     */
    private final AdEntity adEntity;
    private final String adAudioUrl;
    private final String adImageUrl;
    private final String adClickUrl;
    private final String blockRef;
    private final String artistName;

    /**
     * Null for items built from an AdEntity. canDisplay uses this to choose between the capability
     * path and the entity path.
     */
    private final QueueEntityCapability capabilities;

    public AdMediaItem(@NonNull AdEntity adEntity,
                       @NonNull MediaCollectionInfo mediaCollectionInfo,
                       @NonNull MediaLinkProvider mediaLinkProvider,
                       @NonNull PlaybackPageType playbackPageType) {
        // A null audio URL becomes an empty ID. The duration is converted from seconds to
        // milliseconds, so 30 becomes 30000. Casting is allowed only when a CASTING capability
        // exists and its action status is 0.
        super(new MediaItemId(MediaItemId.Type.URL,
                        adEntity.getAdAudioUrl() == null ? "" : convertUrlFormat(adEntity.getAdAudioUrl())),
                adEntity.getAdName(),
                TimeUnit.SECONDS.toMillis(adEntity.getDurationInSeconds()),
                MediaItem.Type.AD_CONTENT,
                new MediaAccessInfo.Builder()
                        .withAllowedOnline(true)
                        .withAvailableOffline(false)
                        .withCastable(adEntity.getPlaybackActionCapability("CASTING") != null
                                && adEntity.getPlaybackActionCapability("CASTING")
                                .getActionStatus() == 0)
                        .withExplicit(false)
                        .withContentAccessType(ContentAccessType.NIGHTWING)
                        .build(),
                null,
                mediaLinkProvider,
                new AdImageUriProvider(adEntity),
                playbackPageType,
                false,
                mediaCollectionInfo
        );

        this.adEntity = adEntity;

        adAudioUrl = adEntity.getAdAudioUrl();
        adImageUrl = adEntity.getAdImageUrl();
        adClickUrl = adEntity.getAdClickUrl();
        blockRef = adEntity.getBlockRef();
        // Falls back to "" so that getArtistName can keep its non-null contract even when the ad
        // has no product name.
        artistName = adEntity.getProductName() != null ? adEntity.getProductName() : "";
        setMetricsContext(adEntity.getMetricsContext());

        this.capabilities = null;
    }

    public AdMediaItem(@NonNull String adAudioUrl,
                       @NonNull String adName,
                       @NonNull String adArtistName,
                       long durationInMillis,
                       @NonNull String adImageUrl,
                       @NonNull String adClickUrl,
                       @NonNull String blockRef,
                       @NonNull MediaCollectionInfo mediaCollectionInfo,
                       @NonNull MediaLinkProvider mediaLinkProvider,
                       @NonNull PlaybackPageType playbackPageType,
                       @NonNull Map<String, String> metricsContext,
                       @NonNull QueueEntityCapability queueEntityCapability) {
        // Unlike the entity constructor, this path always marks the ad as not castable.
        super(new MediaItemId(MediaItemId.Type.URL,
                adAudioUrl == null ? "" : convertUrlFormat(adAudioUrl)),
                adName,
                durationInMillis,
                MediaItem.Type.AD_CONTENT,
                new MediaAccessInfo.Builder()
                        .withAllowedOnline(true)
                        .withAvailableOffline(false)
                        .withCastable(false)
                        .withExplicit(false)
                        .withContentAccessType(ContentAccessType.NIGHTWING)
                        .build(),
                null,
                mediaLinkProvider,
                new AdImageUriProvider(adImageUrl),
                playbackPageType,
                false,
                mediaCollectionInfo);

        this.adAudioUrl = adAudioUrl;
        this.adImageUrl = adImageUrl;
        this.adClickUrl = adClickUrl;
        this.blockRef = blockRef;
        this.artistName = adArtistName;
        this.capabilities = queueEntityCapability;

        setMetricsContext(metricsContext);
        // With adEntity null here, getPlaybackActionCapability returns null; canDisplay
        // avoids adEntity only because capabilities is set.
        this.adEntity = null;
    }

    private static String convertUrlFormat(@NonNull String adAudioUrl) {
        return adAudioUrl.startsWith("https") ? adAudioUrl.replace("https", "adurl") : adAudioUrl;
    }

    @Override
    public boolean canDisplay(@NonNull final String displayAction) {
        // When capabilities is set, the requested displayAction is ignored. The answer is the
        // single boolean displayable flag, and a missing link anywhere in the chain yields false.
        if (this.capabilities != null) {
            return Optional.ofNullable(this.capabilities)
                    .map(QueueEntityCapability::getDisplayable)
                    .map(ActionStrategy::getSingleActionStrategy)
                    .map(SingleActionStrategy::getBooleanAction)
                    .orElse(false);
        }
        // Only reached for entity-built items, where adEntity is non-null. An action the ad does
        // not define counts as not displayable.
        PlaybackActionCapability displayCtrl =
                adEntity.getPlaybackActionCapability(displayAction);
        return displayCtrl != null && displayCtrl.canDisplay();
    }

    @Override
    public boolean canRate() {
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @NonNull
    public String getAdBlockRef() {
        return blockRef;
    }

    @Nullable
    public Uri getAdClickUri() {
        // A null or empty click URL yields null rather than an empty Uri.
        return TextUtils.isEmpty(adClickUrl) ? null : Uri.parse(adClickUrl);
    }

    @NonNull
    @Override
    public String getArtistName() {
        return artistName;
    }

    @Nullable
    @Override
    public PlaybackActionCapability getPlaybackActionCapability(@NonNull String actionName) {
        return adEntity == null ? null : adEntity.getPlaybackActionCapability(actionName);
    }

    /**
     * Holds one image URI string and returns it for every ImageInfo, whatever size or kind is
     * asked for.
     */
    public static class AdImageUriProvider implements ImageUriProvider {
        private String mAdImageUri;

        public AdImageUriProvider(final @NonNull AdEntity adEntity) {
            mAdImageUri = adEntity.getAdImageUrl();
        }

        public AdImageUriProvider(final @NonNull String imageUri) {
            mAdImageUri = imageUri;
        }

        @Nullable
        @Override
        public Uri createImageUri(@NonNull ImageInfo imageInfo) {
            // A null source URL gives a null Uri. Otherwise the string is parsed again on each
            // call.
            return mAdImageUri == null ? null : Uri.parse(mAdImageUri);
        }

        @Nullable
        @Override
        public Uri getImageUri(@NonNull ImageInfo imageInfo) {
                // Behaves the same as createImageUri, so both entry points yield the same image.
                return mAdImageUri == null ? null : Uri.parse(mAdImageUri);
        }
    }
}
