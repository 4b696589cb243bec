/*
 * Reads a VerticalItemElement from a Jackson token stream, with one shared instance exposed
 * directly and inside a SimpleModule for ObjectMapper registration. deserialize accepts null or an
 * object start plus an optional leading __type marker, then deserializeFields walks the name/value
 * pairs, mapping seven known names to setters and skipping the rest. The list deserializer calls
 * into this class for each array element.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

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

public class VerticalItemElementDeserializer extends JsonDeserializer<VerticalItemElement> {
    public static final VerticalItemElementDeserializer INSTANCE;
    public static final SimpleModule MODULE;
    static {
        INSTANCE = new VerticalItemElementDeserializer();
        MODULE = new SimpleModule(
                "Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElementDeserializer",
                new Version(1, 0, 0, null,null,null));
        MODULE.addDeserializer(VerticalItemElement.class, INSTANCE);
    }
    private VerticalItemElementDeserializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public VerticalItemElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Expects the parser on the value's first token; JSON null yields a null result, not an
        // empty element.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else if (jp.nextToken() == JsonToken.FIELD_NAME) {
            String value = "__type";
            // The type marker is recognised only as the first field; anywhere later it is skipped
            // like any unknown name.
            if (value.equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                } else {
                    value = jp.getText();
                    jp.nextToken();
                    // The value must equal this exact qualified name; any other value raises
                    // UnsupportedOperationException.
                    if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalItemElement".equals(value)) {
                        return INSTANCE.deserializeFields(jp, ctxt);
                    }
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
                }
            }
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or END_OBJECT inside the object, and it is
     * left on that END_OBJECT on return. A repeated key calls its setter again, so the last value
     * wins; if input ends early the current token is null and the field-name check throws.
     */
    public VerticalItemElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        VerticalItemElement data = new VerticalItemElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String key = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("image".equals(key)) {
                data.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("primaryText".equals(key)) {
                data.setPrimaryText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onItemSelected".equals(key)) {
                data.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("bookmark".equals(key)) {
                data.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("isDisabled".equals(key)) {
                data.setIsDisabled(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("secondaryText".equals(key)) {
                data.setSecondaryText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("altText".equals(key)) {
                data.setAltText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Moves past a nested object or array under an unknown name and does nothing for a
                // scalar, so in well-formed input the nextToken below lands on the next name or
                // the closing brace.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return data;
    }

}
