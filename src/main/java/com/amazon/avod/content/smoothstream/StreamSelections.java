package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.dash.quality.audioselection.AudioStreamAndQualityPair;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Stream Selection result that has video stream, one or more audio stream and its qualitylevels
 * pair, subtitle stream
 */
public class StreamSelections {
    private final StreamIndex mVideoStream;
    private final StreamIndex mSubtitleStream;
    private final AudioStreamAndQualityPair mPrimaryAudioStreamAndQualityPair;
    private final List<AudioStreamAndQualityPair> mAudioStreamAndQualityPairs;
    private final String mSelectionParams;
    private final Map<StreamIndex, AudioQualityLevel> mAudioStreamIndexToAudioQualityLevelMap;
    private final StreamIndex mImageStream;

    public StreamSelections(final StreamIndex videoStream, 
                            final AudioStreamAndQualityPair primaryAudioStreamAndQualityPair,
                            final List<AudioStreamAndQualityPair> audioStreamAndQualityPairs,
                            final StreamIndex subtitleStream,
                            final String selectionParams,
                            final StreamIndex imageStream,
                            ContentSessionType contentSessionType) {
        // Video stream and primary audio pair are required, so the getters for them and toString()
        // can dereference without null checks.
        mVideoStream = Preconditions.checkNotNull(videoStream, "videoStream");

        mPrimaryAudioStreamAndQualityPair =
                Preconditions.checkNotNull(primaryAudioStreamAndQualityPair,
                                           "primaryAudioStreamAndQualityPair");

        mAudioStreamAndQualityPairs =
                Preconditions.checkNotNull(audioStreamAndQualityPairs, "audioStreamAndQualityPairs");

        // An empty list is rejected here so every selection has at least one audio stream to start
        // playback with.
        Preconditions.checkState(mAudioStreamAndQualityPairs.size() > 0,
                                 "audioStreamAndQualityPairs cannot be empty.");

        // The primary pair must be one of the listed pairs, so getAudioStream() and
        // getStartAudioQualityLevel() always describe a stream that is also in the map built
        // below. The check uses the list's equals-based contains.
        Preconditions.checkState(mAudioStreamAndQualityPairs.contains(mPrimaryAudioStreamAndQualityPair),
                                 "audioStreamAndQualityPairs must contain the primary audio stream.");

        Preconditions.checkNotNull(contentSessionType, "contentSessionType");

        // only download session allows selecting more than one audio streams, all other cases
        // must only have one audio stream. For more info please see documentation at
        // selectStreamsBasedOnDownloadedAudioFragments
        if (!contentSessionType.isDownload()) {
            // Only sessions whose type reports isDownload() may carry several audio streams; for
            // all others a list of two or more is rejected here.
            Preconditions.checkState(mAudioStreamAndQualityPairs.size() == 1,
                                     "audioStreamAndQualityPairs must contain exactly one "
                                             + "audio stream for streaming session types.");
        }



        // Subtitle and image streams are optional and may be null; toString() writes "None" for
        // them.
        mSubtitleStream = subtitleStream;
        mSelectionParams = Preconditions.checkNotNull(selectionParams, "selectionParams");
        mAudioStreamIndexToAudioQualityLevelMap = new HashMap<>();

        // If two pairs share the same audio StreamIndex, the later pair's quality level replaces
        // the earlier one in the map, while the list keeps both.
        for (AudioStreamAndQualityPair pair : mAudioStreamAndQualityPairs) {
            mAudioStreamIndexToAudioQualityLevelMap.put(pair.getAudioStream(),
                                                        pair.getAudioQualityLevel());
        }
        this.mImageStream = imageStream;
    }

    /**
     * @return the primary audio stream index
     */
    public StreamIndex getAudioStream() {
        return mPrimaryAudioStreamAndQualityPair.getAudioStream();
    }

    /**
     * @return returns the list of audio stream and audio quality level pairs
     */
    public List<AudioStreamAndQualityPair> getAudioStreamAndQualityPairs() {
        return mAudioStreamAndQualityPairs;
    }

    /**
     * @return returns the image stream
     */
    public StreamIndex getImageStreamStream() {
        return mImageStream;
    }

    /**
     * @param audioStream the audio stream index whose audio quality level is requested.
     * @return the audio quality level for the given audio stream index, or null if audioStream
     * does not exist in audio stream and quality pair list or audioStream is not audio stream
     * index
     */
    public AudioQualityLevel getSelectedAudioQualityLevelForStreamIndex(StreamIndex audioStream) {
        Preconditions.checkNotNull(audioStream, "audioStreamIndex");
        // Passing a non-audio StreamIndex throws IllegalStateException rather than returning null.
        Preconditions.checkState(audioStream.isAudio(),
                                 "This method must be called only for audio streams.");

        // Returns null for an audio stream that is not among the selected pairs.
        return mAudioStreamIndexToAudioQualityLevelMap.get(audioStream);
    }

    /**
     * @return returns the string of selection parameters.
     */
    public String getSelectionParams() {
        return mSelectionParams;
    }

    /**
     * @return audio quality level of the primary audio stream
     */
    public AudioQualityLevel getStartAudioQualityLevel() {
        return mPrimaryAudioStreamAndQualityPair.getAudioQualityLevel();
    }

    /**
     * @return subtitle stream
     */
    public StreamIndex getSubtitleStream() {
        return mSubtitleStream;
    }

    /**
     * @return video stream
     */
    public StreamIndex getVideoStream() {
        return mVideoStream;
    }

    @Override
    public String toString() {
        final Map<String, Object> map = Maps.newHashMap();

        final JSONArray audioStreamsJson = new JSONArray();
        final JSONArray audioQualityLevelsJson = new JSONArray();
        // Streams and quality levels go into two parallel arrays, so the entry at index i in each
        // comes from the same pair.
        for (AudioStreamAndQualityPair pair : mAudioStreamAndQualityPairs) {
            audioStreamsJson.put(pair.getAudioStream().toJson());
            audioQualityLevelsJson.put(pair.getAudioQualityLevel().toJson());
        }
        map.put("AudioStreams", audioStreamsJson);
        map.put("AudioQualityLevels", audioQualityLevelsJson);

        map.put("VideoStream", mVideoStream.toJson());
        map.put("SubtitleStream", mSubtitleStream != null ? mSubtitleStream.toJson() : "None");
        map.put("ImageStream", mImageStream != null ? mImageStream.toJson() : "None");

        return new JSONObject(map).toString();
    }
}
