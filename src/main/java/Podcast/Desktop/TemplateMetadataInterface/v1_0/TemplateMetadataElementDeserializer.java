/*
 * Reads a TemplateMetadataElement from JSON with Jackson. It accepts a null value, a plain object,
 * or an object whose first field is a __type tag naming this exact type. deserialize checks the
 * opening tokens and consumes an optional type tag. deserializeFields then walks field-name/value
 * pairs up to the closing brace, setting id and deeplink and skipping anything else. MODULE binds
 * the shared INSTANCE to the element class, and register installs it on a mapper.
 */
package Podcast.Desktop.TemplateMetadataInterface.v1_0;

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

public class TemplateMetadataElementDeserializer extends JsonDeserializer<TemplateMetadataElement> {
    public final static TemplateMetadataElementDeserializer INSTANCE = new TemplateMetadataElementDeserializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(TemplateMetadataElement.class, INSTANCE);
    }
    private TemplateMetadataElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public TemplateMetadataElement deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        TemplateMetadataElement fullDeserializedObject = null;
        // A JSON null yields a null element, and no further tokens are consumed.
        if(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            fullDeserializedObject = null;
        }
        else if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
        }
        else if(jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            fullDeserializedObject = deserializeFields(jsonParser, deserializationContext);
        }
        else if("__type".equals(jsonParser.getCurrentName())) {
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // Reads the tag text, then steps to the next field name or the closing brace, so
            // deserializeFields starts on a field boundary.
            String subTypeName = jsonParser.getText();
            jsonParser.nextToken();

            // The tag must name exactly this type. Any other value throws
            // UnsupportedOperationException rather than a parse exception.
            if ("Podcast.Desktop.TemplateMetadataInterface.v1_0#TemplateMetadataElement".equals(subTypeName)) {
                fullDeserializedObject = TemplateMetadataElementDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
        }
        else {
            // The first field is an ordinary field, and the parser is still on its name.
            fullDeserializedObject = deserializeFields(jsonParser, deserializationContext);
        }
        return fullDeserializedObject;
    }

    /**
     * Precondition: the parser sits on a field name or the object's closing brace, not on the
     * opening brace. On return it rests on END_OBJECT.
     */
    public TemplateMetadataElement deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        TemplateMetadataElement element = new TemplateMetadataElement();
        while(jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if(jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }

            // If a name repeats, the later value overwrites the earlier one.
            String propertyName = jsonParser.getCurrentName();
            // Moves onto the value. Hitting end of input here means a field name with no value.
            if(jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            else if("id".equals(propertyName)) {
                // Set value to the field - 'id'
                element.setId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if("deeplink".equals(propertyName)) {
                // Set value to the field - 'deeplink'
                element.setDeeplink(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else {
                // Unknown fields are ignored. skipChildren jumps a nested object or array to its
                // closing token and leaves a scalar as it is.
                jsonParser.skipChildren();
            }
            // Advances to the next field name or to the closing brace that ends the loop.
            jsonParser.nextToken();
        }
        return element;
    }
}
