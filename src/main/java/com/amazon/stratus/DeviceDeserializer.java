/*
 * Builds a Device from a JSON object using the same token walk as the other object deserializers
 * in this package. deserialize handles an optional leading "__type" check, then deserializeFields
 * maps the five known field names to setters and skips all others. String fields go through
 * SimpleDeserializers, while availableState and currentState go to their own deserializers, so one
 * call reads the whole nested structure and finishes on the Device's END_OBJECT.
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
public class DeviceDeserializer extends JsonDeserializer<Device> {
    public static final DeviceDeserializer INSTANCE = new DeviceDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.DeviceDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Device.class, INSTANCE);
    }

    private DeviceDeserializer() {}

    @Override
    public Device deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        } 
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            if ("__type".equals(name)) {
               if (jp.nextToken() == null) {
                   throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
               }
               String typeName = jp.getText();
               jp.nextToken(); // advance token
               // Only this exact tag is accepted; by this point the parser has already moved past
               // the tag's value, so field reading starts at the next entry.
               if ("com.amazon.stratus#Device".equals(typeName)) {
                   return INSTANCE.deserializeFields(jp, ctxt);
               }
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            // Reached when the first token after START_OBJECT is not a field name, as with
            // END_OBJECT for {}, which gives a Device with every field null.
            return deserializeFields(jp, ctxt);
        }
        return deserializeFields(jp, ctxt);
    }

    public Device deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Device value = new Device();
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
            if ("customerId".equals(name)) {
                value.setCustomerId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("deviceId".equals(name)) {
                value.setDeviceId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("availableState".equals(name)) {
                value.setAvailableState(DeviceAvailableStateDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("deviceType".equals(name)) {
                value.setDeviceType(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("currentState".equals(name)) {
                // The nested reader is called with the parser on the value's first token. A JSON
                // null yields a null currentState; an object is consumed up to its END_OBJECT, so
                // the step below moves on to the next Device field.
                value.setCurrentState(DeviceCurrentStateDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown fields, including a "__type" entry that is not first, are skipped whole.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return value;
    }
}
