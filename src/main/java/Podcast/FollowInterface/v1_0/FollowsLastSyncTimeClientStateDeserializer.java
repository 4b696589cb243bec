/*
 * A singleton Jackson deserializer that turns a JSON object into a FollowsLastSyncTimeClientState;
 * calling register adds MODULE, which maps the type to INSTANCE, to an ObjectMapper. deserialize
 * accepts JSON null or an object and checks an optional leading __type field against this type's
 * name. deserializeFields then reads only lastSyncTime and skips every other field, whatever its
 * name.
 */
package Podcast.FollowInterface.v1_0;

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

public class FollowsLastSyncTimeClientStateDeserializer extends JsonDeserializer<FollowsLastSyncTimeClientState> {

    /**
     * INSTANCE must be created before the static block adds it to MODULE, and textual order of
     * static initializers guarantees this.
     */
    public static final FollowsLastSyncTimeClientStateDeserializer INSTANCE = new FollowsLastSyncTimeClientStateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientStateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FollowsLastSyncTimeClientState.class, INSTANCE);
    }

    private FollowsLastSyncTimeClientStateDeserializer() {
        // Singleton
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * The parser must sit on the value's first token. JSON null returns null, and anything other
     * than a start of object throws JsonParseException.
     */
    public FollowsLastSyncTimeClientState deserialize(JsonParser parser, DeserializationContext context) throws IOException {

        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // If the first field is __type, check that it names this type before reading the fields.
        JsonToken nextToken = parser.nextToken();
        // For "{}", END_OBJECT arrives here and the result has lastSyncTime null.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            nextToken = parser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();

            // The parser moves past the type value before the check, so a matching type continues
            // straight into the remaining fields. A mismatching type throws
            // UnsupportedOperationException rather than a parse exception.
            nextToken = parser.nextToken();

            if (!"Podcast.FollowInterface.v1_0#FollowsLastSyncTimeClientState".equals(typeName)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }

            return INSTANCE.deserializeFields(parser, context);
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * This is entered on a field name or on END_OBJECT. For example, {"lastSyncTime":42,"x":[1,2]}
     * sets lastSyncTime to 42 and skips the whole array under "x". If lastSyncTime appears twice,
     * the last value wins.
     */
    public FollowsLastSyncTimeClientState deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {

        FollowsLastSyncTimeClientState target = new FollowsLastSyncTimeClientState();

        while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String fieldName = parser.getCurrentName();

            JsonToken nextToken = parser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("lastSyncTime".equals(fieldName)){
                target.setLastSyncTime(SimpleDeserializers.deserializeLong(parser, context));
            } else {
                // skipChildren passes over a nested object or array; a scalar needs no skipping
                // because the nextToken below steps past it.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        // The parser ends on END_OBJECT, the last token of this value.
        return target;
    }

}
