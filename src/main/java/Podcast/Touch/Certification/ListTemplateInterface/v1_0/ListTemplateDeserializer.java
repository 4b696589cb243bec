/*
 * Reads a ListTemplate from a Jackson token stream. It also exposes a SimpleModule that maps
 * ListTemplate to the singleton INSTANCE. deserialize accepts JSON null or an object, checks for
 * an optional leading __type field, and passes the parser to deserializeFields. deserializeFields
 * sets the six inherited fields through their parent setters and hands the items array to
 * ListItemElementsDeserializer. Keys may come in any order; unknown keys are skipped, and a
 * repeated key keeps its last value.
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
import java.util.List;

public class ListTemplateDeserializer
    extends JsonDeserializer<ListTemplate>
{

    public static final ListTemplateDeserializer INSTANCE = (new ListTemplateDeserializer());
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplateDeserializer", new Version( 1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ListTemplate.class, INSTANCE);
    }

    private ListTemplateDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ListTemplate deserialize(final JsonParser p, final DeserializationContext ctxt)
        throws IOException
    {
        // The parser must be positioned on the value's first token; JSON null yields a null
        // template.
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ token), p.getTokenLocation());
        }
        // For an empty object {} this lands on END_OBJECT, and the result is a template with every
        // field null.
        token = p.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // __type counts only as the first field; later occurrences fall to the default branch
            // and are skipped.
            if ("__type".equals(p.getCurrentName())) {
                token = p.nextToken();
                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                final String type = p.getText();
                // Moves past the type value so that field reading starts on a field name or on
                // END_OBJECT.
                token = p.nextToken();
                switch(type) {
                    case ("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListTemplate"):
                        return INSTANCE.deserializeFields(p, ctxt);
                    default:
                        // Any type string other than this exact name throws instead of being
                        // ignored.
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
                }
            }
        }
        return deserializeFields(p, ctxt);
    }

    public ListTemplate deserializeFields(final JsonParser p, final DeserializationContext ctxt)
        throws IOException
    {
        final ListTemplate obj = new ListTemplate();
        // Each pass starts on a FIELD_NAME and ends on the value's last token, and the nextToken
        // at the bottom advances from there. The loop exits on END_OBJECT and leaves the parser on
        // that token.
        while (p.getCurrentToken()!= JsonToken.END_OBJECT) {
            final JsonToken token0 = p.getCurrentToken();
            if (token0 != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            final String field = p.getCurrentName();
            // Steps onto the value, because every nested reader starts on the value's first token.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            switch(field) {
                case "cacheSeconds":
                    // Keys are matched by exact, case-sensitive name, and cacheSeconds is read as
                    // a Long.
                    obj.setCacheSeconds(SimpleDeserializers.deserializeLong(p, ctxt));
                    break;
                case "onCreated":
                    obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                case "items":
                    {
                        // The list reader returns null for JSON null and an empty list for [], and
                        // it leaves the parser on the array's END_ARRAY.
                        final List<ListItemElement> v = ListItemElementsDeserializer.INSTANCE.deserialize(p, ctxt);
                        obj.setItems(v);
                    }
                    break;
                case "onViewed":
                    obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                case "launchMode":
                    obj.setLaunchMode(SimpleDeserializers.deserializeString(p, ctxt));
                    break;
                case "onBound":
                    obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                case "onDismissed":
                    obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                default:
                    // Skips the whole value of an unrecognised key, including nested objects or
                    // arrays, so extra input does not fail the parse.
                    p.skipChildren();
                    break;
            }
            // Advances to the next field name or to END_OBJECT.
            p.nextToken();
        }
        return obj;
    }

}
