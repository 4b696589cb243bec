/*
 * Reads a UIMetricsOperationsClientState from a JSON object whose only recognised field is
 * "operations", and hands that field's value to OperationsDeserializer. deserialize checks the
 * opening tokens and an optional leading "__type" field, then deserializeFields loops over
 * name-value pairs up to '}'. A static block adds INSTANCE to MODULE, and register installs MODULE
 * on an ObjectMapper.
 */
package Podcast.NorsaNex.v1_0;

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

public class UIMetricsOperationsClientStateDeserializer extends JsonDeserializer<UIMetricsOperationsClientState> {
    public static final SimpleModule MODULE = new SimpleModule(UIMetricsOperationsClientStateDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final UIMetricsOperationsClientStateDeserializer INSTANCE = new UIMetricsOperationsClientStateDeserializer();

    static {
        MODULE.addDeserializer(UIMetricsOperationsClientState.class, INSTANCE);
    }

    private UIMetricsOperationsClientStateDeserializer() {}

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public UIMetricsOperationsClientState deserialize(
                    final JsonParser parser,
                    final DeserializationContext context) throws IOException {
        // JSON null yields null. Any token other than '{' is rejected; for example, '[' gives
        // "Expected start of object, got START_ARRAY".
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
        // Here the token after '{' can only be '}', so for "{}" deserializeFields returns an empty
        // instance straight away.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        final String fieldName = parser.getCurrentName();
        if ("__type".equals(fieldName)) {
            final JsonToken fieldToken = parser.nextToken();
            if (fieldToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // The type name is taken from the value token's text. The following nextToken puts the
            // parser on the next field name or '}', which is where deserializeFields expects to
            // start. A name other than "Podcast.NorsaNex.v1_0#UIMetricsOperationsClientState"
            // throws UnsupportedOperationException.
            final String typeName = parser.getText();
            parser.nextToken();
            if ("Podcast.NorsaNex.v1_0#UIMetricsOperationsClientState".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT. Each pass reads a name, moves to its value
     * and lets the value be consumed, and the method returns with the parser on '}'. If
     * "operations" is absent, the new instance keeps its default value for it. If "operations"
     * appears twice, the last one wins.
     */
    public UIMetricsOperationsClientState deserializeFields(
                    final JsonParser parser,
                    final DeserializationContext context) throws IOException {
        final UIMetricsOperationsClientState result = new UIMetricsOperationsClientState();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            final JsonToken valueToken = parser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Only "operations" is kept. Every other field, including a "__type" that is not
            // first, is skipped with its whole value.
            if ("operations".equals(fieldName)) {
                result.setOperations(OperationsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                parser.skipChildren();
            }
            // Moves from the last token of the value to the next field name or '}'. Without this
            // step the loop would see the value token again and fail its FIELD_NAME check.
            parser.nextToken();
        }
        return result;
    }
}
