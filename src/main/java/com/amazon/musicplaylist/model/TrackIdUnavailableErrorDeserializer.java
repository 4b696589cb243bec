/*
 * Turns a JSON object into a TrackIdUnavailableError, keeping the "message" string and ignoring
 * any other field. deserialize accepts JSON null (returning null) or an object, and drops a
 * "__type" discriminator if it is the first field. It then passes the parser to deserializeFields,
 * which reads until END_OBJECT. MODULE carries the single shared INSTANCE, so registering MODULE
 * with an ObjectMapper routes TrackIdUnavailableError through this code.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TrackIdUnavailableErrorDeserializer extends JsonDeserializer<TrackIdUnavailableError> {
    public static final TrackIdUnavailableErrorDeserializer INSTANCE = new TrackIdUnavailableErrorDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    TrackIdUnavailableErrorDeserializer.class.getName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are assigned, as static initialisers execute in textual
        // order.
        MODULE.addDeserializer(TrackIdUnavailableError.class, INSTANCE);
    }

    private TrackIdUnavailableErrorDeserializer() {
    }

    @Override
    public TrackIdUnavailableError deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken startTok = parser.getCurrentToken();
        if (startTok == JsonToken.VALUE_NULL) {
            return null;
        } else if (startTok != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startTok, parser.getTokenLocation());
        }
        JsonToken nextTok = parser.nextToken();
        if (nextTok != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            nextTok = parser.nextToken();
            if (nextTok == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subTypeName = parser.getText();
            // Leaves the parser on the next field name or END_OBJECT, the position
            // deserializeFields starts from.
            parser.nextToken();
            if ("com.amazon.musicplaylist.model#TrackIdUnavailableError".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Any other discriminator value ends in UnsupportedOperationException rather than a
            // parse error.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }
        return deserializeFields(parser, context);
    }

    public TrackIdUnavailableError deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        TrackIdUnavailableError shape = new TrackIdUnavailableError();
        // Expects a field name or END_OBJECT on entry and stops on this object's END_OBJECT. For
        // {"message":"busy","retry":[1]} message becomes "busy" and the array is skipped. Input
        // ending early yields a null token and fails with "Expected field name, got null".
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken fieldNameTok = parser.getCurrentToken();
            if (fieldNameTok != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + fieldNameTok, parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken nextTok = parser.nextToken();
            if (nextTok == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("message".equals(fieldName)) {
                shape.setMessage(SimpleDeserializers.deserializeString(parser, context));
            } else {
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return shape;
    }
}
