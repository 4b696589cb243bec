/*
 * Reads a FooterButtonElement from JSON with Jackson's streaming parser. The deserialize method
 * checks the opening token, accepts an optional leading __type property that must name exactly
 * this type, and then hands off to deserializeFields. That method walks the field names and sends
 * text and onItemSelected to their value deserializers while skipping any other field. MODULE
 * holds the shared INSTANCE, so register can add it to an ObjectMapper in one call.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class FooterButtonElementDeserializer
    extends JsonDeserializer<FooterButtonElement>
{


    public final static FooterButtonElementDeserializer INSTANCE = new FooterButtonElementDeserializer();
    /**
     * Module named after this class with version 1.0.0; the static block below adds the
     * deserializer to it once, at class load.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FooterButtonElement.class, INSTANCE);
    }


    private FooterButtonElementDeserializer() {
    }


    /**
     * Registers the deserializer on an object mapper
     *
     */
    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }


    /**
     * Deserializes the object; an optional leading __type property must name this type.
     */

    @Override
    public FooterButtonElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {

        JsonToken currentToken = jp.getCurrentToken();
        // Expects the parser to be on the value's first token; JSON null yields a null element
        // instead of an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;

        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }

        // Handles an empty object: the next token is END_OBJECT, so deserializeFields returns an
        // element whose fields are all null.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);

        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String val = jp.getText();
            // Steps past the type value onto the next field name or END_OBJECT, which is the
            // position deserializeFields expects.
            jp.nextToken();
            if ("Podcast.Touch.PTCTemplateInterface.v1_0#FooterButtonElement".equals(val)) {
                return FooterButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctx);

            } else {
                // Any other type name is rejected instead of being read as this type.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ val);
            }
        }
        // The first property was an ordinary field, so the parser is already on its name.
        return deserializeFields(jp, ctx);
    }


    public FooterButtonElement deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {

        FooterButtonElement ret = null;
        ret = new FooterButtonElement();
        // Each pass starts on a FIELD_NAME and ends by stepping past the consumed value; the loop
        // stops on END_OBJECT and leaves the parser on that token.
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {

            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String curName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("text".equals(curName)) {
                String c = SimpleDeserializers.deserializeString(jp, ctx);
                ret.setText(c);

            } else if ("onItemSelected".equals(curName)) {
                List<Method> c = MethodsDeserializer.INSTANCE.deserialize(jp, ctx);
                ret.setOnItemSelected(c);

            } else {
                // Unknown fields are ignored; skipChildren jumps over a nested object or array and
                // leaves a scalar value as it is.
                jp.skipChildren();
            }
            // Moves from the value's last token to the next field name or to END_OBJECT.
            jp.nextToken();
        }
        return ret;
    }

}
