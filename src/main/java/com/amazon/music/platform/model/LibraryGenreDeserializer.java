/*
 * Builds a LibraryGenre from a JSON object for Jackson, reading only "name" and "objectId" and
 * skipping every other key. deserialize handles null, checks the opening brace and an optional
 * leading "__type" tag, and deserializeFields fills the result. MODULE registers the single
 * INSTANCE for LibraryGenre.
 */
package com.amazon.music.platform.model;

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
 * Jackson deserializer for {@link LibraryGenre}.
 */

public class LibraryGenreDeserializer extends JsonDeserializer<LibraryGenre> {

	/**
	 * Initialized before MODULE, so the registration in the static block gets this object and not
	 * null.
	 */
	public static final LibraryGenreDeserializer INSTANCE = new LibraryGenreDeserializer();

	/**
	 * Jackson module that registers {@link #INSTANCE} for {@link LibraryGenre}.
	 *
	 * @see SimpleModule#addDeserializer
	 */
	public static final SimpleModule MODULE = new SimpleModule(
		"com.amazon.music.platform.model.LibraryGenreDeserializer", new Version(1, 0, 0, null, null, null));
	static {
		MODULE.addDeserializer(LibraryGenre.class, INSTANCE);
	}



	private LibraryGenreDeserializer() {
	}

	/* (non-Javadoc)
	 * @see {@link com.fasterxml.jackson.databind.JsonDeserializer}
	 */
	@Override
	public LibraryGenre deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {

		final JsonToken startingToken = p.getCurrentToken();
		// A JSON null yields a null genre instead of an empty one.
		if (startingToken == JsonToken.VALUE_NULL) {
			return null;
		}

		if (startingToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(p, "Expected start of object, got " + startingToken, p.getTokenLocation());
		}

		if (p.nextToken() == JsonToken.FIELD_NAME) {
			if ("__type".equals(p.getCurrentName())) {
				if (p.nextToken() == null) {
					throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
				}
				final String subType = p.getText();
				p.nextToken();

				// Only this exact tag is accepted; any other value throws
				// UnsupportedOperationException.
				if ("com.amazon.music.platform.model#LibraryGenre".equals(subType)) {
					return INSTANCE.deserializeFields(p, ctxt);
				} else {
					throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
				}
			} else {
				return deserializeFields(p, ctxt);
			}
		} else {
			return deserializeFields(p, ctxt);
		}
	}

	public LibraryGenre deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
		LibraryGenre result = new LibraryGenre();

		// For input {} the current token is already END_OBJECT, so the loop never runs and a
		// LibraryGenre with no fields set is returned.
		for (JsonToken t = p.getCurrentToken(); t != JsonToken.END_OBJECT; t = p.nextToken()) {
			if (t != JsonToken.FIELD_NAME) {
				throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
			}

			String fieldName = p.getCurrentName();
			t = p.nextToken();
			if (t == null) {
				throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
			}
			// If a key repeats, its setter runs again and the last value is kept.
			if ("name".equals(fieldName)) {
				result.setName(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("objectId".equals(fieldName)) {
				result.setObjectId(SimpleDeserializers.deserializeString(p, ctxt));
			} else {
				// Any other key is passed over, nested objects and arrays included, so extra data
				// does not break parsing.
				p.skipChildren();
			}
		}
		return result;
	}

	
}
