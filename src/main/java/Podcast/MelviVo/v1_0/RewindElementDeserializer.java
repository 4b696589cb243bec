/*
 * Builds a RewindElement from JSON with Jackson's streaming parser, offered to mappers through a
 * SimpleModule set up in the static block. deserialize accepts null, requires an object and checks
 * an optional leading "__type" tag. It then passes the parser to deserializeFields, which reads
 * only "onItemSelected" and steps over every other field.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RewindElementDeserializer
    extends com.fasterxml.jackson.databind.JsonDeserializer<RewindElement>
{

    public final static RewindElementDeserializer INSTANCE = new RewindElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.RewindElementDeserializer",new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(RewindElement.class, INSTANCE);
    }

    private RewindElementDeserializer() {
        // do nothing.
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public RewindElement deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken t = p.getCurrentToken();
        // JSON null yields a null RewindElement instead of an empty one.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ t), p.getTokenLocation());
        }
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }
        if ("__type".equals(p.getCurrentName())) {
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String refType = p.getText();
            p.nextToken();
            // The tag must match exactly; any other string raises UnsupportedOperationException
            // rather than a parse error.
            if (!"Podcast.MelviVo.v1_0#RewindElement".equals(refType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ refType);
            }
            return INSTANCE.deserializeFields(p, ctxt);
        }
        return deserializeFields(p, ctxt);
    }

    public RewindElement deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        RewindElement object = new RewindElement();
        JsonToken t = p.getCurrentToken();
        while (t!= JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                // MethodsDeserializer builds the list starting from the value's first token. A
                // repeated onItemSelected field replaces the earlier list.
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Inherited PlaybackElement fields are not read here and are skipped like any
                // unknown field.
                p.skipChildren();
            }
            // Advances from the end of the value just read to the next field name or END_OBJECT.
            // Input that ends here yields null, and the check above throws.
            t = p.nextToken();
        }
        return object;
    }

}
