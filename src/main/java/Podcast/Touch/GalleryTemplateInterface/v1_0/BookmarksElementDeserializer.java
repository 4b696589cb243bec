/*
 * Reads a BookmarksElement from a Jackson token stream and offers the reader as a module for an
 * ObjectMapper. deserialize expects a null token or an opening brace, and checks an optional
 * leading "__type" field against this class's type name. It then hands the remaining fields to
 * deserializeFields, which fills id, header, seeMoreText and the three Method lists, skips other
 * fields, and stops on the closing brace.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

@SuppressWarnings( { "all" } )
public  class BookmarksElementDeserializer extends JsonDeserializer<BookmarksElement> {

    private BookmarksElementDeserializer() {
    }
    
    /**
     * The singleton instance.
     */
    public static final BookmarksElementDeserializer INSTANCE = new BookmarksElementDeserializer();
    
    /**
     * The module for BookmarksElement
     */
    public static final SimpleModule MODULE = 
    		new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElementDeserializer", new Version(1, 0, 0, null, null, null))
    		.addDeserializer(BookmarksElement.class, INSTANCE);
    
    /**
     * Registers this BookmarksElementDeserializer with the given ObjectMapper.
     */
    public static void register(final ObjectMapper m) {
    	m.registerModule(MODULE);
    }
    
    /**
	 *
	 * @param jsonParser
	 *            the parser.
	 * @param ctxt
	 *            the context.
	 * @return the deserialized object.
	 * @exception IOException
	 *                on I/O error.
	 * @exception JsonProcessingException
	 *                on parsing error.
	 */
    @Override
    public BookmarksElement deserialize(final JsonParser jsonParser, final DeserializationContext ctxt)
            throws IOException {
    	// Works from the current token, so the caller must already have advanced the parser onto
    	// the value.
    	final JsonToken tok = jsonParser.getCurrentToken();

		BookmarksElement result;
		if (tok == JsonToken.VALUE_NULL) {
			result = null;
		} else if (tok == JsonToken.START_OBJECT) {
			// Steps past the opening brace onto the first field name, or onto END_OBJECT for {},
			// which yields an element with none of its setters called.
			jsonParser.nextToken();
			if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
				// Only a "__type" that is the very first field is recognized. Further on, that
				// name falls through to deserializeFields and is skipped like any unknown field.
				if ("__type".equals(jsonParser.getCurrentName())) {
					if (jsonParser.nextToken() == null) {
						throw new JsonParseException(jsonParser, "Unexpected end of input",
								jsonParser.getTokenLocation());
					}
					final String type = jsonParser.getText();
					// Moves past the type string so deserializeFields starts on the next field
					// name or the closing brace. For example, an input with this class's type name
					// followed by "header":"Saved" yields an element whose header is Saved, while
					// any other type string throws.
					jsonParser.nextToken();
					if (!"Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarksElement".equals(type)) {
						throw new UnsupportedOperationException(
								"Deserialization for the Sub-Type not supported: " + type);
					} else {
						result = INSTANCE.deserializeFields(jsonParser, ctxt);
					}
				} else {
					result = this.deserializeFields(jsonParser, ctxt);
				}
			} else {
				result = this.deserializeFields(jsonParser, ctxt);
			}
		} else {
			throw new JsonParseException(jsonParser, "Expected start of object, got " + tok,
					jsonParser.getTokenLocation());
		}
		return result;
    }
    /**
     * Deserializes the field of the object
     */
    public BookmarksElement deserializeFields(final JsonParser jsonParser, final DeserializationContext ctxt)
            throws IOException {
    	final BookmarksElement result = new BookmarksElement();
        // Precondition: the parser sits on a field name or on the closing brace of the object
        // being read.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(),
                        jsonParser.getTokenLocation());
            }
            final String fieldname = jsonParser.getCurrentName();
            // Advances onto the field's value; running out of input here means the object was cut
            // off.
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // A field repeated in the input is set again, so its last occurrence wins.
            if ("id".equals(fieldname)) {
            	final String value = SimpleDeserializers.deserializeString(jsonParser, ctxt);
                result.setId(value);
            } else if ("header".equals(fieldname)) {
                final String value = SimpleDeserializers.deserializeString(jsonParser, ctxt);
                result.setHeader(value);
            } else if ("seeMoreText".equals(fieldname)) {
                final String value = SimpleDeserializers.deserializeString(jsonParser, ctxt);
                result.setSeeMoreText(value);
            } else if ("onSeeMoreSelected".equals(fieldname)) {
            	final List<Method> value = MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt);
            	result.setOnSeeMoreSelected(value);
            } else if ("onViewed".equals(fieldname)) {
            	final List<Method> value = MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt);
            	result.setOnViewed(value);
            } else if ("onContentFirstViewed".equals(fieldname)) {
            	final List<Method> value = MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt);
            	result.setOnContentFirstViewed(value);
            } else {
            	// For an unknown field holding an object or array, this jumps to the matching end
            	// token. For a scalar it leaves the parser where it is.
            	jsonParser.skipChildren();
            }
            // Moves from the last token of the value just read to the next field name or the
            // closing brace. The closing brace ends the loop with the parser left on END_OBJECT.
            jsonParser.nextToken();
        }
        return result;
    }

}
