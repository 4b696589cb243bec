/*
 * Turns a JSON object into an Image using a Jackson streaming parser, and offers that logic both
 * as a shared INSTANCE and as a SimpleModule to register on an ObjectMapper. deserialize checks
 * the opening token and an optional leading "__type" field, then hands off to deserializeFields.
 * deserializeFields walks the field names up to the closing brace and copies url, type and
 * fallback onto a new Image.
 */
package com.amazon.musicensembleservice.brush;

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
 * Built-in deserializer for com.amazon.musicensembleservice.brush#Image
 */
public class ImageDeserializer extends JsonDeserializer<Image>
{
	private ImageDeserializer()
	{

	}

	/**
	 * Declared before the static block so it is already set when the block registers it; placed
	 * below the block, the module would receive null.
	 */
	public static final ImageDeserializer INSTANCE = new ImageDeserializer();

	public static final SimpleModule MODULE;

	static
	{
		MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.ImageDeserializer",
				new Version(1, 0, 0, null, null, null));

		MODULE.addDeserializer(Image.class, INSTANCE);
	}

	@Override
	public Image deserialize(final JsonParser jp, final DeserializationContext ctxt)
			throws IOException
	{
		JsonToken currentToken;
		currentToken = jp.getCurrentToken();
		if (currentToken == JsonToken.VALUE_NULL)
		{
			return null;
		}
		if (currentToken != JsonToken.START_OBJECT)
		{
			throw new JsonParseException(jp, "Expected start of object, got " + (currentToken),
					jp.getTokenLocation());
		}
		// Moves past the opening brace to a field name, or to END_OBJECT for {}, which yields an
		// Image with every field null.
		currentToken = jp.nextToken();
		if (currentToken == JsonToken.FIELD_NAME)
		{
			// Only a "__type" in first position is checked; later in the object it is treated as
			// an unknown field and skipped.
			if ("__type".equals(jp.getCurrentName()))
			{
				currentToken = jp.nextToken();
				if (currentToken == null)
				{
					throw new JsonParseException(jp, "Unexpected end of input", jp
							.getTokenLocation());
				}
				final String type = jp.getText();
				// Steps past the type value so deserializeFields starts on the next field name or
				// the closing brace.
				currentToken = jp.nextToken();
				if ("com.amazon.musicensembleservice.brush#Image".equals(type))
				{
					return INSTANCE.deserializeFields(jp, ctxt);
				}
				throw new UnsupportedOperationException(
						"Deserialization for the Sub-Type not supported: " + type);
			}
		}
		return deserializeFields(jp, ctxt);
	}

	public Image deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
			throws IOException
	{
		final Image result = new Image();
		while (jp.getCurrentToken() != JsonToken.END_OBJECT)
		{
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
			{
				throw new JsonParseException(jp, "Expected field name, got "
						+ (jp.getCurrentToken()), jp.getTokenLocation());
			}
			final String propName = jp.getCurrentName();
			final JsonToken token = jp.nextToken();
			if (token == null)
			{
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if ("url".equals(propName))
			{
				result.setUrl(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("type".equals(propName))
			{
				result.setType(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("fallback".equals(propName))
			{
				result.setFallback(SimpleDeserializers.deserializeBoolean(jp, ctxt));
			}
			else
			{
				jp.skipChildren();
			}
			// Relies on each value handler leaving the parser on the value's last token, so this
			// moves to the next field name or END_OBJECT; a repeated field overwrites the earlier
			// value.
			jp.nextToken();
		}
		return result;
	}
}
