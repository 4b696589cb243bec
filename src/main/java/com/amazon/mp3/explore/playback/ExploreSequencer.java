/*
 * Plays a single track hosted at an HTTPS URL through the indexed sequencer. Callers set title,
 * subtitles and artwork with setNowPlayingScreenMetadata first, because loadHttpsMediaItem reads
 * those fields when it builds the item. loadHttpsMediaItem then reads the stream's duration, wraps
 * the URL in an HttpsMediaItem with artist and album collection info, and replaces the whole queue
 * with that one item. Sequencer state is changed by copying the current SequencerInfo, editing the
 * copy and setting it back, both here in the constructor and in loadHttpsMediaItem.
 */
package com.amazon.mp3.explore.playback;

import android.media.MediaMetadataRetriever;

import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.sequencer.IndexedSequencer;
import com.amazon.music.media.playback.sequencer.IndexedSequencerBase;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.HashMap;

public class ExploreSequencer extends IndexedSequencer {
    private String artworkUrl;
    private long durationMillis;
    private String primarySubtitle;
    private String secondarySubtitle;
    private String title;

    public ExploreSequencer() {
        super(false);
        // Adds the playback session id to an otherwise empty collection info, then writes the
        // edited copy back with setSequencerInfo.
        IndexedSequencerBase.SequencerInfo sequencerInfo = copySequencerInfo();
        MediaCollectionInfo mediaCollectionInfo = new MediaCollectionInfo(null, null, null, null, null);
        mediaCollectionInfo.addId(getPlaybackSessionId());
        sequencerInfo.setMediaCollectionInfo(mediaCollectionInfo);
        setSequencerInfo(sequencerInfo);
    }

    /**
     * Opens the URL with an empty header map and parses the retriever's metadata for key 9 as a
     * long, caching the result in durationMillis for the public getter. parseLong throws if the
     * retriever returns null or a non-numeric string.
     */
    private long getDurationMillis(String urlString) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(urlString, new HashMap<String, String>());
        this.durationMillis = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
        return this.durationMillis;
    }

    /**
     * Returns the value cached by the last loadHttpsMediaItem call, or 0 if none has run yet.
     */
    public long getDurationMillis() {
        return this.durationMillis;
    }

    public void loadHttpsMediaItem(String urlString) {
        MediaAccessInfo mediaAccessInfo = new MediaAccessInfo.Builder().withAllowedOnline(true).withAvailableOffline(false).withExplicit(true).withCastable(false).build();
        HttpsMediaItem mediaItem = new HttpsMediaItem(urlString, getDurationMillis(urlString), this.title, this.artworkUrl, new MediaCollectionInfo(null, null, null, MediaCollectionType.getCollectionType("HTTPS"), mediaAccessInfo), PlaybackPageType.UNKNOWN);
        // Artist and album entries are attached only for non-null subtitles, so a missing subtitle
        // adds no collection info.
        if (this.primarySubtitle != null) {
            mediaItem.addMediaCollectionInfo(new MediaCollectionInfo(this.primarySubtitle, null, null, MediaCollectionType.ARTIST, mediaAccessInfo));
        }
        if (this.secondarySubtitle != null) {
            mediaItem.addMediaCollectionInfo(new MediaCollectionInfo(this.secondarySubtitle, null, null, MediaCollectionType.ALBUM, mediaAccessInfo));
        }
        // Clearing before adding leaves exactly one item in the queue and drops anything queued
        // earlier.
        IndexedSequencerBase.SequencerInfo sequencerInfo = copySequencerInfo();
        sequencerInfo.getQueue().clear();
        sequencerInfo.getQueue().add(mediaItem);
        setSequencerInfo(sequencerInfo);
    }

    public void setNowPlayingScreenMetadata(String title, String primarySubtitle, String secondarySubtitle, String artworkUrl) {
        this.title = title;
        this.primarySubtitle = primarySubtitle;
        this.secondarySubtitle = secondarySubtitle;
        this.artworkUrl = artworkUrl;
    }
}
