/*
 * Reads a JSON object into a ToggleRefinementOptionElement for Jackson, using one shared instance
 * that MODULE registers for that type. deserialize accepts JSON null or an object. It may consume
 * a leading "__type" field, which must name exactly this type. It then hands the parser, sitting
 * on a field name or END_OBJECT, to deserializeFields. deserializeFields fills id, onItemSelected,
 * text and accessibilityLabel and skips any other field. On return the parser rests on the
 * object's END_OBJECT (or on the null token), so a caller reading an enclosing object must advance
 * past it.
 */
package Podcast.RefinementOptionsInterface.v1_0;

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

public class ToggleRefinementOptionElementDeserializer extends JsonDeserializer<ToggleRefinementOptionElement> {

	public static final ToggleRefinementOptionElementDeserializer INSTANCE = new ToggleRefinementOptionElementDeserializer();

	public static void register(ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	public static final SimpleModule MODULE = new SimpleModule( "Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementDeserializer",
			new Version(1, 0, 0, null, null, null));

	static {
		// The static block comes after both INSTANCE and MODULE in the source, so both are already
		// set when it runs; moving it above them would register a null deserializer or fail on a
		// null MODULE.
		MODULE.addDeserializer(ToggleRefinementOptionElement.class, INSTANCE);
	}


	private ToggleRefinementOptionElementDeserializer() {
		// empty private constructor
	}
	
	@Override
	public ToggleRefinementOptionElement deserialize(JsonParser jp,	DeserializationContext ctxt) throws IOException {
            JsonToken currentToken = jp.getCurrentToken();
        	if (currentToken == JsonToken.VALUE_NULL) {
            	return null;
            }
                        
            if (currentToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp,
                                "Expected start of object, got " + currentToken, jp.getTokenLocation());
            }

            // For "{}" the next token is END_OBJECT, so deserializeFields skips its loop and
            // returns an empty bean.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                    return deserializeFields(jp, ctxt);
            }
            
            String currentFieldName = jp.getCurrentName();
            // The parser is still on this field name, which is the position deserializeFields
            // expects, so an object without "__type" is read normally.
            if(!"__type".equals(currentFieldName)) {
            	return deserializeFields(jp, ctxt);
            }
            
            //check type information
            if (jp.nextToken() == null) {
                // nextToken returns null only when input has run out, which here means the object
                // was cut off after "__type".
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
                                
            // The type value is read as text; jp.nextToken() then moves to the next field name or
            // END_OBJECT, the loop entry point deserializeFields needs.
            String typeInformation = jp.getText();
            jp.nextToken();
            // Only this exact string is accepted; any other type name, including a subtype's, ends
            // in UnsupportedOperationException rather than a parse error.
            if ("Podcast.RefinementOptionsInterface.v1_0#ToggleRefinementOptionElement".equals(typeInformation)) {
            	return INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
            	      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeInformation);
            }
	}

	public ToggleRefinementOptionElement deserializeFields(JsonParser jp,
			DeserializationContext ctxt) throws IOException {

		ToggleRefinementOptionElement contentBean = new ToggleRefinementOptionElement();

		// Loop invariant: at the top of each pass the parser is on a FIELD_NAME or END_OBJECT. A
		// repeated field calls its setter again, so the last value wins, and a field that never
		// appears keeps the constructor's default.
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got "
						+ jp.getCurrentToken(), jp.getTokenLocation());
			}

			String value = jp.getCurrentName();
			// After this advance the parser is on the value's first token, where each nested
			// reader expects to start.
			if (jp.nextToken() == null) { // advance past field name
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}

			if ("id".equals(value)) {
				contentBean.setId(SimpleDeserializers.deserializeString(jp, ctxt));
			}

			else if ("onItemSelected".equals(value)) {
				contentBean.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			}

			else if ("text".equals(value)) {
				contentBean.setText(SimpleDeserializers.deserializeString(jp, ctxt));
			}

			else if ("accessibilityLabel".equals(value)) {
				contentBean.setAccessibilityLabel(SimpleDeserializers.deserializeString(jp, ctxt));
			}

			else {
				// For an object or array value this moves to its matching close token; a scalar
				// stays put. Either way the step below then lands on the next field.
				jp.skipChildren();

			}
			
			// Trace for {"id":"a","x":[1]}: on "id" it advances to "a", sets the id, then moves to
			// "x"; there it advances to '[', skips to ']', then moves to '}' and the loop ends.
			jp.nextToken(); // advance past value
		}

		return contentBean;
	}	
	

}
