/*
 * Reads a JSON object into a LightUnborderedBadgeElement from the fields onItemSelected and text.
 * deserialize returns null for JSON null and rejects anything but an object. It also accepts an
 * optional leading "__type" field, which must name LightUnborderedBadgeElement exactly.
 * deserializeFields then walks the remaining fields: onItemSelected goes to MethodsDeserializer
 * and text to SimpleDeserializers. The single INSTANCE is placed in MODULE, and register attaches
 * that module to a mapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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

public class LightUnborderedBadgeElementDeserializer
    extends JsonDeserializer<LightUnborderedBadgeElement>
{

    public static final LightUnborderedBadgeElementDeserializer INSTANCE = new LightUnborderedBadgeElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so MODULE maps LightUnborderedBadgeElement to INSTANCE before
        // any register call.
        MODULE.addDeserializer(LightUnborderedBadgeElement.class, INSTANCE);
    }

    private LightUnborderedBadgeElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public LightUnborderedBadgeElement deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    { 
        JsonToken currentToken = parser.getCurrentToken();
        // JSON null gives a null element without moving the parser.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken != JsonToken.START_OBJECT) {
            // A string, number or array in this position is an error reported at the token's
            // location.
            throw new JsonParseException(parser, ("Expected start of object, got " + currentToken),parser.getTokenLocation());
        }
        else if (parser.nextToken() == JsonToken.FIELD_NAME) { 
            if ("__type".equals(parser.getCurrentName())) {
                // Moves onto the type value; an input that ends right after the "__type" name
                // throws.
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",parser.getTokenLocation());
                }
                String typeFragment = parser.getText();
                // Steps past the type value so deserializeFields starts on the next field name or
                // END_OBJECT.
                parser.nextToken();
                // Only this exact name is accepted; the name of another badge type leads to the
                // exception below.
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#LightUnborderedBadgeElement" .equals(typeFragment)) {
                    return LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);
                }
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeFragment));
            }
            return deserializeFields(parser, context);
        }
        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. Fields may come
     * in any order, and a repeated field overwrites the earlier value. Returns with the parser on
     * END_OBJECT.
     */
    public LightUnborderedBadgeElement deserializeFields(final JsonParser parser, final DeserializationContext context)
        throws IOException
    { 
        final LightUnborderedBadgeElement pojo = new LightUnborderedBadgeElement();
        JsonToken currentToken;
        while ((currentToken = parser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " + currentToken),parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves from the field name to its value; a truncated input throws here instead of
            // looping.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",parser.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                // The value is handed to MethodsDeserializer starting on its first token, and the
                // result is stored as the onItemSelected list. That call must finish on the
                // value's last token for the loop to stay aligned.
                pojo.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("text".equals(fieldName)) {
                pojo.setText(SimpleDeserializers.deserializeString(parser, context));
            }
            else {
                // Unknown fields are ignored; skipChildren jumps over a whole nested object or
                // array.
                parser.skipChildren();
            }
            // Steps from the end of the current value to the next field name or END_OBJECT.
            parser.nextToken();
        }
        return pojo;
    }

}
