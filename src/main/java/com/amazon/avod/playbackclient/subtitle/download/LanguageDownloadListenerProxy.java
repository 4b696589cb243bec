package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.listeners.SetListenerProxy;

import java.io.File;

/**
 * Passes each finished subtitle file download on to all the listeners added to it.
 */
public class LanguageDownloadListenerProxy extends SetListenerProxy<LanguageDownloadListener>
        implements LanguageDownloadListener {
    @Override
    public void onLanguageDownload(final Subtitle subtitle, final long downloadTimeMillis, final File subtitleFile) {
        // Listeners are called in turn on the caller's thread. One that throws keeps the rest from
        // being called.
        for (final LanguageDownloadListener listener : getListeners()) {
            listener.onLanguageDownload(subtitle, downloadTimeMillis, subtitleFile);
        }
    }
}
