/*
 * Turns JSON into a ShareElement with a streaming Jackson parser. deserialize checks the opening
 * token and, if present, consumes a leading "__type" id that must name ShareElement. It then
 * passes the parser, on the first field name or the closing brace, to deserializeFields, which
 * reads the nine string fields until the object's END_OBJECT. The static MODULE maps ShareElement
 * to the single INSTANCE, so register installs this reader on an ObjectMapper. Fields inherited
 * from TemplateElement are not among the recognised names.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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

public class ShareElementDeserializer extends JsonDeserializer<ShareElement> {
	
	/**
	 * Built before MODULE, because static initializers run in textual order and the static block
	 * needs a non-null instance.
	 */
	public static final ShareElementDeserializer INSTANCE = new ShareElementDeserializer();
	public static final SimpleModule MODULE = new SimpleModule(ShareElementDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
	
	static {
		MODULE.addDeserializer(ShareElement.class, INSTANCE);
	}
	
	private ShareElementDeserializer() {
		
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
    @Override
    public ShareElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
    {
    	ShareElement sub;
        // Jackson calls a deserializer with the parser already on the value's first token, so no
        // advance happens before the check.
        JsonToken token = p.getCurrentToken();
        // Handle null:
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
        // An empty object gives END_OBJECT here, and deserializeFields then returns a ShareElement
        // with every field null. End of input gives null, which deserializeFields rejects with
        // "Expected field name".
        token = p.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            sub = (ShareElement)deserializeFields(p, ctxt);
        } else {
            String fieldName = p.getCurrentName();
            String subType = null;
            // Only a leading "__type" is treated as a type id; one placed after other fields is
            // skipped as an unknown field.
            if ("__type".equals(fieldName)) {
                // Handle type id
                token = p.nextToken();
                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                subType = p.getText();
                // Steps past the id value so that deserializeFields starts on the next FIELD_NAME
                // or on END_OBJECT.
                p.nextToken(); // Advance to the next token
                // Any other id, for example one naming a different element type, raises
                // UnsupportedOperationException rather than a parse exception.
                if (!"Podcast.Touch.DetailTemplateInterface.v1_0#ShareElement".equals(subType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
                else {
                    sub = INSTANCE.deserializeFields(p, ctxt);
                }
            } else {
                sub = (ShareElement)deserializeFields(p, ctxt);
            }
        }        
        return sub;
    }
    
    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT of an open object and leaves it on that
     * object's END_OBJECT. A name repeated in the input is set again, so its last value wins.
     */
    public ShareElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException
    {
    	JsonToken token;
    	ShareElement newObject = new ShareElement();

        // Handle fields:
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String currentName = p.getCurrentName();
            // Moves onto the field's value so that the string reader starts on it.
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // Names are matched exactly and case-sensitively, so "Title" counts as unknown and is
            // skipped.
            if ("title".equals(currentName)) {
                newObject.setTitle( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("description".equals(currentName)) {
                newObject.setDescription( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("metricsEntityType".equals(currentName)) {
                newObject.setMetricsEntityType( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("id".equals(currentName)) {
                newObject.setId( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("subtitle".equals(currentName)) {
                newObject.setSubtitle( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("label".equals(currentName)) {
                newObject.setLabel( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("imageUrl".equals(currentName)) {
                newObject.setImageUrl( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("deeplinkUrl".equals(currentName)) {
                newObject.setDeeplinkUrl( SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("prompt".equals(currentName)) {
                newObject.setPrompt( SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // For an unknown object or array value this jumps to its matching end token. A
                // scalar is left in place for the nextToken below to step past.
                p.skipChildren();
            }
            p.nextToken(); // Should be END_OBJECT or FIELD_NAME
        }
        
        return newObject;
    }

}
