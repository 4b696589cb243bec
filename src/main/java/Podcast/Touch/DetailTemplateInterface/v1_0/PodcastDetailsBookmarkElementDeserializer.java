/*
 * Turns JSON into a PodcastDetailsBookmarkElement with a streaming Jackson parser. deserialize
 * checks the opening token and, if present, consumes a leading "__type" id. It then hands the
 * parser, now on the first field name or the closing brace, to deserializeFields, which reads
 * fields until the object's END_OBJECT. The static MODULE maps the element type to the shared
 * INSTANCE, so register installs this reader on an ObjectMapper. Nested onResume and onPause
 * values go to MethodsDeserializer, while label and id are read as strings.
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

public class PodcastDetailsBookmarkElementDeserializer extends JsonDeserializer<PodcastDetailsBookmarkElement> {
	
	/**
	 * Declared before MODULE because static initializers run in textual order, so the instance
	 * already exists when the static block adds it to the module.
	 */
	public static final PodcastDetailsBookmarkElementDeserializer INSTANCE = new PodcastDetailsBookmarkElementDeserializer();
	public static final SimpleModule MODULE = new SimpleModule(PodcastDetailsBookmarkElementDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
	
	static {
		MODULE.addDeserializer(PodcastDetailsBookmarkElement.class, INSTANCE);
	}
	
	/**
	 * Private, so INSTANCE is the only instance and the one MODULE refers to.
	 */
	private PodcastDetailsBookmarkElementDeserializer() {
		
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
    @Override
    public PodcastDetailsBookmarkElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
    {
    	PodcastDetailsBookmarkElement sub;
        // Jackson calls a deserializer with the parser already on the value's first token, so the
        // checks read the current token instead of advancing.
        JsonToken token = p.getCurrentToken();
        // Handle null:
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
        // After START_OBJECT the next token is FIELD_NAME, END_OBJECT for an empty object, or null
        // at end of input. The last two go to deserializeFields, which returns an empty element
        // for {} and throws "Expected field name" for null.
        token = p.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            sub = (PodcastDetailsBookmarkElement)deserializeFields(p, ctxt);
        } else {
            String fieldName = p.getCurrentName();
            String subType = null;
            // The type id is recognised only as the first field; a "__type" that appears later
            // reaches deserializeFields as an unknown name and is skipped.
            if ("__type".equals(fieldName)) {
                // Handle type id
                token = p.nextToken();
                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                subType = p.getText();
                // Moves off the type id value so that deserializeFields starts on the next field
                // name or on END_OBJECT.
                p.nextToken(); // Advance to the next token
                // Any other id, including a number or boolean whose text differs, fails with an
                // UnsupportedOperationException rather than a JsonParseException.
                if (!"Podcast.Touch.DetailTemplateInterface.v1_0#PodcastDetailsBookmarkElement".equals(subType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
                else {
                    sub = INSTANCE.deserializeFields(p, ctxt);
                }
            } else {
                sub = (PodcastDetailsBookmarkElement)deserializeFields(p, ctxt);
            }
        }        
        return sub;
    }
    
    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside an open object and leaves it on that
     * object's END_OBJECT. A field repeated in the input is set twice, so the last value wins.
     * Fields absent from the input keep the element's defaults.
     */
    public PodcastDetailsBookmarkElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException
    {
    	JsonToken token;
    	PodcastDetailsBookmarkElement newObject = new PodcastDetailsBookmarkElement();

        // Handle fields:
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String currentName = p.getCurrentName();
            // Moves onto the field's value so that each reader below starts on the value's first
            // token.
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("onResume".equals(currentName)) {
                newObject.setOnResume(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("label".equals(currentName)) {
                newObject.setLabel( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("id".equals(currentName)) {
                newObject.setId( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("onPause".equals(currentName)) {
                newObject.setOnPause(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // For an unknown field whose value is an object or array, this jumps to the
                // matching end token. For a scalar it does nothing, and the nextToken below steps
                // past it.
                p.skipChildren();
            }
            p.nextToken(); // Should be END_OBJECT or FIELD_NAME
        }
        
        return newObject;
    }

}
