/*
 * Turns JSON into WriteHidePromptPreferencesMethod and packages itself in a Jackson module that
 * register adds to an ObjectMapper. deserialize checks the opening token and handles an optional
 * leading "__type" field that names the type. It then hands the remaining fields to
 * deserializeFields, which sets podcastId, preference, queue and forced through their delegate
 * deserializers and skips unknown keys.
 */
package Podcast.FollowPromptInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class WriteHidePromptPreferencesMethodDeserializer extends JsonDeserializer<WriteHidePromptPreferencesMethod> {
    public static final WriteHidePromptPreferencesMethodDeserializer INSTANCE = new WriteHidePromptPreferencesMethodDeserializer();
    /**
     * The name and the 1.0.0 version label the module for Jackson; registering it maps the class
     * to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is added
        // here.
        MODULE.addDeserializer(WriteHidePromptPreferencesMethod.class, INSTANCE);
    }
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    private WriteHidePromptPreferencesMethodDeserializer() {
    }
    
    @Override
    public WriteHidePromptPreferencesMethod deserialize(JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // Moves into the object; an empty object lands on END_OBJECT and yields an instance with
        // no fields set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Steps past the type value, so deserializeFields starts on the next field name or on
            // the closing brace.
            jp.nextToken();
            // Only this exact type name is accepted; any other name, including a subtype's, throws
            // rather than being read as this class.
            if ("Podcast.FollowPromptInterface.v1_0#WriteHidePromptPreferencesMethod".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }
    
    /**
     * Expects the parser on a field name or on END_OBJECT of the current object, and leaves it on
     * END_OBJECT. Each pass reads one name, moves to its value, decodes it and then advances.
     */
    public WriteHidePromptPreferencesMethod deserializeFields(JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        WriteHidePromptPreferencesMethod ret = new WriteHidePromptPreferencesMethod();
        
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String key = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("podcastId".equals(key)) {
                ret.setPodcastId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("preference".equals(key)) {
                ret.setPreference(HidePromptPreferenceElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("queue".equals(key)) {
                ret.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(key)) {
                ret.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // skipChildren passes over a nested object or array in full; for a scalar it does
                // nothing, and the nextToken below moves past it.
                jp.skipChildren();
            }
            // Moves to the next field name or to the closing brace, which ends the loop.
            jp.nextToken();
        }
        return ret;
    }
}
