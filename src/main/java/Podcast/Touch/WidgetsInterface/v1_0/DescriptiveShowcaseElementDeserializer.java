/*
 * Reads a JSON object into a DescriptiveShowcaseElement for Jackson. The single INSTANCE is
 * attached to MODULE when the class loads, and register adds that module to an ObjectMapper.
 * deserialize checks the opening token, consumes an optional leading "__type" discriminator and
 * hands the parser to deserializeFields. That method walks name/value pairs up to END_OBJECT,
 * sends each known name to a nested deserializer and skips the rest.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementsDeserializer;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class DescriptiveShowcaseElementDeserializer extends JsonDeserializer<DescriptiveShowcaseElement> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElementDeserializer", new Version(1, 0, 0, null, null, null));

    public static final DescriptiveShowcaseElementDeserializer INSTANCE = new DescriptiveShowcaseElementDeserializer();

    static {
        // Must come after INSTANCE in the source: static initializers run in textual order, and an
        // earlier block would register null.
        MODULE.addDeserializer(DescriptiveShowcaseElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the one object shared by MODULE and by callers.
     */
    private DescriptiveShowcaseElementDeserializer() {
    }

    @Override
    public DescriptiveShowcaseElement deserialize(JsonParser jsonParser,
        DeserializationContext deserializationContext) throws IOException {
        // The parser must already sit on the value's first token; a JSON null becomes a null
        // result rather than an empty element.
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
        // For an empty object the next token is END_OBJECT, and deserializeFields returns an
        // element with every field null; any other non-name token makes it throw.
        token = jsonParser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, deserializationContext);
        }
        String fieldName = jsonParser.getCurrentName();
        // The discriminator is recognised only as the first field; later in the object it falls to
        // the unknown-field branch and is skipped.
        if ("__type".equals(fieldName)) {
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String subTypeName = jsonParser.getText();
            // Steps past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            token = jsonParser.nextToken();
            if ("Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            // Any other type name raises UnsupportedOperationException instead of a
            // JsonParseException, so callers that catch only JsonParseException must handle this
            // too.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }
        // Here the parser is still on the first field name, which the loop reads itself.
        return deserializeFields(jsonParser, deserializationContext);
    }

    /**
     * Expects the parser on a FIELD_NAME or on END_OBJECT and leaves it on END_OBJECT without
     * consuming it. Each nested deserializer must stop on the last token of its value, since the
     * nextToken at the end of the loop moves on from there. A repeated field name overwrites the
     * earlier value through its setter.
     */
    public DescriptiveShowcaseElement deserializeFields(JsonParser jsonParser,
        DeserializationContext deserializationContext) throws IOException {
        DescriptiveShowcaseElement result = new DescriptiveShowcaseElement();

        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = jsonParser.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + token, jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            // A missing token means input ended between a field name and its value.
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("subtitle".equals(fieldName)) {
                result.setSubtitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("items".equals(fieldName)) {
                result.setItems(HorizontalItemElementsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("id".equals(fieldName)) {
                // id and the two callback lists are inherited from WidgetElement.
                result.setId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("onViewed".equals(fieldName)) {
                result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("onContentFirstViewed".equals(fieldName)) {
                result.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else {
                //Ignore unknown fields
                jsonParser.skipChildren();
            }
            // Moves from the value's last token to the next field name or to END_OBJECT;
            // skipChildren leaves a skipped object or array on its closing token, so this step
            // works for it too.
            jsonParser.nextToken();
        }
        return result;
    }

    /**
     * Registering the module lets the mapper use INSTANCE whenever DescriptiveShowcaseElement is
     * the target type.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
}
