package com.amazon.avod.media.playback;

import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Base class for {@link VideoPresentationFactory} implementations.
 */
public abstract class VideoPresentationFactoryBase implements VideoPresentationFactory {
    /**
     * Holds a copy of the supplied list, so later changes to that list do not affect this factory.
     * Duplicates in the list collapse into one entry.
     */
    private final HashSet<String> mSupportedMimeTypes;

    public VideoPresentationFactoryBase(final List<String> supportedMimeTypes) {
        mSupportedMimeTypes = Sets.newHashSet(supportedMimeTypes);
    }

    /**
     * Creates the subclass-agnostic event handler for player lifecycle events. The handler will
     * decorate the event callbacks before delegate to either an internal event handler or a custom
     * external handler, allowing the implementation of these intermediary methods to log or perform
     * other standard actions.
     * @return a new event handler to be used in a {@link VideoPlayer} implementation.
     */
    @Deprecated
    protected VideoPlayerLifecyleEventHandler newLifecycleEventHandler() {
        return new VideoPlayerLifecyleEventHandler();
    }

    /**
     * Checks to see if a given mime-type is supported by this factory. This implementation does
     * no filtering by format and expects that all instances within the factory support the same
     * mime-type list. Subclasses of {@link VideoPresentationFactoryBase} should override this
     * if a more nuanced approach is needed.
     *
     * @param mimeType type to filter
     * @return true if the mime type is supported
     */
    protected boolean supportsMimeType(final String mimeType) {
        // The argument is lowercased with Locale.US so the result does not depend on the device
        // locale. Only lowercase entries in the set can match. A null mimeType throws
        // NullPointerException.
        return mSupportedMimeTypes.contains(mimeType.toLowerCase(Locale.US));
    }
}
