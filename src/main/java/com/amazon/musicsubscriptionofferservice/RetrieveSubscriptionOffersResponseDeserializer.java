/*
 * Turns a JSON object into a RetrieveSubscriptionOffersResponse. Only its "planSchedules" value is
 * read, through PlanSchedulesDeserializer, and other fields are passed over. deserialize checks
 * for a null or an opening brace and consumes an optional leading "__type" tag, which must match
 * this type exactly. deserializeFields then walks the remaining fields until the closing brace.
 * The singleton is held in a module so that register can install it on a mapper.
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

public class RetrieveSubscriptionOffersResponseDeserializer  extends JsonDeserializer< RetrieveSubscriptionOffersResponse> 
{

	/**
	 * Initialised ahead of MODULE, so the static block never adds a null deserializer.
	 */
	public static final RetrieveSubscriptionOffersResponseDeserializer INSTANCE = new RetrieveSubscriptionOffersResponseDeserializer();

	public static final SimpleModule MODULE = new SimpleModule(RetrieveSubscriptionOffersResponseDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
	
	static {
		MODULE.addDeserializer(RetrieveSubscriptionOffersResponse.class, INSTANCE);
	}	
	
	private RetrieveSubscriptionOffersResponseDeserializer(){
	}
	
	static public void register(final ObjectMapper mapper) {
		mapper.registerModule(MODULE);
    }
	
	public RetrieveSubscriptionOffersResponse deserialize( final JsonParser parser,
        																final DeserializationContext context) throws IOException{
            		// Reads the current token without advancing; the caller has already positioned
            		// the parser on the value.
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
    				// An END_OBJECT right after the brace returns a response whose planSchedules
    				// is null.
    				JsonToken nextToken = parser.nextToken();
    				if (nextToken != JsonToken.FIELD_NAME) {
    					return deserializeFields(parser, context);
    				}
    	
    				final String fieldName = parser.getCurrentName();
    				// Only the first field is checked for the tag, and its string value is
    				// compared after stepping onto it.
    				if ("__type".equals(fieldName)) {
    	            final JsonToken jtHash = parser.nextToken();
			    	// A null token here means the stream ended right after the "__type" name.
			    	if (jtHash == null) {
			    		throw new JsonParseException(
			    				parser,
			    				"Unexpected end of input", parser.getTokenLocation());
			        }
			        final String val = parser.getText();
			        parser.nextToken();					
    				if("com.amazon.musicsubscriptionofferservice#RetrieveSubscriptionOffersResponse".equals(val)) {
			        	return INSTANCE.deserializeFields(parser, context);
			        } else {
			        	// A mismatched tag fails the whole read, even if the fields would
			        	// otherwise parse.
			        	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + val);
			        }
    				} else {
    					return deserializeFields(parser, context);
    				}
    	
    	}


	public RetrieveSubscriptionOffersResponse deserializeFields(final JsonParser parser,
			final DeserializationContext context) throws IOException {
		final RetrieveSubscriptionOffersResponse retVal = new RetrieveSubscriptionOffersResponse();
		// Returns once this object's own END_OBJECT is current; nested END_OBJECT tokens are
		// consumed by the delegate or by skipChildren.
		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(
						parser,
						"Expected field name, got "
								+ parser.getCurrentToken(), parser.getTokenLocation());
			}
			final String fieldName = parser.getCurrentName();
			JsonToken tkn = parser.nextToken();
			if (tkn == null) {
				throw new JsonParseException(
						parser,
						"Unexpected end of input", parser.getTokenLocation());
			}					
			if ("planSchedules".equals(fieldName)) {

				// A JSON null value here is passed to PlanSchedulesDeserializer as it is, and
				// whatever it returns is set directly.
				retVal.setPlanSchedules(PlanSchedulesDeserializer.INSTANCE.deserialize( parser,  context));
			}  

			else {
				// Jumps over the whole value of an unknown field.
				parser.skipChildren();
			}
			// Moves to the next field name or to END_OBJECT, so the loop test sees it.
			parser.nextToken();
		}
		return retVal;
	}
    
}
