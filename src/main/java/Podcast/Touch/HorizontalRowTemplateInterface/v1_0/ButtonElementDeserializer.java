/*
 * Reads a JSON object into a ButtonElement through a shared singleton that Jackson uses once
 * MODULE is registered. deserialize handles null and the opening brace and removes an optional
 * leading "__type" tag, which must name ButtonElement. deserializeFields then fills text and
 * onItemSelected from fields in any order and skips unknown fields, leaving the parser on the
 * object's closing brace.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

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

public class ButtonElementDeserializer
    extends JsonDeserializer<ButtonElement>
{

    /**
     * Created before the static block, so MODULE registers a non-null instance.
     */
    public final static ButtonElementDeserializer INSTANCE = new ButtonElementDeserializer();
    public final static SimpleModule MODULE;

    static {

        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ButtonElement.class, INSTANCE);

    }

    private ButtonElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ButtonElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got "+ t, jp.getTokenLocation());
        }

        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            String propName = jp.getCurrentName();
            // Only a tag in the first position is examined; a later "__type" field is skipped as
            // unknown.
            if ("__type".equals(propName)) {
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String subType = jp.getText();
                // Steps past the tag's value, so deserializeFields starts on the next field name
                // or on the closing brace.
                t = jp.nextToken();
                if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#ButtonElement".equals(subType)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                // A different tag value ends in UnsupportedOperationException, not in a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ subType);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    /**
     * Example: {"text":"Play","color":{"r":1}} sets text to "Play", skips the nested color object
     * and stops on the final brace, leaving onItemSelected unset. A current token that is neither
     * a field name nor the closing brace fails with JsonParseException.
     */
    public ButtonElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        ButtonElement obj = new ButtonElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got "+ jp.getCurrentToken(), jp.getTokenLocation());
            }
            String propName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("text".equals(propName)) {
                obj.setText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onItemSelected".equals(propName)) {
                obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Jumps over an unknown field's nested object or array and does nothing for a
                // scalar value.
                jp.skipChildren();
            }
            // Moves to the next field name or the closing brace. This relies on the value
            // deserializer having stopped on the last token of its value.
            jp.nextToken();
        }
        return obj;
    }

}
