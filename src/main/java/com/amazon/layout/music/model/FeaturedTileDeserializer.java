/*
 * Turns a JSON object into a FeaturedTile for Jackson, either through MODULE registered on a
 * mapper or by calling INSTANCE directly. deserialize checks for null or an object start,
 * optionally consumes a leading "__type" marker that must name exactly this type, then
 * deserializeFields reads the properties one by one into a fresh tile through its setters. Unknown
 * properties are skipped together with any nested content, and the parser is left on the object's
 * closing brace.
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

public class FeaturedTileDeserializer extends JsonDeserializer<FeaturedTile> {

    /**
     * Declared before MODULE so the static block below registers a non-null instance; the private
     * constructor keeps this as the only instance.
     */
    public static final FeaturedTileDeserializer INSTANCE = new FeaturedTileDeserializer();

    public static final SimpleModule MODULE;

    static {
        // Registering this module on an ObjectMapper sends every FeaturedTile value through
        // INSTANCE.
        MODULE = new SimpleModule("com.amazon.layout.music.model.FeaturedTileDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(FeaturedTile.class, INSTANCE);
    }

    private FeaturedTileDeserializer() {
    }

    /**
     * Expects the parser to be on the value's first token already: JSON null yields null, and any
     * token other than an object start is a JsonParseException.
     */
    @Override
    public FeaturedTile deserialize(JsonParser jp, DeserializationContext dc) throws IOException {

        JsonToken curr = jp.getCurrentToken();
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_OBJECT) {
        throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
        }
        curr = jp.nextToken();
        if (curr != JsonToken.FIELD_NAME) {
            // Empty object with no fields.
        return deserializeFields(jp, dc);
        }
        // Check for type marker
        if (!"__type".equals(jp.getCurrentName())) {
            // The marker counts only as the first property; without it the first field is read as
            // ordinary data, and a "__type" appearing later is skipped as an unknown field.
            return deserializeFields(jp, dc);
        }
        curr = jp.nextToken();
        if (curr == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        // For an object whose first property is "__type" with this type's marker, followed by
        // "title": "X", topic holds the marker text, the next token is the "title" field name, and
        // deserializeFields then sets title to X.
        String topic = jp.getText();
        // Move to the next token: either the end of the object, or the first real property
        jp.nextToken();
        // Only this exact type is supported; other sub-types are rejected.
        if (!"com.amazon.layout.music.model#FeaturedTile".equals(topic)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + topic);
        }
        return INSTANCE.deserializeFields(jp, dc);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the object's END_OBJECT. Each pass reads a
     * name, moves to its value, hands it to the matching reader and then advances past it. A
     * repeated key calls its setter again, so the last value wins, and missing keys leave fields
     * null. If input ends inside the object, getCurrentToken is null and the field-name error is
     * raised.
     */
    public FeaturedTile deserializeFields(JsonParser jp, DeserializationContext dc) throws IOException {

        FeaturedTile result = new FeaturedTile();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String field = jp.getCurrentName();
            JsonToken curr = jp.nextToken();
            if (curr == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("image".equals(field)) {
                result.setImage(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("subTitle".equals(field)) {
                result.setSubTitle(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("header".equals(field)) {
                result.setHeader(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("subHeader".equals(field)) {
                result.setSubHeader(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("title".equals(field)) {
                result.setTitle(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("logo".equals(field)) {
                result.setLogo(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("text".equals(field)) {
                result.setText(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("blockRef".equals(field)) {
                // blockRef has no field in this class; setBlockRef comes from Block.
                result.setBlockRef(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("hint".equals(field)) {
                result.setHint(HintDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("tileTarget".equals(field)) {
                result.setTileTarget(SimpleDeserializers.deserializeString(jp, dc));
            } else {
                // skipChildren jumps over a whole nested object or array and does nothing on a
                // scalar, so the nextToken below lands on the following name or the END_OBJECT in
                // every case.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }
}
