/*
 * A Jackson deserializer that builds BooleanActionStrategy objects from JSON, through the INSTANCE
 * singleton or by registering MODULE with a mapper. deserialize accepts null or an object, and
 * checks a leading "__type" field when present, which must name BooleanActionStrategy.
 * deserializeFields then reads only the "actionAvailable" field and ignores the rest. Because that
 * field is a primitive boolean, an object without it deserializes with actionAvailable set to
 * false.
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

public class BooleanActionStrategyDeserializer extends JsonDeserializer<BooleanActionStrategy> {
    public static final SimpleModule MODULE;
    /**
     * Built before the static block below, so the registration never sees a null deserializer.
     */
    public static final BooleanActionStrategyDeserializer INSTANCE = new BooleanActionStrategyDeserializer();

    static {
        // Registers this singleton for BooleanActionStrategy under a module named after this
        // class.
        MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.BooleanActionStrategyDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BooleanActionStrategy.class, INSTANCE);
    }

    private BooleanActionStrategyDeserializer() {
    }

    @Override
    public BooleanActionStrategy deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        JsonToken nextToken = jp.nextToken();
        // An empty object {} reaches deserializeFields on END_OBJECT and yields a default instance
        // with actionAvailable false.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, context);
        }

        String currentName = jp.getCurrentName();
        if (!"__type".equals(currentName)) {
            return deserializeFields(jp, context);
        }

        nextToken = jp.nextToken();
        if (nextToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String valueType = jp.getText();
        // Advances past the type string so the field loop starts on the next field name or
        // END_OBJECT. Any other type string throws UnsupportedOperationException.
        nextToken = jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.track#BooleanActionStrategy".equals(valueType)) {
            return INSTANCE.deserializeFields(jp, context);
        }

        throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: "
                + valueType)));
    }

    /**
     * Expects the parser inside an object on a FIELD_NAME or END_OBJECT, and leaves it on that
     * object's END_OBJECT.
     */
    public BooleanActionStrategy deserializeFields(JsonParser jp, DeserializationContext context)
            throws IOException {
        BooleanActionStrategy value = (BooleanActionStrategy) new BooleanActionStrategy();
        for (;;) {
            // The loop ends only here, or by throwing on a malformed token or end of input.
            if (jp.getCurrentToken() == JsonToken.END_OBJECT) {
                break;
            }
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();
            JsonToken nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("actionAvailable".equals(currentName)) {
                // The value is read as a primitive boolean through SimpleDeserializers. If the
                // field repeats, the last occurrence wins because the setter is called again.
                boolean tmp = SimpleDeserializers.deserializePrimitiveBoolean(jp, context);
                value.setActionAvailable(tmp);
            } else {
                // Every other field is ignored. A nested object or array is skipped to its
                // matching end token.
                jp.skipChildren();
            }
            // Moves to the next field name or END_OBJECT for the next loop check.
            jp.nextToken();
        }
        return value;

    }

}
