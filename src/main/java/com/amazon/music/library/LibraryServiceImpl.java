/*
 * Concrete library service that takes the base configuration unchanged; all request handling is
 * inherited from AbstractLibraryServiceImpl.
 */
package com.amazon.music.library;

/**
 * Implementation of {@link LibraryService}
 */
public final class LibraryServiceImpl extends AbstractLibraryServiceImpl<AbstractLibraryServiceImpl.Configuration> {

    public LibraryServiceImpl(Configuration configuration) {
        super(configuration);
    }
}
