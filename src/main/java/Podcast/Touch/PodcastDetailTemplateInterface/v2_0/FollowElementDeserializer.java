/*
 * Reads a FollowElement from a Jackson token stream and exposes a shared instance plus a
 * SimpleModule for registering it on an ObjectMapper. deserialize checks for null or an object
 * start, accepts an optional leading __type field that names this exact type, then hands off to
 * deserializeFields. That method walks the object field by field, sending id to a string reader,
 * descriptions to FollowStatusMapDeserializer and both action lists to MethodsDeserializer.
 * Unknown keys are skipped rather than rejected.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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

@SuppressWarnings("StaticInitializerReferencesSubClass")
public class FollowElementDeserializer extends JsonDeserializer<FollowElement> {

    public static final FollowElementDeserializer INSTANCE = new FollowElementDeserializer();
    /**
     * The static block binds FollowElement to INSTANCE in this module, so register only has to add
     * the module to the mapper.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElementDeserializer",
        new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FollowElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private FollowElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public FollowElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must sit on the value's first token: JSON null yields null, and anything
        // other than an object start throws.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token,
                jp.getTokenLocation());
        }
        // An empty object (the next token is END_OBJECT) or a first field not named __type is read
        // directly as fields, without a type check.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        if (!"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt);
        }
        //Advance the parser
        token = jp.nextToken();
        if (token == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        // The type id is the text of the __type value. The parser is then moved past it so
        // deserializeFields starts on the next field name or on the closing brace.
        String typeId = jp.getText();
        // Advance the parser
        jp.nextToken();
        // Only the exact id for this class is accepted; any other id ends in
        // UnsupportedOperationException rather than a parse error.
        if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FollowElement".equals(typeId)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on the END_OBJECT that
     * closes the object. Each pass reads a name, moves onto its value, hands the value to the
     * field's reader, then advances to the next name. A repeated field overwrites the earlier
     * value, and fields absent from the JSON stay null.
     */
    public FollowElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        FollowElement instance = new FollowElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                    jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();
            // A null token means the input ended partway through the object.
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("id".equals(fieldName)) {
                instance.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("descriptions".equals(fieldName)) {
                instance.setDescriptions(FollowStatusMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onFollow".equals(fieldName)) {
                instance.setOnFollow(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onUnFollow".equals(fieldName)) {
                instance.setOnUnFollow(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren moves past a nested object or array to its closing token and does
                // nothing for a scalar, so the following nextToken lands on the next field name.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return instance;
    }
}
