/*
 * Reads a ButtonElement from a JSON object with Jackson, through one shared deserializer
 * registered in a module. deserialize checks for null or an object start, accepts an optional
 * leading __type tag that must name this exact type, and then hands off to deserializeFields. That
 * loop reads fields until END_OBJECT, giving onItemSelected to MethodsDeserializer and text to the
 * string reader and skipping unknown names.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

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

public class ButtonElementDeserializer extends JsonDeserializer<ButtonElement> {
    /**
     * Stateless shared instance; the private constructor means MODULE and register hand out only
     * this one.
     */
    public static final ButtonElementDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new ButtonElementDeserializer();
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ButtonElement.class, INSTANCE);
    }

    private ButtonElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public ButtonElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // Expects the parser on the object's first token; a JSON null yields a null element rather
        // than an exception.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        } else if (parser.nextToken() == JsonToken.FIELD_NAME) {
            // The type tag is recognized only as the first field, and its value must name exactly
            // this type, so any other type name is rejected.
            if ("__type".equals(parser.getCurrentName())) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String type = parser.getText();
                // Step past the tag value so deserializeFields starts on the next field name or
                // END_OBJECT.
                parser.nextToken();
                if (!"Podcast.Touch.CompactDetailTemplateInterface.v1_0#ButtonElement".equals(type)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            return deserializeFields(parser, ctxt);
        } else {
            // Reached for an empty object: the current token is END_OBJECT, so the loop ends at
            // once and an element with null fields is returned.
            return deserializeFields(parser, ctxt);
        }
    }

    public ButtonElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // Precondition: parser sits on a FIELD_NAME or END_OBJECT inside the object; returns with
        // the parser on END_OBJECT.
        ButtonElement request = new ButtonElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String name = parser.getCurrentName();
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else if ("onItemSelected".equals(name)) {
                    request.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                } else if ("text".equals(name)) {
                    request.setText(SimpleDeserializers.deserializeString(parser, ctxt));
                } else {
                    // Unknown fields, including a __type that is not first, are skipped together
                    // with any nested array or object.
                    parser.skipChildren();
                }
                // Move from the value's last token to the next field name or END_OBJECT.
                parser.nextToken();
            } else {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
        }
        return request;
    }
}
