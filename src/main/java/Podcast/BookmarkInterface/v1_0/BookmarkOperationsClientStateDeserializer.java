/*
 * Turns a JSON object into a BookmarkOperationsClientState and plugs that reader into an
 * ObjectMapper through a shared module. deserialize accepts a JSON null or an object, with an
 * optional leading "__type" field that must name this exact type. It then passes the parser to
 * deserializeFields, which reads "operations" through OperationsDeserializer and skips every other
 * name until the closing brace. Inherited ClientState fields are not read here; only operations is
 * set on the new instance.
 */
package Podcast.BookmarkInterface.v1_0;

import TorviLor.v1_0.OperationsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarkOperationsClientStateDeserializer extends JsonDeserializer<BookmarkOperationsClientState> 
{
	/**
	 * Shared instance behind a private constructor. It is declared before MODULE so the static
	 * block adds a non-null deserializer.
	 */
	public final static BookmarkOperationsClientStateDeserializer INSTANCE = new BookmarkOperationsClientStateDeserializer();

    public final static SimpleModule MODULE = new SimpleModule(BookmarkOperationsClientStateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private BookmarkOperationsClientStateDeserializer() {
        super();
    }
    
    static {
        MODULE.addDeserializer(BookmarkOperationsClientState.class, INSTANCE);
    }
    
    /**
     * Reads a BookmarkOperationsClientState object. An optional leading "__type" field must name this type.
     * @return the deserialized BookmarkOperationsClientState, or null for a JSON null.
     * @throws java.io.IOException if underlying json parser throws
     */

    @Override
    public BookmarkOperationsClientState deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must already be on the value's first token. Null maps to null, and any token
        // other than '{' is an error.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        // Step past '{'. For an empty object this is END_OBJECT, and deserializeFields returns an
        // instance with no list set.
        token = jp.nextToken();
        if (token == JsonToken.FIELD_NAME) {
	    	String name = jp.getCurrentName();
	    	// Only a first-position "__type" is checked. Later it is treated as an unknown field
	    	// and skipped.
	    	if ("__type".equals(name)) {
	    		// Read the type text, then advance so the field loop starts on the next name or on
	    		// '}'.
	    		token = jp.nextToken();
	            if (token == null) {
	                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
	            }
	            String type = jp.getText();
	            jp.nextToken();
	            // Any type string other than this exact name throws, so subtypes cannot be read
	            // through this path.
	            if (!"Podcast.BookmarkInterface.v1_0#BookmarkOperationsClientState".equals(type)) {
	            	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
	            }
	            return INSTANCE.deserializeFields(jp, ctxt);
	    	}
    		return deserializeFields(jp, ctxt);
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Reads the fields of a BookmarkOperationsClientState up to the closing brace of the object.
     */


    public BookmarkOperationsClientState deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // Every field the JSON lacks keeps its constructor value.
            BookmarkOperationsClientState typedObj = new BookmarkOperationsClientState();
            JsonToken token = jp.getCurrentToken();

            // Loops name by name until '}'. A repeated "operations" key calls setOperations again,
            // so the later list is the one kept.
            while (token != JsonToken.END_OBJECT) {
                if (token == JsonToken.FIELD_NAME) {
                    String name = jp.getCurrentName();

                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }

                    // Unknown names fall to skipChildren, which passes over a whole nested object
                    // or array.
                    if ("operations".equals(name)) {
                        typedObj.setOperations(OperationsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        // unknown field. skip
                        jp.skipChildren();
                    }
                } else {
                    // Anything but a field name inside the object is rejected.
                    throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
                }
                // Assumes the value reader leaves the parser on its value's last token, so this
                // reaches the next name or '}'.
                token = jp.nextToken();
            }
            
            return typedObj;
    }
}
