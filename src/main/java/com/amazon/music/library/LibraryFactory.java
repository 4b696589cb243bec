package com.amazon.music.library;

/**
 * Create library interfaces as needed.
 */
public final class LibraryFactory {
    /**
     * Every library handed out shares this one service.
     */
    private LibraryService mService;

    public LibraryFactory(LibraryService service) {
        mService = service;
    }

    /**
     * @return A new {@link PlaylistLibrary} object.
     */
    public PlaylistLibrary getPlaylistLibrary() {
        // A new wrapper is made on each call, and nothing is cached.
        return new ThinPlaylistLibrary(mService);
    }
}
