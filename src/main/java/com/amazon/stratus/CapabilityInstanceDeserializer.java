/*
 * Reads a CapabilityInstance from Jackson tokens and accepts three inputs: JSON null, a plain
 * object, or an object whose first field is a __type discriminator naming this shape. deserialize
 * checks the opening token and the optional discriminator. It then hands off to deserializeFields,
 * which walks the field/value pairs and returns with the parser on END_OBJECT.
 * CapabilityInstancesDeserializer calls INSTANCE for each array element.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CapabilityInstanceDeserializer extends JsonDeserializer<CapabilityInstance> {

    /**
     * Declared above the static block so INSTANCE is already set when MODULE registers it.
     */
    public static final CapabilityInstanceDeserializer INSTANCE = new CapabilityInstanceDeserializer();

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.stratus.CapabilityInstanceDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CapabilityInstance.class, INSTANCE);
    }

    private CapabilityInstanceDeserializer() {
        // hidden constructor
    }

    @Override
    public CapabilityInstance deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // The parser now sits on the first field name, or on END_OBJECT for {}, which
        // deserializeFields turns into an empty instance.
        token = jp.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        String fieldName = jp.getCurrentName();

        // __type is recognised only as the first field; if it comes later, deserializeFields skips
        // it as an unknown field.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(jp, ctxt);
        }

        token = jp.nextToken();

        if (token == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        String shapeId = jp.getText();
        jp.nextToken();

        if ("com.amazon.stratus#CapabilityInstance".equals(shapeId)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }

        // Other shape ids fail with an unchecked exception, not JsonParseException, so a caller
        // catching only IOException won't see it.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + shapeId);
    }

    public CapabilityInstance deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        CapabilityInstance instance = new CapabilityInstance();

        // Precondition: the parser is on a FIELD_NAME or END_OBJECT. If input ends mid-object, the
        // current token is null and the field-name check throws.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("grantedDate".equals(fieldName)) {
                instance.setGrantedDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("capability".equals(fieldName)) {
                instance.setCapability(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // skipChildren jumps over a nested object or array to its matching end and leaves
                // a scalar where it is.
                jp.skipChildren();
            }

            // Each value read ends on its last token, so this reaches the next field or
            // END_OBJECT; a repeated field overwrites the earlier value.
            jp.nextToken();
        }

        return instance;
    }
}
