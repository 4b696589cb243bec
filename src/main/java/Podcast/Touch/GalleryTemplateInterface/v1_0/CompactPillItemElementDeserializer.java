/*
 * Reads a CompactPillItemElement from Jackson tokens and registers as a module on an ObjectMapper.
 * deserialize accepts a null token or an object, checks an optional leading "__type" against this
 * class's type name, and passes the rest to deserializeFields. That method loops over field names
 * until the closing brace, reading onItemSelected through MethodsDeserializer and text as a
 * string. It skips every other field and leaves the parser on END_OBJECT.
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

/**
 * Deserializer for CompactPillItemElement
 */
@SuppressWarnings( { "all" } )
public  class CompactPillItemElementDeserializer 
	extends JsonDeserializer<CompactPillItemElement> {


    private CompactPillItemElementDeserializer() {
    }

    /**
     * The singleton instance.
     */
    public static final CompactPillItemElementDeserializer INSTANCE = new CompactPillItemElementDeserializer();

    /**
     * The module for CompactPillItemElement
     */
    public static final SimpleModule MODULE =
    		new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElementDeserializer",
    			new Version(1, 0, 0, null, null, null))
    		.addDeserializer(CompactPillItemElement.class, INSTANCE);

    /**
	 * Registers this CompactPillItemElementDeserializer with the given ObjectMapper.
     * @param o the object mapper.
     */
    public static void register( final ObjectMapper o) {
    	o.registerModule(MODULE);
    }

    /**
	 *
	 * @param p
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
    @SuppressWarnings({ "unchecked", "null" })
    public CompactPillItemElement deserialize(final JsonParser p, final DeserializationContext ctxt)
        throws IOException {
        // Reads the token the parser is already on, so the caller must have advanced onto the
        // value.
        final JsonToken tok = p.getCurrentToken();

        CompactPillItemElement r;
        if (tok == JsonToken.VALUE_NULL) {
            r = null;
        } else if (tok == JsonToken.START_OBJECT) {
        	// Moves past the brace. For an empty object, the loop in deserializeFields sees
        	// END_OBJECT at once and returns an element with no setter called.
        	p.nextToken();
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                if ("__type".equals(p.getCurrentName())) {
                    if (p.nextToken() == null) {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    String type = p.getText();
                    // Steps past the type value so field reading begins at the next name. A
                    // mismatched type, such as one naming BookmarksElement, throws
                    // UnsupportedOperationException instead of reading fields.
                    p.nextToken();
                    if (!"Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillItemElement".equals(type)) {
                    	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                    } else {
                        r = INSTANCE.deserializeFields(p, ctxt);
                    }
                } else {

                	r = this.deserializeFields(p, ctxt);
                }
            } else {
                r = this.deserializeFields(p, ctxt);
            }
        } else {
            // Any token other than null or an object start, such as an array, is an error.
            throw new JsonParseException(p, String.format("Expected start of object, got %s", tok), p.getTokenLocation());
        }
        return r;
    }

    /**
     * Deserializes this field of this object only without adding the start/end
     * object tokens.
     */
    public CompactPillItemElement deserializeFields(final JsonParser p, final DeserializationContext ctxt)
        throws IOException {
        CompactPillItemElement result = new CompactPillItemElement();
        // Each pass starts on a field name and ends after advancing past that field's value.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            String fieldname = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldname)) {
                List<Method> value = (MethodsDeserializer.INSTANCE).deserialize(p, ctxt);
                result.setOnItemSelected(value);
            } else {
                // A repeated text or onItemSelected field overwrites the earlier value.
                if ("text".equals(fieldname)) {
                    String value = (SimpleDeserializers.deserializeString(p, ctxt));
                    result.setText(value);
                } else {
                    // Unknown fields are skipped whole, including nested objects or arrays, so
                    // unrecognized input fields don't stop parsing.
                    p.skipChildren();
                }
            }
            // Advances to the next field name or the closing brace. This relies on each branch
            // leaving the parser on its value's last token.
            p.nextToken();
        }
        return result;
    }

}
