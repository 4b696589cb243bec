/*
 * Turns JSON into a GetNextTracksResponse with Jackson's streaming parser. deserialize checks the
 * opening token and an optional leading __type hint. deserializeFields then fills a new response
 * through its setters until the closing brace. MODULE wraps the shared INSTANCE so that register
 * can install it on an ObjectMapper.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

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

public class GetNextTracksResponseDeserializer extends JsonDeserializer<GetNextTracksResponse> {
	
	/**
	 * Declared before MODULE so the static block below adds a non-null instance.
	 */
	public static final GetNextTracksResponseDeserializer INSTANCE = new GetNextTracksResponseDeserializer();
	
	public static final SimpleModule MODULE = 
			new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksResponseDeserializer", 
					new Version(1, 0, 0, null, null, null));
	static { 
		MODULE.addDeserializer(GetNextTracksResponse.class, INSTANCE);
	}
	
	public static void register(final ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}
	
	private GetNextTracksResponseDeserializer() {}
	
	@Override
	public GetNextTracksResponse deserialize(
			final JsonParser jp, 
			final DeserializationContext ctx) throws IOException {

		// A JSON null yields a null response, not an empty one.
		final JsonToken currentToken = jp.getCurrentToken();
 		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		}
		
		if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, 
					"Expected start of object, got " + currentToken, 
					jp.getTokenLocation());
		}
		
		// For {} the next token is END_OBJECT, so deserializeFields returns a response with null
		// fields and allowedRetryTimestampMs 0.
		final JsonToken token = jp.nextToken();
		if (token != JsonToken.FIELD_NAME) {
			//no field name follows, so fall back to regular deserialization
			return deserializeFields(jp, ctx);
		}
		
		final String currentFieldName = jp.getCurrentName();
		
		// Only a leading __type is checked; one that appears later is skipped as an unknown field.
		if("__type".equals(currentFieldName)) {
			if (jp.nextToken() == null) {
				//there was no value for some reason. this is an error.
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			final String typeHint = jp.getText();
			// Moves past the hint's value so deserializeFields starts on a field name or
			// END_OBJECT.
			jp.nextToken();
			
			if ("com.amazon.musicplayqueueservice.client.v2.track#GetNextTracksResponse".equals(typeHint)) {
				return INSTANCE.deserializeFields(jp, ctx);
			} 
			throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeHint);
			
		} 
		//__type must always be the first field. if __type wasn't the first field we fall back to regular deserialization
		return deserializeFields(jp, ctx);
	}
	
	public GetNextTracksResponse deserializeFields(
			final JsonParser jp, 
			final DeserializationContext ctx) throws IOException {
		
		final GetNextTracksResponse value = new GetNextTracksResponse();
		String currentFieldName;
		// Expects a field name or END_OBJECT, and returns while still on END_OBJECT for the caller
		// to consume.
		while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, 
						"Expected field name, got " + jp.getCurrentToken(), 
						jp.getTokenLocation());
			}
			
			currentFieldName = jp.getCurrentName();
			if (jp.nextToken() == null) {
				//there was no value for some reason. this is an error.
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			
			// A repeated field overwrites the earlier value, and a missing one keeps its default.
			if("allowedRetryTimestampMs".equals(currentFieldName)) {
				value.setAllowedRetryTimestampMs(SimpleDeserializers.deserializePrimitiveLong(jp, ctx));
			} else if("queuedEntityMetadataList".equals(currentFieldName)) {
				value.setQueuedEntityMetadataList(
					QueuedEntityMetadataListDeserializer.INSTANCE.deserialize(jp, ctx));
			} else if("nextPageToken".equals(currentFieldName)) {
				value.setNextPageToken(SimpleDeserializers.deserializeString(jp, ctx));
			} else if("responseStatus".equals(currentFieldName)) {
				value.setResponseStatus(SimpleDeserializers.deserializeString(jp, ctx));
			} else {
				// Unknown fields are dropped; for an object or array value this jumps to its
				// closing token.
				jp.skipChildren();
			}
			// Each branch leaves the parser on its value's last token, so this step lands on the
			// next field name or END_OBJECT.
			jp.nextToken();
		}
		
		return value;
	}
	
}
