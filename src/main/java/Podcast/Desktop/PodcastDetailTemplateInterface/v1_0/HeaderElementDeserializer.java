/*
 * Turns a JSON object into a HeaderElement, reading the four string fields secondaryText, label,
 * primaryText and image in any order and skipping any other field along with its nested content.
 * deserialize checks the opening token and an optional leading __type field. It then hands the
 * parser to deserializeFields, positioned on the first real field name or on the closing brace,
 * and deserializeFields loops until END_OBJECT. A JSON null yields a null result rather than an
 * empty object. A static module wraps the single shared instance so that a mapper can pick it up
 * through register.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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
     * The deserializer keeps no state, so one shared instance serves every call, and the private
     * constructor makes it the only instance.
     */
    public final static HeaderElementDeserializer INSTANCE = new HeaderElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(HeaderElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE both exist before the
        // module binds the instance here.
        MODULE.addDeserializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementDeserializer() {
    }

    public static void register(
        ObjectMapper mapper) {
        // Once the module is registered, the mapper uses INSTANCE whenever HeaderElement is the
        // target type.
        mapper.registerModule(MODULE);
    }

    @Override
    public HeaderElement deserialize(
        JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        // This steps past '{'. An empty object lands here on END_OBJECT, and deserializeFields
        // then returns a HeaderElement with no fields set.
        t = jp.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        final String fieldName = jp.getCurrentName();
        // Only a leading __type counts as a type tag. A __type that appears later falls into the
        // unknown-field skip.
        if ("__type".equals(fieldName)) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String subTypeName = jp.getText();
            // This steps past the tag value so that deserializeFields starts on the next field
            // name or on END_OBJECT. For example, {"__type":"...#HeaderElement","label":"x"}
            // resumes at label.
            t = jp.nextToken();
            if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#HeaderElement".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
                // Any tag other than the exact HeaderElement name fails here, including one naming
                // another type in the same package.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
        }
        else {
            //If the very first field is not __type, then it is not a subtype.
            //Continue deserializing the base type
            return deserializeFields(jp, ctxt);
        }
    }

    public HeaderElement deserializeFields(
        JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final HeaderElement newObject = new HeaderElement();
        JsonToken t = jp.getCurrentToken();
        // On entry and after each pass, the parser must sit on a FIELD_NAME or on END_OBJECT. Each
        // pass consumes one name and its whole value.
        while (t != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + t, jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("secondaryText".equals(fieldName)) {
                newObject.setSecondaryText(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("label".equals(fieldName)) {
                newObject.setLabel(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("primaryText".equals(fieldName)) {
                newObject.setPrimaryText(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("image".equals(fieldName)) {
                newObject.setImage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else {
                //skip unknown field and any nested objects
                jp.skipChildren();
            }
            // This moves from the last token of the value, or from the closing token left by
            // skipChildren, to the next field name or END_OBJECT. A repeated key is read again and
            // overwrites the earlier value.
            t = jp.nextToken();
        }
        return newObject;
    }

}
