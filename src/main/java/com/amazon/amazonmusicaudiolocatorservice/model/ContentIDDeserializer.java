/*
 * Reads a ContentID from a JSON object through one shared deserializer, registered on a Jackson
 * module so that a mapper using the module applies it to ContentID values. deserialize checks the
 * opening token and an optional leading "__type" tag, then hands off to deserializeFields.
 * deserializeFields walks the remaining field tokens into a new ContentID. The parser is left on
 * the closing END_OBJECT.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ContentIDDeserializer
    extends JsonDeserializer<ContentID> {

    public static final ContentIDDeserializer INSTANCE = new ContentIDDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
        ContentIDDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so this block must follow the INSTANCE and
        // MODULE declarations; placed above them, it would find both still null.
        MODULE.addDeserializer(ContentID.class, INSTANCE);
    }

    private ContentIDDeserializer() {}

    @Override
    public ContentID deserialize(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        String fieldName = null;
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                jp,
                "Expected start of object, got " + token,
                jp.getTokenLocation());
        }

        token = jp.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            fieldName = jp.getCurrentName();
            // Only a "__type" appearing as the first field is checked; one that appears later is
            // treated as an unknown field and skipped.
            if ("__type".equals(fieldName)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String subType = jp.getText();
                // Advances past the tag value so deserializeFields starts on the next field name
                // or on END_OBJECT.
                token = jp.nextToken();
                if (!"com.amazon.amazonmusicaudiolocatorservice.model#ContentID".equals(subType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
                return INSTANCE.deserializeFields(jp, ctxt);
            }
        }
        // With no tag, the current token is already the first field name; an empty object {}
        // arrives here as END_OBJECT and yields a ContentID with both fields null.
        return deserializeFields(jp, ctxt);
    }

    public ContentID deserializeFields(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        String fieldName = null;
        JsonToken token = jp.getCurrentToken();
        final ContentID object = new ContentID();

        // A null token from truncated input is neither END_OBJECT nor FIELD_NAME, so it falls to
        // the else branch and raises "Expected field name, got null".
        while (token != JsonToken.END_OBJECT) {
            if (token == JsonToken.FIELD_NAME) {
                fieldName = jp.getCurrentName();
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                if ("identifier".equals(fieldName)) {
                    object.setIdentifier(SimpleDeserializers.deserializeString(jp, ctxt));
                } else
                if ("identifierType".equals(fieldName)) {
                    object.setIdentifierType(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    // skipChildren passes over a nested object or array, so the nextToken below
                    // lands on the following field; {"x":{"a":1},"identifier":"id"} still sets
                    // identifier.
                    jp.skipChildren();
                }
                token = jp.nextToken();
            } else {
                throw new JsonParseException(
                    jp,
                    "Expected field name, got " + token,
                    jp.getTokenLocation());
            }
        }
        return object;
    }
}
