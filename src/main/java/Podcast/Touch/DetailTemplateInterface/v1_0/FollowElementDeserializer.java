/*
 * Reads a FollowElement back from JSON for Jackson, through one shared instance that a module
 * binds to that type. deserialize checks the opening token and returns null for a JSON null. If
 * the first key is __type, it requires the one known type name before handing the rest of the
 * object to deserializeFields. deserializeFields walks the keys, sets id, onUnFollow, onFollow and
 * descriptions through their own deserializers, and skips any other key.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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
public class FollowElementDeserializer
    extends JsonDeserializer<FollowElement> {

    /**
     * Declared before MODULE so that the static block below adds a non-null instance.
     */
    public static final FollowElementDeserializer INSTANCE = new FollowElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FollowElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FollowElement.class, INSTANCE);
    }

    private FollowElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public FollowElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException {
        // Works from the token the parser is already on, so the caller must have moved it to the
        // value's first token.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        // Peeks at the first key to see whether a type tag leads the object. For an empty object
        // {} this lands on END_OBJECT, and deserializeFields then returns a FollowElement with
        // every field null.
        t = jp.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }
        // Only a leading __type is treated as a tag. One that appears later reaches the default
        // case in deserializeFields and is skipped there.
        if ("__type".equals(jp.getCurrentName())) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String typeName = jp.getText();
            // Moves past the type name so that deserializeFields starts on the next key or on
            // END_OBJECT.
            jp.nextToken();
            switch (typeName) {
                case "Podcast.Touch.DetailTemplateInterface.v1_0#FollowElement":
                    return INSTANCE.deserializeFields(jp, ctx);
                default:
                    // Any other tag throws UnsupportedOperationException rather than a JSON parse
                    // error.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
        }
        return deserializeFields(jp, ctx);
    }

    /**
     * Expects the parser on a field name or on END_OBJECT, and leaves it on END_OBJECT when done.
     * A repeated key overwrites the earlier value through its setter.
     */
    public FollowElement deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException {
        FollowElement value = new FollowElement();
        // Each value deserializer must stop on the last token of its value, so that nextToken here
        // lands on the following key or on the closing brace.
        for (JsonToken t = jp.getCurrentToken(); (t!= JsonToken.END_OBJECT); t = jp.nextToken()) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ t), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            switch (fieldName) {
                case "id":
                    value.setId(SimpleDeserializers.deserializeString(jp, ctx));
                    break;
                case "onUnFollow":
                    value.setOnUnFollow(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                    break;
                case "onFollow":
                    value.setOnFollow(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                    break;
                case "descriptions":
                    value.setDescriptions(FollowStatusMapDeserializer.INSTANCE.deserialize(jp, ctx));
                    break;
                default:
                    // Unknown keys are ignored. skipChildren jumps over a nested object or array
                    // and does nothing for a scalar, which the loop's nextToken then passes.
                    jp.skipChildren();
            }
        }
        return value;
    }

}
