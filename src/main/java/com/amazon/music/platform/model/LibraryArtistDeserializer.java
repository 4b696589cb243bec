/*
 * Builds a LibraryArtist from a JSON object for Jackson. deserialize accepts null or an object,
 * checks an optional leading "__type" tag, and passes the field tokens to deserializeFields, which
 * sets the artwork, asin, name and objectId values it knows. MODULE registers the single INSTANCE
 * for LibraryArtist.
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
 * Jackson deserializer for {@link LibraryArtist}.
 */

public class LibraryArtistDeserializer extends JsonDeserializer<LibraryArtist> {

	/**
	 * Must stay above MODULE so the static block below sees it already assigned.
	 */
	public static final LibraryArtistDeserializer INSTANCE = new LibraryArtistDeserializer();

	/**
	 * Jackson module that registers {@link #INSTANCE} for {@link LibraryArtist}.
	 *
	 * @see SimpleModule#addDeserializer
	 */
	public static final SimpleModule MODULE = new SimpleModule(
		"com.amazon.music.platform.model.LibraryArtistDeserializer", new Version(1, 0, 0, null, null, null));
	static {
		MODULE.addDeserializer(LibraryArtist.class, INSTANCE);
	}



	private LibraryArtistDeserializer() {
	}

	/* (non-Javadoc)
	 * @see {@link com.fasterxml.jackson.databind.JsonDeserializer}
	 */
	@Override
	public LibraryArtist deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {

		// A JSON null becomes a null LibraryArtist; any token other than START_OBJECT is rejected.
		final JsonToken startingToken = p.getCurrentToken();
		if (startingToken == JsonToken.VALUE_NULL) {
			return null;
		}

		if (startingToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(p, "Expected start of object, got " + startingToken, p.getTokenLocation());
		}

		// If input ends right after "{", nextToken returns null, and deserializeFields then throws
		// "Expected field name, got null".
		if (p.nextToken() == JsonToken.FIELD_NAME) {
			if ("__type".equals(p.getCurrentName())) {
				if (p.nextToken() == null) {
					throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
				}
				final String subType = p.getText();
				p.nextToken();

				// The tag is accepted only when it names exactly this type; otherwise an
				// UnsupportedOperationException is thrown.
				if ("com.amazon.music.platform.model#LibraryArtist".equals(subType)) {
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

	public LibraryArtist deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
		LibraryArtist result = new LibraryArtist();

		// Runs until the closing brace; each handler leaves the parser on the end of its value so
		// the loop's nextToken reaches the next key.
		for (JsonToken t = p.getCurrentToken(); t != JsonToken.END_OBJECT; t = p.nextToken()) {
			if (t != JsonToken.FIELD_NAME) {
				throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
			}

			String fieldName = p.getCurrentName();
			t = p.nextToken();
			// A key with nothing after it, at end of input, fails here before any setter is
			// called.
			if (t == null) {
				throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
			}
			if ("asin".equals(fieldName)) {
				result.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("artLarge".equals(fieldName)) {
				result.setArtLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artSmall".equals(fieldName)) {
				result.setArtSmall(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("name".equals(fieldName)) {
				result.setName(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("artTiny".equals(fieldName)) {
				result.setArtTiny(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artMedium".equals(fieldName)) {
				result.setArtMedium(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artFull".equals(fieldName)) {
				result.setArtFull(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artExtraLarge".equals(fieldName)) {
				result.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artOriginal".equals(fieldName)) {
				result.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("objectId".equals(fieldName)) {
				// objectId is the only field LibraryArtist declares itself and the one its equals,
				// hashCode and compareTo add to Artist's.
				result.setObjectId(SimpleDeserializers.deserializeString(p, ctxt));
			} else {
				// Keys not listed, including a later "__type", are skipped whole, nested content
				// included.
				p.skipChildren();
			}
		}
		return result;
	}

	
}
