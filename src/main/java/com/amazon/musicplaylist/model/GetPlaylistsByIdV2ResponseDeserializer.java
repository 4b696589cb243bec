/*
 * Reads a JSON object into a GetPlaylistsByIdV2Response for Jackson. deserialize checks the
 * current token: JSON null yields null, and an object is entered. An optional leading "__type"
 * field must then name this exact type before deserializeFields reads the remaining fields.
 * deserializeFields starts on the parser's current token, hands nested values to other
 * deserializers and skips unknown fields. One shared INSTANCE is registered through MODULE; it
 * keeps no state between calls.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetPlaylistsByIdV2ResponseDeserializer extends JsonDeserializer<GetPlaylistsByIdV2Response> {

    public static final GetPlaylistsByIdV2ResponseDeserializer INSTANCE = new GetPlaylistsByIdV2ResponseDeserializer();

    /**
     * Bundles INSTANCE under this class's name so register can add it to any ObjectMapper; the
     * static block fills it during class initialization, before register can run.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.GetPlaylistsByIdV2ResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetPlaylistsByIdV2Response.class, INSTANCE);
    }

    private GetPlaylistsByIdV2ResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public GetPlaylistsByIdV2Response deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final GetPlaylistsByIdV2Response ret;
        // Expects the parser to already sit on the value's first token, as Jackson positions it
        // for a deserializer; nothing is consumed before this check.
        final JsonToken firstToken = p.getCurrentToken();
        if (JsonToken.VALUE_NULL == firstToken) {
            ret = null;
        } else if (JsonToken.START_OBJECT == firstToken) {
            // Advancing puts the parser on the first field name or on END_OBJECT; for "{}" the
            // token is END_OBJECT and deserializeFields returns an empty response at once.
            if (JsonToken.FIELD_NAME != p.nextToken()) {
                ret = deserializeFields(p, ctxt);
            } else {
                final String fieldName = p.getCurrentName();
                final String t = "__type";
                if (t.equals(fieldName)) {
                    // Moves onto the type value; a null token means input ended right after the
                    // "__type" name.
                    if (null != p.nextToken()) {
                        final String type = p.getText();
                        // Steps past the type value so deserializeFields starts on the next field
                        // name or on END_OBJECT.
                        p.nextToken();
                        final String expectedType = "com.amazon.musicplaylist.model#GetPlaylistsByIdV2Response";
                        // Only this exact string is accepted; any other type name throws
                        // UnsupportedOperationException instead of a JsonParseException.
                        if (expectedType.equals(type)) {
                            ret = INSTANCE.deserializeFields(p, ctxt);
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                        }
                    } else {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                } else {
                    // A first field other than "__type" stays the current token, so
                    // deserializeFields reads it as an ordinary field.
                    ret = deserializeFields(p, ctxt);
                }
            }
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + firstToken, p.getTokenLocation());
        }
        return ret;
    }

    public GetPlaylistsByIdV2Response deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        final GetPlaylistsByIdV2Response ret = new GetPlaylistsByIdV2Response();
        // Each pass handles one field: the value reader leaves the parser on the value's last
        // token, and nextToken then moves to the next field name or END_OBJECT; a field repeated
        // in the input is read again and its setter overwrites the earlier value.
        for (JsonToken m = p.getCurrentToken(); m != JsonToken.END_OBJECT; m = p.nextToken()) {
            if (JsonToken.FIELD_NAME == m) {
                final String fieldName = p.getCurrentName();
                final JsonToken next = p.nextToken();
                if (next != null) {
                    if ("errors".equals(fieldName)) {
                        ret.setErrors(PlaylistIdsToPlaylistErrorsMapDeserializer.INSTANCE.deserialize(p, ctxt));
                    } else if ("playlists".equals(fieldName)) {
                        ret.setPlaylists(PlaylistsV2Deserializer.INSTANCE.deserialize(p, ctxt));
                    } else if ("resyncLastPlaylistOnPreviousPage".equals(fieldName)) {
                        // A JSON boolean becomes a primitive, so a missing field leaves the
                        // response's own default in place rather than null.
                        ret.setResyncLastPlaylistOnPreviousPage(SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
                    } else if ("nextPageToken".equals(fieldName)) {
                        ret.setNextPageToken(SimpleDeserializers.deserializeString(p, ctxt));
                    } else if ("isLastPlaylistSplit".equals(fieldName)) {
                        ret.setIsLastPlaylistSplit(SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
                    } else {
                        // skipChildren passes over a whole nested object or array and leaves a
                        // scalar as is, so unrecognised fields are ignored instead of failing.
                        p.skipChildren();
                    }
                } else {
                    // Input ended between a field name and its value.
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
            } else {
                throw new JsonParseException(p, "Expected field name, got " + m, p.getTokenLocation());
            }
        }
        return ret;
    }
}
