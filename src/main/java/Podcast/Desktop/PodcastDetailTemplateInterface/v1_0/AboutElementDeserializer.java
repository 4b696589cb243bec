/*
 * Reads an AboutElement from JSON with Jackson, keeping only the onItemSelected field and skipping
 * every other field. deserialize accepts null or an object, allows an optional leading __type
 * whose value must name this exact type, then hands the parser to deserializeFields, which walks
 * the object field by field up to its closing brace. INSTANCE is added to MODULE in a static
 * block, and register installs that module so a mapper uses this class for AboutElement.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.MethodsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class AboutElementDeserializer
    extends JsonDeserializer<AboutElement>
{

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElementDeserializer", new Version(1, 0, 0, null, null, null));
    public static final AboutElementDeserializer INSTANCE = new AboutElementDeserializer();

    static {
        // Static initialisers run in textual order, so MODULE and INSTANCE are already set here;
        // moved above them, MODULE would still be null.
        MODULE.addDeserializer(AboutElement.class, INSTANCE);
    }

    private AboutElementDeserializer() {
    }

    /**
     * This method will register the module to the instance of the ObjectMapper provided.
     * 
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public AboutElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        // verify that we got a START_OBJECT
        if ((token!= JsonToken.START_OBJECT)) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
        // The parser now sits on the first field name, or on END_OBJECT for {}, which yields an
        // element with a null list.
        token = jp.nextToken();
        if (token!= JsonToken.FIELD_NAME) {
            // The start object does not contain __type.
            return deserializeFields(jp, ctxt);
        }
        String elementName = jp.getCurrentName();
        // Only a __type in first position is recognised; a __type appearing later is skipped like
        // any unknown field.
        if (("__type").equals(elementName) == false) {
            // The start object does not contain __type.
            return deserializeFields(jp, ctxt);
        }
        token = jp.nextToken();
        if (token == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String typeValue = jp.getText();
        // Steps past the type value so deserializeFields starts on the next field name or on the
        // closing brace.
        token = jp.nextToken();
        // Any other type string is rejected rather than being read as an AboutElement.
        if ((("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AboutElement").equals(typeValue) == false)) {
            // An unknown type was passed in.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeValue));
        } else {
            return INSTANCE.deserializeFields(jp, ctxt);
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object and returns with it on
     * that END_OBJECT; fields not present stay null.
     */
    public AboutElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token;
        String fieldName;
        AboutElement result = new AboutElement();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            fieldName = jp.getCurrentName();
            // Moves onto the value so the nested deserializer or skipChildren starts at its first
            // token.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if (("onItemSelected").equals(fieldName)) {
                List<Method> field = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                result.setOnItemSelected(field);
            } else {
                // For an object or array value this jumps to its matching end token; a scalar
                // stays put and the nextToken below moves past it.
                jp.skipChildren();
            }
            // Steps past the value just handled to the next field name or END_OBJECT, which the
            // loop condition checks.
            jp.nextToken();
        }
        return result;
    }

}
