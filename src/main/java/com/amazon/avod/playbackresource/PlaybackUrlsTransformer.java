package com.amazon.avod.playbackresource;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atvplaybackresource.PlaybackSettings;
import com.amazon.atvplaybackresource.ResponseTitleRendition;
import com.amazon.atvplaybackresource.TimeShift;
import com.amazon.atvplaybackresource.TimeShiftChild;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.AuditPing;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContiguityType;
import com.amazon.avod.content.urlvending.CuepointPlaylistTransformer;
import com.amazon.avod.content.urlvending.FailoverInfo;
import com.amazon.avod.content.urlvending.FailoverManager;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.content.urlvending.FragmentRepresentation;
import com.amazon.avod.content.urlvending.ReturnedTitleRendition;
import com.amazon.avod.content.urlvending.SubtitleRepresentation;
import com.amazon.avod.content.urlvending.TimeShiftPolicy;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.urlvending.Failover;
import com.amazon.urlvending.ManifestUrl;
import com.amazon.urlvending.PlaybackUrlSet;
import com.amazon.urlvending.PlaybackUrls;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.Instant;

/**
 * Transforms the playback urls of a PlaybackResources response, with the settings, title rendition and
 * cuepoint playlist returned beside them, into the {@link AudioVideoUrls} that playback uses: one content url
 * per url set (the default url set first, then the others in the order the service listed them), the failover
 * rules between the url sets, and the audio tracks.
 */
public class PlaybackUrlsTransformer {

    /**
     * @throws JsonContractException when the urls hold no url set with a manifest url.
     */
    @Nonnull
    public AudioVideoUrls transform(@Nonnull final Optional<PlaybackUrls> playbackUrls,
            @Nonnull final Optional<PlaybackSettings> playbackSettings,
            @Nonnull final Optional<ResponseTitleRendition> returnedTitleRendition,
            @Nonnull final Optional<CuepointPlaylist> cuepointPlaylist) throws JsonContractException {
        // Only the urls are required. Settings, rendition and cuepoint playlist may each be
        // absent.
        if (!playbackUrls.isPresent()) {
            throw new JsonContractException("No playback urls present");
        }
        final PlaybackUrls urls = playbackUrls.get();
        // The rendition's pid becomes the session id of every content url; without a rendition the
        // session id is null.
        final ResponseTitleRendition rendition = returnedTitleRendition.orNull();
        // The failover manager is built first, because the content url order and the encode id
        // both depend on the default it picks. Absent url sets give an empty list, which makes it
        // throw JsonContractException.
        final FailoverManager failoverManager = newFailoverManager(urls.defaultUrlSetId.orNull(),
                urls.urlSets.isPresent() ? urls.urlSets.get().values() : ImmutableList.<PlaybackUrlSet>of(),
                rendition == null ? null : rendition.pid.orNull());

        // The encode id comes from the default the manager chose, so a fallback default also gets
        // its encoding version. The settings transformer has no reporter, so malformed settings
        // are only logged.
        return new AudioVideoUrlsBuilder()
                .setContentUrls(getContentUrlsByPriority(failoverManager))
                .setAudioTrackMetadataList(transformAudioTracks(urls))
                .setEncodeId(getEncodeId(urls, failoverManager.getDefaultUrlSetId()))
                .setPlaybackSettingsOverride(playbackSettings.isPresent()
                        ? new PlaybackSettingsTransformer().transform(playbackSettings.get())
                        : ImmutableMap.<String, String>of())
                .setFailoverManager(failoverManager)
                .setReturnedTitleRendition(rendition == null ? null : transformTitleRendition(rendition))
                .setCuepointPlaylistInfo(CuepointPlaylistTransformer.transform(cuepointPlaylist))
                .setAuxCacheKey(urls.auxCacheKey.orNull())
                .build();
    }

    /**
     * The content url of each url set that has a manifest url, by url set id in the given order, with the failover
     * rules of each url set. A default url set id that is missing or names no usable url set falls back to the
     * first usable one.
     *
     * @param sessionId the id of the playback session, carried by every content url.
     * @throws JsonContractException when no url set has a manifest url.
     */
    @Nonnull
    public FailoverManager newFailoverManager(@Nullable final String defaultUrlSetId,
            @Nonnull final Iterable<PlaybackUrlSet> urlSets, @Nullable final String sessionId)
            throws JsonContractException {
        // LinkedHashMap keeps the url sets in the order given. That order decides the fallback
        // default and the order of the non-default content urls.
        final Map<String, ContentUrl> contentUrls = new LinkedHashMap<>();
        final Map<String, Map<FailoverType, List<FailoverInfo>>> failoverRules = new LinkedHashMap<>();
        for (final PlaybackUrlSet urlSet : urlSets) {
            final ManifestUrl manifest = urlSet.urls.isPresent() ? urlSet.urls.get().manifest.orNull() : null;
            // A url set without an id or a manifest url is dropped together with its failover
            // rules.
            if (!urlSet.urlSetId.isPresent() || manifest == null || !manifest.url.isPresent()) {
                DLog.warnf("Skipping url set %s without a manifest url", urlSet.urlSetId.orNull());
                continue;
            }
            // A repeated url set id replaces the earlier entry's values but keeps its first
            // position, because re-putting a key does not change LinkedHashMap order.
            final String urlSetId = urlSet.urlSetId.get();
            // An absent duration becomes 0, and an absent or unreadable start time becomes -1.
            contentUrls.put(urlSetId, new ContentUrl(manifest.url.get(), sessionId, manifest.cdn.orNull(),
                    manifest.drm.orNull(), manifest.streamingTechnology.orNull(),
                    urlSet.urls.get().adsTrackingEndpoint.orNull(),
                    ContiguityType.forValue(manifest.contiguityType.orNull()),
                    FragmentRepresentation.forValue(manifest.fragmentRepresentation.orNull()),
                    SubtitleRepresentation.forValue(manifest.subtitleRepresentation.orNull()),
                    manifest.livePlaybackStreamId.orNull(), manifest.duration.or(0L),
                    parseUtcMillis(manifest.startTime.orNull()), manifest.origin.orNull()));
            // An absent failover map gives this url set an empty rule map, not null.
            failoverRules.put(urlSetId, transformFailover(urlSet.failover.or(ImmutableMap.<String, Failover>of())));
        }
        if (contentUrls.isEmpty()) {
            throw new JsonContractException("No url set with a manifest url present");
        }
        // For example, a default id "b" with usable sets a and c gives the default "a"; so does a
        // null default id.
        final String defaultId = defaultUrlSetId != null && contentUrls.containsKey(defaultUrlSetId)
                ? defaultUrlSetId : contentUrls.keySet().iterator().next();
        return new FailoverManager(contentUrls, defaultId, failoverRules);
    }

    /**
     * The default content url first, then the others in the order of their url sets.
     */
    @Nonnull
    public ImmutableList<ContentUrl> getContentUrlsByPriority(@Nonnull final FailoverManager failoverManager) {
        final ImmutableList.Builder<ContentUrl> contentUrls = ImmutableList.builder();
        // The default goes first, and the loop skips it by id so it is not listed twice. For
        // example, sets a, b, c with default b give b, a, c.
        contentUrls.add(failoverManager.getDefaultContentUrl());
        for (final Map.Entry<String, ContentUrl> entry : failoverManager.getContentUrls().entrySet()) {
            if (!entry.getKey().equals(failoverManager.getDefaultUrlSetId())) {
                contentUrls.add(entry.getValue());
            }
        }
        return contentUrls.build();
    }

    /**
     * The failover rules of one url set: its failover map is keyed by the kind of failure; unknown kinds and
     * modes are left out.
     */
    @Nonnull
    private static Map<FailoverType, List<FailoverInfo>> transformFailover(@Nonnull final Map<String, Failover> failover) {
        // EnumMap iterates in FailoverType declaration order, not in the order of the response's
        // failover map.
        final Map<FailoverType, List<FailoverInfo>> rules = new EnumMap<>(FailoverType.class);
        for (final Map.Entry<String, Failover> entry : failover.entrySet()) {
            final FailoverType failoverType = FailoverType.forValue(entry.getKey());
            final Failover target = entry.getValue();
            // A null kind, or a target missing its url set id or mode, is skipped without a log.
            // An unknown mode below is logged.
            if (failoverType == null || !target.urlSetId.isPresent() || !target.mode.isPresent()) {
                continue;
            }
            final FailoverMode failoverMode;
            try {
                // Surrounding spaces and case are ignored, so " x " matches a constant X.
                // Locale.US keeps the upper-casing independent of the device locale, as with the
                // Turkish dotted i.
                failoverMode = FailoverMode.valueOf(target.mode.get().trim().toUpperCase(Locale.US));
            } catch (final IllegalArgumentException e) {
                DLog.warnf("Unknown failover mode %s for %s", target.mode.get(), entry.getKey());
                continue;
            }
            // Targets of one kind accumulate in a list, in the order the failover map yields them.
            List<FailoverInfo> targets = rules.get(failoverType);
            if (targets == null) {
                targets = new ArrayList<>();
                rules.put(failoverType, targets);
            }
            targets.add(new FailoverInfo(target.urlSetId.get(), failoverMode));
        }
        return rules;
    }

    /**
     * A start time given either as epoch milliseconds or as an ISO-8601 instant; -1 when absent or unreadable.
     */
    private static long parseUtcMillis(@Nullable final String startTime) {
        if (startTime == null) {
            return -1L;
        }
        try {
            // Plain integers are taken as epoch milliseconds. Only text that Long.parseLong
            // rejects is tried as an ISO-8601 instant.
            return Long.parseLong(startTime.trim());
        } catch (final NumberFormatException notMillis) {
            try {
                // Joda's Instant.parse throws IllegalArgumentException on text it cannot read.
                return Instant.parse(startTime.trim()).getMillis();
            } catch (final IllegalArgumentException e) {
                DLog.warnf("Unreadable start time %s", startTime);
                return -1L;
            }
        }
    }

    @Nonnull
    private static ImmutableList<AudioTrackMetadata> transformAudioTracks(@Nonnull final PlaybackUrls urls) {
        final ImmutableList.Builder<AudioTrackMetadata> tracks = ImmutableList.builder();
        // Absent audio tracks give an empty list.
        if (urls.audioTracks.isPresent()) {
            for (final com.amazon.urlvending.AudioTrackMetadata track : urls.audioTracks.get()) {
                // A track is the default only when it has an id equal to the default audio track
                // id. The isPresent check keeps two absent ids from counting as equal.
                tracks.add(new AudioTrackMetadata(track.audioTrackId.orNull(), track.trackGroupId.orNull(),
                        track.displayName.orNull(), track.languageCode.orNull(),
                        track.audioTrackId.isPresent() && track.audioTrackId.equals(urls.defaultAudioTrackId),
                        track.audioSubtype.orNull(), track.index.orNull()));
            }
        }
        return tracks.build();
    }

    /**
     * The encoding version of the default url set's manifest identifies the encode being played.
     */
    @Nullable
    private static String getEncodeId(@Nonnull final PlaybackUrls urls, @Nonnull final String defaultUrlSetId) {
        // The url set is looked up by key in the response's url set map; the result is null when
        // no entry has that key.
        final PlaybackUrlSet urlSet = urls.urlSets.isPresent() ? urls.urlSets.get().get(defaultUrlSetId) : null;
        if (urlSet == null || !urlSet.urls.isPresent() || !urlSet.urls.get().manifest.isPresent()) {
            return null;
        }
        return urlSet.urls.get().manifest.get().encodingVersion.orNull();
    }

    @Nonnull
    private static ReturnedTitleRendition transformTitleRendition(@Nonnull final ResponseTitleRendition rendition) {
        // auditPings stays null rather than empty when the rendition carries none, so absent and
        // empty stay distinct.
        List<AuditPing> auditPings = null;
        if (rendition.auditPings.isPresent()) {
            auditPings = new ArrayList<>();
            for (final com.amazon.atvplaybackresource.AuditPing auditPing : rendition.auditPings.get()) {
                auditPings.add(new AuditPing(auditPing.adReportingAgency.orNull(), auditPing.url.orNull()));
            }
        }
        // An absent audio quality, video quality or material type becomes null.
        return new ReturnedTitleRendition(
                rendition.audioQuality.isPresent() ? rendition.audioQuality.get().getValue() : null,
                rendition.contentId.orNull(),
                rendition.videoQuality.isPresent() ? rendition.videoQuality.get().getValue() : null,
                rendition.videoMaterialType.isPresent() ? rendition.videoMaterialType.get().getValue() : null,
                rendition.titleId.orNull(),
                auditPings,
                rendition.timeShift.isPresent() ? transformTimeShift(rendition.timeShift.get()) : null);
    }

    /**
     * A control the time shift block does not restrict is enabled; the player controls are enabled while any
     * of them is.
     */
    @Nonnull
    private static TimeShiftPolicy transformTimeShift(@Nonnull final TimeShift timeShift) {
        final boolean pauseEnabled = isEnabled(timeShift.pause);
        final boolean backwardEnabled = isEnabled(timeShift.backward);
        final boolean forwardEnabled = isEnabled(timeShift.forward);
        // For example, pause off, backward off and forward on give controls enabled true.
        return new TimeShiftPolicy(pauseEnabled || backwardEnabled || forwardEnabled, pauseEnabled,
                backwardEnabled, forwardEnabled);
    }

    private static boolean isEnabled(@Nonnull final Optional<TimeShiftChild> control) {
        // An absent control, or one with no enabled flag, counts as enabled; only an explicit
        // false disables it.
        return !control.isPresent() || control.get().enabled.or(true);
    }
}
