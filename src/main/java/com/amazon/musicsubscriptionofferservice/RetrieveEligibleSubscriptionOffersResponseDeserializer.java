/*
 * Reads a JSON object into a RetrieveEligibleSubscriptionOffersResponse with Jackson, filling only
 * its results and addons properties and skipping any other field. deserialize accepts a JSON null
 * or an object and checks an optional leading "__type" tag. It then hands the parser to
 * deserializeFields, positioned on the first real field name or the closing brace.
 * deserializeFields walks the fields one by one and passes each known value to ResultsDeserializer
 * or AddonsDeserializer. A single shared instance sits in a Jackson module that register adds to a
 * mapper.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveEligibleSubscriptionOffersResponseDeserializer  extends JsonDeserializer< RetrieveEligibleSubscriptionOffersResponse> 
{

	/**
	 * Declared before MODULE, so the static block below finds it non-null when it adds it to the
	 * module.
	 */
	public static final RetrieveEligibleSubscriptionOffersResponseDeserializer INSTANCE = new RetrieveEligibleSubscriptionOffersResponseDeserializer();

	/**
	 * Module named after this class with version 1.0.0; the static block binds the response type
	 * to INSTANCE inside it.
	 */
	public static final SimpleModule MODULE = new SimpleModule(RetrieveEligibleSubscriptionOffersResponseDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
	
	static {
		MODULE.addDeserializer(RetrieveEligibleSubscriptionOffersResponse.class, INSTANCE);
	}	
	
	/**
	 * Private, so INSTANCE is the only instance, and calling INSTANCE.deserializeFields is the
	 * same as calling it on this.
	 */
	private RetrieveEligibleSubscriptionOffersResponseDeserializer(){
	}
	
	static public void register(final ObjectMapper mapper) {
		mapper.registerModule(MODULE);
    }
	
	public RetrieveEligibleSubscriptionOffersResponse deserialize( final JsonParser parser,
        																final DeserializationContext context) throws IOException{
            		JsonToken tkn = parser.getCurrentToken();
    				if (tkn == JsonToken.VALUE_NULL) {
    					return null;
    				}
    				if (tkn != JsonToken.START_OBJECT) {
    					throw new JsonParseException(
    							parser,
    							"Expected start of object, got "
    									+ tkn, parser.getTokenLocation());
    				}
    				// Steps past the opening brace; for an empty object "{}" this yields
    				// END_OBJECT, and deserializeFields returns a response with no properties set.
    				JsonToken nextToken = parser.nextToken();
    				if (nextToken != JsonToken.FIELD_NAME) {
    					return deserializeFields(parser, context);
    				}
    	
    				// The type tag is recognised only as the first field; a "__type" that appears
    				// later falls to the unknown-field skip in deserializeFields.
    				final String fieldName = parser.getCurrentName();
    				if ("__type".equals(fieldName)) {
    	            final JsonToken jtHash = parser.nextToken();
			    	if (jtHash == null) {
			    		throw new JsonParseException(
			    				parser,
			    				"Unexpected end of input", parser.getTokenLocation());
			        }
			        final String val = parser.getText();
			        // Moves past the tag's value so that deserializeFields starts on the next
			        // field name or the closing brace.
			        parser.nextToken();					
    				if("com.amazon.musicsubscriptionofferservice#RetrieveEligibleSubscriptionOffersResponse".equals(val)) {
			        	return INSTANCE.deserializeFields(parser, context);
			        } else {
			        	// Any other tag value stops parsing with an unchecked exception rather
			        	// than a JsonParseException.
			        	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + val);
			        }
    				} else {
    					return deserializeFields(parser, context);
    				}
    	
    	}


	public RetrieveEligibleSubscriptionOffersResponse deserializeFields(final JsonParser parser,
			final DeserializationContext context) throws IOException {
		final RetrieveEligibleSubscriptionOffersResponse retVal = new RetrieveEligibleSubscriptionOffersResponse();
		// At the top of each pass the parser sits on a FIELD_NAME or on this object's END_OBJECT.
		// A repeated field overwrites the earlier value through its setter.
		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(
						parser,
						"Expected field name, got "
								+ parser.getCurrentToken(), parser.getTokenLocation());
			}
			final String fieldName = parser.getCurrentName();
			// Advances to the field's value; a null token means the input ended inside the object.
			JsonToken tkn = parser.nextToken();
			if (tkn == null) {
				throw new JsonParseException(
						parser,
						"Unexpected end of input", parser.getTokenLocation());
			}					
			if ("results".equals(fieldName)) {

				retVal.setResults(ResultsDeserializer.INSTANCE.deserialize( parser,  context));
			}  

			else 
            	if ("addons".equals(fieldName)) {
				
				retVal.setAddons(AddonsDeserializer.INSTANCE.deserialize( parser,  context));
			}  

			else {
				// skipChildren jumps to the matching end token of an unknown object or array and
				// leaves a scalar where it is, so the nextToken below lands on the next field in
				// either case.
				parser.skipChildren();
			}
			// Relies on each field deserializer leaving the parser on the last token of the value
			// it read.
			parser.nextToken();
		}
		return retVal;
	}
    
}
