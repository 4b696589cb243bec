/*
 * Reads a JSON object into a SuggestResponse through Jackson, filling only the suggestions list
 * and skipping other keys. deserialize checks the opening token and an optional leading "__type"
 * tag. deserializeFields then loops over key/value pairs until END_OBJECT and passes the
 * "suggestions" value to SuggestionsDeserializer. One stateless INSTANCE serves every call; MODULE
 * binds it to SuggestResponse and register installs that module on an ObjectMapper.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SuggestResponseDeserializer extends JsonDeserializer<SuggestResponse> {

    /**
     * Declared ahead of the static block so that it is already set when MODULE registers it.
     */
    public static final SuggestResponseDeserializer INSTANCE = new SuggestResponseDeserializer();

    private SuggestResponseDeserializer() {}

    public static final SimpleModule MODULE = new SimpleModule(SuggestResponseDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(SuggestResponse.class, SuggestResponseDeserializer.INSTANCE);
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public SuggestResponse deserialize(final JsonParser jp, final DeserializationContext ctx)
        throws IOException
    {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                    "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // For {}, this returns a SuggestResponse whose suggestions stay null, because
        // deserializeFields sees END_OBJECT at once.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String typeName = jp.getText();
            jp.nextToken();
            // Any other tag value throws instead of being read as this type. The tag is checked
            // only when it is the first key.
            if ("com.amazon.tenzing.textsearch.v1_1#SuggestResponse".equals(typeName)) {
                return SuggestResponseDeserializer.INSTANCE.deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " +  typeName);
            }
        } else {
            return deserializeFields(jp, ctx);
        }
    }

    /**
     * Deserializes the type's attributes, leaving the JsonParser point to the
     * <code>END_OBJECT</code>.
     */
    public SuggestResponse deserializeFields(final JsonParser jp, final DeserializationContext
            ctx) throws IOException {

        final SuggestResponse suggestResponse = new SuggestResponse();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                        "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // Leaves the parser on the value's first token, which is where both
            // SuggestionsDeserializer and skipChildren are called from.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("suggestions".equals(fieldName)) {
                suggestResponse.setSuggestions(
                        SuggestionsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else {
                /* Unrecognized field - skip */
                jp.skipChildren();
            }

            // Moves from the value's last token to the next key or END_OBJECT. A second
            // "suggestions" key replaces the list read from the first.
            jp.nextToken();
        }
        return suggestResponse;
    }
}
