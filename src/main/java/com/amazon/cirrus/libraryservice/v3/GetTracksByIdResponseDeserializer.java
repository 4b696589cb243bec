package com.amazon.cirrus.libraryservice.v3;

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
 * Reads a GetTracksByIdResponse from a JSON object. A type tag is only recognised as the first
 * field; in any other position "__type" is skipped like an unknown field.
 */
public class GetTracksByIdResponseDeserializer extends JsonDeserializer<GetTracksByIdResponse> {
	
	public static final GetTracksByIdResponseDeserializer INSTANCE = new GetTracksByIdResponseDeserializer();
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetTracksByIdResponseDeserializer", new Version(1, 0, 0, null, null, null));
	static {
		MODULE.addDeserializer(GetTracksByIdResponse.class, INSTANCE);
	}
	
	private GetTracksByIdResponseDeserializer() {
	}

	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	/**
	 * Expects the parser on the value's first token. Returns null for a JSON null and rejects
	 * anything that is not an object.
	 */
	@Override
	public GetTracksByIdResponse deserialize(JsonParser jp, DeserializationContext context) throws IOException {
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
				// A tag naming any other type fails with UnsupportedOperationException, not a
				// parse error.
				String subType = jp.getText();
				// Moves past the tag value so field reading starts on the next field name or the
				// closing brace.
				jp.nextToken();
				//if the sub type is supported
				if ("com.amazon.cirrus.libraryservice.v3#GetTracksByIdResponse".equals(subType)) {
					//Calling the deserializer for the sub type
					return INSTANCE.deserializeFields(jp, context);
				}
				else {
					throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
				}
			}
		}
		//If there is no type info, deserialize the fields directly
		return deserializeFields(jp, context);
	}
	
	/**
	 * Precondition: the parser sits on a field name or on END_OBJECT. Returns with the parser on
	 * the object's END_OBJECT, and an empty object gives a response with no fields set.
	 */
	public GetTracksByIdResponse deserializeFields(JsonParser jp,
			DeserializationContext context) throws IOException {
				GetTracksByIdResponse value = new GetTracksByIdResponse();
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
			// A repeated field name overwrites the earlier value; the last one wins.
			if ("trackList".equals(fieldName)) {
				value.setTrackList(TrackListDeserializer.INSTANCE.deserialize(jp, context));
			}
			else if ("errorList".equals(fieldName)) {
				value.setErrorList(TrackErrorListDeserializer.INSTANCE.deserialize(jp, context));
			}
			else {
				//Skipping child tokens if the field is not part of input structure(possibly additions), 
				// or if the current token is not of valid start token.
				jp.skipChildren();
			}
			// Each value reader leaves the parser on the value's last token, so this advance lands
			// on the next field name or on END_OBJECT.
			jp.nextToken();
		}
		return value;
	}

}
