/*
 * Reads a MediaActionsElement from JSON by walking the Jackson token stream by hand, not through
 * bean introspection. deserialize checks the opening token and an optional leading "__type"
 * marker, then hands off to deserializeFields, which fills a new element key by key. The
 * onPrevious and onNext values are read by MethodsDeserializer, and any other key is skipped. A
 * single stateless INSTANCE is shared, and MODULE lets an ObjectMapper route the type to it
 * through register.
 */
package Podcast.MelviVo.v1_0;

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

/**
 * Deserializer for [Podcast.MelviVo.v1_0#MediaActionsElement].
 */
public class MediaActionsElementDeserializer extends JsonDeserializer<MediaActionsElement> {
    /**
     * Holds no state, so one shared instance serves every parse and every thread.
     */
    public static final MediaActionsElementDeserializer INSTANCE = new MediaActionsElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.MediaActionsElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class initialisation, so MODULE already maps the type to INSTANCE before any
        // caller can pass it to register.
        MODULE.addDeserializer(MediaActionsElement.class, INSTANCE);
    }

    private MediaActionsElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public MediaActionsElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token: a JSON null yields null, and
        // anything other than an object start is rejected.
        JsonToken current = p.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        }
        if (current != JsonToken.START_OBJECT) {
            // We are not at an object
            throw new JsonParseException(p, "Expected start of object, got " + current, p.getTokenLocation());
        }
        current = p.nextToken();
        // For "{}" the token here is END_OBJECT, so deserializeFields skips its loop and returns
        // an element with both actions unset.
        if (current != JsonToken.FIELD_NAME) {
            // We are at an empty object
            return deserializeFields(p, ctxt);
        }
        // The type marker is honoured only as the first key; a "__type" found later reaches the
        // skip branch in deserializeFields.
        if ("__type".equals(p.getCurrentName())) {
            current = p.nextToken(); // Move past name
            if (current == null) {
                // input ended early
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String instanceType = p.getText();
            // This leaves the parser on the next key or the closing brace, which is the position
            // deserializeFields expects on entry.
            current = p.nextToken(); // Move past type
            // Expect sub type
            if (!"Podcast.MelviVo.v1_0#MediaActionsElement".equals(instanceType)) {
                // A wrong type name fails with UnsupportedOperationException rather than a parse
                // error, so callers catching only IOException will not see it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + instanceType);
            }
            return INSTANCE.deserializeFields(p, ctxt);
        }
        // No type marker, read the fields directly
        return deserializeFields(p, ctxt);
    }

    public MediaActionsElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        MediaActionsElement value = new MediaActionsElement();
        // On return the parser sits on this object's END_OBJECT, which is where a Jackson
        // deserializer must leave it.
        JsonToken current = p.getCurrentToken(); // FIELD_NAME or END_OBJECT
        while (current != JsonToken.END_OBJECT) {
            // Read next property
            if (current != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String name = p.getCurrentName();
            current = p.nextToken(); // points to value
            if (current == null) {
                // input ended early
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("onPrevious".equals(name)) {
                // The nested deserializer must stop on the value's last token, because the
                // nextToken call below steps past it. If a key appears twice, the later value
                // overwrites the earlier one.
                value.setOnPrevious(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("onNext".equals(name)) {
                value.setOnNext(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // For an object or array, this moves to the matching close token; for a scalar it
                // does nothing, so the same nextToken call then works for every kind of value.
                p.skipChildren();
            }
            p.nextToken(); // continue after the closing of nested object and/or hop over value token
            current = p.getCurrentToken(); // FIELD_NAME or END_OBJECT
        }
        return value;
    }

}
