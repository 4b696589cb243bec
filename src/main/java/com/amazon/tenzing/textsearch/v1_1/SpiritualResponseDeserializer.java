/*
 * Turns a JSON object into a SpiritualResponse through Jackson, keeping only the "category" string
 * and skipping every other key. deserialize checks the opening token and an optional leading
 * "__type" tag, then hands the parser to deserializeFields, which walks the key/value pairs until
 * END_OBJECT. One shared INSTANCE, reachable only through the private constructor, serves every
 * call and is bound to SpiritualResponse in MODULE; the class keeps no per-call state.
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

public class SpiritualResponseDeserializer extends JsonDeserializer<SpiritualResponse> {

    /**
     * Must stay above the static block: static initializers run in textual order, so if this line
     * moved below it, INSTANCE would still be null when MODULE registers it.
     */
    public static final SpiritualResponseDeserializer INSTANCE = new SpiritualResponseDeserializer();

    private SpiritualResponseDeserializer() {}

    public static final SimpleModule MODULE = new SimpleModule(SpiritualResponseDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(SpiritualResponse.class, SpiritualResponseDeserializer.INSTANCE);
    }
    @Override
    public SpiritualResponse deserialize(final JsonParser jp, final DeserializationContext ctx)
        throws IOException
    {
        // The parser is expected to sit on the value's first token. A JSON null gives a null
        // result, not an empty SpiritualResponse.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                    "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // Steps into the object. For {} this lands on END_OBJECT, and deserializeFields returns a
        // SpiritualResponse with no category. On truncated input nextToken returns null, and
        // deserializeFields rejects that as "Expected field name, got null".
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String typeName = jp.getText();
            // Steps past the tag value so deserializeFields starts on the next key or END_OBJECT.
            // For example, {"__type": T, "category": "x"} leaves the parser on "category".
            jp.nextToken();
            if ("com.amazon.tenzing.textsearch.v1_1#SpiritualResponse".equals(typeName)) {
                return SpiritualResponseDeserializer.INSTANCE.deserializeFields(jp, ctx);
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
    public SpiritualResponse deserializeFields(final JsonParser jp, final DeserializationContext
            ctx) throws IOException {

        final SpiritualResponse spiritualResponse = new SpiritualResponse();
        
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                        "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A repeated "category" key calls the setter again, so the last occurrence wins.
            if ("category".equals(fieldName)) {
                spiritualResponse.setCategory(SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                /* Unrecognized field - skip */
                jp.skipChildren();
            }

            // skipChildren leaves the parser on the closing token of a nested object or array and
            // does nothing for a scalar. In both cases this advance reaches the next key or
            // END_OBJECT of well-formed input.
            jp.nextToken();
        }
        return spiritualResponse;
    }
}
