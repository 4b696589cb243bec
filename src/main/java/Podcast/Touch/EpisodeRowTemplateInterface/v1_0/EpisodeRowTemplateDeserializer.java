/*
 * Reads an `EpisodeRowTemplate` from JSON with Jackson's streaming parser. `deserialize` accepts
 * JSON null or an object whose optional first field `__type` must name exactly this type. It then
 * hands off to `deserializeFields`, which walks the field/value pairs up to `END_OBJECT`. Known
 * names go to the matching setter through shared helper deserializers, and unknown ones are
 * skipped. `register` installs `MODULE` on an `ObjectMapper`, and `MODULE` maps the class to the
 * single `INSTANCE`.
 */
package Podcast.Touch.EpisodeRowTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsDeserializer;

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

public class EpisodeRowTemplateDeserializer extends JsonDeserializer<EpisodeRowTemplate> {

    /**
     * A single shared, stateless instance; the constructor is private, so this is the only one.
     */
    public static final EpisodeRowTemplateDeserializer INSTANCE = new EpisodeRowTemplateDeserializer();

    public static final SimpleModule MODULE;

    static {
        // The static block runs after `INSTANCE` is initialized, because it comes later in the
        // source, so `MODULE` is bound to a non-null deserializer.
        MODULE = new SimpleModule("Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplateDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(EpisodeRowTemplate.class, INSTANCE);
    }

    private EpisodeRowTemplateDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public EpisodeRowTemplate deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken current = p.getCurrentToken();
        // A JSON null yields a null template rather than an empty one.
        if (current == JsonToken.VALUE_NULL) {
            return null;
        }

        if (current != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + current, p.getTokenLocation());
        }

        JsonToken next = p.nextToken();
        // For `{}` the parser is already on `END_OBJECT`, so `deserializeFields` returns an empty
        // template at once.
        if (next != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String name = p.getCurrentName();
        // `__type` is recognized only as the first field. When another field comes first, the
        // parser is still on its name and it is read as a normal field.
        if (!"__type".equals(name)) {
            return deserializeFields(p, ctxt);
        }

        next = p.nextToken();
        if (next == null) {
            throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
        }

        String typeName = p.getText();

        // Moves past the type value so that `deserializeFields` starts on the next field name or
        // on `END_OBJECT`.
        next = p.nextToken();

        // Only the exact type string is accepted; any other value, including a subtype name,
        // throws.
        if (!"Podcast.Touch.EpisodeRowTemplateInterface.v1_0#EpisodeRowTemplate".equals(typeName)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }

        return INSTANCE.deserializeFields(p, ctxt);
    }

    public EpisodeRowTemplate deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        String fieldName;

        EpisodeRowTemplate obj = new EpisodeRowTemplate();

        // Precondition: the parser is on a `FIELD_NAME` or an `END_OBJECT`. Each pass consumes one
        // name/value pair, and the method returns with the parser on the closing `END_OBJECT`.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            fieldName = p.getCurrentName();
            // Moves onto the value token, where each delegated deserializer expects to start.
            JsonToken next = p.nextToken();
            if (next == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            
            // A field that appears twice is set twice, so the later value wins.
            if ("cacheSeconds".equals(fieldName)) {
                // Deserialize primitive cacheSeconds
                obj.setCacheSeconds(SimpleDeserializers.deserializeLong(p, ctxt));
            } else
            if ("items".equals(fieldName)) {
                // Deserialize property items
                obj.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            if ("onCreated".equals(fieldName)) {
                // Deserialize property onCreated
                obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            if ("onEndOfList".equals(fieldName)) {
                // Deserialize property onEndOfList
                obj.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            if ("header".equals(fieldName)) {
                // Deserialize primitive header
                obj.setHeader(SimpleDeserializers.deserializeString(p, ctxt));
            } else
            if ("onViewed".equals(fieldName)) {
                // Deserialize property onViewed
                obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            if ("launchMode".equals(fieldName)) {
                // Deserialize primitive launchMode
                obj.setLaunchMode(SimpleDeserializers.deserializeString(p, ctxt));
            } else
            if ("onBound".equals(fieldName)) {
                // Deserialize property onBound
                obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            if ("onDismissed".equals(fieldName)) {
                // Deserialize property onDismissed
                obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            {
                // Unknown fields, and a `__type` that is not first, are dropped. `skipChildren`
                // moves past a whole object or array value and leaves a scalar value in place.
                p.skipChildren();
            }
            
            // Moves from the value's last token to the next field name or to `END_OBJECT`.
            p.nextToken();
        }

        return obj;
    }
    
}
