package com.amazon.music.library;

/**
 * Public interface exposed so users of the library service can use
 * this library to interact with playlists.
 *
 * @param <TPlaylistsRequest> Type of the request that fetches playlists
 * @param <TSociallySharePlaylistRequest> Type of the request that shares a
 *                         playlist without tracks
 */
public interface PlaylistLibrary<TPlaylistsRequest, TSociallySharePlaylistRequest extends SociallySharePlaylistRequest> {

    /**
     * It provides a request builder for share playlist request
     * @return A new {@link SociallySharePlaylistRequest.Builder}.
     */
    SociallySharePlaylistRequest.Builder getSociallyShareRequestBuilder();

    /**
     * Sends the request to get the necessary information to share a playlist.
     *
     * @param request a request to get this information
     * @throws Exception On any error in sending the request. Implementation
     * specific.
     * @return A response with the url to share a playlist.
     */
    SociallySharePlaylistResponse sociallySharePlaylist(TSociallySharePlaylistRequest request) throws Exception;
}
