/*
 * Builds a LiveEvent from a JSON object with a Jackson streaming parser, following the same token
 * steps as ImageDeserializer. deserialize accepts null or an object and checks an optional leading
 * "__type" that must name LiveEvent. deserializeFields then maps each known property onto a new
 * LiveEvent, and the nested "image" property is passed to ImageDeserializer. MODULE registers
 * INSTANCE for LiveEvent on an ObjectMapper.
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
 * Built-in deserializer for com.amazon.musicensembleservice.brush#LiveEvent
 */
public class LiveEventDeserializer extends JsonDeserializer<LiveEvent>
{
	private LiveEventDeserializer()
	{

	}

	/**
	 * Initialized before the static block, which would otherwise register a null deserializer.
	 */
	public static final LiveEventDeserializer INSTANCE = new LiveEventDeserializer();

	public static final SimpleModule MODULE;

	static
	{
		MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.LiveEventDeserializer",
				new Version(1, 0, 0, null, null, null));
		MODULE.addDeserializer(LiveEvent.class, INSTANCE);
	}

	@Override
	public LiveEvent deserialize(final JsonParser jp, final DeserializationContext ctxt)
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
		currentToken = jp.nextToken();
		if (currentToken == JsonToken.FIELD_NAME)
		{
			if ("__type".equals(jp.getCurrentName()))
			{
				currentToken = jp.nextToken();
				if (currentToken == null)
				{
					throw new JsonParseException(jp, "Unexpected end of input", jp
							.getTokenLocation());
				}
				final String type = jp.getText();
				currentToken = jp.nextToken();
				// Any other "__type" value, including a subtype name, is rejected with
				// UnsupportedOperationException rather than a JsonParseException.
				if ("com.amazon.musicensembleservice.brush#LiveEvent".equals(type))
				{
					return INSTANCE.deserializeFields(jp, ctxt);
				}
				throw new UnsupportedOperationException(
						"Deserialization for the Sub-Type not supported: " + type);
			}
		}
		return deserializeFields(jp, ctxt);
	}

	public LiveEvent deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
			throws IOException
	{
		final LiveEvent result = new LiveEvent();
		while (jp.getCurrentToken() != JsonToken.END_OBJECT)
		{
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
			{
				throw new JsonParseException(jp, "Expected field name, got "
						+ (jp.getCurrentToken()), jp.getTokenLocation());
			}
			final String propName = jp.getCurrentName();
			// Advances onto the value; a null token means the input ended inside the object.
			final JsonToken token = jp.nextToken();
			if (token == null)
			{
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if ("title".equals(propName))
			{
				result.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("primaryTitle".equals(propName))
			{
				// primaryTitle, tertiaryTitle, secondaryTitle, blockRef, label and rankedIndex use
				// setters inherited through MusicEntity, since LiveEvent itself declares only
				// title, image and id.
				result.setPrimaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("image".equals(propName))
			{
				// ImageDeserializer returns null for a JSON null and otherwise stops on the
				// image's closing brace, so the nextToken below continues with this object's next
				// field.
				result.setImage(ImageDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else if ("tertiaryTitle".equals(propName))
			{
				result.setTertiaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("secondaryTitle".equals(propName))
			{
				result.setSecondaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("blockRef".equals(propName))
			{
				result.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("label".equals(propName))
			{
				result.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("id".equals(propName))
			{
				result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("rankedIndex".equals(propName))
			{
				result.setRankedIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
			}
			else
			{
				// Unknown properties are skipped whole: an object or array value is consumed up to
				// its matching end token, and a scalar is left where it is.
				jp.skipChildren();
			}
			jp.nextToken();
		}
		// A property absent from the JSON leaves its field null.
		return result;
	}
}
