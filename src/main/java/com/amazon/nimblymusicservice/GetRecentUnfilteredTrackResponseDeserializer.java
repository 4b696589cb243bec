/*
 * Reads a GetRecentUnfilteredTrackResponse from a Jackson token stream. deserialize checks the
 * opening token and accepts an optional leading "__type" field that must name this exact type. It
 * then hands the rest to deserializeFields, which fills a new response one field at a time until
 * the closing brace. The shared instance is exposed through a SimpleModule, so an ObjectMapper
 * uses it after register is called.
 */
package com.amazon.nimblymusicservice;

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

public class GetRecentUnfilteredTrackResponseDeserializer
        extends JsonDeserializer<GetRecentUnfilteredTrackResponse> {

    public static final GetRecentUnfilteredTrackResponseDeserializer INSTANCE =
            new GetRecentUnfilteredTrackResponseDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.nimblymusicservice.GetRecentUnfilteredTrackResponseDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetRecentUnfilteredTrackResponse.class, INSTANCE);
    }

    private GetRecentUnfilteredTrackResponseDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public GetRecentUnfilteredTrackResponse deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException {

        GetRecentUnfilteredTrackResponse returnValue = null;

        // Expects the parser to sit on the value's first token already, which is where Jackson
        // leaves it when it calls a deserializer.
        JsonToken tk = p.getCurrentToken();

        // A JSON null gives a null response, not an empty one.
        if (tk == JsonToken.VALUE_NULL) {
            return null;
        }

        // Any other value, such as an array or a string, is rejected.
        if (tk != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + tk, p.getTokenLocation());
        }

        // Moves to the first field name, or to END_OBJECT when the input is {}.
        tk = p.nextToken();

        if (tk != JsonToken.FIELD_NAME) {
            // For {}, the current token is END_OBJECT, so deserializeFields returns an empty
            // response at once.
            returnValue = this.deserializeFields(p, ctxt);
        } else {
            final String fieldName = p.getCurrentName();
            // a leading "__type" field names the concrete type
            if ("__type".equals(fieldName)) {
                // Reads the type string, then steps past it to the next field name or the closing
                // brace before field parsing starts.
                tk = p.nextToken();
                if (tk == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                final String type = p.getText();
                tk = p.nextToken();
                if ("com.amazon.nimblymusicservice#GetRecentUnfilteredTrackResponse".equals(type)) {
                    returnValue = INSTANCE.deserializeFields(p, ctxt);
                } else {
                    // Every other type name is rejected here.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            } else {
                returnValue = this.deserializeFields(p, ctxt);
            }
        }
        return returnValue;
    }

    public GetRecentUnfilteredTrackResponse deserializeFields(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        JsonToken tk;
        final GetRecentUnfilteredTrackResponse returnValue = new GetRecentUnfilteredTrackResponse();

        // Each pass starts on a FIELD_NAME and ends on the next FIELD_NAME or END_OBJECT. The loop
        // leaves the parser on this object's END_OBJECT, which is where a finished deserializer
        // has to stop.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String currentName = p.getCurrentName();

            // Moves onto the value so the nested readers start at its first token.
            tk = p.nextToken();
            if (tk == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("nextToken".equals(currentName)) {
                // If a field appears more than once, the later value overwrites the earlier one
                // through the setter.
                returnValue.setNextToken(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("trackEventList".equals(currentName)) {
                returnValue.setTrackEventList(TrackEventListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // If we encounter unknown field, just skip these children
                // to avoid messing up parsing state.
                p.skipChildren();
            }
            // Steps past the value's last token. For object or array values, the nested reader or
            // skipChildren has already stopped on the closing token.
            tk = p.nextToken();
        }

        return returnValue;
    }
}
