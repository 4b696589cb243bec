/*
 * Reads a JSON object into a HeaderElement through Jackson, keeping its four string fields and
 * skipping every other field. deserialize checks the opening token and an optional leading
 * "__type" tag, then hands off to deserializeFields, which walks name/value pairs up to the
 * closing brace. The one stateless instance is shared, and MODULE carries it so that register can
 * add it to an ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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

public class HeaderElementDeserializer
        extends JsonDeserializer<HeaderElement> {

    public static final HeaderElementDeserializer INSTANCE = new HeaderElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElementDeserializer",
                                                               new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are both set by the
        // time this binds HeaderElement to INSTANCE.
        MODULE.addDeserializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementDeserializer()
        { }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public HeaderElement deserialize(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException {
        // Expects the parser on the value's first token. A JSON null gives a null result, not an
        // empty element.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, (new StringBuilder()).append("Expected start of object, got ").append(token).toString(), parser.getTokenLocation());
        }
        // Anything other than a field name after the brace goes straight to deserializeFields. For
        // {} this token is END_OBJECT, so the result is an element with all fields null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, deserializationContext);
        } else if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subType = parser.getText();
            parser.nextToken();
            // Any other tag throws UnsupportedOperationException rather than a parse error.
            if ("Podcast.Touch.DetailTemplateInterface.v1_0#HeaderElement".equals(subType)) {
                return INSTANCE.deserializeFields(parser, deserializationContext);
            } else {
                throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(subType).toString());
            }
        } else {
            return deserializeFields(parser, deserializationContext);
        }
    }

    /**
     * Needs the parser on a FIELD_NAME or END_OBJECT. Each pass reads a name, steps to its value,
     * stores or skips it, then steps to the next name. It returns on END_OBJECT and leaves the
     * parser on that brace. A repeated field overwrites the earlier value. Example:
     * {"label":"A","x":[1]} sets label to "A", skips the array, then returns.
     */
    public HeaderElement deserializeFields(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException {
        HeaderElement element = new HeaderElement();
        do {
            if (parser.getCurrentToken() != JsonToken.END_OBJECT) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(parser, (new StringBuilder()).append("Expected field name, got ").append(parser.getCurrentToken()).toString(), parser.getTokenLocation());
                }
                String fieldName = parser.getCurrentName();
                if (parser.nextToken() != null) {
                    if ("secondaryText".equals(fieldName)) {
                        element.setSecondaryText(SimpleDeserializers.deserializeString(parser, deserializationContext));
                    } else if ("label".equals(fieldName)) {
                        element.setLabel(SimpleDeserializers.deserializeString(parser, deserializationContext));
                    } else if ("primaryText".equals(fieldName)) {
                        element.setPrimaryText(SimpleDeserializers.deserializeString(parser, deserializationContext));
                    } else if ("image".equals(fieldName)) {
                        element.setImage(SimpleDeserializers.deserializeString(parser, deserializationContext));
                    } else {
                        // For an object or array this moves to the matching end token, and a
                        // scalar stays put, so the nextToken below lands on the next name either
                        // way.
                        parser.skipChildren();
                    }
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                parser.nextToken();
                continue;
            }
            return element;
        } while (true);
    }
}
