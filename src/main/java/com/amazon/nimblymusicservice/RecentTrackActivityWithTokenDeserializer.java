/*
 * Reads a JSON object into a RecentTrackActivityWithToken. deserialize checks the opening token
 * and an optional leading "__type" discriminator. deserializeFields then walks the pairs, sending
 * "contentInfo" to ContentInfoDeserializer, "recentTrackList" to
 * RecentTrackActivityListDeserializer and "nextToken" to the string reader. INSTANCE is shared and
 * stateless, and MODULE, filled in the static block once both fields exist, lets an ObjectMapper
 * use it.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RecentTrackActivityWithTokenDeserializer extends JsonDeserializer<RecentTrackActivityWithToken> {

    private RecentTrackActivityWithTokenDeserializer() {
    }

    public static final RecentTrackActivityWithTokenDeserializer INSTANCE = new RecentTrackActivityWithTokenDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.nimblymusicservice.RecentTrackActivityWithTokenDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(RecentTrackActivityWithToken.class, INSTANCE);
    }

    @Override
    public RecentTrackActivityWithToken deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        JsonToken firstToken = jsonParser.nextToken();
        
        // {} reaches deserializeFields on END_OBJECT and comes back as an object whose three
        // fields are all null.
        if (firstToken != JsonToken.FIELD_NAME) {
            // We got an empty object
            return deserializeFields(jsonParser, ctxt);
        }

        // Only a leading "__type" is a discriminator; any value other than the exact name below
        // fails with UnsupportedOperationException, and a later "__type" is skipped as an unknown
        // field.
        if ("__type".equals(jsonParser.getCurrentName())) {
            JsonToken typeToken = jsonParser.nextToken();
            if (typeToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeName = jsonParser.getText();
            jsonParser.nextToken(); // end of type, we should get the rest of the object next
            if ("com.amazon.nimblymusicservice#RecentTrackActivityWithToken".equals(typeName)) {
                return INSTANCE.deserializeFields(jsonParser, ctxt);
            }
            

            // We don't know what type this is so we'll fail.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }

        return deserializeFields(jsonParser, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and leaves it on END_OBJECT; a repeated
     * field is assigned again, so its last occurrence wins, and fields absent from the input stay
     * null.
     */
    public RecentTrackActivityWithToken deserializeFields(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        RecentTrackActivityWithToken object = new RecentTrackActivityWithToken();
        JsonToken currentToken;
        while ((currentToken = jsonParser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();

            JsonToken valueToken = jsonParser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            if ("contentInfo".equals(fieldName)) {
                object.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else if ("recentTrackList".equals(fieldName)) {
                // The list reader accepts only START_ARRAY or null here, so a "recentTrackList"
                // holding an object or scalar raises JsonParseException.
                object.setRecentTrackList(RecentTrackActivityListDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else if ("nextToken".equals(fieldName)) {
                object.setNextToken(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else {
                // We are ignoring a field that was present but not expected.
                jsonParser.skipChildren();
            }
            
            
            // Moves from the value's last token to the next name or END_OBJECT; a null here at end
            // of input fails the field-name check at the top of the loop.
            jsonParser.nextToken();
        }
        return object;
    }

}
