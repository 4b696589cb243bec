/*
 * Reads a CastingDevice from JSON for Jackson. The shared INSTANCE is registered into MODULE at
 * class load and is also reused by CastingDeviceListDeserializer for each array element.
 * deserialize accepts null or an object and consumes an optional leading "__type" field, which
 * must name CastingDevice. It then passes the parser to deserializeFields, which maps the five
 * known fields onto setters and skips the rest.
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

public class CastingDeviceDeserializer extends JsonDeserializer<CastingDevice> {
    public static final CastingDeviceDeserializer INSTANCE =
            new CastingDeviceDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.musicplayqueueservice.client.common.CastingDeviceDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static blocks run in source order, so INSTANCE and MODULE are already built when this
        // line runs.
        MODULE.addDeserializer(CastingDevice.class, INSTANCE);
    }

    private CastingDeviceDeserializer() {
    }

    @Override
    public CastingDevice deserialize(JsonParser jp,
                                     DeserializationContext ctxt) throws IOException {
        // Expect start of object
        JsonToken token = jp.getCurrentToken();

        // A JSON null becomes a null result, which lets a list of devices contain null elements.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (JsonToken.START_OBJECT != token) {
            throw new JsonParseException(jp,
                    "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // For an empty object nextToken gives END_OBJECT, and the final return produces a
        // CastingDevice with every field unset and isPlaying false.
        if (JsonToken.FIELD_NAME == jp.nextToken()) {
            String fName = jp.getCurrentName();

            if ("__type".equals(fName)) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }

                String typeId = jp.getText();
                // Moves past the type id so that field reading starts on the following name or on
                // the closing brace.
                jp.nextToken();

                if ("com.amazon.musicplayqueueservice.client.common#CastingDevice".equals(typeId)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeId);
                }
            } else {
                // When the first field is not "__type", the parser is still on that name, so
                // deserializeFields reads it as an ordinary field.
                return deserializeFields(jp, ctxt);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    public CastingDevice deserializeFields(JsonParser jp,
                                           DeserializationContext ctxt) throws IOException {
        CastingDevice structure = new CastingDevice();

        // The parser sits on a field name at the top of each pass; the loop exits on END_OBJECT
        // and leaves that token current for the caller to step past.
        while (JsonToken.END_OBJECT != jp.getCurrentToken()) {
            if (JsonToken.FIELD_NAME != jp.getCurrentToken()) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            } else {
                String fName = jp.getCurrentName();

                // Advances from the name to its value, and running out of input before a value is
                // a parse error.
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }

                if ("imageUrl".equals(fName)) {
                    structure.setImageUrl(SimpleDeserializers.deserializeString(jp, ctxt));
                } else if ("category".equals(fName)) {
                    structure.setCategory(SimpleDeserializers.deserializeString(jp, ctxt));
                } else if ("isPlaying".equals(fName)) {
                    // A field that is absent keeps the primitive default, so isPlaying stays false
                    // unless the JSON sets it.
                    structure.setIsPlaying(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
                } else if ("targetId".equals(fName)) {
                    structure.setTargetId(SimpleDeserializers.deserializeString(jp, ctxt));
                } else if ("name".equals(fName)) {
                    structure.setName(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    // Any other field is ignored, and a nested object or array is skipped whole so
                    // its inner names are not read as fields of this device.
                    jp.skipChildren();
                }
            }

            jp.nextToken();
        }

        return structure;
    }
}
