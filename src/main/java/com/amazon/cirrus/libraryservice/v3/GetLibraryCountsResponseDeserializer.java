/*
 * Reads a GetLibraryCountsResponse from JSON. deserialize accepts a JSON null, which gives null,
 * or an object, and fails on any other token. If the first field is "__type", its value must name
 * this response type or an UnsupportedOperationException is thrown. deserializeFields then reads
 * field and value pairs until END_OBJECT, handing "counts" to ItemCountMapDeserializer and
 * skipping any other field. It expects the parser on a field name or END_OBJECT and returns with
 * the parser on END_OBJECT.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetLibraryCountsResponseDeserializer extends JsonDeserializer<GetLibraryCountsResponse> {
    public static final GetLibraryCountsResponseDeserializer INSTANCE = new GetLibraryCountsResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.GetLibraryCountsResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetLibraryCountsResponse.class, INSTANCE);
    }

    private GetLibraryCountsResponseDeserializer() {
    }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override public GetLibraryCountsResponse deserialize(com.fasterxml.jackson.core.JsonParser p, final com.fasterxml.jackson.databind.DeserializationContext ctx) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        // Moves inside the object; for "{}" this lands on END_OBJECT, and deserializeFields
        // returns a bean whose counts stay null.
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctx);
        }

        String fieldName;
        // Only the first field is checked for "__type"; a later "__type" key is skipped as
        // unknown.
        if ("__type".equals(p.getCurrentName())) {

            if (p.nextToken() == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            } else {
                fieldName = p.getText();
                // Steps past the type value so deserializeFields starts on the next field name or
                // END_OBJECT.
                p.nextToken();
            }

            if ("com.amazon.cirrus.libraryservice.v3#GetLibraryCountsResponse".equals(fieldName)) {
                return INSTANCE.deserializeFields(p, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fieldName);
            }
        }

        return deserializeFields(p, ctx);
    }

    // Deserialize all the non-inherited fields (if any)
    public GetLibraryCountsResponse deserializeFields(com.fasterxml.jackson.core.JsonParser p, final com.fasterxml.jackson.databind.DeserializationContext ctx) throws IOException {
        String fieldName;
        final GetLibraryCountsResponse bean = new GetLibraryCountsResponse();
        // Each pass starts on a field name. For {"counts":{...},"x":[1,2]}, counts is read, the
        // array under x is skipped, and the loop stops at END_OBJECT.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {

            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            } else {
                fieldName = p.getCurrentName();
            }
            if (p.nextToken() == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("counts".equals(fieldName)) {
                bean.setCounts(com.amazon.cirrus.libraryservice.v3.ItemCountMapDeserializer.INSTANCE.deserialize(p, ctx));
            } else {
                // Unknown property, ignore
                p.skipChildren();
            }
            // This relies on the value reader leaving the parser on the value's last token, so one
            // step reaches the next field name.
            p.nextToken();
        }
        return bean;
    }
}
