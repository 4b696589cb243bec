/*
 * Reads a JSON object into a RefinementBarElement for Jackson, using one shared instance that
 * MODULE registers for that type. deserialize accepts JSON null or an object, with an optional
 * leading "__type" field that must name exactly this type. It then calls deserializeFields. That
 * method fills sortingOptions and unplayedFilter by calling the shared check-box and toggle
 * deserializers directly, not through Jackson's lookup. It skips every other field. On return the
 * parser rests on this object's END_OBJECT, or on the null token.
 */
package Podcast.SaveInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementBarElementDeserializer extends JsonDeserializer<RefinementBarElement> {

	public static final RefinementBarElementDeserializer INSTANCE = new RefinementBarElementDeserializer();

	public static void register(ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	public static final SimpleModule MODULE = new SimpleModule( "Podcast.SaveInterface.v1_0.RefinementBarElementDeserializer",
			new Version(1, 0, 0, null, null, null));

	static {
		// Declared after INSTANCE and MODULE, so both exist when the static initializer runs.
		MODULE.addDeserializer(RefinementBarElement.class, INSTANCE);
	}


	private RefinementBarElementDeserializer() {
		// empty private constructor
	}
	
	@Override
	public RefinementBarElement deserialize(JsonParser jp,	DeserializationContext ctxt) throws IOException {
            JsonToken currentToken = jp.getCurrentToken();
        	if (currentToken == JsonToken.VALUE_NULL) {
            	return null;
            }
                        
            if (currentToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp,
                                "Expected start of object, got " + currentToken, jp.getTokenLocation());
            }

            // "{}" yields END_OBJECT here, and deserializeFields returns an element with both
            // fields null.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                    return deserializeFields(jp, ctxt);
            }
            
            String currentFieldName = jp.getCurrentName();
            // The first field is ordinary data, so it is left on the parser for deserializeFields
            // to read.
            if(!"__type".equals(currentFieldName)) {
            	return deserializeFields(jp, ctxt);
            }
            
            //check type information
            if (jp.nextToken() == null) {
                // A null token means input ended right after the "__type" name.
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
                                
            String typeInformation = jp.getText();
            jp.nextToken();
            // Only this exact type string is accepted. Any other value throws
            // UnsupportedOperationException, after the parser has already moved past the type
            // value.
            if ("Podcast.SaveInterface.v1_0#RefinementBarElement".equals(typeInformation)) {
            	return INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
            	      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeInformation);
            }
	}

	public RefinementBarElement deserializeFields(JsonParser jp,
			DeserializationContext ctxt) throws IOException {

		RefinementBarElement contentBean = new RefinementBarElement();

		// Each pass starts on a FIELD_NAME or END_OBJECT. A repeated field is read again and its
		// later value replaces the earlier one.
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got "
						+ jp.getCurrentToken(), jp.getTokenLocation());
			}

			String value = jp.getCurrentName();
			if (jp.nextToken() == null) { // advance past field name
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}

			if ("sortingOptions".equals(value)) {
				// The nested deserializer accepts JSON null (giving a null field) or an object. It
				// leaves the parser on that value's last token, so the advance at the end of the
				// loop reaches the next field.
				contentBean.setSortingOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
			}

			else if ("unplayedFilter".equals(value)) {
				contentBean.setUnplayedFilter(ToggleRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
			}

			else {
				// Unknown fields are skipped whole, including nested objects or arrays, so they
				// cannot break the field loop.
				jp.skipChildren();

			}
			
			// Moves from the value's last token to the next field name or to this object's
			// END_OBJECT.
			jp.nextToken(); // advance past value
		}

		return contentBean;
	}	
	

}
