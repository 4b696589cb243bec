/*
 * Builds a Filter from a JSON object for Jackson, through MODULE registration or by direct calls
 * on INSTANCE. deserialize accepts null or an object, accepts a leading "__type" marker only if it
 * names Filter exactly, and passes the rest to deserializeFields. deserializeFields reads the five
 * properties through the setters and skips any others. On return the parser sits on the object's
 * END_OBJECT, which FilterListDeserializer relies on when it advances to the next array element.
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

public class FilterDeserializer extends JsonDeserializer<Filter> {

    /**
     * Created before the static block runs, so MODULE registers a non-null deserializer.
     */
    public static final FilterDeserializer INSTANCE = new FilterDeserializer();

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.layout.music.model.FilterDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(Filter.class, INSTANCE);
    }

    private FilterDeserializer() {
    }

    @Override
    public Filter deserialize(JsonParser jp, DeserializationContext dc) throws IOException {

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
            return deserializeFields(jp, dc);
        }
        // A marker with nothing after it means input ended and is reported as a parse error; a
        // marker naming any other type raises UnsupportedOperationException below.
        curr = jp.nextToken();
        if (curr == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String topic = jp.getText();
        // Move to the next token: either the end of the object, or the first real property
        jp.nextToken();
        // Only this exact type is supported; other sub-types are rejected.
        if (!"com.amazon.layout.music.model#Filter".equals(topic)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + topic);
        }
        return INSTANCE.deserializeFields(jp, dc);
    }

    /**
     * Fields may come in any order, and a repeated key overwrites the earlier value.
     */
    public Filter deserializeFields(JsonParser jp, DeserializationContext dc) throws IOException {

        Filter result = new Filter();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String field = jp.getCurrentName();
            JsonToken curr = jp.nextToken();
            if (curr == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("text".equals(field)) {
                result.setText(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("listIndex".equals(field)) {
                // listIndex is the only field read with the integer reader; the other four use the
                // string reader.
                result.setListIndex(SimpleDeserializers.deserializeInteger(jp, dc));
            } else if ("value".equals(field)) {
                result.setValue(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("colorDecorator".equals(field)) {
                result.setColorDecorator(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("image".equals(field)) {
                result.setImage(SimpleDeserializers.deserializeString(jp, dc));
            } else {
                // Unknown keys, including a "__type" that is not first, are skipped together with
                // their whole value.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }
}
