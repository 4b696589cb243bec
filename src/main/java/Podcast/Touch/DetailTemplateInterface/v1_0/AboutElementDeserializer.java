/*
 * Reads an AboutElement from JSON with Jackson, using a singleton deserializer wrapped in a
 * SimpleModule that register() adds to an ObjectMapper. deserialize() accepts a JSON null or an
 * object and optionally checks a leading "__type" tag. It then hands the remaining fields to
 * deserializeFields(), which fills a new AboutElement through its setters.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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

public class AboutElementDeserializer
    extends JsonDeserializer<AboutElement>
{

    /**
     * Created before the static block below runs, so MODULE can register it; the private
     * constructor keeps this the only instance.
     */
    public static final AboutElementDeserializer INSTANCE = new AboutElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.AboutElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AboutElement.class, INSTANCE);
    }

    private AboutElementDeserializer() {
        ;
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to sit on the value's first token, as Jackson provides it; on return from
     * the object path the parser rests on that object's END_OBJECT.
     */
    @Override
    public AboutElement deserialize(JsonParser parser, DeserializationContext ctx)
        throws IOException
    {
        JsonToken firstToken = parser.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (firstToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ firstToken), parser.getTokenLocation());
        }
        // An empty object {} yields END_OBJECT here, and deserializeFields then returns an
        // AboutElement with both fields null.
        firstToken = parser.nextToken();
        if (firstToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctx);
        }
        // The type tag is honoured only as the first field; if it appears later, it is skipped
        // like any unknown field. After its value is read, the parser is advanced so that
        // deserializeFields starts on the next field name or END_OBJECT.
        if ("__type".equals(parser.getCurrentName())) {
            JsonToken typeToken = parser.nextToken();
            if (typeToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();
            parser.nextToken();
            // Only the exact AboutElement tag is accepted; any other tag throws instead of falling
            // back to plain field reading.
            if (!("Podcast.Touch.DetailTemplateInterface.v1_0#AboutElement".equals(typeName))) {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
            return INSTANCE.deserializeFields(parser, ctx);
        }
        return deserializeFields(parser, ctx);
    }

    /**
     * Precondition: the current token is a field name or END_OBJECT. Each pass reads one name,
     * steps onto its value, lets that field's deserializer consume it, then steps past it.
     */
    public AboutElement deserializeFields(JsonParser parser, DeserializationContext ctx)
        throws IOException
    {
        AboutElement obj = (new AboutElement());
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken nextToken = parser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
            } else {
                if ("description".equals(fieldName)) {
                    obj.setDescription(SimpleDeserializers.deserializeString(parser, ctx));
                } else {
                    // Unknown fields are ignored: skipChildren jumps over a nested object or array
                    // and does nothing for a scalar, so the nextToken below lands on the next
                    // name.
                    parser.skipChildren();
                }
            }
            parser.nextToken();
        }
        return obj;
    }

}
