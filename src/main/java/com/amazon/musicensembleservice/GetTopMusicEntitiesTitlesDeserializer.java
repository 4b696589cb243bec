/*
 * Reads a GetTopMusicEntitiesTitles from a Jackson token stream. deserialize checks for null or an
 * object start and accepts an optional leading __type naming this exact shape. deserializeFields
 * then reads playlistList, albumList and trackList as strings through SimpleDeserializers and
 * skips other names. MODULE binds the shared INSTANCE to the titles class, and
 * GetTopMusicEntitiesResponseDeserializer calls INSTANCE directly for its titles field.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for the GetTopMusicEntitiesTitles shape
 */
public class GetTopMusicEntitiesTitlesDeserializer extends JsonDeserializer<GetTopMusicEntitiesTitles> {

    public static final GetTopMusicEntitiesTitlesDeserializer INSTANCE = new GetTopMusicEntitiesTitlesDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.GetTopMusicEntitiesTitlesDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetTopMusicEntitiesTitles.class, INSTANCE);
    }

    private GetTopMusicEntitiesTitlesDeserializer() {

    }

    /**
     * A JSON null gives null, and a non-object throws JsonParseException. On success the parser
     * ends on the object's END_OBJECT, which the calling field loop in
     * GetTopMusicEntitiesResponseDeserializer relies on before it advances.
     */
    @Override
    public GetTopMusicEntitiesTitles deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        GetTopMusicEntitiesTitles value = null;

        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken == JsonToken.START_OBJECT) {

            if (jp.nextToken() == JsonToken.FIELD_NAME) {
                // an optional leading "__type" field names the concrete shape
                if ("__type".equals(jp.getCurrentName())) {
                    // Reads the __type value as text, then steps past it so that field reading
                    // starts on the next name or on the closing brace.
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String type = jp.getText();
                    jp.nextToken();
                    if ("com.amazon.musicensembleservice#GetTopMusicEntitiesTitles".equals(type)) {
                        value = INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        // Any __type other than this shape's own name is refused with
                        // UnsupportedOperationException. An empty object reaches deserializeFields
                        // directly and yields all three fields null.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                    }
                } else {
                    value = deserializeFields(jp, ctxt);
                }
            } else {
                value = deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        return value;
    }

    /**
     * Starts on a FIELD_NAME or END_OBJECT. Each pass moves to the value, stores it through the
     * matching setter, and steps on. A repeated name overwrites the earlier value, and a stream
     * that ends mid-object fails with JsonParseException.
     */
    public GetTopMusicEntitiesTitles deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {

        GetTopMusicEntitiesTitles value = new GetTopMusicEntitiesTitles();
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
                value.setPlaylistList(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("albumList".equals(currentName)) {
                value.setAlbumList(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("trackList".equals(currentName)) {
                value.setTrackList(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For an unknown name, skips a whole nested object or array; on a scalar value the
                // nextToken below is what moves past it.
                jp.skipChildren();
            }
            jp.nextToken();
        }

        return value;
    }

}
