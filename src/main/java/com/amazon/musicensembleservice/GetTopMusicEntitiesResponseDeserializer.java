/*
 * Reads a GetTopMusicEntitiesResponse from a Jackson token stream by explicit field dispatch.
 * deserialize checks the opening token and consumes an optional leading __type marker. It then
 * hands the rest of the object to deserializeFields, which fills a new response through its
 * setters and passes each known field to that field's own deserializer. MODULE binds the shared
 * INSTANCE to the response class, and register attaches that module to an ObjectMapper.
 */
package com.amazon.musicensembleservice;

import com.amazon.music.storeservice.model.AlbumListDeserializer;
import com.amazon.music.storeservice.model.GeneralMetadataDeserializer;
import com.amazon.music.storeservice.model.PlaylistListDeserializer;
import com.amazon.music.storeservice.model.TrackListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for the GetTopMusicEntitiesResponse shape
 */
public class GetTopMusicEntitiesResponseDeserializer extends JsonDeserializer<GetTopMusicEntitiesResponse> {

    public static final GetTopMusicEntitiesResponseDeserializer INSTANCE = new GetTopMusicEntitiesResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.GetTopMusicEntitiesResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in text order, so INSTANCE is already assigned when it is added
        // to MODULE here.
        MODULE.addDeserializer(GetTopMusicEntitiesResponse.class, INSTANCE);
    }

    private GetTopMusicEntitiesResponseDeserializer() {

    }

    /**
     * Register deserializers with a jackson object mapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token. A JSON null gives null, and anything other
     * than an object start throws JsonParseException. On success the parser is left on the
     * object's END_OBJECT.
     */
    @Override
    public GetTopMusicEntitiesResponse deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        GetTopMusicEntitiesResponse value = null;

        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken == JsonToken.START_OBJECT) {

            if (jp.nextToken() == JsonToken.FIELD_NAME) {
                // an optional leading "__type" field names the concrete shape
                if ("__type".equals(jp.getCurrentName())) {
                    // Steps onto the __type value and reads its text. It then moves one token
                    // further, so deserializeFields starts on the next field name or on the
                    // closing brace.
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String type = jp.getText();
                    jp.nextToken();
                    // Only this exact type string is accepted; any other value throws
                    // UnsupportedOperationException. __type is recognised only as the first field,
                    // and anywhere later it is skipped like any unknown name.
                    if ("com.amazon.musicensembleservice#GetTopMusicEntitiesResponse".equals(type)) {
                        value = INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                    }
                } else {
                    value = deserializeFields(jp, ctxt);
                }
            } else {
                // Reached when the token after START_OBJECT is not a field name. For {} that token
                // is END_OBJECT, so the loop ends at once and a response with every field null is
                // returned.
                value = deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        return value;
    }

    /**
     * Requires the parser on a FIELD_NAME or END_OBJECT inside the object. Each pass reads a name,
     * steps to its value, lets the matching deserializer consume that value, and then advances. A
     * repeated field is set again, so its last occurrence wins.
     */
    public GetTopMusicEntitiesResponse deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {

        GetTopMusicEntitiesResponse value = new GetTopMusicEntitiesResponse();
        String currentName;

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            currentName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("playlistList".equals(currentName)) {
                value.setPlaylistList(PlaylistListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("titles".equals(currentName)) {
                value.setTitles(GetTopMusicEntitiesTitlesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("albumList".equals(currentName)) {
                value.setAlbumList(AlbumListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("metadata".equals(currentName)) {
                value.setMetadata(GeneralMetadataDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("trackList".equals(currentName)) {
                value.setTrackList(TrackListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("nextTokenMap".equals(currentName)) {
                value.setNextTokenMap(NextTokenMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // For an unknown name, skips a whole nested object or array. On a scalar value the
                // parser stays put, and the nextToken below moves past it.
                jp.skipChildren();
            }
            // Moves past the value just read. Each delegate must therefore stop on its value's
            // last token, as deserialize above does by ending on END_OBJECT.
            jp.nextToken();
        }


        return value;
    }

}
