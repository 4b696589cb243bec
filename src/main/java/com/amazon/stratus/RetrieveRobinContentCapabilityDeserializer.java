/*
 * Reads a JSON object into a RetrieveRobinContentCapability for Jackson, using one shared INSTANCE
 * that the static block adds to MODULE. deserialize is called with the parser on the value's first
 * token. It returns null for a JSON null, rejects non-objects, and accepts an optional leading
 * "__type" entry only if it names this exact type. deserializeFields then fills both this class's
 * fields and the base-class fields capability, maxGrantsPerCustomer and validUntil from one flat
 * JSON object, passing values to SimpleDeserializers helpers or to the Device and device-list
 * deserializers.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON Deserializer for class {@link com.amazon.stratus.RetrieveRobinContentCapability}.
 */
public class RetrieveRobinContentCapabilityDeserializer extends JsonDeserializer<com.amazon.stratus.RetrieveRobinContentCapability>
{

	/**
	 * This class has no register helper, so callers either register MODULE on an ObjectMapper
	 * themselves or call INSTANCE directly.
	 */
	public static final SimpleModule MODULE =
	    new SimpleModule(
	        RetrieveRobinContentCapabilityDeserializer.class.getName(),
	        new Version(1, 0, 0, null, null, null));
	public static final RetrieveRobinContentCapabilityDeserializer INSTANCE = new RetrieveRobinContentCapabilityDeserializer();
	
	static
	{
        // The static block runs after MODULE and INSTANCE are both initialised, so the registered
        // deserializer is never null.
        MODULE.addDeserializer(com.amazon.stratus.RetrieveRobinContentCapability.class, INSTANCE);
	}

	/** Private constructor */
	private RetrieveRobinContentCapabilityDeserializer()
	{
	}
    

    /**
     *
     * @return com.amazon.stratus.RetrieveRobinContentCapability
     * 
     * Routine to deserialize given JSON as com.amazon.stratus.RetrieveRobinContentCapability
     * @param jsonParser : Regular com.fasterxml.jackson.core.JsonParser instance.
     * @param deserializationContext : Regular com.fasterxml.jackson.databind.DeserializationContext
     */
	@Override
    public com.amazon.stratus.RetrieveRobinContentCapability deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        // The parser is already on the value's first token; a JSON null maps to a null result.
        JsonToken mustBeCurrent = jsonParser.getCurrentToken();
        if (mustBeCurrent == JsonToken.VALUE_NULL)
        {
        	return null;
        }
        if (mustBeCurrent != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + mustBeCurrent, 
            		jsonParser.getTokenLocation());
        }
        // Move to the first entry. An empty object gives END_OBJECT here, and the result then has
        // every field unset.
        mustBeCurrent = jsonParser.nextToken();
        if (mustBeCurrent != JsonToken.FIELD_NAME)
        {
        	return deserializeFields(jsonParser, deserializationContext);
        }
        // Only a leading "__type" is treated as a type tag; the same key later in the object is
        // skipped as unknown.
        if ("__type".equals(jsonParser.getCurrentName()))
        {
        	mustBeCurrent = jsonParser.nextToken();
        	if (mustBeCurrent == null)
        	{
        		throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        	}
        	String typeName = jsonParser.getText();
        	// Step past the type value so that field parsing begins on the next name or on the
        	// closing brace.
        	jsonParser.nextToken();
        	// Only the exact qualified name passes; any other name, including another capability
        	// type, throws UnsupportedOperationException.
        	if ("com.amazon.stratus#RetrieveRobinContentCapability".equals(typeName))
        	{
        		return INSTANCE.deserializeFields(jsonParser, deserializationContext);
        	}
        	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
		}
	    return deserializeFields(jsonParser, deserializationContext);
    }

	/**
	 * Precondition: the parser is on a field name or END_OBJECT inside the object. On return it
	 * sits on END_OBJECT. Absent fields stay unset, and a key that appears twice keeps its last
	 * value.
	 */
	public com.amazon.stratus.RetrieveRobinContentCapability deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException{
        com.amazon.stratus.RetrieveRobinContentCapability retrieveRobinContentCapability = new com.amazon.stratus.RetrieveRobinContentCapability();
        for(;jsonParser.getCurrentToken() != JsonToken.END_OBJECT; jsonParser.nextToken())
        {
        	if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME)
        	{
        		throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), 
        				jsonParser.getTokenLocation());
        	}
        	String field = jsonParser.getCurrentName();
        	// A null token means the input ended before the field's value.
        	if (jsonParser.nextToken() == null)
        	{
        		throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        	}
                if ("offlineContentAvailabilityMillis".equals(field)){
                        retrieveRobinContentCapability.setOfflineContentAvailabilityMillis(SimpleDeserializers.deserializeLong(jsonParser, deserializationContext));
                }
                else if ("deviceLosingCapabilityNext".equals(field)){
                        // The nested deserializers start on the value's first token and must leave
                        // the parser on its last token for the loop's nextToken to reach the next
                        // field.
                        retrieveRobinContentCapability.setDeviceLosingCapabilityNext(com.amazon.stratus.DeviceDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                }
                else if ("devicesGrantedCapability".equals(field)){
                        // The result goes straight into the setter, which stores the list as it
                        // is.
                        retrieveRobinContentCapability.setDevicesGrantedCapability(com.amazon.stratus.DevicesDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                }
                else if ("capability".equals(field)){
                        // Base-class fields arrive in the same flat object and are set through the
                        // inherited setters.
                        retrieveRobinContentCapability.setCapability(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                }
                else if ("maxGrantsPerCustomer".equals(field)){
                        retrieveRobinContentCapability.setMaxGrantsPerCustomer(SimpleDeserializers.deserializeInteger(jsonParser, deserializationContext));
                }
                else if ("validUntil".equals(field)){
                        retrieveRobinContentCapability.setValidUntil(SimpleDeserializers.deserializeDate(jsonParser, deserializationContext));
                }
                else
                {
                        // Unknown keys are ignored. skipChildren moves over a whole nested object
                        // or array and leaves a scalar in place for the loop step to pass.
                        jsonParser.skipChildren();
                }
        }
        return retrieveRobinContentCapability;
	}
}
