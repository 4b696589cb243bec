/*
 * Reads a JSON object into a RetrievePreferencesResponse for Jackson, through one shared INSTANCE
 * that the static block puts into MODULE and that register() installs on an ObjectMapper.
 * deserialize is called with the parser already on the value's first token. It accepts a JSON null
 * or an object start, reads an optional leading "__type" entry naming this exact type, and then
 * hands the rest of the object to deserializeFields. deserializeFields walks the field names up to
 * the closing brace, passes each known value to another deserializer's INSTANCE, and skips
 * everything else.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON Deserializer for class {@link com.amazon.stratus.RetrievePreferencesResponse}.
 */
public class RetrievePreferencesResponseDeserializer extends JsonDeserializer<com.amazon.stratus.RetrievePreferencesResponse>
{

	/**
	 * Module named after this class with version 1.0.0, and a lone entry for the response class
	 * once the static block has run.
	 */
	public static final SimpleModule MODULE =
	    new SimpleModule(
	        RetrievePreferencesResponseDeserializer.class.getName(),
	        new Version(1, 0, 0, null, null, null));
	public static final RetrievePreferencesResponseDeserializer INSTANCE = new RetrievePreferencesResponseDeserializer();
	
	/**
	 * Runs after both fields above are initialised in textual order, so the module receives a
	 * non-null instance.
	 */
	static
	{
        MODULE.addDeserializer(com.amazon.stratus.RetrievePreferencesResponse.class, INSTANCE);
	}

	/** Private constructor */
	private RetrievePreferencesResponseDeserializer()
	{
	}
    
    /**
     * Registers the module holding this deserializer with the given ObjectMapper,
     * so that it is used for all RetrievePreferencesResponse values.
     * @param objectMapper : Regular com.fasterxml.jackson.databind.ObjectMapper instance.  
     */
	public static void register(ObjectMapper objectMapper)
	{
        objectMapper.registerModule(RetrievePreferencesResponseDeserializer.MODULE);
	}

    /**
     *
     * @return com.amazon.stratus.RetrievePreferencesResponse
     * 
     * Routine to deserialize given JSON as com.amazon.stratus.RetrievePreferencesResponse
     * @param jsonParser : Regular com.fasterxml.jackson.core.JsonParser instance.
     * @param deserializationContext : Regular com.fasterxml.jackson.databind.DeserializationContext
     */
	@Override
    public com.amazon.stratus.RetrievePreferencesResponse deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        // Jackson has already moved onto the value, so this is its first token; a JSON null yields
        // a null response rather than an empty one.
        JsonToken mustBeCurrent = jsonParser.getCurrentToken();
        if (mustBeCurrent == JsonToken.VALUE_NULL)
        {
        	return null;
        }
        // Arrays and scalars are rejected here, and the error carries the location of the
        // offending token.
        if (mustBeCurrent != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + mustBeCurrent, 
            		jsonParser.getTokenLocation());
        }
        // Step inside the object. For "{}" this is END_OBJECT, and deserializeFields then returns
        // a response with no fields set.
        mustBeCurrent = jsonParser.nextToken();
        if (mustBeCurrent != JsonToken.FIELD_NAME)
        {
        	return deserializeFields(jsonParser, deserializationContext);
        }
        // "__type" is only recognised as the first entry; anywhere later it falls into
        // deserializeFields' skip branch and is ignored.
        if ("__type".equals(jsonParser.getCurrentName()))
        {
        	mustBeCurrent = jsonParser.nextToken();
        	if (mustBeCurrent == null)
        	{
        		throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        	}
        	// getText returns the text of any token, so a numeric type value also reaches the name
        	// check and fails it.
        	String typeName = jsonParser.getText();
        	// Move past the type value so that deserializeFields starts on the next field name or
        	// on the closing brace.
        	jsonParser.nextToken();
        	if ("com.amazon.stratus#RetrievePreferencesResponse".equals(typeName))
        	{
        		return INSTANCE.deserializeFields(jsonParser, deserializationContext);
        	}
        	// Any other type name ends parsing with UnsupportedOperationException instead of a
        	// JsonParseException.
        	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
		}
	    return deserializeFields(jsonParser, deserializationContext);
    }

	/**
	 * Expects the parser on a field name or END_OBJECT inside the object and returns with it on
	 * END_OBJECT. Fields missing from the JSON stay unset, and a repeated field overwrites the
	 * earlier value.
	 */
	public com.amazon.stratus.RetrievePreferencesResponse deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException{
        com.amazon.stratus.RetrievePreferencesResponse retrievePreferencesResponse = new com.amazon.stratus.RetrievePreferencesResponse();
        for(;jsonParser.getCurrentToken() != JsonToken.END_OBJECT; jsonParser.nextToken())
        {
        	if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME)
        	{
        		throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), 
        				jsonParser.getTokenLocation());
        	}
        	String field = jsonParser.getCurrentName();
        	// Advance to the field's value; a null token means the input ended in the middle of
        	// the object.
        	if (jsonParser.nextToken() == null)
        	{
        		throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        	}
                if ("preferencesByNamespace".equals(field)){
                        // The nested deserializer starts on the value's first token and must stop
                        // on its last one, so that the loop's nextToken lands on the next field
                        // name.
                        retrievePreferencesResponse.setPreferencesByNamespace(com.amazon.stratus.PreferencesByNamespaceMapDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                }
                else if ("preferences".equals(field)){
                        retrievePreferencesResponse.setPreferences(com.amazon.stratus.PreferenceMapDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                }
                else
                {
                        // On an object or array start this jumps to the matching end token; on a
                        // scalar it does nothing, and in both cases the loop step then moves past
                        // the value.
                        jsonParser.skipChildren();
                }
        }
        return retrievePreferencesResponse;
	}
}
