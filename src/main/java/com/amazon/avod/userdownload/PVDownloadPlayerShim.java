/*
 * Gives a read-only view of a stored download as the player needs it to start offline playback. It
 * covers the audio format and tracks, store type, quality, DRM data, session ID, state, storage
 * location and URL. Getters that return Optional may legitimately have no value.
 */
package com.amazon.avod.userdownload;

import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.File;

/**
 * Download object as seen by the player.
 */
public interface PVDownloadPlayerShim {

    AudioFormat getAudioFormat();

    ImmutableList<String> getAudioTrackIds();

    ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList();

    DownloadStoreType getDownloadStoreType();

    MediaQuality getDownloadQuality();

    /**
     * Unlike the three deprecated getters below, this returns the whole DRM record rather than a
     * single field of DRM data.
     */
    Optional<DrmRecord> getDrmRecord();

    @Deprecated
    Optional<DrmScheme> getDrmScheme();

    @Deprecated
    Optional<String> getOfflineKeyId();

    @Deprecated
    Optional<RendererSchemeType> getRendererSchemeType();

    /**
     * The session ID is optional, so code keyed on it must handle absence.
     */
    Optional<String> getSessionId();

    UserDownloadState getState();

    File getStoragePath();

    Optional<String> getUrl();

}
