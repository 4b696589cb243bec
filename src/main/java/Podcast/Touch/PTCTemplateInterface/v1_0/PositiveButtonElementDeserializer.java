/*
 * Turns a JSON object into a PositiveButtonElement for Jackson, through one shared instance that a
 * SimpleModule registers for that class. deserialize checks the opening token and an optional
 * leading "__type" tag, then hands off to deserializeFields. deserializeFields walks the field
 * names, fills the two text fields and the two Methods-typed handlers, and skips any other key.
 * Callers either call register on an ObjectMapper or use INSTANCE directly, with the parser placed
 * on the value's first token.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PositiveButtonElementDeserializer extends JsonDeserializer<PositiveButtonElement> {
    public static final PositiveButtonElementDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new PositiveButtonElementDeserializer();
        // Built once in the static initializer, so every mapper that registers MODULE shares the
        // same deserializer instance.
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElementDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
        PositiveButtonElementDeserializer.MODULE.addDeserializer(PositiveButtonElement.class, PositiveButtonElementDeserializer.INSTANCE);
    }

    private PositiveButtonElementDeserializer() { }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(PositiveButtonElementDeserializer.MODULE);
    }

    @Override
    public PositiveButtonElement deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
        	return null;
        } else if (token == JsonToken.START_OBJECT) {
        	// Advances past START_OBJECT; for an empty object "{}" this lands on END_OBJECT, and
        	// deserializeFields then returns an element with every field unset.
        	final JsonToken nextToken = jsonParser.nextToken();
        	if (nextToken != JsonToken.FIELD_NAME) {
        		return this.deserializeFields(jsonParser, deserializationContext);
        	} else if ("__type".equals(jsonParser.getCurrentName())) {
        		if (jsonParser.nextToken() == null) {
        			throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        		}
        		final String className = jsonParser.getText();
        		// Steps past the tag's value so deserializeFields starts on the next field name or
        		// on END_OBJECT.
        		jsonParser.nextToken();
        		// Only this exact tag is accepted; any other name, including another type from the
        		// same package, throws UnsupportedOperationException rather than
        		// JsonParseException.
        		if (className.equals("Podcast.Touch.PTCTemplateInterface.v1_0#PositiveButtonElement")) {
        			return PositiveButtonElementDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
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

    public PositiveButtonElement deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
    	final PositiveButtonElement result = new PositiveButtonElement();
    	// Expects to start on a FIELD_NAME or END_OBJECT, and stops with the parser on the
    	// object's END_OBJECT, which it leaves for the caller. Each field reader must leave the
    	// parser on the last token of its value so that nextToken here lands on the next field
    	// name.
    	for (JsonToken current = jsonParser.getCurrentToken(); current != JsonToken.END_OBJECT; current = jsonParser.nextToken()) {
    		if (current != JsonToken.FIELD_NAME) {
    			throw new JsonParseException(jsonParser, "Expected field name, got " + current, jsonParser.getTokenLocation());
    		}
    		final String key = jsonParser.getCurrentName();
    		// Moves from the field name onto its value; a stream that ends here throws instead of
    		// handing a missing token to a value reader.
    		if (jsonParser.nextToken() == null) {
    			throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
    		}
    		// Keys match case-sensitively and a repeated key overwrites the earlier value; for
    		// unknown keys skipChildren jumps over a nested object or array and leaves a scalar
    		// where it is.
    		if ("deselectedText".equals(key)) {
        		result.setDeselectedText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
        	} else if ("onItemSelected".equals(key)) {
        		result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
        	} else if ("selectedText".equals(key)) {
        		result.setSelectedText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
        	} else if ("onItemDeselected".equals(key)) {
        		result.setOnItemDeselected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
        	} else
    		jsonParser.skipChildren();
    	}
    	return result;
    }
}
