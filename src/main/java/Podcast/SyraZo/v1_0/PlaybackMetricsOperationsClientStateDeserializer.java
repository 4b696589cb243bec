/*
 * Turns a JSON object into a PlaybackMetricsOperationsClientState by walking Jackson tokens by
 * hand. deserialize accepts null or an object start and may consume a leading "__type" naming
 * exactly this type. It then calls deserializeFields, which reads "operations" through
 * OperationsDeserializer and skips every other field until END_OBJECT. A shared INSTANCE is
 * registered in MODULE, and register installs it on an ObjectMapper.
 */
package Podcast.SyraZo.v1_0;

import TorviLor.v1_0.OperationsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaybackMetricsOperationsClientStateDeserializer
        extends JsonDeserializer<PlaybackMetricsOperationsClientState> {
    /**
     * Stateless singleton, initialized before the static block that adds it to MODULE.
     */
    public static final PlaybackMetricsOperationsClientStateDeserializer INSTANCE =
            new PlaybackMetricsOperationsClientStateDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientStateDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PlaybackMetricsOperationsClientState.class, INSTANCE);
    }

    private PlaybackMetricsOperationsClientStateDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PlaybackMetricsOperationsClientState deserialize(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        final PlaybackMetricsOperationsClientState value;
        // Jackson passes the parser positioned on the value's first token.
        JsonToken token = parser.getCurrentToken();
        // JSON null yields a null state without reading further.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token,
                    parser.getTokenLocation());
        }
        // Enters the object; "{}" leaves END_OBJECT here, and the result is a state with
        // operations never set.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            value = deserializeFields(parser, ctx);
        } else {
            // "__type" counts only as the first field; in any other position it is skipped like an
            // unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                            parser.getTokenLocation());
                }
                // Reads the type name and then advances, so deserializeFields begins on a field
                // name or END_OBJECT.
                String typeName = parser.getText();
                // Advance the parser
                parser.nextToken();
                // Only this exact name passes; any other raises UnsupportedOperationException
                // rather than a parse exception.
                if ("Podcast.SyraZo.v1_0#PlaybackMetricsOperationsClientState".equals(
                        typeName)) {
                    PlaybackMetricsOperationsClientStateDeserializer deserializer =
                            INSTANCE;
                    value = deserializer.deserializeFields(parser, ctx);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeName);
                }
            } else {
                value = deserializeFields(parser, ctx);
            }
        }
        return value;
    }

    /**
     * The state is made with its constructor, not the Builder. Only "operations" is set, and other
     * fields in the input are skipped, so the setters inherited from ClientState are never called
     * here. The parser is left on this object's END_OBJECT.
     */
    public PlaybackMetricsOperationsClientState deserializeFields(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        JsonToken token;
        final PlaybackMetricsOperationsClientState value =
                new PlaybackMetricsOperationsClientState();
        token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token,
                        parser.getTokenLocation());
            }
            String name = parser.getCurrentName();
            // Moves to the field's value; a null token means input ended mid-object.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // A repeated "operations" field calls the setter again, so the last list wins.
            if ("operations".equals(name)) {
                value.setOperations(
                        OperationsDeserializer.INSTANCE.deserialize(parser, ctx));
            } else {
                // skipChildren passes over a nested object or array to its matching end, and
                // leaves a scalar as is.
                parser.skipChildren();
            }
            // Advances to the next field name or END_OBJECT for the loop test.
            token = parser.nextToken();
        }
        return value;
    }
}
