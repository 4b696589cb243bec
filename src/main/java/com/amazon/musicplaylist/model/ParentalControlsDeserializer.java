/*
 * Reads a JSON object into a ParentalControls for Jackson, following the same steps as
 * OwnedPlaylistMetadataDeserializer. deserialize accepts null or an opening brace and an optional
 * leading "__type" marker, then deserializeFields reads key/value pairs until the closing brace.
 * Only the hasExplicitLanguage key is read; every other key is skipped.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ParentalControlsDeserializer extends JsonDeserializer<ParentalControls> {
    public static final ParentalControlsDeserializer INSTANCE = new ParentalControlsDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(ParentalControlsDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(ParentalControls.class, INSTANCE);
    }

    private ParentalControlsDeserializer() {
        // deserialization constructor
    }

    @Override
    public ParentalControls deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        final JsonToken startToken = jp.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + startToken, jp.getTokenLocation());
        }

        // An empty object {} reaches deserializeFields already on END_OBJECT and returns a
        // ParentalControls whose flag is false.
        final JsonToken fieldNameToken = jp.nextToken();
        if (fieldNameToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, deserializationContext);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String subType = jp.getText();
            jp.nextToken();

            // A mismatched type name fails with an unchecked UnsupportedOperationException rather
            // than a JsonParseException.
            if ("com.amazon.musicplaylist.model#ParentalControls".equals(subType)) {
                return INSTANCE.deserializeFields(jp, deserializationContext);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
        }

        return deserializeFields(jp, deserializationContext);
    }

    public ParentalControls deserializeFields(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        final ParentalControls obj = new ParentalControls();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Example: {"hasExplicitLanguage":true,"x":[1,2]} sets the flag to true, skips the
            // array as a unit, and stops on the closing brace. If the key is repeated, the last
            // value wins.
            if ("hasExplicitLanguage".equals(fieldName)) {
                // boolean obj.hasExplicitLanguage
                obj.setHasExplicitLanguage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveBoolean(jp, deserializationContext));

            } else

            {
                jp.skipChildren();
            }

            // Moves from the value's last token to the next key or END_OBJECT; if input runs out,
            // the loop test sees null and the field-name check throws.
            jp.nextToken();
        }

        return obj;
    }
}
