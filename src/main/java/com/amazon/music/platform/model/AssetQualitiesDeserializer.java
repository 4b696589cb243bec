package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A deserializer for a JSON array into a {@link java.util.List<
 * AssetQuality >}.
 */
public class AssetQualitiesDeserializer extends JsonDeserializer<List< AssetQuality >> {
	@Override
	public List<AssetQuality> deserialize(final JsonParser jsonParser, final DeserializationContext context)
        throws IOException {
		final JsonToken token = jsonParser.getCurrentToken();
		// JSON null maps to a null list, so callers must tell it apart from an empty array.
		if (token == JsonToken.VALUE_NULL) {
			return null;
		} else if (token != JsonToken.START_ARRAY) {
			throw new JsonParseException(jsonParser,
                "Expected start of array, got " + token, jsonParser.getTokenLocation());
		}

		final List<AssetQuality> result = new ArrayList<AssetQuality>();
		// Each element is handed to AssetQualityDeserializer while the parser sits on that
		// element's first token.
		while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
			// Input ended before the array was closed.
			if (jsonParser.isClosed()) {
				throw new JsonParseException(jsonParser,
                    "Unexpected end of input", jsonParser.getTokenLocation());
			}
			result.add(AssetQualityDeserializer.INSTANCE.deserialize(jsonParser, context));
		}
		return result;
	}

	/**
	 * Stateless; use the shared INSTANCE rather than creating copies.
	 */
	private AssetQualitiesDeserializer() {
		// Private constructor, for the INSTANCE pattern.
	}

	/**
	 * A singleton instance of {@link AssetQualitiesDeserializer}, which has no
     * state of its own.
	 */
	public static final JsonDeserializer<List< AssetQuality >> INSTANCE =
        new AssetQualitiesDeserializer();
}
