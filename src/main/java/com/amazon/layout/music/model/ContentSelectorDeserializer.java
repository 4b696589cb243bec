/*
 * Turns a JSON object into a ContentSelector by walking Jackson tokens by hand, and provides a
 * ready-made Jackson module that registers the single shared instance for that type. deserialize
 * checks the opening token and accepts an optional leading "__type" field that must name the one
 * supported type. It then hands the parser to deserializeFields, which reads the remaining fields
 * into a new ContentSelector and passes nested values to the shared instances of other
 * deserializers. The parser must sit on the object's START_OBJECT, or on a null token, when
 * deserialize is called, and it is left on the object's END_OBJECT when a selector is returned.
 */
package com.amazon.layout.music.model;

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
 * Deserializer for ContentSelector
 */
public class ContentSelectorDeserializer extends JsonDeserializer<ContentSelector> {
    public static final ContentSelectorDeserializer INSTANCE = new ContentSelectorDeserializer();

    /**
     * Module named after this class at version 1.0.0; it becomes useful only once the static block
     * below adds the deserializer to it.
     */
    public static final SimpleModule MODULE = new SimpleModule(ContentSelectorDeserializer.class.getName(), new Version(1, 0, 0,
            null, null, null));

    static {
        // Static initializers run in source order, so INSTANCE is already built when it is
        // registered here.
        MODULE.addDeserializer(ContentSelector.class, INSTANCE);
    }

    private ContentSelectorDeserializer() {
        super();
    }

    @Override
    public ContentSelector deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        JsonToken nextToken = jp.nextToken();
        // For "{}" the token is END_OBJECT, so deserializeFields exits its loop at once and
        // returns an empty ContentSelector.
        if (nextToken != JsonToken.FIELD_NAME) {
            // tokenized object does not contain "__type" field, deserialize the current token.
            return deserializeFields(jp, ctxt);
        }
        //Continue to check the first field to be "__type"
        String currentFieldName = jp.getCurrentName();
        // Only the first field is checked for the type tag; a "__type" field appearing later falls
        // into the unknown-field branch and is skipped.
        boolean isTypeField = "__type".equals(currentFieldName);
        if (isTypeField) {
            nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String fieldValue = jp.getText();
            // Moves past the tag's value so that deserializeFields starts on the next field name
            // or on END_OBJECT.
            jp.nextToken();
            if ("com.amazon.layout.music.model#ContentSelector".equals(fieldValue)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fieldValue);
            }
        }
        return deserializeFields(jp, ctxt);
    }

    public ContentSelector deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        ContentSelector result = new ContentSelector();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String currentFieldName = jp.getCurrentName();
            JsonToken nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("shouldDisplaySelectors".equals(currentFieldName)) {
                result.setShouldDisplaySelectors(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("positionSelector".equals(currentFieldName)) {
                result.setPositionSelector(PositionSelectorDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("colorDecorator".equals(currentFieldName)) {
                result.setColorDecorator(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("blockRef".equals(currentFieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("filterSelector".equals(currentFieldName)) {
                result.setFilterSelector(FilterSelectorDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("blocks".equals(currentFieldName)) {
                result.setBlocks(BlockListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren jumps over a nested object or array; for a scalar value the parser
                // already sits on the value, so nothing more is skipped.
                jp.skipChildren();
            }
            // Steps to the next field name or END_OBJECT; this relies on each value reader leaving
            // the parser on the last token of its value.
            jp.nextToken();
        }
        return result;
    }

}
