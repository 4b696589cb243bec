package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a JSON object into a HashMap from string to Integer. The keys come out in no defined
 * order.
 */
public class ItemCountMapDeserializer extends JsonDeserializer<Map<String, Integer>> {
	
	public static final JsonDeserializer<Map<String, Integer>> INSTANCE = new ItemCountMapDeserializer();
		
	private ItemCountMapDeserializer() {
	}
	
	/**
	 * Returns null on a JSON null, an empty map on {}, and rejects anything else that is not an
	 * object.
	 */
	@Override
	public Map<String, Integer> deserialize(JsonParser jp, DeserializationContext context) throws IOException {
		JsonToken currentToken = jp.getCurrentToken();
		//If current is null or nil, return null
		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		}
		//If current is not start of object
		else if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of map, got " + currentToken, jp.getTokenLocation());
		}
	
		Map<String, Integer> result = new HashMap<String, Integer>();
	
		//While not end of current object
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			//If current is not field name
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				// The message reports the object's start token rather than the unexpected token.
				throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
			}
			//fieldName is the text of current
			String fieldName = jp.getCurrentName();
			//if next is null
			if (jp.nextToken() == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			
			// A JSON null value is stored as a null entry under its key.
			Integer value = SimpleDeserializers.deserializeInteger(jp, context);
	
			// A duplicate key overwrites the earlier value.
			result.put(fieldName, value);
	
		}
		return result;
	
	}
}
