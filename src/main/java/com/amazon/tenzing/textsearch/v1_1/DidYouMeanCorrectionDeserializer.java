/*
 * Turns a JSON object into a DidYouMeanCorrection by reading its id and text string fields and
 * skipping every other key. deserialize checks the outer shape and an optional leading __type
 * discriminator, then hands the parser to deserializeFields, which walks the remaining fields up
 * to the closing brace. MODULE wraps INSTANCE so an ObjectMapper can use it by registering the
 * module.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DidYouMeanCorrectionDeserializer extends JsonDeserializer<DidYouMeanCorrection> {
    public static final DidYouMeanCorrectionDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new DidYouMeanCorrectionDeserializer();

        // Version 1.0.0 with no snapshot, group or artifact information.
        MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.DidYouMeanCorrectionDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DidYouMeanCorrection.class, INSTANCE);
    }

    private DidYouMeanCorrectionDeserializer() {
        // prevent external instantiation
    }

    @Override
    public DidYouMeanCorrection deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) return null;
        if (token != JsonToken.START_OBJECT) throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        token = jp.nextToken();
        // For an empty object the parser already sits on END_OBJECT, so deserializeFields returns
        // at once with both fields unset.
        if (token != JsonToken.FIELD_NAME) return deserializeFields(jp, ctxt);
        // __type is recognized only as the first field; anywhere later it reaches
        // deserializeFields and is skipped like any unknown key.
        if (!"__type".equals(jp.getCurrentName())) return deserializeFields(jp, ctxt);
        token = jp.nextToken();
        if (token == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        String typeDiscriminator = jp.getText();
        // Moves past the discriminator value so deserializeFields starts at the next field name or
        // the closing brace.
        jp.nextToken();
        // Only this exact discriminator is accepted; any other value fails with
        // UnsupportedOperationException rather than a parse error.
        if (!"com.amazon.tenzing.textsearch.v1_1#DidYouMeanCorrection".equals(typeDiscriminator))
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeDiscriminator);
        return INSTANCE.deserializeFields(jp, ctxt);
    }

    /**
     * Expects the parser on a field name or END_OBJECT and leaves it on END_OBJECT. Example:
     * {"id":"a","x":[1,2],"text":"b"} sets id to a, skips the whole array under x and sets text to
     * b; a repeated key keeps its last value.
     */
    public DidYouMeanCorrection deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        DidYouMeanCorrection result = new DidYouMeanCorrection();
        JsonToken token;
        token = jp.getCurrentToken();

        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            String fieldName = jp.getCurrentName();

            token = jp.nextToken();
            if (token == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            if ("id".equals(fieldName)) {
                String value = SimpleDeserializers.deserializeString(jp, ctxt);
                result.setId(value);
            } else if ("text".equals(fieldName)) {
                String value = SimpleDeserializers.deserializeString(jp, ctxt);
                result.setText(value);
            } else {
                jp.skipChildren();
            }
            token = jp.nextToken();
        }
        return result;
    }
}
