package com.amazon.cirrus.libraryservice.v3;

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

/**
 * Reads a GetTracksResponse from a JSON object. The type tag is honoured only as the first field.
 */
public class GetTracksResponseDeserializer extends JsonDeserializer<GetTracksResponse> {
	
	public static final GetTracksResponseDeserializer INSTANCE = new GetTracksResponseDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetTracksResponseDeserializer", new Version(1, 0, 0, null, null, null));
	static {
		MODULE.addDeserializer(GetTracksResponse.class, INSTANCE);
	}
	
	private GetTracksResponseDeserializer() {
	}

	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	/**
	 * Returns null on a JSON null and rejects any token other than the start of an object.
	 */
	@Override
	public GetTracksResponse deserialize(JsonParser jp, DeserializationContext context) throws IOException {
		JsonToken currentToken = jp.getCurrentToken();
		//If current is null or nil, return null
		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		}
		//If current is not start of object
		else if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
		} 
		//Read next token, it could either be end of object or name of the first field
		else if (jp.nextToken() == JsonToken.FIELD_NAME) {
			//if Type info may exist
			if ("__type".equals(jp.getCurrentName())) {
				//Get the sub type
				if (jp.nextToken() == null) {
					throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
				}
				String subType = jp.getText();
				// Skips the tag value so that field reading starts on the next name or the closing
				// brace.
				jp.nextToken();
				//if the sub type is supported
				if ("com.amazon.cirrus.libraryservice.v3#GetTracksResponse".equals(subType)) {
					//Calling the deserializer for the sub type
					return INSTANCE.deserializeFields(jp, context);
				}
				else {
					// A tag for any other type is rejected with UnsupportedOperationException.
					throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
				}
			}
		}
		//If there is no type info, deserialize the fields directly
		return deserializeFields(jp, context);
	}
	
	/**
	 * Precondition: the parser is on a field name or END_OBJECT. Afterwards it is left on the
	 * object's END_OBJECT, and the last duplicate field wins.
	 */
	public GetTracksResponse deserializeFields(JsonParser jp,
			DeserializationContext context) throws IOException {
				GetTracksResponse value = new GetTracksResponse();
		//While not end of current object
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			//If current is not field name
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}
			//fieldName is the text of current
			String fieldName = jp.getCurrentName();
			//if next is null
			if (jp.nextToken() == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if ("totalCount".equals(fieldName)) {
				// totalCount is read as a primitive int, unlike the nullable Integer used
				// elsewhere.
				value.setTotalCount(SimpleDeserializers.deserializePrimitiveInt(jp, context));
			}
			else if ("nextToken".equals(fieldName)) {
				value.setNextToken(SimpleDeserializers.deserializeString(jp, context));
			}
			else if ("resultList".equals(fieldName)) {
				value.setResultList(ItemListDeserializer.INSTANCE.deserialize(jp, context));
			}
			else {
				//Skipping child tokens if the field is not part of input structure(possibly additions), 
				// or if the current token is not of valid start token.
				jp.skipChildren();
			}
			// Value readers stop on the value's last token, so this advance lands on the next name
			// or END_OBJECT.
			jp.nextToken();
		}
		return value;
	}

}
