/*
 * Reads a ButtonElement from a Jackson token stream and exposes a shared instance plus a module
 * that registers it for that class. deserialize accepts null or an object and consumes an optional
 * leading "__type" tag. It passes the rest to deserializeFields, which fills a new element from
 * "onItemSelected" and "text" and skips any other field. The parser must start on the value's
 * first token, and it ends on that value's END_OBJECT.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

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
     * Initialised before the static block, which relies on it being non-null.
     */
    public final static ButtonElementDeserializer INSTANCE = new ButtonElementDeserializer();
    public final static SimpleModule MODULE;

    private ButtonElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ButtonElement deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken value = p.getCurrentToken();
        // A JSON null gives a null element, and any token other than an opening brace throws.
        if (value == JsonToken.VALUE_NULL) {
            return null;
        }
        if (value!= JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ value), p.getTokenLocation());
        }
        value = p.nextToken();
        // Only END_OBJECT can appear here, as in {}, and deserializeFields then returns an element
        // with both fields null.
        if (value != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }
        // A type tag counts only as the first field; a later one is skipped as an unknown field.
        if ("__type".equals(p.getCurrentName())) {
            //Parsing TypeId field
            value = p.nextToken();
            if (value == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String subType = p.getText();
            p.nextToken();
            // Any tag other than this exact one throws UnsupportedOperationException rather than a
            // parse error.
            if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#ButtonElement".equals(subType)) {
                //It's a super type. Parsing the fields for super type
                return INSTANCE.deserializeFields(p, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subType));
            }
        } else {
            //Parsing the fields directly without type id
            return deserializeFields(p, ctxt);
        }
    }

    public ButtonElement deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        ButtonElement model = new ButtonElement();
        // Each pass starts on a field name or END_OBJECT, and the nextToken at the bottom steps
        // past the value just read.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                String currentFieldName = p.getCurrentName();
                JsonToken value = p.nextToken();
                if (value == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                switch (currentFieldName) {
                    case "onItemSelected":
                        model.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                        break;
                    case "text":
                        model.setText(SimpleDeserializers.deserializeString(p, ctxt));
                        break;
                    default:
                        // skipChildren skips a whole object or array value and leaves a scalar in
                        // place, so unknown fields of any shape are ignored.
                        p.skipChildren();
                        break;
                }
            } else {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            p.nextToken();
        }
        return model;
    }

    static {
        MODULE = new SimpleModule("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ButtonElement.class, INSTANCE);
    }

}
