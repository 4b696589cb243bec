/*
 * Reads a JSON array of Image objects into an ArrayList, returning null for a JSON null and an
 * empty list for []. Each element goes to ImageDeserializer.INSTANCE, so elements keep array order
 * and null elements become null entries.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Built-in deserializer for List<com.amazon.musicensembleservice.brush#Image>
 */
public class ImagesDeserializer extends JsonDeserializer<List<Image>>
{
	private ImagesDeserializer()
	{

	}

	public static final JsonDeserializer<List<Image>> INSTANCE = new ImagesDeserializer();

	@Override
	public List<Image> deserialize(final JsonParser jp, final DeserializationContext ctxt)
			throws IOException
	{
		JsonToken currentToken;
		currentToken = jp.getCurrentToken();
		if (currentToken == JsonToken.VALUE_NULL)
		{
			return null;
		}
		if (currentToken != JsonToken.START_ARRAY)
		{
			throw new JsonParseException(jp, "Expected start of array, got " + (currentToken),
					jp.getTokenLocation());
		}
		final List<Image> result = new ArrayList<>();
		while ((currentToken = jp.nextToken()) != JsonToken.END_ARRAY)
		{
			// At end of input nextToken gives null rather than END_ARRAY, so the closed parser is
			// reported instead of looping on.
			if (jp.isClosed())
			{
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			result.add(ImageDeserializer.INSTANCE.deserialize(jp, ctxt));
		}
		return result;
	}
}
