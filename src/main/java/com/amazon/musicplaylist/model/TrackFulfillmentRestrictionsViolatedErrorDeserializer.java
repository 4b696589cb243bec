/*
 * Builds a TrackFulfillmentRestrictionsViolatedError from a JSON object, keeping the "message"
 * string and skipping any other field, including nested objects and arrays. deserialize accepts
 * JSON null or an object, strips a "__type" discriminator if it is the first field, and passes the
 * parser to deserializeFields. deserializeFields then consumes the rest of the object. MODULE
 * holds the single shared INSTANCE so an ObjectMapper that registers it uses this code for the
 * type.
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

public class TrackFulfillmentRestrictionsViolatedErrorDeserializer
        extends JsonDeserializer<TrackFulfillmentRestrictionsViolatedError> {
    public static final TrackFulfillmentRestrictionsViolatedErrorDeserializer INSTANCE =
            new TrackFulfillmentRestrictionsViolatedErrorDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    TrackFulfillmentRestrictionsViolatedErrorDeserializer.class.getName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        // Runs after both static fields above are assigned, because static initialisers execute in
        // textual order; INSTANCE is therefore non-null here.
        MODULE.addDeserializer(TrackFulfillmentRestrictionsViolatedError.class, INSTANCE);
    }

    private TrackFulfillmentRestrictionsViolatedErrorDeserializer() {
    }

    @Override
    public TrackFulfillmentRestrictionsViolatedError deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken startTok = parser.getCurrentToken();
        if (startTok == JsonToken.VALUE_NULL) {
            return null;
        } else if (startTok != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startTok, parser.getTokenLocation());
        }
        JsonToken nextTok = parser.nextToken();
        // Reached for {} (END_OBJECT straight after the start), which gives an error object with
        // no message.
        if (nextTok != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            nextTok = parser.nextToken();
            if (nextTok == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subTypeName = parser.getText();
            // Moves past the discriminator value so deserializeFields starts on the next field
            // name or on END_OBJECT.
            parser.nextToken();
            if ("com.amazon.musicplaylist.model#TrackFulfillmentRestrictionsViolatedError".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }
        return deserializeFields(parser, context);
    }

    public TrackFulfillmentRestrictionsViolatedError deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        TrackFulfillmentRestrictionsViolatedError shape = new TrackFulfillmentRestrictionsViolatedError();
        // Each pass starts on a field name, moves to its value, and after reading or skipping it
        // moves to the next name. Example: {"message":"m","x":[1,2]} sets message to m, skips the
        // array with skipChildren, and stops on END_OBJECT.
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
