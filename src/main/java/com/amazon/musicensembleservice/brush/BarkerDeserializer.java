/*
 * Reads a Barker from a JSON object token by token, reusing one shared deserializer instance that
 * is also exposed as a Jackson module. deserialize accepts null or an object, optionally checks a
 * leading "__type" tag, and hands the rest of the object to deserializeFields. deserializeFields
 * walks the field names, fills a new Barker through its setters, and skips any field it does not
 * know. Both methods expect the parser to start on the value's first token, and they leave it on
 * that value's closing END_OBJECT.
 */
package com.amazon.musicensembleservice.brush;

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
 * The Jackson deserializer for Barker.
 */
public class BarkerDeserializer extends JsonDeserializer<Barker> {

    /**
     * Declared before MODULE and the static block, so it is already non-null when the static
     * initializer registers it.
     */
    public static final BarkerDeserializer INSTANCE = new BarkerDeserializer();

    /**
     * Module named after this class at version 1.0.0; registering it on an ObjectMapper makes that
     * mapper use INSTANCE for Barker values.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicensembleservice.brush.BarkerDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Barker.class, INSTANCE);
    }

    /**
     * Singleton instantiation.
     */
    private BarkerDeserializer() {
    }

    /**
     * Deserializes Barker from the JsonParser and returns the result.
     */
    @Override
    public Barker deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        // The caller must have moved the parser onto the value's first token. Only VALUE_NULL and
        // START_OBJECT are accepted here; a string or array token throws JsonParseException.
        final JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token,
                    jp.getTokenLocation());
        }

        // Advance to the first field name (or END_OBJECT).
        final JsonToken fieldNameOrEndObject = jp.nextToken();
        // For an empty object {} this token is END_OBJECT, so deserializeFields ends its loop at
        // once and returns a Barker whose fields are all null.
        if (fieldNameOrEndObject != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // The type tag is recognised only as the first field. For any other first field, parsing
        // starts at this FIELD_NAME, so that field is still read. A "__type" appearing later falls
        // into the unknown-field branch and is skipped.
        if (!"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt);
        }

        final JsonToken valueToken = jp.nextToken();
        if (valueToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        // getText gives the token's text whatever its kind, so a numeric tag such as 5 is compared
        // as "5" and fails the match below.
        final String qualifiedName = jp.getText();

        // Moves past the tag value to the next FIELD_NAME or END_OBJECT, which is where
        // deserializeFields expects to begin.
        jp.nextToken();

        // Only the exact Barker type name is accepted; any other tag throws
        // UnsupportedOperationException, not a parse exception.
        if ("com.amazon.musicensembleservice.brush#Barker".equals(qualifiedName)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException("Deserialization for the " +
                    "Sub-Type not supported: " + qualifiedName);
        }

    }

    /**
     * Deserializes Barker fields from the JsonParser
     * and returns the result.
     */
    public Barker deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final Barker barker = new Barker();

        // On each pass the parser must sit on a FIELD_NAME. The value reader called for it has to
        // leave the parser on that value's last token, so the trailing nextToken reaches the next
        // name or END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String currentName = jp.getCurrentName();

            // Advance to token containing value (from field name/ colon)
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Example: {"title":"a","x":{"y":1}} sets title to "a", and skipChildren jumps over
            // the nested object under x so the loop stays aligned.
            if ("contentType".equals(currentName)) {
                barker.setContentType(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(currentName)) {
                barker.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("blockRef".equals(currentName)) {
                barker.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("id".equals(currentName)) {
                barker.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("images".equals(currentName)) {
                barker.setImages(ImagesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("rankedIndex".equals(currentName)) {
                barker.setRankedIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("target".equals(currentName)) {
                barker.setTarget(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("altDescription".equals(currentName)) {
                barker.setAltDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown field
                jp.skipChildren();
            }

            // Advance to the next token
            jp.nextToken();
        }

        // The parser is left on this object's END_OBJECT, so a caller such as a list reader can
        // call nextToken to reach the next element.
        return barker;
    }

}
