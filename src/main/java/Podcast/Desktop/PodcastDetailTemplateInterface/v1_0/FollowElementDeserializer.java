/*
 * Reads a FollowElement from JSON with Jackson and is offered both as a singleton and as a module
 * that maps the FollowElement class to it. deserialize checks the opening token and an optional
 * leading __type tag, then hands off to deserializeFields. deserializeFields walks the object's
 * keys and passes each known value to its own deserializer.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

public class FollowElementDeserializer extends JsonDeserializer<FollowElement> {
    public static final FollowElementDeserializer INSTANCE = new FollowElementDeserializer();
    /**
     * The static block at the end adds INSTANCE to this module. It can do so because static
     * initializers run in textual order, after both fields are set.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElementDeserializer", new Version(1, 0, 0, (String)null, (String)null, (String)null));

    private FollowElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public FollowElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } else {
                String __type = jp.getText();
                // Steps past the tag's value so that deserializeFields starts on the next key or
                // on the closing brace.
                jp.nextToken();
                if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FollowElement".equals(__type)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __type);
                }
            }
        } else {
            return this.deserializeFields(jp, ctxt);
        }
    }

    /**
     * Expects the parser on a key or on the object's closing brace, and leaves it on that closing
     * brace when it returns.
     */
    public FollowElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        FollowElement result = new FollowElement();

        while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String __currentField = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("id".equals(__currentField)) {
                result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onFollow".equals(__currentField)) {
                result.setOnFollow(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("descriptions".equals(__currentField)) {
                result.setDescriptions(FollowStatusMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onUnFollow".equals(__currentField)) {
                result.setOnUnFollow(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // An unknown key is skipped together with any nested object or array it holds. A
                // scalar value needs no skipping.
                jp.skipChildren();
            }

            // Moves from the last token of the value just read to the next key or to the closing
            // brace. This relies on each delegated deserializer stopping on its value's final
            // token.
            jp.nextToken();
        }

        return result;
    }

    static {
        MODULE.addDeserializer(FollowElement.class, INSTANCE);
    }
}
