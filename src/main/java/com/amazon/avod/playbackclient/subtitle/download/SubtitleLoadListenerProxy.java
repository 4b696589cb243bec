/*
 * Fans out subtitle load results: each call is forwarded to every listener added to the proxy,
 * with its arguments unchanged.
 */
package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.playbackclient.listeners.SubtitleLoadListener;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.base.Optional;

/**
 * Passes each subtitle load result on to all the listeners added to it.
 */
public class SubtitleLoadListenerProxy extends SetListenerProxy<SubtitleLoadListener> implements SubtitleLoadListener {
    @Override
    public void onDataLoadResponded(final SubtitleLanguage subtitleLanguage, final SubtitleCollection subtitleCollection,
            final Optional<Long> bufferStartOffset, final Optional<Long> bufferEndOffset) {
        // A failed load is forwarded too, with its null or empty collection, so each listener must
        // handle that case itself.
        for (final SubtitleLoadListener listener : getListeners()) {
            listener.onDataLoadResponded(subtitleLanguage, subtitleCollection, bufferStartOffset, bufferEndOffset);
        }
    }
}
