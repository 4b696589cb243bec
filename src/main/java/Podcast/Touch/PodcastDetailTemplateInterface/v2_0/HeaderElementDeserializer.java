/*
 * Turns a JSON object into a HeaderElement for Jackson, reading the string fields label,
 * secondaryText, primaryText and image. deserialize accepts JSON null as a null result, requires
 * an object otherwise, and checks whether the first field is "__type". If it is, that value must
 * name HeaderElement exactly, or the call throws. In every accepted case the parser is left on a
 * field name or END_OBJECT before deserializeFields loops over the rest. The single INSTANCE is
 * the one placed in MODULE, and register attaches that module to a mapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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

public class HeaderElementDeserializer
    extends JsonDeserializer<HeaderElement>
{

    /**
     * The constructor is private, so this is the only instance; the static block below adds it to
     * MODULE.
     */
    public static final HeaderElementDeserializer INSTANCE = new HeaderElementDeserializer();
    /**
     * Module named after this class with version 1.0.0; any mapper it is registered on uses
     * INSTANCE for HeaderElement values.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementDeserializer() {
    }

    /**
     * Call this on a mapper before it reads HeaderElement values; deserializers for other types
     * are left as they were.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public HeaderElement deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    { 
        // Jackson calls a deserializer with the parser already on the value's first token, so no
        // nextToken is needed before this check.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got " + currentToken),parser.getTokenLocation());
        }
        else if (parser.nextToken() == JsonToken.FIELD_NAME) { 
            if ("__type".equals(parser.getCurrentName())) {
                // Moves onto the type value; input that ends right after the "__type" name is
                // reported as an error.
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",parser.getTokenLocation());
                }
                String typeFragment = parser.getText();
                // Steps past the type value onto the next field name or END_OBJECT, the position
                // deserializeFields needs. For {"__type":"...#HeaderElement","label":"x"} the
                // parser now sits on "label".
                parser.nextToken();
                // Only the exact name of this type is accepted; any other string, a subtype name
                // included, reaches the throw below instead of being ignored.
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#HeaderElement" .equals(typeFragment)) {
                    return HeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);
                }
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeFragment));
            }
            // The first field is an ordinary field, so parsing starts on it without consuming
            // anything.
            return deserializeFields(parser, context);
        }
        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the object's END_OBJECT. Fields may come
     * in any order, and a repeated field overwrites the earlier value. Returns with the parser on
     * END_OBJECT.
     */
    public HeaderElement deserializeFields(final JsonParser parser, final DeserializationContext context)
        throws IOException
    { 
        final HeaderElement pojo = new HeaderElement();
        JsonToken currentToken;
        while ((currentToken = parser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " + currentToken),parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves from the field name onto its value; input that ends here is reported instead
            // of looping on a null token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",parser.getTokenLocation());
            }
            if ("label".equals(fieldName)) {
                pojo.setLabel(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("secondaryText".equals(fieldName)) {
                pojo.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("primaryText".equals(fieldName)) {
                pojo.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("image".equals(fieldName)) {
                pojo.setImage(SimpleDeserializers.deserializeString(parser, context));
            }
            else {
                // Unknown fields are dropped. skipChildren jumps to the end of a nested object or
                // array so the nextToken below reaches the following field.
                parser.skipChildren();
            }
            // Steps from the last token of the value to the next field name or END_OBJECT.
            parser.nextToken();
        }
        return pojo;
    }

}
