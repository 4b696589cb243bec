/*
 * Reads a CompletedLastSyncTimeClientState from JSON through Jackson. deserialize checks that the
 * parser sits on an opening brace, accepts an optional leading __type naming this exact type, and
 * passes the remaining fields to deserializeFields. That loop creates a blank object, sets
 * lastSyncTime from a field of that name and skips every other field, so ClientState's own state
 * is not read here. A single instance is registered in a SimpleModule, which register installs on
 * a mapper.
 */
package Podcast.CompletedInterface.v1_0;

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

/**
 * Deserializer for {@link CompletedLastSyncTimeClientState}.
 */
public class CompletedLastSyncTimeClientStateDeserializer extends
        JsonDeserializer<CompletedLastSyncTimeClientState> {

    /**
     * Singleton instance of this class.
     */
    public static final CompletedLastSyncTimeClientStateDeserializer INSTANCE = new CompletedLastSyncTimeClientStateDeserializer();

     /**
     * Jackson deserialization module which registers the given
     * deserializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientStateDeserializer",
                    new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(CompletedLastSyncTimeClientState.class, INSTANCE);
    }

    /**
     * Registers the jackson module with the
     * {@link CompletedLastSyncTimeClientStateDeserializer} deserializer
     * on the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
       objectMapper.registerModule(MODULE);
    }

    private CompletedLastSyncTimeClientStateDeserializer() { }

    @Override
    public CompletedLastSyncTimeClientState deserialize(JsonParser jp, DeserializationContext ctxt)
          throws IOException {
        // Jackson calls this with the parser on the value's first token.
        JsonToken t = jp.getCurrentToken();

        // A JSON null yields a null object, not an empty one.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        // Arrays and scalars are rejected with the token type in the message.
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, 
                      "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // Advances the jsonParser to the next token.
        jp.nextToken();

        // An empty object {} arrives here on END_OBJECT and returns an instance with a null time.
        if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
            // No fields, process an empty object
            return deserializeFields(jp, ctxt);
        }

        String fieldName = jp.getCurrentName();
        // Only a first-position __type is examined; anywhere else it is skipped as an unknown
        // field.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Reads the type value before moving on to the first real field or the closing brace.
            String className = jp.getText();
            jp.nextToken();
            // Any other type name throws UnsupportedOperationException.
            if (("Podcast.CompletedInterface.v1_0#CompletedLastSyncTimeClientState").equals(className))
            {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            else
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+className);
        }
        else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Deserializes the fields for the
     * {@link CompletedLastSyncTimeClientState} class.
     */
    public CompletedLastSyncTimeClientState deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        // Fields missing from the JSON leave lastSyncTime null.
        CompletedLastSyncTimeClientState m = new CompletedLastSyncTimeClientState();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, 
                      "Expected field name, got " + jp.getCurrentToken(), 
                      jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();

            // Moves from the field name onto its value; end of input here is a parse error.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // If lastSyncTime appears twice, the last one wins.
            if ("lastSyncTime".equals(fieldName)) {
                m.setLastSyncTime(
                        (SimpleDeserializers.deserializeLong(jp, ctxt)));
            } else {
                // skipChildren passes over a whole nested object or array, leaving the parser on
                // its closing token.
                jp.skipChildren();
            }
            // Steps to the next field name or to END_OBJECT, which ends the loop with the parser
            // on the closing brace.
            jp.nextToken();
        }
        return m;
    }
}
