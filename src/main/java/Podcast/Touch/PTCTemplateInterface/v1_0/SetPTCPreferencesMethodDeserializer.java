/*
 * Reads a SetPTCPreferencesMethod from JSON for Jackson, through one shared instance that a
 * SimpleModule registers for that class. deserialize accepts null, or an object whose optional
 * first field "__type" must name this exact type. deserializeFields then walks the remaining
 * fields, sets showPTCIngress and the inherited queue and forced values, and skips any other key.
 * The parser must start on the value's first token and is left on the object's END_OBJECT.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetPTCPreferencesMethodDeserializer extends JsonDeserializer<SetPTCPreferencesMethod> {
    public static final SetPTCPreferencesMethodDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new SetPTCPreferencesMethodDeserializer();
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethodDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
        SetPTCPreferencesMethodDeserializer.MODULE.addDeserializer(SetPTCPreferencesMethod.class, SetPTCPreferencesMethodDeserializer.INSTANCE);
    }

    private SetPTCPreferencesMethodDeserializer() { }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(SetPTCPreferencesMethodDeserializer.MODULE);
    }

    @Override
    public SetPTCPreferencesMethod deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        // Any token other than null or START_OBJECT, such as an array or a string, is rejected
        // with a JsonParseException.
        final JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
        	return null;
        } else if (token == JsonToken.START_OBJECT) {
        	// Consumes START_OBJECT; "{}" reaches deserializeFields on END_OBJECT and yields an
        	// instance with all three fields unset.
        	final JsonToken nextToken = jsonParser.nextToken();
        	if (nextToken != JsonToken.FIELD_NAME) {
        		return this.deserializeFields(jsonParser, deserializationContext);
        	} else if ("__type".equals(jsonParser.getCurrentName())) {
        		if (jsonParser.nextToken() == null) {
        			throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        		}
        		final String className = jsonParser.getText();
        		// Moves past the tag's value onto the next field name or END_OBJECT, the position
        		// deserializeFields expects.
        		jsonParser.nextToken();
        		// Any other name, even a subclass, throws UnsupportedOperationException instead of
        		// being parsed.
        		if (className.equals("Podcast.Touch.PTCTemplateInterface.v1_0#SetPTCPreferencesMethod")) {
        			return SetPTCPreferencesMethodDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
        		} else {
        			throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + className);
        		}
        	} else {
        		return this.deserializeFields(jsonParser, deserializationContext);
        	}
        } else {
        	throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
    }

    public SetPTCPreferencesMethod deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
    	final SetPTCPreferencesMethod result = new SetPTCPreferencesMethod();
    	// Each pass starts on a field name. The value readers must leave the parser on their
    	// value's last token, so that nextToken finds the next field name or the closing
    	// END_OBJECT.
    	for (JsonToken current = jsonParser.getCurrentToken(); current != JsonToken.END_OBJECT; current = jsonParser.nextToken()) {
    		if (current != JsonToken.FIELD_NAME) {
    			throw new JsonParseException(jsonParser, "Expected field name, got " + current, jsonParser.getTokenLocation());
    		}
    		final String key = jsonParser.getCurrentName();
    		// Stops on a truncated stream before any value reader sees a missing token.
    		if (jsonParser.nextToken() == null) {
    			throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
    		}
    		// A repeated key overwrites the earlier value; an unknown key's nested object or array
    		// is jumped over by skipChildren, while a scalar needs no skipping.
    		if ("showPTCIngress".equals(key)) {
        		result.setShowPTCIngress(SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext));
        	} else if ("queue".equals(key)) {
        		// queue and forced use setters inherited from Method and are read here alongside
        		// this class's own field.
        		result.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
        	} else if ("forced".equals(key)) {
        		result.setForced(SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext));
        	} else
    		jsonParser.skipChildren();
    	}
    	return result;
    }
}
