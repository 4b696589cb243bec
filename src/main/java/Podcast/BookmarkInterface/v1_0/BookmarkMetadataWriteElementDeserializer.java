/*
 * Turns a JSON object into a BookmarkMetadataWriteElement and plugs that reader into an
 * ObjectMapper through a shared module. deserialize checks the opening token and accepts an
 * optional leading "__type" field, which must name this exact type. It then hands the parser to
 * deserializeFields, positioned on the first real field name or on the closing brace.
 * deserializeFields walks name/value pairs until END_OBJECT, sends known names to string, integer
 * or string-list readers and skips the rest.
 */
package Podcast.BookmarkInterface.v1_0;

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

public class BookmarkMetadataWriteElementDeserializer extends JsonDeserializer<BookmarkMetadataWriteElement> 
{
	/**
	 * Shared instance. The constructor is private, so this field and MODULE are how callers reach
	 * the deserializer.
	 */
	public final static BookmarkMetadataWriteElementDeserializer INSTANCE = new BookmarkMetadataWriteElementDeserializer();

    /**
     * Declared after INSTANCE, so the static block below, which runs once both fields are set,
     * adds a non-null instance to the module.
     */
    public final static SimpleModule MODULE = new SimpleModule(BookmarkMetadataWriteElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    /**
     * After this call the mapper uses INSTANCE whenever it reads a BookmarkMetadataWriteElement.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private BookmarkMetadataWriteElementDeserializer() {
        super();
    }
    
    static {
        MODULE.addDeserializer(BookmarkMetadataWriteElement.class, INSTANCE);
    }
    
    /**
     * Reads a BookmarkMetadataWriteElement object. An optional leading "__type" field must name this type.
     * @return the deserialized BookmarkMetadataWriteElement, or null for a JSON null.
     * @throws java.io.IOException if underlying json parser throws
     */

    @Override
    public BookmarkMetadataWriteElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token. A JSON null yields null, and
        // anything other than '{' is rejected before any field is read.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        // Step past '{'. An empty object gives END_OBJECT here, which falls through to
        // deserializeFields and yields an element with no fields set.
        token = jp.nextToken();
        if (token == JsonToken.FIELD_NAME) {
	    	String name = jp.getCurrentName();
	    	// "__type" is honoured only as the first field. If it appears later it reaches
	    	// deserializeFields as an unknown name and is skipped.
	    	if ("__type".equals(name)) {
	    		// Move to the type value, read its text, then advance once more so
	    		// deserializeFields starts on the next field name or on the closing brace.
	    		token = jp.nextToken();
	            if (token == null) {
	                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
	            }
	            String type = jp.getText();
	            jp.nextToken();
	            // Only the exact string for this type is accepted. Any other value, including a
	            // subtype name, throws instead of being read.
	            if (!"Podcast.BookmarkInterface.v1_0#BookmarkMetadataWriteElement".equals(type)) {
	            	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
	            }
	            return INSTANCE.deserializeFields(jp, ctxt);
	    	}
    		// The first field is an ordinary one, so the parser is already where deserializeFields
    		// expects to begin.
    		return deserializeFields(jp, ctxt);
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Reads the fields of a BookmarkMetadataWriteElement up to the closing brace of the object.
     */


    public BookmarkMetadataWriteElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // Starts from a fresh element, so fields absent from the JSON keep whatever the
            // no-argument constructor leaves.
            BookmarkMetadataWriteElement typedObj = new BookmarkMetadataWriteElement();
            JsonToken token = jp.getCurrentToken();

            // Each pass expects a FIELD_NAME, advances to its value, reads or skips that value,
            // then steps to the next token. The loop ends on the object's '}'. A duplicate name
            // calls its setter once per occurrence, the later value's call coming last.
            while (token != JsonToken.END_OBJECT) {
                if (token == JsonToken.FIELD_NAME) {
                    String name = jp.getCurrentName();

                    token = jp.nextToken();
                    // A missing value after a name means the input ended in the middle of the
                    // object.
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }

                    if ("image".equals(name)) {
                        typedObj.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
                    }  else if ("authors".equals(name)) {
                        // authors is read by StringsDeserializer rather than as a single string.
                        // seasonNumber below is the one integer field, and every other known name
                        // is read as a string.
                        typedObj.setAuthors(StringsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    }  else if ("podcastId".equals(name)) {
                        typedObj.setPodcastId(SimpleDeserializers.deserializeString(jp, ctxt));
                    }  else if ("podcastTitle".equals(name)) {
                        typedObj.setPodcastTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                    }  else if ("title".equals(name)) {
                        typedObj.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                    }  else if ("description".equals(name)) {
                        typedObj.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
                    }  else if ("podcastImage".equals(name)) {
                        typedObj.setPodcastImage(SimpleDeserializers.deserializeString(jp, ctxt));
                    }  else if ("publishDate".equals(name)) {
                        typedObj.setPublishDate(SimpleDeserializers.deserializeString(jp, ctxt));
                    }  else if ("seasonNumber".equals(name)) {
                        typedObj.setSeasonNumber(SimpleDeserializers.deserializeInteger(jp, ctxt));
                    }  else if ("id".equals(name)) {
                        typedObj.setId(SimpleDeserializers.deserializeString(jp, ctxt));
                    } else {
                        // unknown field. skip
                        jp.skipChildren();
                    }
                } else {
                    // Anything other than a field name inside the object, such as a stray value,
                    // is a parse error. Unknown names above are passed over with skipChildren,
                    // which skips a whole nested object or array and leaves a scalar for the
                    // nextToken below.
                    throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
                }
                // This step relies on each reader above leaving the parser on the last token of
                // its value, so it lands on the next name or on '}'.
                token = jp.nextToken();
            }
            
            return typedObj;
    }
}
