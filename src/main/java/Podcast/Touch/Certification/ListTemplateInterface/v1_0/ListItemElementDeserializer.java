/*
 * Reads a ListItemElement from a Jackson token stream. It also exposes a SimpleModule that maps
 * ListItemElement to the singleton INSTANCE. deserialize accepts JSON null or an object, checks
 * for an optional leading __type field, and then hands the parser to deserializeFields.
 * deserializeFields reads one field at a time until END_OBJECT, and it leaves the parser on that
 * token.
 */
package Podcast.Touch.Certification.ListTemplateInterface.v1_0;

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

public class ListItemElementDeserializer
    extends JsonDeserializer<ListItemElement>
{

    public static final ListItemElementDeserializer INSTANCE = (new ListItemElementDeserializer());
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElementDeserializer", new Version( 1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so by the time register is called the module already carries
        // this deserializer.
        MODULE.addDeserializer(ListItemElement.class, INSTANCE);
    }

    private ListItemElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ListItemElement deserialize(final JsonParser p, final DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on the value's first token; JSON null yields a null element
        // instead of an empty one.
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ token), p.getTokenLocation());
        }
        // Moves to the first field name, or to END_OBJECT for an empty object {}, which then
        // yields an element with both fields null.
        token = p.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // __type is recognised only as the first field; at any later position it reaches the
            // default branch in deserializeFields and is skipped.
            if ("__type".equals(p.getCurrentName())) {
                token = p.nextToken();
                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                final String type = p.getText();
                // Steps past the type value so that deserializeFields starts on the next field
                // name or on END_OBJECT.
                token = p.nextToken();
                switch(type) {
                    case ("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListItemElement"):
                        return INSTANCE.deserializeFields(p, ctxt);
                    default:
                        // Any type string other than this exact name throws, including subtype
                        // names, instead of being skipped.
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
                }
            }
        }
        return deserializeFields(p, ctxt);
    }

    public ListItemElement deserializeFields(final JsonParser p, final DeserializationContext ctxt)
        throws IOException
    {
        final ListItemElement obj = new ListItemElement();
        // At the top of each pass the current token is either FIELD_NAME or END_OBJECT. A later
        // duplicate key overwrites the earlier value.
        while (p.getCurrentToken()!= JsonToken.END_OBJECT) {
            final JsonToken token0 = p.getCurrentToken();
            if (token0 != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            final String field = p.getCurrentName();
            // Moves onto the value, because the nested readers expect to start on its first token
            // and stop on its last.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            switch(field) {
                case "primaryText":
                    obj.setPrimaryText(SimpleDeserializers.deserializeString(p, ctxt));
                    break;
                case "onItemSelected":
                    obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                default:
                    // For an object or array value this jumps to the matching end token; for a
                    // scalar value it leaves the parser where it is. Either way, unknown keys
                    // never fail the parse.
                    p.skipChildren();
                    break;
            }
            // Moves from the value's last token to the next field name or to END_OBJECT.
            p.nextToken();
        }
        return obj;
    }

}
