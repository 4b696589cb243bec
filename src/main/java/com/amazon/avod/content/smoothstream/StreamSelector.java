package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.audioselection.AudioFormatAndPreferredTrackIdBasedStreamAndQualitySelector;
import com.amazon.avod.content.dash.quality.audioselection.AudioFormatBasedStreamAndQualitySelector;
import com.amazon.avod.content.dash.quality.audioselection.AudioStreamAndQualityPair;
import com.amazon.avod.content.dash.quality.audioselection.AudioStreamAndQualitySelector;
import com.amazon.avod.content.dash.quality.audioselection.AudioTrackIdBasedStreamAndQualitySelector;
import com.amazon.avod.content.dash.quality.audioselection.FixedAudioStreamAndQualitySelector;
import com.amazon.avod.content.dash.quality.audioselection.NetworkHistoryAudioStreamAndQualitySelector;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamTypeComparator;
import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.ByteRange;
import com.amazon.avod.content.smoothstream.storage.singlefile.DownloadContentStatus;
import com.amazon.avod.content.smoothstream.storage.singlefile.JsonDownloadContentStatus;
import com.amazon.avod.content.smoothstream.storage.singlefile.MediaFileStatus;
import com.amazon.avod.content.smoothstream.storage.singlefile.SingleFileStoreUtils;
import com.amazon.avod.content.urlvending.AudioTrackUtils;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Based on the manifest and the device capabilities, this class selects the appropriate
 * content streams such as the video stream, the audio streams with their quality levels,
 * the subtitle stream and the image stream.
 */
public class StreamSelector {
    /**
     * Shared comparator used to put audio streams in a stable order before they are scanned or
     * handed to a selector.
     */
    private static final StreamTypeComparator STREAM_TYPE_COMPARATOR = new StreamTypeComparator();

    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;
    private final DeviceCapabilityDetector mDeviceCapabilityDetector;
    private final FileBackedContentStore mFilebackedContentStore;
    private final MediaQualityConfig mQualityConfig;

    /**
     * Construct stream selector with default media quality config.
     *
     * @param fileBackedContentStore Helper class used when trying to detect what audio streams
     *                               we have already downloaded. Must not be null.
     * @param smoothStreamingPlaybackConfig Playback config to use. Must not be null.
     * @param deviceCapabilityDetector Device capability detector. Must not be null.
     */
    public StreamSelector(@Nonnull final FileBackedContentStore fileBackedContentStore,
                          @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
                          @Nonnull final DeviceCapabilityDetector deviceCapabilityDetector) {
        this(fileBackedContentStore, smoothStreamingPlaybackConfig,
             deviceCapabilityDetector, MediaQualityConfig.INSTANCE);
    }

    @VisibleForTesting
    StreamSelector(@Nonnull final FileBackedContentStore fileBackedContentStore,
                   @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
                   @Nonnull final DeviceCapabilityDetector deviceCapabilityDetector,
                   @Nonnull final MediaQualityConfig mediaQualityConfig) {
        mFilebackedContentStore =
                Preconditions.checkNotNull(fileBackedContentStore, "fileBackedContentStore");
        mSmoothStreamingPlaybackConfig =
                Preconditions.checkNotNull(smoothStreamingPlaybackConfig, "smoothStreamingPlaybackConfig");
        mDeviceCapabilityDetector =
                Preconditions.checkNotNull(deviceCapabilityDetector, "deviceCapabilityDetector");
        mQualityConfig = Preconditions.checkNotNull(mediaQualityConfig, "mediaQualityConfig");
    }

    /**
     * Throws ContentException when the audio format has no FourCC mapping, which aborts the whole
     * selection.
     */
    private static String convertAudioFormatToFourCC(@Nonnull AudioFormat audioFormat) throws ContentException {
        return AudioTrackUtils.convertAudioFormatToFourCC(audioFormat);
    }

    /**
     *
     * @param primaryAudioTrackIds a list of the highest priority language in the display language.
     * @param audioStreams List of supported audio streams.
     * @return the first audio stream that matches one of the highest priority primaryAudioTrackIds.
     *         If none of the primaryAudioTrackIds exist in the given audio stream list, the first audio stream
     *         in the given list will be returned.
     */
    private AudioStreamAndQualityPair getAudioStreamAndQualityPairForAudioTrackId(
                    @Nonnull final List<String> primaryAudioTrackIds,
                    @Nonnull final List<AudioStreamAndQualityPair> audioStreams) {
        // Falls back to the first element of audioStreams, so the list must be non-empty; the
        // order of audioStreams decides the fallback.
        Preconditions.checkNotNull(primaryAudioTrackIds, "primaryAudioTrackIds");
        Preconditions.checkNotNull(audioStreams, "audioStreams");
        Preconditions.checkState(audioStreams.size() > 0, "audioStreams cannot be empty.");
        AudioStreamAndQualityPair audioTrackSelectedStreamAndQualityPair = null;

        if (!primaryAudioTrackIds.isEmpty()) {
            // Groups pairs by track id, keeping list order within each id; pairs with a null or
            // empty track id are left out and can only be reached through the fallback.
            Map<String, List<AudioStreamAndQualityPair>> audioTrackIdToStreamAndQualityMap = new HashMap<>();
            for (AudioStreamAndQualityPair pair : audioStreams) {
                String audioTrackId = pair.getAudioStream().getAudioTrackId();
                if (audioTrackId != null && !audioTrackId.isEmpty()) {
                    if (!audioTrackIdToStreamAndQualityMap.containsKey(audioTrackId)) {
                        audioTrackIdToStreamAndQualityMap.put(audioTrackId, new ArrayList<>());
                    }
                    audioTrackIdToStreamAndQualityMap.get(audioTrackId).add(pair);
                }
            }

            // Track ids are tried in priority order and the first id with a match wins, taking
            // that id's first pair. For example ids [b, a] against pairs with ids a then b returns
            // the b pair.
            for (String audioTrackId : primaryAudioTrackIds) {
                if ((audioTrackIdToStreamAndQualityMap.containsKey(audioTrackId))
                    && (!audioTrackIdToStreamAndQualityMap.get(audioTrackId).isEmpty())) {
                    audioTrackSelectedStreamAndQualityPair = audioTrackIdToStreamAndQualityMap.get(audioTrackId).get(0);
                    break;
                }
            }
        }

        if (audioTrackSelectedStreamAndQualityPair == null) {
            audioTrackSelectedStreamAndQualityPair = audioStreams.get(0);
        }

        return audioTrackSelectedStreamAndQualityPair;
    }

    /**
     * Builds a human-readable description of the inputs for logging and for
     * StreamSelections.getSelectionParams(). Each manifest stream appears as
     * "type-FourCC{bitrate;bitrate}", with bitrates taken from getSortedQualityLevels(0).
     */
    private String getSelectionParamString(final int audioBitrateCap,
                                           final StartAudioBitrateSelectionMode startAudioBitrateSelectionMode,
                                           final ContentSessionType contentSessionType,
                                           final MediaQuality mediaQuality,
                                           final Manifest manifest,
                                           final String audioLanguage) {
        final StringBuilder stringBuilder = new StringBuilder();
        final Joiner semicolonJoiner = Joiner.on(";");
        stringBuilder.append(String.format(Locale.US,
                                           "Audio bitrate cap %d, %s, %s, mediaQuality %s, audioLanguage %s, ",
                                           audioBitrateCap,
                                           startAudioBitrateSelectionMode,
                                           contentSessionType,
                                           mediaQuality,
                                           audioLanguage));
        stringBuilder.append("Manifest[");
        for (final StreamIndex stream : manifest.getStreams()) {
            stringBuilder.append(String.format(Locale.US,
                                               "%s-%s",
                                               stream.getType(), stream.getFourCC()));
            stringBuilder.append("{");
            final List<Integer> bitrates = Lists.newArrayList();
            final QualityLevel[] levels = stream.getSortedQualityLevels(0);
            for (final QualityLevel level : levels) {
                bitrates.add(level.getBitrate());
            }
            stringBuilder.append(semicolonJoiner.join(bitrates));
            stringBuilder.append("}");
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    /**
     * Select streams based on downloaded audio fragments. The returned result contains every audio stream
     * and quality level whose first fragment is available, or whose last fragment is recorded as fully
     * downloaded in the download status file. If none is found, falls back to track id or audio format
     * based selection.
     *
     * return streamSelection
     */
    private StreamSelections selectStreamsBasedOnDownloadedAudioFragments(
            @Nonnull final Manifest manifest,
            @Nonnull final ContentSessionType contentSessionType,
            @Nonnull final AudioFormat audioFormat,
            @Nonnull final String audioLanguage,
            @Nonnull final List<String> audioTrackIds,
            @Nonnull final List<String> preferredAudioTracks,
            @Nonnull final PlayableContent playableContent,
            @Nonnull final File contentStorageParentDir,
            @Nonnull final String playerContentKey,
            @Nonnull final MediaQuality mediaQuality,
            @Nonnull final String selectionParamString
    ) throws ContentException {
        final List<AudioStreamAndQualityPair> downloadedAudioStreams = new ArrayList<>();
        final DownloadContentStatus downloadContentStatus;
        // A status file that cannot be read surfaces as a DISK_ERROR ContentException instead of
        // an empty status.
        final String downloadStatusFilePath = SingleFileStoreUtils.buildDownloadStatusFilePath(contentStorageParentDir);
        try {
            downloadContentStatus = JsonDownloadContentStatus.fromFileOrNew(downloadStatusFilePath);
        } catch (final IOException ex) {
            throw new ContentException(
                    ContentException.ContentError.DISK_ERROR,
                    String.format(Locale.US, "Cannot load download status file because %s", ex.getMessage())
            );
        }

        // The manifest's streams are copied before sorting so the manifest's own stream order is
        // not changed.
        final List<StreamIndex> allStreams = Lists.newArrayList(manifest.getStreams());
        Collections.sort(allStreams, STREAM_TYPE_COMPARATOR);
        for (final StreamIndex streamIndex : allStreams) {
            if (streamIndex.isAudio()) {
                // A quality level is recorded if its first fragment (index 0) is in the content
                // store.
                for (final QualityLevel qualityLevel : streamIndex.getSortedQualityLevels(0)) {
                    final SmoothStreamingURI firstSegmentSSURIWithQualityLevel =
                        new SmoothStreamingURI(streamIndex, qualityLevel, 0, false);
                    final boolean isFirstSegmentDownloaded = mFilebackedContentStore.isFragmentAvailable(
                            contentSessionType, contentStorageParentDir, playableContent, playerContentKey, firstSegmentSSURIWithQualityLevel
                    );
                    if (isFirstSegmentDownloaded) {
                        downloadedAudioStreams.add(new AudioStreamAndQualityPair(streamIndex, (AudioQualityLevel)qualityLevel));
                    }

                    // The last fragment is checked through the download status file. This applies
                    // only when its URI carries a Range header, meaning it is a byte range within
                    // a single file.
                    final int fragmentCount = streamIndex.getNumChunks();
                    final SmoothStreamingURI lastSegmentSSURIWithQualityLevel =
                        new SmoothStreamingURI(streamIndex, qualityLevel, fragmentCount - 1, false);
                    if (lastSegmentSSURIWithQualityLevel.getDownloadHeaders().containsKey("Range")) {
                        // The last segment counts as downloaded when its recorded size reaches the end of its byte range
                        final MediaFileStatus mediaFileStatus = downloadContentStatus.getMediaFileStatus(
                            SingleFileStoreUtils.getFileNameFromSSU(lastSegmentSSURIWithQualityLevel)
                        );
                        // The byte range end is inclusive, so the expected file size is end + 1.
                        // For example, a range ending at byte 999 means 1000 bytes.
                        final long fileSize = ByteRange.fromSmoothStreamingURI(lastSegmentSSURIWithQualityLevel).getEnd() + 1;
                        // The status entry must match both the quality level's bitrate and the
                        // full expected size; a partially written file does not count.
                        final boolean isLastSegmentDownloaded = mediaFileStatus != null
                                && mediaFileStatus.getBitrate() == lastSegmentSSURIWithQualityLevel.getQualityLevel().getBitrate()
                                && mediaFileStatus.getFileSizeBytes() == fileSize;
                        if (isLastSegmentDownloaded) {
                            // A level whose first and last fragments are both present is added
                            // twice, so the list can hold duplicate pairs.
                            downloadedAudioStreams.add(new AudioStreamAndQualityPair(streamIndex, (AudioQualityLevel) qualityLevel));
                        }
                    }

                }
            }
        }

        // The preferred track decides only which pair is primary; every downloaded pair stays in
        // the list. StreamSelections accepts several pairs only when the session type is a
        // download.
        if (downloadedAudioStreams.size() > 0) {
            return new StreamSelections(
                    manifest.getVideoStream(),
                    getAudioStreamAndQualityPairForAudioTrackId(preferredAudioTracks, downloadedAudioStreams),
                    downloadedAudioStreams,
                    manifest.getSubtitleStream(),
                    selectionParamString,
                    manifest.getImageStream(),
                    contentSessionType
            );
        }

        DLog.warnf("Cannot find any downloaded audio fragment for audioLang:%s, fallback to audio format based selection", audioLanguage);
        final int audioBitrateCap = mQualityConfig.getAudioBitrateCap(mediaQuality);
        final int secondaryAudioBitrateCap = mQualityConfig.getSecondaryAudioBitrateCap(mediaQuality);
        final boolean secondaryAudioTrackQualityConfigEnabled = mQualityConfig.getSecondaryAudioTrackQualityConfigEnabled();
        final String audioFormatFourCC = convertAudioFormatToFourCC(audioFormat);
        final AudioStreamAndQualitySelector audioStreamAndQualitySelector;
        // With explicit track ids, selection is by track id, with the first preferred track as
        // primary; otherwise it is by audio format alone.
        if (!audioTrackIds.isEmpty()) {
            audioStreamAndQualitySelector = new AudioTrackIdBasedStreamAndQualitySelector(
                audioTrackIds,
                preferredAudioTracks.isEmpty() ? null : preferredAudioTracks.get(0),
                audioBitrateCap, secondaryAudioBitrateCap, audioFormatFourCC, secondaryAudioTrackQualityConfigEnabled);
        } else {
            audioStreamAndQualitySelector = new AudioFormatBasedStreamAndQualitySelector(audioBitrateCap, audioFormatFourCC);
        }

        return selectStreamsWithAudioStreamAndQualitySelectorSelector(
            manifest, audioFormat, audioLanguage, preferredAudioTracks,
            audioStreamAndQualitySelector, selectionParamString, contentSessionType
        );
    }

    /**
     * The streams selected here are based only on the contents of the supplied manifest, and
     * do not conflate those choices with what data may have already been downloaded and available
     * on the device and what is currently playing.
     *
     * For each content sub-stream (e.g. video, audio), the stream that best matches configured
     * criteria is returned.
     *
     * @param manifest Manifest to base selection on. Must not be null.
     * @param contentSessionType Content Session Type
     * @param audioFormat Audio format for which caller is requesting streams.
     * @param selectionParamString Human readable criteria used for selection.
     * @return Stream selections that match desired criteria.
     */
    private StreamSelections selectStreamsWithAudioStreamAndQualitySelectorSelector(
            @Nonnull final Manifest manifest,
            @Nonnull final AudioFormat audioFormat,
            @Nonnull final String audioLanguage,
            @Nonnull final List<String> primaryAudioTrackIds,
            @Nonnull final AudioStreamAndQualitySelector audioStreamAndQualitySelector,
            @Nonnull final String selectionParamString,
            @Nonnull final ContentSessionType contentSessionType) throws ContentException {
        Preconditions.checkNotNull(manifest, "manifest");
        Preconditions.checkNotNull(primaryAudioTrackIds, "primaryAudioTrackIds");
        Preconditions.checkNotNull(contentSessionType, "contentSessionType");

        final List<StreamIndex> selectedAudioStreams =
                getSupportedAudioStreams(manifest, audioFormat, audioLanguage);
        // Fails early if no stream passes the language, codec and format filters, or if the first
        // stream has no quality levels.
        if (selectedAudioStreams.size() == 0 || selectedAudioStreams.get(0).getSortedQualityLevels(0).length == 0) {
            throw new ContentException(ContentException.ContentError.UNKNOWN_AUDIO_TRACK,
                "No supported audio representation found from manifest");
        }
        final ArrayList<StreamIndex> audioStreamsCopy = Lists.newArrayList(selectedAudioStreams);
        Collections.sort(audioStreamsCopy, STREAM_TYPE_COMPARATOR);

        // The selector's result must be non-empty, or getAudioStreamAndQualityPairForAudioTrackId
        // fails its state check.
        final List<AudioStreamAndQualityPair> selectedAudioStreamAndQualityPairs =
            audioStreamAndQualitySelector.select(audioStreamsCopy);
        final AudioStreamAndQualityPair selectedAudioStreamAndQualityPair =
            getAudioStreamAndQualityPairForAudioTrackId(primaryAudioTrackIds, selectedAudioStreamAndQualityPairs);

        return new StreamSelections(
                manifest.getVideoStream(),
                selectedAudioStreamAndQualityPair,
                selectedAudioStreamAndQualityPairs,
                manifest.getSubtitleStream(),
                selectionParamString,
                manifest.getImageStream(),
                contentSessionType);
    }

    /**
     * Get all of the audio languages that exist across audio stream.
     *
     * @param manifest Manifest to pull audio languages for. Must not be null
     * @return Audio languages available across all audio streams.
     */
    public Set<String> getManifestAudioLanguagesAcrossAudioFormats(@Nonnull final Manifest manifest)
            throws ContentException {
        return manifest.getAvailableAudioLanguagesAcrossAudioStreams();
    }

    /**
     * Get all of the audio languages that exist for a requested audio format.
     *
     * @param manifest Manifest to pull audio languages for. Must not be null
     * @param audioFormat Audio format to check for audio languages. The player will fall back on
     *                    the configured default audio stream if the requested format is not found.
     * @return Audio languages available for the supplied audio format.
     */
    public Set<String> getManifestAudioLanguages(@Nonnull final Manifest manifest,
                                                 @Nonnull final AudioFormat audioFormat)
            throws ContentException {
        final String audioFormatFourCC = convertAudioFormatToFourCC(audioFormat);

        // If the requested format yields no languages, the configured default FourCC from playback
        // config is used instead.
        final Set<String> audioLanguages = manifest.getAvailableAudioLanguages(audioFormatFourCC);
        if (!audioLanguages.isEmpty()) {
            return audioLanguages;
        }

        final String defaultAudioFourCc = mSmoothStreamingPlaybackConfig.getAudioStream();
        DLog.logf("Requested audio format %s does not exist in the manifest. Attempting to use default: %s",
                  audioFormatFourCC,
                  defaultAudioFourCc);

        return manifest.getAvailableAudioLanguages(defaultAudioFourCc);
    }

    /**
     * Method returns the list of all supported audio streams.
     *
     * We filter those streams that are less than or equal to the selected audioFormat
     * We also filter those streams with unsupported codecs for this device
     * Finally, we filter those streams whose audio language doesn't match the requested one.
     *
     * @param manifest           - manifest from which we would like to extract the audio streams
     * @param audioFormat        - the audioFormat that the customer selected
     * @param selectedLanguage - the selected audio language
     * @return - list of audio StreamIndex
     */
    public List<StreamIndex> getSupportedAudioStreams(
            @Nonnull final Manifest manifest,
            @Nonnull final AudioFormat audioFormat,
            @Nonnull final String selectedLanguage) {
        Preconditions.checkNotNull(manifest, "manifest");
        Preconditions.checkNotNull(audioFormat, "audioFormat");

        // Filter streams based on supported audio language and supported audio codecs
        final List<StreamIndex> audioStreamsFilteredByLanguageAndCodec =
                manifest.getSupportedAudioStreams(selectedLanguage, mDeviceCapabilityDetector.getSupportedAudioCodecs());

        // Get a set with audioFormat and all formats less than or equal to it.
        final ImmutableSet<AudioFormat> allowedAudioFormats= AudioFormat.getLessThanOrEqualFormats(audioFormat);

        // Filter streams based on the selected audio format
        final ImmutableList.Builder<StreamIndex> audioStreamsFilteredByLanguageAndCodecAndFormat = ImmutableList.builder();
        // Keeps only streams whose format is the requested one or a lower one, so a request never
        // gets a higher format than asked for.
        for (final StreamIndex audioStream : audioStreamsFilteredByLanguageAndCodec) {
            if (allowedAudioFormats.contains(audioStream.getAudioFormat())) {
                audioStreamsFilteredByLanguageAndCodecAndFormat.add(audioStream);
            }
        }
        return audioStreamsFilteredByLanguageAndCodecAndFormat.build();
    }

    /**
     * Returns streams to be used for playback.
     * @param manifest video manifest details
     * @param contentSessionType Content session type for which caller is requesting streams.
     * @param networkHistoryManager network history manager
     * @param heuristics Heuristics loaded from miyagi configuration
     * @param audioFormat The type of audio format that will be selected
     * @param audioLanguage audio language to select
     * @param startAudioBitrateSelectionMode a flag indicating mode to select start audio stream and quality
     * @param mediaQuality Media quality level for which streams are to be selected for
     * @param contentStorageParentDir Parent directory in which downloaded content is being stored.
     * @return Stream selection info containing the streams chosen for the session.
     * @throws ContentException If there's an issue selecting content.
     */
    public StreamSelections selectStreams(final boolean useInContentAbrQualityLevelAlgo,
                                          @Nonnull final Manifest manifest,
                                          @Nonnull final ContentSessionType contentSessionType,
                                          @Nonnull final AudioFormat audioFormat,
                                          @Nonnull final String audioLanguage,
                                          @Nonnull final List<String> audioTrackIds,
                                          @Nonnull final List<String> preferredAudioTracks,
                                          @Nullable final String primaryAudioTrackId,
                                          @Nonnull final NetworkHistoryManager networkHistoryManager,
                                          @Nullable final Heuristics heuristics,
                                          @Nonnull StartAudioBitrateSelectionMode startAudioBitrateSelectionMode,
                                          @Nullable final File contentStorageParentDir,
                                          @Nonnull final String playerContentKey,
                                          @Nonnull final PlayableContent playableContent,
                                          @Nonnull final MediaQuality mediaQuality)
            throws ContentException {
        Preconditions.checkNotNull(manifest, "manifest");
        Preconditions.checkNotNull(contentSessionType, "contentSessionType");
        Preconditions.checkNotNull(audioFormat, "audioFormat");
        Preconditions.checkNotNull(audioTrackIds, "audioTrackIds");
        Preconditions.checkNotNull(preferredAudioTracks, "preferredAudioTrackIds");
        Preconditions.checkNotNull(networkHistoryManager, "networkHistoryManager");
        Preconditions.checkNotNull(startAudioBitrateSelectionMode, "startAudioBitrateSelectionMode");
        Preconditions.checkNotNull(playableContent, "playableContent");
        Preconditions.checkNotNull(mediaQuality, "mediaQuality");

        // The caps and FourCC are computed up front because several branches below use them. An
        // unmappable audio format fails here, before any branch is taken.
        final int audioBitrateCap = mQualityConfig.getAudioBitrateCap(mediaQuality);
        final int secondaryAudioBitrateCap = mQualityConfig.getSecondaryAudioBitrateCap(mediaQuality);
        final boolean secondaryAudioTrackQualityConfigEnabled = mQualityConfig.getSecondaryAudioTrackQualityConfigEnabled();
        final String audioFormatFourCC = convertAudioFormatToFourCC(audioFormat);
        final String selectionParamString = getSelectionParamString(audioBitrateCap, startAudioBitrateSelectionMode,
                   contentSessionType, mediaQuality, manifest, audioLanguage);

        DLog.logf(String.format(Locale.US, "Selecting streams with following parameters: %s", selectionParamString));

        // Track ids in priority order: primaryAudioTrackId (if any) first, then preferredAudioTracks
        final ImmutableList.Builder<String> audioTrackIdsBuilder = new ImmutableList.Builder<>();
        // The primary track id, when given, comes ahead of the preferred tracks. The combined list
        // is used both for selectors and for choosing the primary pair.
        if (primaryAudioTrackId != null) {
            audioTrackIdsBuilder.add(primaryAudioTrackId);
        }
        audioTrackIdsBuilder.addAll(preferredAudioTracks);
        final ImmutableList<String> primaryAudioTrackIds = audioTrackIdsBuilder.build();

        switch (contentSessionType) {
            case LIVE_CACHE:
            case STREAMING_CONTINUOUS:
            case STREAMING:
                // Without the in-content ABR algorithm, streaming sessions always use format and
                // track-id based selection, whatever startAudioBitrateSelectionMode says.
                if (!useInContentAbrQualityLevelAlgo) {
                   return selectStreamsWithAudioStreamAndQualitySelectorSelector(
                                manifest, audioFormat, audioLanguage, primaryAudioTrackIds,
                                new AudioFormatAndPreferredTrackIdBasedStreamAndQualitySelector(
                                    audioBitrateCap, audioFormatFourCC, primaryAudioTrackIds),
                                selectionParamString, contentSessionType);
                }

                switch (startAudioBitrateSelectionMode) {
                    case NETWORK_HISTORY_BASED:
                        // Network-history based selection needs heuristics with a playback config;
                        // if either is missing, this throws instead of silently falling back.
                        if (heuristics == null || heuristics.getHeuristicsPlaybackConfig() == null) {
                            throw new UnsupportedOperationException(
                                    "Should not use NETWORK_HISTORY_BASED without miyagi configurations");
                        }

                        return selectStreamsWithAudioStreamAndQualitySelectorSelector(
                                manifest, audioFormat, audioLanguage, primaryAudioTrackIds,
                               new NetworkHistoryAudioStreamAndQualitySelector(
                                       networkHistoryManager, heuristics, audioBitrateCap),
                               selectionParamString, contentSessionType);
                    case AUDIO_FORMAT_BASED:
                        return selectStreamsWithAudioStreamAndQualitySelectorSelector(
                                    manifest, audioFormat, audioLanguage, primaryAudioTrackIds,
                                    new AudioFormatAndPreferredTrackIdBasedStreamAndQualitySelector(
                                        audioBitrateCap, audioFormatFourCC, primaryAudioTrackIds),
                                    selectionParamString, contentSessionType);
                    case FIXED:
                        return selectStreamsWithAudioStreamAndQualitySelectorSelector(
                                manifest, audioFormat, audioLanguage, primaryAudioTrackIds,
                       new FixedAudioStreamAndQualitySelector(
                               mSmoothStreamingPlaybackConfig.getFixedStaticAudioBitrate()),
                      selectionParamString, contentSessionType);
                    default:
                        // Future-proofing against adding more options but forgetting to update
                        // this switch statement to handle them.
                        throw new IllegalArgumentException("Please add more option to switch"
                                                           + " statement above");
                }
            case CONTENT_CACHE:
                return selectStreamsWithAudioStreamAndQualitySelectorSelector(
                        manifest, audioFormat, audioLanguage, primaryAudioTrackIds,
                        new AudioFormatAndPreferredTrackIdBasedStreamAndQualitySelector(
                                audioBitrateCap, audioFormatFourCC, primaryAudioTrackIds),
                        selectionParamString, contentSessionType);
            case PROGRESSIVE_PLAYBACK:
            case DOWNLOAD:
                // Download and progressive sessions read stored fragments, so a null storage
                // directory fails here with NullPointerException.
                Preconditions.checkNotNull(contentStorageParentDir,
                        String.format(Locale.US, "storagePath should not be null for contentSessionType %s",
                                contentSessionType));
                if (mSmoothStreamingPlaybackConfig.enableFragmentBasedAudioStreamSelectionForProgressivePlayback()) {
                    // The combined primaryAudioTrackIds list is passed as the preferred tracks. It
                    // affects both the choice of primary pair and the fallback selector's first
                    // preferred track.
                    return selectStreamsBasedOnDownloadedAudioFragments(
                        manifest, contentSessionType, audioFormat, audioLanguage,
                        audioTrackIds, primaryAudioTrackIds, playableContent, contentStorageParentDir,
                        playerContentKey, mediaQuality, selectionParamString
                    );
                }

                // The raw primaryAudioTrackId is passed here, possibly null, rather than the
                // combined list.
                return selectStreamsWithAudioStreamAndQualitySelectorSelector(
                        manifest, audioFormat, audioLanguage, primaryAudioTrackIds,
                        new AudioTrackIdBasedStreamAndQualitySelector(
                                audioTrackIds, primaryAudioTrackId, audioBitrateCap, secondaryAudioBitrateCap,
                                audioFormatFourCC, secondaryAudioTrackQualityConfigEnabled),
                        selectionParamString, contentSessionType);
            default:
                throw new IllegalArgumentException(
                        String.format(Locale.US, "Invalid contentSessionType: %s", contentSessionType));
        }
    }
}
