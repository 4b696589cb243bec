/*
 * Reads a JSON object into an InvalidateFeaturedItemMethod from the fields id, queue and forced.
 * deserialize returns null for JSON null and rejects anything but an object. It also accepts an
 * optional leading "__type" field, which must name InvalidateFeaturedItemMethod exactly.
 * deserializeFields then walks the remaining fields: queue goes to QueueDeserializer, and id and
 * forced go to SimpleDeserializers. The single INSTANCE is placed in MODULE, and register attaches
 * that module to a mapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class InvalidateFeaturedItemMethodDeserializer
    extends JsonDeserializer<InvalidateFeaturedItemMethod>
{

    public static final InvalidateFeaturedItemMethodDeserializer INSTANCE = new InvalidateFeaturedItemMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once when the class loads, so MODULE already maps InvalidateFeaturedItemMethod to
        // INSTANCE before any register call.
        MODULE.addDeserializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    private InvalidateFeaturedItemMethodDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public InvalidateFeaturedItemMethod deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    { 
        JsonToken currentToken = parser.getCurrentToken();
        // JSON null gives a null result with no parser movement.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken != JsonToken.START_OBJECT) {
            // A string, number or array here is an error reported at the token's location.
            throw new JsonParseException(parser, ("Expected start of object, got " + currentToken),parser.getTokenLocation());
        }
        else if (parser.nextToken() == JsonToken.FIELD_NAME) { 
            if ("__type".equals(parser.getCurrentName())) {
                // An input that ends right after the "__type" name is reported rather than read as
                // a null type.
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",parser.getTokenLocation());
                }
                String typeFragment = parser.getText();
                // Moves past the type value so deserializeFields starts on the next field name or
                // END_OBJECT.
                parser.nextToken();
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#InvalidateFeaturedItemMethod" .equals(typeFragment)) {
                    return InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(parser, context);
                }
                // Any other type name, including a subtype's, throws UnsupportedOperationException
                // rather than JsonParseException.
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeFragment));
            }
            return deserializeFields(parser, context);
        }
        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. Fields may come
     * in any order, a repeated field overwrites the earlier value, and fields not set stay at
     * their defaults. Returns with the parser on END_OBJECT.
     */
    public InvalidateFeaturedItemMethod deserializeFields(final JsonParser parser, final DeserializationContext context)
        throws IOException
    { 
        final InvalidateFeaturedItemMethod pojo = new InvalidateFeaturedItemMethod();
        JsonToken currentToken;
        while ((currentToken = parser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " + currentToken),parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Advances from the field name to its value; a truncated input throws here instead of
            // looping.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",parser.getTokenLocation());
            }
            if ("id".equals(fieldName)) {
                pojo.setId(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("queue".equals(fieldName)) {
                // The nested queue is handed to QueueDeserializer with the parser on its first
                // token. The loop relies on it finishing on the value's last token, so that the
                // nextToken below reaches the next field.
                pojo.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("forced".equals(fieldName)) {
                pojo.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
            }
            else {
                // Unknown fields are ignored; skipChildren jumps over a whole nested object or
                // array so the loop stays aligned.
                parser.skipChildren();
            }
            // Steps from the end of the current value to the next field name or END_OBJECT.
            parser.nextToken();
        }
        return pojo;
    }

}
