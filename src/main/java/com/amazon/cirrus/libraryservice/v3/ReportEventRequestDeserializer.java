/*
 * Reads a ReportEventRequest from a Jackson token stream. deserialize accepts a JSON null or an
 * object, consumes an optional leading "__type" field after checking that it names this exact
 * type, then hands the parser to deserializeFields, which walks the remaining field/value pairs
 * and sets the matching properties. A single shared INSTANCE is bound in MODULE, and register
 * installs that module on an ObjectMapper so the mapper uses this class for ReportEventRequest.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ReportEventRequestDeserializer extends JsonDeserializer<ReportEventRequest> {

    public static final ReportEventRequestDeserializer INSTANCE = new ReportEventRequestDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.ReportEventRequestDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // Runs once at class load, so MODULE already holds the deserializer before any register
        // call.
        MODULE.addDeserializer(ReportEventRequest.class, INSTANCE);
    }

    private ReportEventRequestDeserializer() { }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ReportEventRequest deserialize(final JsonParser jp,
            final DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token. A JSON null yields a null
        // request, and any other non-object token, such as an array start, throws.
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation());
        }
        // An empty object {} gives END_OBJECT here, so deserializeFields exits its loop at once
        // and returns a request with every field null.
        JsonToken next = jp.nextToken();
        if (next != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // __type is recognised only as the first field; if it appears later, it falls into the
        // unknown-field branch and is skipped.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(jp, ctxt);
        }
        next = jp.nextToken();
        if (next == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String desiredType = jp.getText();
        // Moves past the type value before the check, leaving the parser on the next field name or
        // END_OBJECT, which is where deserializeFields expects to start.
        next = jp.nextToken();
        // Only the exact type string is accepted; any other value, including a subtype name,
        // throws instead of being parsed as this type.
        if (!"com.amazon.cirrus.libraryservice.v3#ReportEventRequest".equals(desiredType)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                    + desiredType);
        }

        return ReportEventRequestDeserializer.INSTANCE.deserializeFields(jp, ctxt);
    }

    /**
     * The default implementation deserializes the WS members
     * with their given names. You can override this method to provide
     * alternative/custom deserialization implementation.
     *
     * @param jp the parser to read from
     * @param ctxt the deserialization context
     *
     * @return the created '{@link ReportEventRequest jsonClientModelNamespace.ReportEventRequest}' object
     * @throws IOException on parsing errors
     */
    public ReportEventRequest deserializeFields(final JsonParser jp,
            final DeserializationContext ctxt) throws IOException {
        // Precondition: the current token is a FIELD_NAME or END_OBJECT. Each pass reads a name,
        // advances onto its value, sets the matching property, then advances to the next name, so
        // the loop ends with the parser on END_OBJECT. Fields absent from the JSON stay null, and
        // a repeated field keeps its last value.
        final ReportEventRequest reportEventRequest = new ReportEventRequest();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // deviceType, customerId and deviceId are stored through setters inherited from the
            // base request class.
            if ("deviceType".equals(fieldName)) {
                reportEventRequest.setDeviceType(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("eventDescription".equals(fieldName)) {
                reportEventRequest.setEventDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("clientVersion".equals(fieldName)) {
                reportEventRequest.setClientVersion(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("customerId".equals(fieldName)) {
                reportEventRequest.setCustomerId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("eventName".equals(fieldName)) {
                reportEventRequest.setEventName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("deviceId".equals(fieldName)) {
                reportEventRequest.setDeviceId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("eventCount".equals(fieldName)) {
                reportEventRequest.setEventCount(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("eventSeverity".equals(fieldName)) {
                reportEventRequest.setEventSeverity(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields are dropped. skipChildren jumps past a nested object or array and
                // leaves a scalar value as the current token, so the nextToken below lands on the
                // following field in both cases.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return reportEventRequest;
    }
}
