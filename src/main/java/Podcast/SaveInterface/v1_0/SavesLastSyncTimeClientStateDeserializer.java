/*
 * Reads a SavesLastSyncTimeClientState from JSON with a Jackson parser. deserialize returns null
 * for a JSON null and rejects any non-object. It consumes an optional leading "__type" tag, which
 * must name this exact type, before handing over to deserializeFields. That method loops over
 * name/value pairs up to END_OBJECT, reads only lastSyncTime as a Long and skips every other
 * field, so inherited ClientState fields are never filled from JSON. The static block puts
 * INSTANCE into MODULE, which register adds to an ObjectMapper.
 */
package Podcast.SaveInterface.v1_0;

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

public class SavesLastSyncTimeClientStateDeserializer extends JsonDeserializer<SavesLastSyncTimeClientState> {

    /**
     * Created before the static block runs, so the module receives a non-null deserializer.
     */
    public static final SavesLastSyncTimeClientStateDeserializer INSTANCE =
            new SavesLastSyncTimeClientStateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientStateDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SavesLastSyncTimeClientState.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private SavesLastSyncTimeClientStateDeserializer() {
    }

    @Override
    public SavesLastSyncTimeClientState deserialize(JsonParser jsonParser,
                                                    DeserializationContext deserializationContext)
            throws IOException {
        // Expects the parser to be positioned on the value's first token.
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token,
                    jsonParser.getTokenLocation());
        } else {
            token = jsonParser.nextToken();
            // Covers {}, which yields an instance with lastSyncTime null.
            if (token != JsonToken.FIELD_NAME) {
                return this.deserializeFields(jsonParser, deserializationContext);
            } else if ("__type".equals(jsonParser.getCurrentName())) {
                token = jsonParser.nextToken();
                if (token == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input",
                            jsonParser.getTokenLocation());
                } else {
                    String typeName = jsonParser.getText();
                    // Moves past the tag value onto the next field name or END_OBJECT, the
                    // position deserializeFields expects.
                    jsonParser.nextToken();
                    if ("Podcast.SaveInterface.v1_0#SavesLastSyncTimeClientState".equals(typeName)) {
                        return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                    } else {
                        // A tag naming any other type aborts the read.
                        throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: " + typeName);
                    }
                }
            } else {
                return this.deserializeFields(jsonParser, deserializationContext);
            }
        }
    }

    public SavesLastSyncTimeClientState deserializeFields(JsonParser jsonParser,
                                                          DeserializationContext deserializationContext)
            throws IOException {
        SavesLastSyncTimeClientState result = new SavesLastSyncTimeClientState();

        // Ends on the object's END_OBJECT. A truncated input makes the current token null, which
        // fails the field-name check.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(),
                        jsonParser.getTokenLocation());
            } else {
                String fieldName = jsonParser.getCurrentName();
                if (jsonParser.nextToken() == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }

                // A repeated lastSyncTime overwrites the earlier value.
                if ("lastSyncTime".equals(fieldName)) {
                    result.setLastSyncTime(SimpleDeserializers.deserializeLong(jsonParser, deserializationContext));
                } else {
                    // skipChildren leaves the parser on the closing token of a skipped object or
                    // array, so the advance below also works for nested values.
                    jsonParser.skipChildren();
                }

                // Steps to the next field name or END_OBJECT.
                jsonParser.nextToken();
            }
        }

        return result;
    }
}
