/*
 * Reads a ChromeTemplateShardElement from JSON with streaming Jackson calls, and offers a module
 * that registers one shared instance with an ObjectMapper. deserialize accepts null or an object,
 * and honours a __type field only when it comes first. deserializeFields then reads shard and
 * header in any order and skips every other field. The parser is left on the element's END_OBJECT,
 * which is where the list deserializer expects it.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

import BrabeNix.v1_0.ShardDeserializer;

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

@SuppressWarnings("unused")
public class ChromeTemplateShardElementDeserializer
        extends JsonDeserializer<ChromeTemplateShardElement>
{

    public static final ChromeTemplateShardElementDeserializer INSTANCE =
            new ChromeTemplateShardElementDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    ChromeTemplateShardElementDeserializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ChromeTemplateShardElement.class, INSTANCE);
    }

    private ChromeTemplateShardElementDeserializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public ChromeTemplateShardElement deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        final JsonToken jt = p.getCurrentToken();
        if (jt == JsonToken.VALUE_NULL) {
            // A JSON null yields a null element, which the list deserializer stores as a null
            // entry.
            return null;
        }

        if (jt == JsonToken.START_OBJECT) {
            // Lands on the first field name, or on END_OBJECT for {} (an element with shard and
            // header unset).
            p.nextToken();
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + jt,
                    p.getTokenLocation());
        }

        if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
            // A __type later in the object is not checked here; deserializeFields skips it as
            // unknown.
            if ("__type".equals(p.getCurrentName())) {
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                String realType = p.getText();
                p.nextToken();
                // Any type name other than this exact one throws instead of reading the fields.
                if ("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplateShardElement".equals(realType)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + realType);
                }
            } else {
                return deserializeFields(p, ctxt);
            }
        }
        return deserializeFields(p, ctxt);
    }

    public ChromeTemplateShardElement deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        final ChromeTemplateShardElement pojo = new ChromeTemplateShardElement();

        // Each pass starts on a field name; the loop ends on this object's END_OBJECT without
        // consuming it.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();

            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // Matching is exact and case-sensitive, and a repeated field keeps the last value
            // read.
            if ("shard".equals(fieldName)) {
                pojo.setShard(ShardDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("header".equals(fieldName)) {
                pojo.setHeader(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // skipChildren moves to the end of a nested object or array and leaves a scalar in
                // place, so the following step always reaches the next field.
                p.skipChildren();
            }
            p.nextToken();  // move past
        }

        return pojo;
    }
}
