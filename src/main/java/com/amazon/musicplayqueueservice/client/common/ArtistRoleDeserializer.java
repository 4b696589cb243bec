/*
 * Reads an ArtistRole from JSON through Jackson's streaming parser, starting on the value's first
 * token and leaving the parser on its closing END_OBJECT. deserialize checks the opening token and
 * consumes an optional leading "__type" discriminator. It then hands the remaining fields to
 * deserializeFields, which fills a new ArtistRole one field at a time.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistRoleDeserializer extends JsonDeserializer<ArtistRole> {
    public static final ArtistRoleDeserializer INSTANCE = new ArtistRoleDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            com.amazon.musicplayqueueservice.client.common.ArtistRoleDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ArtistRole.class, INSTANCE);
    }

    private ArtistRoleDeserializer() {
    }

    public ArtistRole deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonToken jsonToken = jsonParser.getCurrentToken();
        // A JSON null yields a null role; any token other than START_OBJECT is rejected.
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (jsonToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonToken, jsonParser.getTokenLocation());
        }

        // For an empty object the next token is END_OBJECT, which deserializeFields accepts at
        // once, returning a role with both fields null.
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jsonParser, deserializationContext);
        }

        String fieldName = jsonParser.getCurrentName();
        java.lang.String subType = null;
        // The discriminator is recognized only as the first field; anywhere else it is treated as
        // an unknown field and skipped.
        if ("__type".equals(fieldName)) {
            jsonToken = jsonParser.nextToken();
            if (jsonToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            } else {
                subType = jsonParser.getText();
            }

            // Moves past the discriminator's value so that deserializeFields starts on the next
            // field name or on END_OBJECT.
            jsonParser.nextToken();
            // Only the ArtistRole type name itself is accepted; any other value throws
            // UnsupportedOperationException rather than a parse error.
            if (!"com.amazon.musicplayqueueservice.client.common#ArtistRole".equals(subType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }

            return this.INSTANCE.deserializeFields(jsonParser, deserializationContext);

        }
        return this.deserializeFields(jsonParser, deserializationContext);
    }

    public ArtistRole deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        ArtistRole result = new ArtistRole();

        JsonToken jsonToken;

        // Each pass expects to be sitting on a FIELD_NAME; if the input ends, the current token is
        // null and the name check below throws.
        while (jsonParser.getCurrentToken()
                != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken()
                    != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }

            String fieldName = jsonParser.getCurrentName();

            jsonToken = jsonParser.nextToken();
            if (jsonToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            if ("sequenceNumber".equals(fieldName)) {
                result.setSequenceNumber(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("type".equals(fieldName)) {
                result.setType(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else {
                // skipChildren jumps over the nested object or array of an unrecognized field and
                // does nothing for a scalar, so the nextToken below lands on the next field name
                // or on END_OBJECT.
                jsonParser.skipChildren();
            }

            jsonParser.nextToken();
        }

        return result;
    }
}
