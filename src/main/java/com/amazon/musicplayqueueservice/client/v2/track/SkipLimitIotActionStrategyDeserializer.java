/*
 * Parses a JSON object into a SkipLimitIotActionStrategy. deserialize checks the opening token and
 * an optional leading __type tag. deserializeFields then walks the field and value pairs, passing
 * the two nested strategies to AbstractActionStrategyDeserializer and the shadow name to a string
 * reader. MODULE registers INSTANCE for this type with Jackson.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SkipLimitIotActionStrategyDeserializer extends JsonDeserializer<SkipLimitIotActionStrategy> {

    public static final SkipLimitIotActionStrategyDeserializer INSTANCE = new SkipLimitIotActionStrategyDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.SkipLimitIotActionStrategyDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE and MODULE come before this block in source order, so both are set when it
        // runs.
        MODULE.addDeserializer(SkipLimitIotActionStrategy.class, INSTANCE);
    }

    private SkipLimitIotActionStrategyDeserializer() {
    }

    @Override
    public SkipLimitIotActionStrategy deserialize(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        JsonToken curToken = jp.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                "Expected start of object, got " + curToken, jp.getTokenLocation());
        }
        curToken = jp.nextToken();
        if (curToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // Unlike the base-type reader, this one parses an object with no leading __type directly
        // as this type.
        if (!("__type".equals(jp.getCurrentName()))) {
            return deserializeFields(jp, ctxt);
        }
        final String type;
        curToken = jp.nextToken();
        if (curToken == null) {
            throw new JsonParseException(jp,
                "Unexpected end of input", jp.getTokenLocation());
        } else {
            type = jp.getText();
        }
        // Steps from the tag value to the next field name or END_OBJECT, where deserializeFields
        // expects to start.
        jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.track#SkipLimitIotActionStrategy".equals(type)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }
        // Any tag but this type's own is rejected with this exception, not a parse error.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }

    public SkipLimitIotActionStrategy deserializeFields(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        final SkipLimitIotActionStrategy result = new SkipLimitIotActionStrategy();
        // Expects to start on FIELD_NAME or END_OBJECT; any other token throws in the loop. The
        // loop ends on END_OBJECT and leaves the parser there for the caller.
        JsonToken curToken = jp.getCurrentToken();
        while (curToken != JsonToken.END_OBJECT) {
            if (curToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                    "Expected field name, got " + curToken, jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // Moves onto the field's value; end of input at this point is a parse error.
            curToken = jp.nextToken();
            if (curToken == null) {
                throw new JsonParseException(jp,
                    "Unexpected end of input", jp.getTokenLocation());
            }
            // Fields may come in any order. A repeated field overwrites the earlier value, and an
            // absent field stays null.
            if ("skipsRemainingActionStrategy".equals(fieldName)) {
                result.setSkipsRemainingActionStrategy(AbstractActionStrategyDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("thingShadowName".equals(fieldName)) {
                result.setThingShadowName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("noSkipsRemainingActionStrategy".equals(fieldName)) {
                result.setNoSkipsRemainingActionStrategy(AbstractActionStrategyDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown fields, including a __type that is not first, are skipped whole, along
                // with any nested objects and arrays.
                jp.skipChildren();
            }
            // Each value reader leaves the parser on its value's last token, so one nextToken
            // reaches the next field name or END_OBJECT.
            jp.nextToken();
            curToken = jp.getCurrentToken();
        }
        return result;
    }
}
