/*
 * Reads a ReportEventResponse, which has no properties, from a Jackson token stream. deserialize
 * accepts a JSON null or an object and checks an optional leading "__type" field against this
 * exact type. deserializeFields then consumes and discards every remaining field and returns a
 * fresh empty response. The shared INSTANCE is bound in MODULE, and register installs it on an
 * ObjectMapper.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ReportEventResponseDeserializer extends JsonDeserializer<ReportEventResponse> {

    public static final ReportEventResponseDeserializer INSTANCE = new ReportEventResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.ReportEventResponseDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(ReportEventResponse.class, INSTANCE);
    }

    private ReportEventResponseDeserializer() { }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ReportEventResponse deserialize(final JsonParser jp,
            final DeserializationContext ctxt) throws IOException {
        // The parser must be on the value's first token. A null gives a null response, and
        // anything other than an object start throws.
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation());
        }
        // For {} this is END_OBJECT, and deserializeFields returns at once.
        JsonToken next = jp.nextToken();
        if (next != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // __type counts only as the first field; later occurrences are skipped like any other
        // field.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(jp, ctxt);
        }
        next = jp.nextToken();
        if (next == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String desiredType = jp.getText();
        // Steps past the type value before checking it, so deserializeFields starts on a field
        // name or END_OBJECT. A wrong type name throws UnsupportedOperationException.
        next = jp.nextToken();
        if (!"com.amazon.cirrus.libraryservice.v3#ReportEventResponse".equals(desiredType)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                    + desiredType);
        }

        return ReportEventResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
    }

    /**
     * The default implementation deserializes the WS members
     * with their given names. You can override this method to provide
     * alternative/custom deserialization implementation.
     *
     * @param jp the parser to read from
     * @param ctxt the deserialization context
     *
     * @return the created '{@link ReportEventResponse jsonClientModelNamespace.ReportEventResponse}' object
     * @throws IOException on parsing errors
     */
    public ReportEventResponse deserializeFields(final JsonParser jp,
            final DeserializationContext ctxt) throws IOException {
        // Each pass requires a field name, advances onto its value, skips it whole and advances
        // again, so the loop ends on END_OBJECT. Any object body, e.g. {"a":[1,2],"b":3}, yields
        // the same empty response.
        final ReportEventResponse reportEventResponse = new ReportEventResponse();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            jp.getCurrentName();
            // If input ends where a value should be, this throws.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // The response has no members, so every field is skipped
            jp.skipChildren();
            jp.nextToken();
        }
        return reportEventResponse;
    }

}
