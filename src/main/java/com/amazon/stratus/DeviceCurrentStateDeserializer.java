/*
 * Reads one JSON object into a DeviceCurrentState using Jackson's streaming parser. deserialize is
 * the entry point: it accepts JSON null or an object, consumes an optional leading "__type" entry,
 * then passes the parser to deserializeFields. deserializeFields fills a fresh instance field by
 * field and leaves the parser on the object's END_OBJECT. Dates and strings are read through
 * SimpleDeserializers, the capabilities list through CapabilityInstancesDeserializer, and unknown
 * names are skipped. The single INSTANCE is also registered in MODULE for use through an
 * ObjectMapper.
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

@SuppressWarnings("all")
public class DeviceCurrentStateDeserializer extends JsonDeserializer<DeviceCurrentState> {
    public static final DeviceCurrentStateDeserializer INSTANCE = new DeviceCurrentStateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.DeviceCurrentStateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is
        // registered here.
        MODULE.addDeserializer(DeviceCurrentState.class, INSTANCE);
    }

    private DeviceCurrentStateDeserializer() {}

    @Override
    public DeviceCurrentState deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        } 
        // Steps past START_OBJECT. For an empty object this lands on END_OBJECT, and the else
        // branch returns an instance with every field null.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            // The type tag is recognised only as the first entry. A first field with any other
            // name falls through to the final call with the parser still on that name, and a later
            // "__type" is skipped as an unknown field.
            if ("__type".equals(name)) {
               if (jp.nextToken() == null) {
                   throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
               }
               String typeName = jp.getText();
               // Moves off the tag's value onto the next field name or END_OBJECT, which is where
               // deserializeFields expects to start.
               jp.nextToken(); // advance token
               if ("com.amazon.stratus#DeviceCurrentState".equals(typeName)) {
                   return INSTANCE.deserializeFields(jp, ctxt);
               }
               // Any other tag value fails with an unchecked exception rather than a
               // JsonParseException.
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or on the current object's END_OBJECT. Each pass reads a
     * name, steps to its value, lets the value reader consume it, then steps once more onto the
     * next name. Example: for {"deviceName":"d1"} the tokens run FIELD_NAME, VALUE_STRING
     * (stored), END_OBJECT, and the loop ends. If input ends early the current token is null and
     * the field-name check throws.
     */
    public DeviceCurrentState deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        DeviceCurrentState value = new DeviceCurrentState();
        JsonToken currentToken;
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            currentToken = jp.getCurrentToken();
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("lastTransferredDate".equals(name)) {
                value.setLastTransferredDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("lastDeauthorizedDate".equals(name)) {
                value.setLastDeauthorizedDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("deviceCapabilities".equals(name)) {
                value.setDeviceCapabilities(CapabilityInstancesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("deviceAuthState".equals(name)) {
                value.setDeviceAuthState(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("lastAuthorizedDate".equals(name)) {
                value.setLastAuthorizedDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("expirationDate".equals(name)) {
                value.setExpirationDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("deviceName".equals(name)) {
                value.setDeviceName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("lastAccessDate".equals(name)) {
                value.setLastAccessDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else {
                // skipChildren jumps to the matching end of a nested object or array and leaves a
                // scalar value where it is, so the step below lands on the next field in both
                // cases.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return value;
    }
}
