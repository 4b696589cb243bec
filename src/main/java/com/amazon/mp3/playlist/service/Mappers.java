/*
 * Holds one shared Jackson mapper, set up once in the static initializer with the append-tracks
 * request serializer and deserializer, so every getMapper caller gets that same instance.
 */
package com.amazon.mp3.playlist.service;

import com.amazon.musicplaylist.model.AppendTracksToPlaylistRequestDeserializer;
import com.amazon.musicplaylist.model.AppendTracksToPlaylistRequestSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;

class Mappers
{
    private static final ObjectMapper MAPPER;
    
    static
    {
        MAPPER = new ObjectMapper();
        
        AppendTracksToPlaylistRequestSerializer.register(MAPPER);
        AppendTracksToPlaylistRequestDeserializer.register(MAPPER);
    }
    
    static ObjectMapper getMapper()
    {
        return MAPPER;
    }
}
