/*
 * Holds one Jackson ObjectMapper shared by the library service, with request serializers and
 * response deserializers for playlist and library calls registered on it.
 * AbstractLibraryServiceImpl fetches it once through getMapper and passes it to the share call's
 * execute, so any call type it sends should have its pair registered here.
 */
package com.amazon.music.library;

import com.amazon.cirrus.libraryservice.v3.GetAlbumsRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.GetAlbumsResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.GetAlphabetsForScrollingRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.GetAlphabetsForScrollingResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.GetArtistsRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.GetArtistsResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.GetGenresRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.GetGenresResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.GetLibraryCountsRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.GetLibraryCountsResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.GetTracksByIdRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.GetTracksByIdResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.GetTracksRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.GetTracksResponseDeserializer;
import com.amazon.musicplaylist.model.GetFollowedPlaylistsInLibraryRequestSerializer;
import com.amazon.musicplaylist.model.GetFollowedPlaylistsInLibraryResponseDeserializer;
import com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryRequestSerializer;
import com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryResponseDeserializer;
import com.amazon.musicplaylist.model.GetPlaylistsByIdV2RequestSerializer;
import com.amazon.musicplaylist.model.GetPlaylistsByIdV2ResponseDeserializer;
import com.amazon.musicplaylist.model.SociallySharePlaylistRequestSerializer;
import com.amazon.musicplaylist.model.SociallySharePlaylistResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

final class Mappers {
    /**
     * Created once when the class loads; the static block below configures it before any caller
     * can obtain it, because class initialization finishes before getMapper can run.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    
    static {
        // Entries come in pairs, one serializer for a call's request followed by one deserializer
        // for that call's response, so each call type occupies two adjacent lines.
        GetPlaylistsByIdV2RequestSerializer.register(MAPPER);
        GetPlaylistsByIdV2ResponseDeserializer.register(MAPPER);
        GetOwnedPlaylistsInLibraryRequestSerializer.register(MAPPER);
        GetOwnedPlaylistsInLibraryResponseDeserializer.register(MAPPER);
        GetFollowedPlaylistsInLibraryRequestSerializer.register(MAPPER);
        GetFollowedPlaylistsInLibraryResponseDeserializer.register(MAPPER);
        GetAlbumsRequestSerializer.register(MAPPER);
        GetAlbumsResponseDeserializer.register(MAPPER);
        GetAlphabetsForScrollingRequestSerializer.register(MAPPER);
        GetAlphabetsForScrollingResponseDeserializer.register(MAPPER);
        GetArtistsRequestSerializer.register(MAPPER);
        GetArtistsResponseDeserializer.register(MAPPER);
        GetGenresRequestSerializer.register(MAPPER);
        GetGenresResponseDeserializer.register(MAPPER);
        GetLibraryCountsRequestSerializer.register(MAPPER);
        GetLibraryCountsResponseDeserializer.register(MAPPER);
        GetTracksByIdRequestSerializer.register(MAPPER);
        GetTracksByIdResponseDeserializer.register(MAPPER);
        GetTracksRequestSerializer.register(MAPPER);
        GetTracksResponseDeserializer.register(MAPPER);
        // This pair covers the share call that AbstractLibraryServiceImpl.sociallySharePlaylist
        // executes with this mapper.
        SociallySharePlaylistRequestSerializer.register(MAPPER);
        SociallySharePlaylistResponseDeserializer.register(MAPPER);
    }
    
    /**
     * Returns the same instance each time, so any change a caller makes to its configuration
     * affects every other user of the mapper.
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
