/*
 * Builds a ShowUpsellMethod from a JSON object. It reads trigger, redirectDeeplinkUrl, queue and
 * forced, and skips any other field. deserialize checks the opening tokens and handles an optional
 * leading "__type" field, then hands off to deserializeFields, which walks name-value pairs up to
 * the closing brace. A static block adds INSTANCE to MODULE, so register only has to install
 * MODULE on an ObjectMapper.
 */
package Podcast.MidaTo.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class ShowUpsellMethodDeserializer extends JsonDeserializer<ShowUpsellMethod> {
    /**
     * The module is named after this class with version 1.0.0. INSTANCE is declared before the
     * static block, and static initialisers run in text order, so INSTANCE already exists when it
     * is added.
     */
    public static final SimpleModule MODULE = new SimpleModule(ShowUpsellMethodDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final ShowUpsellMethodDeserializer INSTANCE = new ShowUpsellMethodDeserializer();

    static {
        MODULE.addDeserializer(ShowUpsellMethod.class, INSTANCE);
    }

    private ShowUpsellMethodDeserializer() {}

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ShowUpsellMethod deserialize(
                    final JsonParser parser,
                    final DeserializationContext context) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
        // After '{' the next token is either a field name or '}'. For "{}", deserializeFields
        // starts on END_OBJECT and returns an empty instance at once.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        final String fieldName = parser.getCurrentName();
        // "__type" is checked only when it is the first field. If it appears later,
        // deserializeFields skips it like any unknown field.
        if ("__type".equals(fieldName)) {
            final JsonToken fieldToken = parser.nextToken();
            if (fieldToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Take {"__type":"Podcast.MidaTo.v1_0#ShowUpsellMethod","trigger":"x"}. typeName is
            // read, nextToken moves onto the "trigger" name, and field reading resumes there. Any
            // other type name throws UnsupportedOperationException rather than a parse error.
            final String typeName = parser.getText();
            parser.nextToken();
            if ("Podcast.MidaTo.v1_0#ShowUpsellMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * The parser must be on a FIELD_NAME or END_OBJECT inside the object. Each pass takes a name,
     * moves to its value, lets the matching reader consume that value, then steps past it. The
     * method returns with the parser on '}'. Fields missing from the input keep the fresh
     * instance's defaults, and a repeated field overwrites its earlier value.
     */
    public ShowUpsellMethod deserializeFields(
                    final JsonParser parser,
                    final DeserializationContext context) throws IOException {
        final ShowUpsellMethod result = new ShowUpsellMethod();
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
            if ("trigger".equals(fieldName)) {
                result.setTrigger(SimpleDeserializers.deserializeString(parser, context));
            } else if ("redirectDeeplinkUrl".equals(fieldName)) {
                result.setRedirectDeeplinkUrl(SimpleDeserializers.deserializeString(parser, context));
            } else if ("queue".equals(fieldName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("forced".equals(fieldName)) {
                result.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
            } else {
                // skipChildren moves to the end of an object or array value and leaves a scalar
                // where it is. Either way, the nextToken below lands on the next field name or
                // '}'.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return result;
    }
}
