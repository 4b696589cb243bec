/*
 * Fans out the languages a title offers: each call hands the same two sets to every listener added
 * to the proxy.
 */
package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.collect.ImmutableSet;

/**
 * Passes the languages a title offers on to all the listeners added to it.
 */
public class LanguageSupportedListenerProxy extends SetListenerProxy<LanguageSupportedListener>
        implements LanguageSupportedListener {
    @Override
    public void onLanguagesAvailable(final ImmutableSet<SubtitleLanguage> supportedSubtitleLanguages,
            final ImmutableSet<SubtitleLanguage> supportedNarrativeLanguages) {
        // A listener that throws ends the loop, so the listeners after it miss this call.
        for (final LanguageSupportedListener listener : getListeners()) {
            listener.onLanguagesAvailable(supportedSubtitleLanguages, supportedNarrativeLanguages);
        }
    }
}
