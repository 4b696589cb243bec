/*
 * Reads a JSON object into a CuePoints, accepting JSON null, an optional leading "__type"
 * discriminator, and the two offset fields in any order. deserialize checks the opening token and
 * the discriminator. deserializeFields then walks field-name/value pairs until the closing brace
 * and leaves the parser on END_OBJECT. The static block registers the singleton INSTANCE for
 * CuePoints in MODULE when the class loads.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CuePointsDeserializer extends JsonDeserializer<CuePoints> {

    public static final CuePointsDeserializer INSTANCE = new CuePointsDeserializer();


    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.CuePointsDeserializer", new Version(1, 0, 0, null, null, null));


    static {
        // This runs in the static initializer, so MODULE already carries the deserializer by the
        // time any code can read the field.
        MODULE.addDeserializer(CuePoints.class, INSTANCE);
    }

    private CuePointsDeserializer() {
    }

    @java.lang.Override
    public CuePoints deserialize(
            final JsonParser p,
            final DeserializationContext ctx)
            throws IOException {


        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            // The parser must sit on the object's opening token or on null; an array or scalar is
            // rejected here.
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        token = p.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            // An empty object reaches this line: the next token is END_OBJECT, so the result is a
            // CuePoints with both offsets 0.
            return deserializeFields(p, ctx);
        }

        // Only a "__type" that is the very first field is checked; a later occurrence falls to the
        // skip branch in deserializeFields.
        if ("__type".equals(p.getCurrentName())) {
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String subType = p.getText();
            // Steps past the discriminator value so that deserializeFields starts on the next
            // field name or on the closing brace.
            p.nextToken();

            // The value must match this exact type id; any other string throws instead of being
            // ignored.
            if (!"com.amazon.musicplayqueueservice.client.common#CuePoints".equals(subType)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subType);
            }

            return INSTANCE.deserializeFields(p, ctx);
        }

        return deserializeFields(p, ctx);
    }

    public CuePoints deserializeFields(
            final JsonParser p,
            final DeserializationContext ctx)
            throws IOException {
        final CuePoints v = new CuePoints();
        JsonToken token;

        // Each pass expects the current token to be a field name and ends on the token after that
        // field's value.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();
            token = p.nextToken();
            // nextToken returns null only when the input ends, e.g. a truncated {"startOffsetInMS"
            // with nothing after it.
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("startOffsetInMS".equals(fieldName)) {
                v.setStartOffsetInMS(
                        SimpleDeserializers.deserializePrimitiveInt(p, ctx));
            } else if ("endOffsetInMS".equals(fieldName)) {
                v.setEndOffsetInMS(
                        SimpleDeserializers.deserializePrimitiveInt(p, ctx));
            } else {
                // Unknown fields are skipped whole: skipChildren jumps over a nested object or
                // array and does nothing on a scalar, so the next nextToken lands on the following
                // field either way.
                p.skipChildren();
            }
            p.nextToken();
        }
        // Fields absent from the input keep their default of 0.
        return v;
    }
}
