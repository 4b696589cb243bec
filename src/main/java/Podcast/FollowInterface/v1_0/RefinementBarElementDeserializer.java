/*
 * Reads a RefinementBarElement from a Jackson token stream and offers itself to an ObjectMapper
 * through MODULE. deserialize handles JSON null, requires a start of object and checks an optional
 * leading __type field, then hands off to deserializeFields. deserializeFields walks field names
 * up to the closing brace, reads sortingOptions through the nested element's deserializer and
 * skips every other field.
 */
package Podcast.FollowInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementBarElementDeserializer
    extends JsonDeserializer<RefinementBarElement>
{

    public static final RefinementBarElementDeserializer INSTANCE = new RefinementBarElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.RefinementBarElementDeserializer", new Version(1, 0, 0, null, null, null));

    private RefinementBarElementDeserializer() {
    }

    static {
        // INSTANCE is declared above MODULE and this static block runs after both, so the
        // deserializer added here already exists.
        MODULE.addDeserializer(RefinementBarElement.class, INSTANCE);
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public RefinementBarElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already sit on the value's first token. JSON null yields a null result,
        // not an object.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            final String fieldName = jp.getCurrentName();
            // Only a __type appearing as the first field is checked, as in {"__type":<this type's
            // name>,"sortingOptions":{...}}. Any other type name throws
            // UnsupportedOperationException. The nextToken after reading the type text leaves the
            // parser on the next field name or the end of the object, which is what
            // deserializeFields expects.
            if ("__type".equals(fieldName)) {
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String typeName = jp.getText();
                t = jp.nextToken();
                if ("Podcast.FollowInterface.v1_0#RefinementBarElement".equals(typeName)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
                }
            }
        }
        // If the first field is not __type, the parser still sits on that field name, so it is
        // read as an ordinary field. A later __type is simply skipped.
        return deserializeFields(jp, ctxt);
    }

    public RefinementBarElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final RefinementBarElement result = new RefinementBarElement();
        JsonToken t = jp.getCurrentToken();
        // At the top of each pass the parser is on a field name or the closing brace. An empty
        // object {} therefore returns an element whose sortingOptions is null.
        while(t != JsonToken.END_OBJECT) {
            if (t == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("sortingOptions".equals(fieldName)) {
                    result.setSortingOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    // skipChildren jumps to the end of a nested object or array and does nothing
                    // on a scalar. Either way, the nextToken below lands on the next field name or
                    // the closing brace.
                    jp.skipChildren();
                }
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ t), jp.getTokenLocation());
            }
            t = jp.nextToken();
        }
        return result;
    }

}
