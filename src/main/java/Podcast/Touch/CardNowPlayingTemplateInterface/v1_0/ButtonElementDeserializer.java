/*
 * Reads a ButtonElement from JSON for Jackson, accepting either null or an object whose fields
 * onItemSelected and text are both optional. deserialize checks the opening token and an optional
 * leading __type discriminator, then hands the parser to deserializeFields. deserializeFields
 * walks field/value pairs up to the closing brace and passes each value to MethodsDeserializer or
 * SimpleDeserializers. MODULE registers the shared INSTANCE, and CardElementDeserializer calls
 * INSTANCE directly for its primaryButton field.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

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
     * Declared before MODULE because static initializers run in textual order, so the static block
     * below sees a non-null INSTANCE.
     */
    public final static ButtonElementDeserializer INSTANCE = new ButtonElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ButtonElement.class, INSTANCE);
    }

    private ButtonElementDeserializer() {    }

    /**
     * Registering MODULE makes the mapper use INSTANCE when it reads a ButtonElement.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token and returns with it on the matching
     * END_OBJECT, or still on VALUE_NULL for a null result; any other starting token, such as a
     * string or array, raises JsonParseException.
     */
    public ButtonElement deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        ButtonElement object;
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            object = null;
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(parser, ("Expected start of object, got " + token), parser.getTokenLocation());
            }
            token = parser.nextToken();
            // An empty object {} arrives here on END_OBJECT, and deserializeFields returns a
            // ButtonElement with nothing set.
            if (token != JsonToken.FIELD_NAME) {
                object = deserializeFields(parser, context);
            } else {
                String firstFieldName = parser.getCurrentName();
                // The discriminator is only recognized as the first field; a __type appearing
                // later is skipped like any unknown field.
                if ("__type".equals(firstFieldName)) {
                    token = parser.nextToken();
                    if (token == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    String subClassDiscriminatorVal = parser.getText();
                    // Steps past the discriminator value so deserializeFields starts on the next
                    // field name or END_OBJECT; for an object whose __type is the accepted value
                    // followed by text set to Play, the parser lands on the text field and the
                    // result has text Play.
                    token = parser.nextToken();
                    if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#ButtonElement".equals(subClassDiscriminatorVal)) {
                        object = INSTANCE.deserializeFields(parser, context);
                    } else {
                        // Any other discriminator value fails with an unchecked exception, not a
                        // JsonParseException.
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subClassDiscriminatorVal));
                    }
                } else {
                    object = deserializeFields(parser, context);
                }
            }
        }
        return object;
    }

    /**
     * Requires the parser on a FIELD_NAME or END_OBJECT, and stops with it on END_OBJECT so the
     * caller sees a finished value.
     */
    public ButtonElement deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        ButtonElement object = new ButtonElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the value so each delegate starts on the value's first token; the
            // following nextToken assumes the delegate ends on that value's last token.
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                if ("text".equals(fieldName)) {
                    object.setText(SimpleDeserializers.deserializeString(parser, context));
                } else {
                    // Unknown fields are skipped whole, including nested objects and arrays; for a
                    // scalar value this call does nothing.
                    parser.skipChildren();
                }
            }
            // Advances from the value's last token to the next field name or END_OBJECT; a
            // repeated field name simply overwrites the earlier value through its setter.
            parser.nextToken();
        }
        return object;
    }

}
