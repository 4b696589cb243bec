/*
 * Reads a Widget, with its name and status strings, from JSON with Jackson and offers the reader
 * as a registrable module. deserialize accepts null or an object, reads an optional leading
 * "__type" tag, and passes the remaining fields to deserializeFields, which sets known fields and
 * skips others. The parser must start on the value's first token and ends on the object's
 * END_OBJECT.
 */
package com.amazon.musicprofileservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WidgetDeserializer extends JsonDeserializer<Widget> {

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicprofileservice.WidgetDeserializer",
                                                               new Version(1, 0, 0, null, null, null));

    /**
     * The static block below runs after this initializer, so MODULE registers a non-null instance.
     */
    public static final WidgetDeserializer INSTANCE = new WidgetDeserializer();

    static {
        MODULE.addDeserializer(Widget.class, INSTANCE);
    }

    private WidgetDeserializer() {
        // Private constructor to enforce singleton
    }

    @Override
    public Widget deserialize(final JsonParser jp,
                                final DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        // A null JSON value maps to a null Widget.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();

        // An empty object yields a Widget whose name and status are both null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        final String fieldName = jp.getCurrentName();

        // For example {"__type":"com.amazon.musicprofileservice#Widget","name":"a"} is read as a
        // Widget named a; without the tag the same fields are read directly.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            final String serviceSubtype = jp.getText();
            // Steps onto the field after the tag, so deserializeFields starts on a field name or
            // END_OBJECT.
            jp.nextToken();

            if ("com.amazon.musicprofileservice#Widget".equals(serviceSubtype)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            // Tags naming any other type are rejected rather than read as a Widget.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + serviceSubtype);
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public Widget deserializeFields(final JsonParser jp,
                                      final DeserializationContext ctxt) throws IOException {
        final Widget obj = new Widget();

        // Each pass starts on a field name and ends one token past its value.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            // A null token means the input ended before the field's value.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("name".equals(fieldName)) {
                obj.setName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("status".equals(fieldName)) {
                obj.setStatus(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields, including a "__type" that isn't first, are skipped along with
                // any nested content.
                jp.skipChildren();
            }

            jp.nextToken();
        }

        return obj;
    }
}
