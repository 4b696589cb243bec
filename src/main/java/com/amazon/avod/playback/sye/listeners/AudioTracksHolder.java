package com.amazon.avod.playback.sye.listeners;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.audio.ISyeAudioStreamInfo;
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack;
import com.valvovik.sye.syeClient.playerListeners.IAudioTrackListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class holds information about audio tracks for SyePlayer. Its basic functionality include storing the languages of the audio track and its
 * associated Sye objects.
 */
public class AudioTracksHolder implements IAudioTrackListener {
    private ISyeAudioStreamInfo mCurrentAudioStreamInfo;
    private final Object mMutex = new Object();
    private Map<String, ISyeAudioTrack> mLanguageAudioTrackMap = Collections.emptyMap();

    /**
     * @return the set of languages associated with this holder.  The set is always non-null.
     */
    @Nonnull
    public Set<String> getAudioLanguages() {
        synchronized (mMutex) {
            // Returns the key set of the current map; it is replaced, never mutated, after a new
            // track list arrives.
            return MoreObjects.firstNonNull(mLanguageAudioTrackMap.keySet(), Collections.<String>emptySet());
        }
    }

    /**
     * @return the current audio language, or null if the current audio language is unknown.
     */
    @Nullable
    public String getCurrentAudioLanguage() {
        synchronized (mMutex) {
            return mCurrentAudioStreamInfo != null
                    ? mCurrentAudioStreamInfo.getLanguage()
                    : null;
        }
    }

    @Override
    public void onAudioStreamChange(@Nullable final ISyeAudioStreamInfo audioStreamInfo) {
        synchronized (mMutex) {
            mCurrentAudioStreamInfo = audioStreamInfo;
        }
    }

    @Override
    public void onAvailableAudioTracks(@Nonnull final List<ISyeAudioTrack> list) {
        Preconditions.checkNotNull(list, "list of ISyeAudioTrack cannot be null");
        // An empty list is ignored so a transient empty update does not wipe the known languages.
        if (list.isEmpty()) {
            // Keep the previously known tracks.
            return;
        }

        synchronized (mMutex) {
            // Build a new map so the stored collection does not depend on the caller's list
            mLanguageAudioTrackMap = new HashMap<>(list.size());

            for (final ISyeAudioTrack track : list) {
                DLog.logf("Sye AudioTrack, codec %s, language %s:%s, channels %s", track.getAudioCodec(),
                        track.getLanguage(), track.getLanguageDescription(), track.getNumChannels());
                // Tracks sharing a language overwrite each other, so the last one in the list
                // wins.
                mLanguageAudioTrackMap.put(track.getLanguage(), track);
            }
        }
    }
}
