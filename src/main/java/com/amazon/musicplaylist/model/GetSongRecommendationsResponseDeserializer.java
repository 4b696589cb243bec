/*
 * Reads a JSON object into a GetSongRecommendationsResponse for Jackson. deserialize returns null
 * for JSON null and rejects any non-object start. Inside an object, an optional leading "__type"
 * field must name this exact type before deserializeFields reads the rest. deserializeFields fills
 * only "tracks", through CatalogTrackEntriesDeserializer, and skips every other field. One shared
 * INSTANCE is registered through MODULE.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetSongRecommendationsResponseDeserializer extends JsonDeserializer<GetSongRecommendationsResponse> {

    public static final GetSongRecommendationsResponseDeserializer INSTANCE = new GetSongRecommendationsResponseDeserializer();

    /**
     * Bundles INSTANCE for GetSongRecommendationsResponse so register can add it to any
     * ObjectMapper; the static block fills it during class initialization.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.GetSongRecommendationsResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetSongRecommendationsResponse.class, INSTANCE);
    }

    private GetSongRecommendationsResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public GetSongRecommendationsResponse deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final GetSongRecommendationsResponse ret;
        // The parser must already sit on the value's first token; a token such as START_ARRAY
        // falls to the final branch and throws.
        final JsonToken firstToken = p.getCurrentToken();
        if (JsonToken.VALUE_NULL == firstToken) {
            ret = null;
        } else if (JsonToken.START_OBJECT == firstToken) {
            // After this step the parser is on the first field name or on END_OBJECT; for "{}"
            // deserializeFields returns a response whose tracks stay null.
            if (JsonToken.FIELD_NAME != p.nextToken()) {
                ret = deserializeFields(p, ctxt);
            } else {
                final String fieldName = p.getCurrentName();
                final String t = "__type";
                if (t.equals(fieldName)) {
                    if (null != p.nextToken()) {
                        final String type = p.getText();
                        // Moves past the type value so deserializeFields starts on the next field
                        // name or on END_OBJECT.
                        p.nextToken();
                        final String expectedType = "com.amazon.musicplaylist.model#GetSongRecommendationsResponse";
                        // Any other "__type" value throws UnsupportedOperationException, not a
                        // JsonParseException.
                        if (expectedType.equals(type)) {
                            ret = INSTANCE.deserializeFields(p, ctxt);
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                        }
                    } else {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                } else {
                    // A first field other than "__type" is left current so the loop reads it as a
                    // normal field.
                    ret = deserializeFields(p, ctxt);
                }
            }
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + firstToken, p.getTokenLocation());
        }
        return ret;
    }

    public GetSongRecommendationsResponse deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        final GetSongRecommendationsResponse ret = new GetSongRecommendationsResponse();
        // Each pass reads one field name, steps to its value and reads or skips it; the loop ends
        // on END_OBJECT, while a token that is not a field name throws.
        for (JsonToken m = p.getCurrentToken(); m != JsonToken.END_OBJECT; m = p.nextToken()) {
            if (JsonToken.FIELD_NAME == m) {
                final String fieldName = p.getCurrentName();
                final JsonToken next = p.nextToken();
                if (next != null) {
                    if ("tracks".equals(fieldName)) {
                        // The nested reader starts on the list's first token; a repeated "tracks"
                        // field replaces the earlier list.
                        ret.setTracks(CatalogTrackEntriesDeserializer.INSTANCE.deserialize(p, ctxt));
                    } else {
                        // Skips the whole value of an unknown field, including nested objects or
                        // arrays, so extra fields do not fail parsing.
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
