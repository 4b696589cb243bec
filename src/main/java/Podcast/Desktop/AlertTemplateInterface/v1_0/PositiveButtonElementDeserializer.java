/*
 * Reads a PositiveButtonElement from a JSON object. Its text and onItemSelected fields go to a
 * string reader and a Method-list reader, and any other field is skipped. deserialize checks the
 * opening token and an optional leading __type field that must name this exact type, then hands
 * off to deserializeFields. deserializeFields walks the remaining name-value pairs and fills a new
 * bean. The parser must sit on the object's first token when deserialize is called, and it is left
 * on the object's END_OBJECT.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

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

public class PositiveButtonElementDeserializer extends JsonDeserializer<PositiveButtonElement> {

    public static final PositiveButtonElementDeserializer INSTANCE =
        new PositiveButtonElementDeserializer();

    public static final SimpleModule MODULE =
        new SimpleModule(
            "Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElementDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PositiveButtonElement.class, INSTANCE);
    }

    private PositiveButtonElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public PositiveButtonElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        // An empty object {} arrives here as END_OBJECT, so deserializeFields returns a bean with
        // every field null. Only the first field is checked for __type; a later __type is skipped
        // like any unknown field.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        if ("__type".equals(fieldName)) {
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(
                    jp, "Unexpected end of input", jp.getTokenLocation()
                );
            }

            String responseTypeId = jp.getText();
            jp.nextToken();

            // Any other type id, including a subtype's, is rejected instead of being read as this
            // type.
            if (!"Podcast.Desktop.AlertTemplateInterface.v1_0#PositiveButtonElement".equals(responseTypeId)) {
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + responseTypeId
                );
            }

            return INSTANCE.deserializeFields(jp, ctxt);
        }
        return deserializeFields(jp, ctxt);
    }

    public PositiveButtonElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException {
        JsonToken currentToken;
        PositiveButtonElement bean = new PositiveButtonElement();
        // Each pass expects a FIELD_NAME, moves to its value, reads or skips it, then steps once
        // to the next FIELD_NAME or END_OBJECT. The field readers must therefore leave the parser
        // on the value's last token. A field given twice keeps its last value, and an absent field
        // stays null.
        while ((currentToken = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                    "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            currentToken = jp.nextToken();

            if (currentToken == null) {
                throw new JsonParseException(
                    jp, "Unexpected end of input", jp.getTokenLocation()
                );
            }

            if ("text".equals(fieldName)) {
                bean.setText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onItemSelected".equals(fieldName)) {
                bean.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren passes over a nested object or array and does nothing for a scalar,
                // so in both cases the step below lands just past the value.
                jp.skipChildren();
            }

            jp.nextToken();
        }
        return bean;
    }
}
