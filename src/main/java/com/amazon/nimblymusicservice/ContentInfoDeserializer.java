/*
 * Reads a ContentInfo from a Jackson token stream and offers the reader through MODULE.
 * deserialize checks the opening token and accepts JSON null as a null result. It can also consume
 * a leading __type member, which must name ContentInfo exactly. deserializeFields then walks the
 * remaining name-value pairs.
 */
package com.amazon.nimblymusicservice;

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
 * Json unmarshaller for ContentInfo
 */
public class ContentInfoDeserializer extends JsonDeserializer<ContentInfo> {
	/**
	 * A module with the deserializer registered.
	 */
	public static final SimpleModule MODULE = new SimpleModule(ContentInfoDeserializer.class.getName() ,new Version(1, 0, 0, null, null, null));

	/**
	 * A ContentInfo object de-serializer
	 */
	public static final ContentInfoDeserializer INSTANCE = new ContentInfoDeserializer();

	static {
		// INSTANCE is already assigned when this block runs, because static initializers run top
		// to bottom.
		MODULE.addDeserializer(ContentInfo.class, INSTANCE);
	}

	private ContentInfoDeserializer() {}

	/**
	 * Json unmarshaller for ContentInfo
	 */
	@Override
	public ContentInfo deserialize(final JsonParser jsonParser,
		final DeserializationContext deserializationContext) throws IOException {

		JsonToken currentToken = jsonParser.getCurrentToken();

		ContentInfo object = null;

		// Parser should be positioned on a token that represents an object or null.
        if (currentToken == JsonToken.VALUE_NULL) {
            return object;
        } else if (currentToken != JsonToken.START_OBJECT) {

        	throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        String typeName = null;

        // Move past the current start object token
        if(jsonParser.nextToken() != JsonToken.FIELD_NAME) {
        	// For {} the token after the opening brace is the closing brace, so deserializeFields
        	// sees END_OBJECT at once and returns a ContentInfo with both fields null.
        	return deserializeFields(jsonParser, deserializationContext);
        }
        // check if there is a wildcard type that has to be processed.
        if("__type".equals(jsonParser.getCurrentName())) {


            if(jsonParser.nextToken() == null) {
            	throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // The value token's text becomes the type name. The parser then steps to the next
            // field name or to the closing brace, which is where deserializeFields expects to
            // start.
            typeName = jsonParser.getText();

            // move past value
            jsonParser.nextToken();
            // Only an exact match passes; a __type naming any other shape throws
            // UnsupportedOperationException rather than a parse error.
            if(!"com.amazon.nimblymusicservice#ContentInfo".equals(typeName)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }

           object = INSTANCE.deserializeFields(jsonParser,deserializationContext);
        } else {
        	object = deserializeFields(jsonParser,deserializationContext);
         }

		return object;
	}

	public ContentInfo deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
		ContentInfo object = new ContentInfo();

		// At the top of each pass the parser sits on a field name or on the closing brace. The
		// loop stops on that brace and leaves the parser there for the caller.
		while(jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {

			if(jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
			}

			String fieldName = jsonParser.getCurrentName();

			if (jsonParser.nextToken() == null) {
				throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
			}

            // If a known field appears twice, the later value overwrites the earlier one.
            if ("contentSrc".equals(fieldName)) {
				object.setContentSrc(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
			 } else if ("contentInfoInstId".equals(fieldName)) {
				object.setContentInfoInstId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
			 } else {
				// An unknown member is skipped whole: skipChildren moves past a nested object or
				// array and leaves a scalar in place. The nextToken below then steps off the
				// value.
				jsonParser.skipChildren();
			 }

			// move past end of value
			jsonParser.nextToken();
		}

		return object;
	}

}
