/*
 * Reads an AlphabetBucket from JSON with Jackson. deserialize looks at the current token: a JSON
 * null gives null, an object is read field by field through deserializeFields, and any other token
 * fails. An object may lead with a "__type" field, which is accepted only if it names the
 * AlphabetBucket type itself; other sub-types are refused. INSTANCE is added to MODULE when the
 * class loads, so registering MODULE with an ObjectMapper is enough to use this deserializer.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlphabetBucketDeserializer extends JsonDeserializer<AlphabetBucket>
{
			public static final AlphabetBucketDeserializer INSTANCE = new AlphabetBucketDeserializer();

	public static final SimpleModule MODULE = new SimpleModule(
			"com.amazon.cirrus.libraryservice.v3.AlphabetBucketDeserializer",
			new Version(1, 0, 0, null, null, null));

			private AlphabetBucketDeserializer ( )
			{

			}

			static
			{
				// Placed after both static fields, so INSTANCE and MODULE are already initialized
				// when this runs.
				MODULE.addDeserializer(AlphabetBucket.class, INSTANCE);
			}

			@Override
			public AlphabetBucket deserialize (JsonParser jsonParser, DeserializationContext ctx )
					throws IOException
					{
				JsonToken token = jsonParser.getCurrentToken();
				// Check for null token
				if (token == JsonToken.VALUE_NULL)
				{
					return null;
				}
				else if (token == JsonToken.START_OBJECT)
				{
					// Advances past START_OBJECT. For an empty object {} this yields END_OBJECT,
					// and deserializeFields returns a bucket whose name is null.
					JsonToken nextToken = jsonParser.nextToken();
					// Check For normal object
					if (nextToken != JsonToken.FIELD_NAME)
					{
						return deserializeFields(jsonParser, ctx);
					}
					// Check Type field
					if ("__type".equals(jsonParser.getCurrentName()))
					{
						nextToken = jsonParser.nextToken();
						if (nextToken == null)
						{
							throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser
									.getTokenLocation());
						}
						final String polymorphicType = jsonParser.getText();
						// Moves past the type value to the next field name or END_OBJECT, which is
						// where deserializeFields expects to start.
						jsonParser.nextToken();

						// Example:
						// {"__type":"com.amazon.cirrus.libraryservice.v3#AlphabetBucket","bucketName":"A"}
						// passes this check and yields a bucket named A. Any other type string
						// throws.
						if ("com.amazon.cirrus.libraryservice.v3#AlphabetBucket".equals(polymorphicType))
						{
							return INSTANCE.deserializeFields(jsonParser, ctx);
						}
						else
						{
							throw new UnsupportedOperationException(
									"Deserialization for the Sub-Type not supported: " + polymorphicType);
						}
					}
					// The first field is an ordinary one, such as bucketName, and the parser
					// already sits on its name.
					return deserializeFields(jsonParser, ctx);
				}
				else
				{
					throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser
							.getTokenLocation());
				}
					}

			/**
			 * Precondition: the parser is on a FIELD_NAME or on the closing END_OBJECT. The method
			 * returns with the parser still on that END_OBJECT and leaves advancing past it to the
			 * caller.
			 */
			public AlphabetBucket deserializeFields (JsonParser jsonParser, DeserializationContext ctx )
					throws IOException
					{
				AlphabetBucket ret = new AlphabetBucket();
				while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT)
				{
					if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME)
					{
						throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser
								.getCurrentToken(), jsonParser.getTokenLocation());
					}

					String fieldName = jsonParser.getCurrentName();

					// Moves to the value. Running out of input here means the object was cut off.
					JsonToken nextToken = jsonParser.nextToken();
					if (nextToken == null)
					{
						throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser
								.getTokenLocation());
					}

					if ("bucketName".equals(fieldName))
					{
						ret.setBucketName(SimpleDeserializers.deserializeString(jsonParser, ctx));
					}
					else
					{
						// Unknown fields are ignored: skipChildren passes over a nested object or
						// array as a whole and leaves a scalar value where it is.
						jsonParser.skipChildren();
					}

					// Steps from the last token of the value to the next field name or END_OBJECT.
					jsonParser.nextToken();
				}
				return ret;
					}
}
