/*
 * Reads a NowPlayingTemplate from JSON with Jackson, through a singleton that register installs on
 * an ObjectMapper via MODULE. deserialize maps a JSON null to null and requires an object. An
 * optional first "__type" field must name exactly this type. deserializeFields then sets
 * cacheSeconds, launchMode and the four Method lists, in whatever order they appear, and skips
 * unknown fields.
 */
package Podcast.Desktop.NowPlayingTemplateInterface.v1_0;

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

@SuppressWarnings("unchecked")
public class NowPlayingTemplateDeserializer extends JsonDeserializer<NowPlayingTemplate> {
    public static final NowPlayingTemplateDeserializer INSTANCE = new NowPlayingTemplateDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are initialized, because static initializers execute in
        // textual order.
        MODULE.addDeserializer(NowPlayingTemplate.class, INSTANCE);
    }

    private NowPlayingTemplateDeserializer() {
        super();
    }

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    @Override
    public NowPlayingTemplate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();

        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        
        // Moves past START_OBJECT. An empty object {} leaves END_OBJECT current, so
        // deserializeFields returns an instance with no fields set.
        t = jp.nextToken();

        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        
        String fieldName = jp.getCurrentName();

        // The type tag is honoured only as the first field. A later "__type" is skipped like any
        // unknown field.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(jp, ctxt);
        }

        t = jp.nextToken();
        
        if (t == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        fieldName = jp.getText();

        // Positions the parser on the next field name or END_OBJECT, the state deserializeFields
        // requires on entry.
        jp.nextToken();

        if (!"Podcast.Desktop.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate".equals(fieldName)) {
            // A mismatched tag throws UnsupportedOperationException instead of a parse exception.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fieldName);
        }

        return INSTANCE.deserializeFields(jp, ctxt);
    }

    public NowPlayingTemplate deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        NowPlayingTemplate result = new NowPlayingTemplate();
        
        JsonToken t = null;

        // Invariant: each pass starts on a field name or END_OBJECT. The loop ends with END_OBJECT
        // current and unconsumed. Truncated input makes the current token null, which fails the
        // field-name check.
        while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            t = jp.nextToken();

            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated field name overwrites the earlier value, because each match calls the
            // setter again.
            if ("cacheSeconds".equals(fieldName)) {
                result.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));

            } else if ("onCreated".equals(fieldName)) {
                // All four list fields are read by the same MethodsDeserializer.
                result.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("onViewed".equals(fieldName)) {
                result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("launchMode".equals(fieldName)) {
                result.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("onBound".equals(fieldName)) {
                result.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("onDismissed".equals(fieldName)) {
                result.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else {
                // For an unknown field, skipChildren moves to the end of a nested object or array.
                // A scalar value stays current.
                jp.skipChildren();

            }

            // Steps from the value's last token to the next field name or END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
