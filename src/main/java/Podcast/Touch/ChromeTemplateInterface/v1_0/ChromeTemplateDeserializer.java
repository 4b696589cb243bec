/*
 * Reads a ChromeTemplate from JSON with streaming Jackson calls, and offers a module that
 * registers one shared instance with an ObjectMapper. deserialize checks the opening token and an
 * optional leading __type field, then hands the parser to deserializeFields. That method walks the
 * object's fields in any order and fills a new ChromeTemplate through its setters. Nested values
 * go to the shard-element list, methods and simple-value deserializers, and the loop expects each
 * to leave the parser on the last token of its value.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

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

@SuppressWarnings("unused")
public class ChromeTemplateDeserializer
        extends JsonDeserializer<ChromeTemplate>
{

    /**
     * A shared instance with no per-call state; the constructor is private, so callers use this or
     * MODULE.
     */
    public static final ChromeTemplateDeserializer INSTANCE = new ChromeTemplateDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            ChromeTemplateDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so MODULE already carries the deserializer whenever register is
        // called.
        MODULE.addDeserializer(ChromeTemplate.class, INSTANCE);
    }

    private ChromeTemplateDeserializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public ChromeTemplate deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        // A JSON null yields a null template rather than an empty one.
        final JsonToken jt = p.getCurrentToken();
        if (jt == JsonToken.VALUE_NULL) {
            return null;
        }

        if (jt == JsonToken.START_OBJECT) {
            // Steps onto the first field name. For an empty object it lands on END_OBJECT instead,
            // which produces a template with every field unset.
            p.nextToken();
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + jt,
                    p.getTokenLocation());
        }

        if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
            // Only a __type that appears as the first field is checked. One found later is skipped
            // as an unknown field by deserializeFields.
            if ("__type".equals(p.getCurrentName())) {
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                // The type name must match exactly; any other value throws.
                String realType = p.getText();
                // Moves past the type value, so deserializeFields starts on the next field name or
                // on END_OBJECT.
                p.nextToken();
                if ("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplate".equals(realType)) {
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

    public ChromeTemplate deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        final ChromeTemplate pojo = new ChromeTemplate();

        // At the top of each pass the parser sits on a field name or on this object's END_OBJECT.
        // The loop stops at END_OBJECT and leaves the parser there for the caller.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();

            // Advances to the value; running out of input here means the object was cut off after
            // a field name.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // Names match exactly and case-sensitively. A repeated field overwrites the earlier
            // value, because each match just calls the setter again.
            if ("items".equals(fieldName)) {
                pojo.setItems(ChromeTemplateShardElementsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("selectedShardPosition".equals(fieldName)) {
                pojo.setSelectedShardPosition(SimpleDeserializers.deserializePrimitiveInt(p, ctxt));
            } else if ("cacheSeconds".equals(fieldName)) {
                pojo.setCacheSeconds(SimpleDeserializers.deserializeLong(p, ctxt));
            } else if ("onCreated".equals(fieldName)) {
                pojo.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("onViewed".equals(fieldName)) {
                pojo.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("launchMode".equals(fieldName)) {
                pojo.setLaunchMode(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("onBound".equals(fieldName)) {
                pojo.setOnBound(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("onDismissed".equals(fieldName)) {
                pojo.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Unknown fields are ignored. skipChildren jumps to the matching end of an object
                // or array and does nothing on a scalar, so the next step reaches the following
                // field.
                p.skipChildren();
            }
            // Steps from the value's last token to the next field name or to END_OBJECT.
            p.nextToken();  // move past
        }

        return pojo;
    }
}
