/*
 * Reads a JSON object into a WidgetElement subtype chosen by a "__type" field, for use through
 * Jackson. deserialize checks for null or the start of an object, then looks at the first field.
 * If that field is "__type", its string value selects the concrete deserializer that reads the
 * remaining fields. Otherwise deserializeFields here is used, and it always throws because the
 * type is abstract. INSTANCE is added to MODULE in a static block, and register installs that
 * module on an ObjectMapper.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WidgetElementDeserializer extends JsonDeserializer<WidgetElement> {

    public final static WidgetElementDeserializer INSTANCE = new WidgetElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.WidgetsInterface.v1_0.WidgetElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(WidgetElement.class, INSTANCE);
    }

    private WidgetElementDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public WidgetElement deserialize(final JsonParser jsonParser,
                                     final DeserializationContext deserializationContext) throws IOException {

        WidgetElement result;

        // The parser must already be positioned on the value's first token. JSON null yields a
        // null element, and any token other than the start of an object fails.
        JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        // Advances past the start of the object. An empty object, or one whose first token is not
        // a field name, goes to deserializeFields here, which throws.
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            result = deserializeFields(jsonParser, deserializationContext);
        }
        else if ("__type".equals(jsonParser.getCurrentName())) {
            currentToken = jsonParser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // Reads the tag's text, then advances to the token after it: the next field name or
            // the end of the object. The subtype's deserializeFields starts reading from there.
            final String subType = jsonParser.getText();
            currentToken = jsonParser.nextToken();
            if ("Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement".equals(subType)) {
                result = DescriptiveShowcaseElementDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            else if ("Podcast.Touch.WidgetsInterface.v1_0#VisualShovelerCompactElement".equals(subType)) {
                result = VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            else if ("Podcast.Touch.WidgetsInterface.v1_0#WidgetElement".equals(subType)) {
                // The tag naming WidgetElement itself routes to this class's deserializeFields,
                // which throws.
                result = INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            else {
                // An unknown tag fails with UnsupportedOperationException rather than
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        }
        else {
            result = deserializeFields(jsonParser, deserializationContext);
        }
        return result;
    }

    public WidgetElement deserializeFields(final JsonParser jsonParser,
                                           final DeserializationContext deserializationContext) throws IOException {

        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
