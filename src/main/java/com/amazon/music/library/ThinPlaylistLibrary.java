/*
 * Adapts playlist sharing to LibraryService: the builder it hands out produces
 * ThinSociallySharePlaylistRequest wrappers, and sharing unwraps one, sends it, and converts the
 * reply.
 */
package com.amazon.music.library;

final class ThinPlaylistLibrary implements PlaylistLibrary<Object, ThinSociallySharePlaylistRequest> {

    /* Private members */
    private final LibraryService mService;

    public ThinPlaylistLibrary(LibraryService service) {
        mService = service;
    }

    @Override
    public SociallySharePlaylistRequest.Builder getSociallyShareRequestBuilder() {
        return new ThinSociallySharePlaylistRequest.Builder();
    }

    @Override
    public SociallySharePlaylistResponse sociallySharePlaylist(ThinSociallySharePlaylistRequest thinRequest) throws Exception {
        // Errors from the service propagate to the caller unchanged.
        com.amazon.musicplaylist.model.SociallySharePlaylistResponse response = mService
                .sociallySharePlaylist(thinRequest.get());
        // A reply URL that fails to parse throws MalformedURLException here.
        return new ThinSociallySharePlaylistResponse.Builder().withMetadata(response).build();
    }

}
