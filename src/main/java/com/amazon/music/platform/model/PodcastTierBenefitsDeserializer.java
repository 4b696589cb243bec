/*
 * Reads a JSON object whose values are string arrays into a HashMap from key to list, so key order
 * is not kept. Each value is read by PodcastBenefitsDeserializer. A JSON null in place of the
 * object gives null, and {} gives an empty map.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PodcastTierBenefitsDeserializer
		extends JsonDeserializer<Map<String, List<String>>> {
	static final public JsonDeserializer<Map<String, List<String>>> INSTANCE = new PodcastTierBenefitsDeserializer();

	private PodcastTierBenefitsDeserializer() {
	}

	@Override
	public Map<String, List<String>> deserialize(final JsonParser _jp, final DeserializationContext _ctxt)
			throws IOException {
		JsonToken _tok = _jp.getCurrentToken();
		if (_tok == JsonToken.VALUE_NULL) {
			return null;
		} else if (_tok == JsonToken.START_OBJECT) {
		} else {
			throw new JsonParseException(_jp, "Expected start of map, got " + _tok,
					_jp.getTokenLocation());
		}
		final Map<String, List<String>> response = new HashMap<String, List<String>>();
		while (_jp.nextToken() != JsonToken.END_OBJECT) {
			if (_jp.getCurrentToken() == JsonToken.FIELD_NAME) {
				final String _fn = _jp.getCurrentName();
				if (_jp.nextToken() == null)
					throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
				List<String> value;
				// The value deserializer leaves the parser on END_ARRAY, so the loop's nextToken
				// reaches the next key or END_OBJECT. A JSON null value is stored as a null list,
				// a repeated key replaces the earlier list, and a value that is neither an array
				// nor null makes the value deserializer throw.
				value = PodcastBenefitsDeserializer.INSTANCE.deserialize(_jp, _ctxt);
				response.put(_fn, value);
			} else {
				throw new JsonParseException(_jp, "Expected field name, got " + _tok, _jp.getTokenLocation());
			}
		}
		return response;
	}
}
