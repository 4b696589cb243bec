/*
 * Reads a JSON array of AlphabetBucket objects into a new ArrayList, passing each element to
 * AlphabetBucketDeserializer.INSTANCE. A JSON null yields null rather than an empty list, and any
 * other token that is not an array fails.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlphabetBucketListDeserializer extends JsonDeserializer<List<AlphabetBucket>>
{
	/**
	 	Instance of the class
	 */
	public static final JsonDeserializer<List<AlphabetBucket>> INSTANCE = new AlphabetBucketListDeserializer();

	private AlphabetBucketListDeserializer ( )
	{

	}

	@Override
	public List<AlphabetBucket> deserialize (JsonParser jsonParser, DeserializationContext ctx )
			throws IOException
			{
		JsonToken token = jsonParser.getCurrentToken();

		if (token == JsonToken.VALUE_NULL)
		{
			return null;
		}
		else if (token != JsonToken.START_ARRAY)
		{
			throw new JsonParseException(jsonParser, "Expected start of array, got " + token, jsonParser
					.getTokenLocation());
		}
		final List<AlphabetBucket> deserializeList = new ArrayList<AlphabetBucket>();
		// Each pass moves onto the first token of the next element, where the element deserializer
		// expects to start. An empty array [] yields an empty list.
		while (jsonParser.nextToken() != JsonToken.END_ARRAY)
		{
			// Stops with an error when the input ends before the closing bracket.
			if (jsonParser.isClosed())
			{
				throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
			}

			// A null element is added as null. An object element leaves the parser on its
			// END_OBJECT, so the next nextToken reaches the following element.
			deserializeList.add(AlphabetBucketDeserializer.INSTANCE.deserialize(jsonParser, ctx));

		}
		return deserializeList;
			}
}
