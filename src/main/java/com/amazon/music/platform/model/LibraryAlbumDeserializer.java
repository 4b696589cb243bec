/*
 * Builds a LibraryAlbum from a JSON object for Jackson, passing each known key to its matching
 * setter and skipping the rest. deserialize checks the opening token and an optional leading
 * "__type" tag, then hands the remaining tokens to deserializeFields, which builds the result.
 * Both run through the single INSTANCE, which MODULE registers for LibraryAlbum.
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
 * Jackson deserializer for {@link LibraryAlbum}.
 */

public class LibraryAlbumDeserializer extends JsonDeserializer<LibraryAlbum> {

	/**
	 * Declared before MODULE because static fields initialize in source order, so the static block
	 * below registers a non-null deserializer.
	 */
	public static final LibraryAlbumDeserializer INSTANCE = new LibraryAlbumDeserializer();

	/**
	 * Jackson module that registers {@link #INSTANCE} for {@link LibraryAlbum}.
	 *
	 * @see SimpleModule#addDeserializer
	 */
	public static final SimpleModule MODULE = new SimpleModule(
		"com.amazon.music.platform.model.LibraryAlbumDeserializer", new Version(1, 0, 0, null, null, null));
	static {
		MODULE.addDeserializer(LibraryAlbum.class, INSTANCE);
	}



	/**
	 * Private, so INSTANCE is the only deserializer; it holds no fields, so one object serves
	 * every call.
	 */
	private LibraryAlbumDeserializer() {
	}

	/* (non-Javadoc)
	 * @see {@link com.fasterxml.jackson.databind.JsonDeserializer}
	 */
	@Override
	public LibraryAlbum deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {

		// Jackson calls this with the parser on the value's first token, so a JSON null yields a
		// null album rather than an empty one.
		final JsonToken startingToken = p.getCurrentToken();
		if (startingToken == JsonToken.VALUE_NULL) {
			return null;
		}

		if (startingToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(p, "Expected start of object, got " + startingToken, p.getTokenLocation());
		}

		// Moves to the first key; for {} this is END_OBJECT, which deserializeFields reads as zero
		// fields and answers with a blank LibraryAlbum.
		if (p.nextToken() == JsonToken.FIELD_NAME) {
			// Only a tag in first position is checked; a "__type" key later in the object reaches
			// the skip branch in deserializeFields.
			if ("__type".equals(p.getCurrentName())) {
				if (p.nextToken() == null) {
					throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
				}
				final String subType = p.getText();
				// Steps past the tag's value so deserializeFields starts on the next key or the
				// closing brace, as its loop expects.
				p.nextToken();

				// Any other tag value fails with UnsupportedOperationException rather than a JSON
				// parse error.
				if ("com.amazon.music.platform.model#LibraryAlbum".equals(subType)) {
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

	public LibraryAlbum deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
		LibraryAlbum result = new LibraryAlbum();

		// Each value handler must leave the parser on the last token of its value, because the
		// loop's nextToken then lands on the following key; the method returns with the parser on
		// END_OBJECT.
		for (JsonToken t = p.getCurrentToken(); t != JsonToken.END_OBJECT; t = p.nextToken()) {
			if (t != JsonToken.FIELD_NAME) {
				throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
			}

			String fieldName = p.getCurrentName();
			t = p.nextToken();
			if (t == null) {
				throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
			}
			// A repeated key calls its setter again, so the later value wins, and absent keys
			// leave their field unset; contributors, objectId and rating are the fields
			// LibraryAlbum itself declares and compares in equals, hashCode and compareTo.
			if ("artistAsin".equals(fieldName)) {
				result.setArtistAsin(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("artMedium".equals(fieldName)) {
				result.setArtMedium(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artExtraLarge".equals(fieldName)) {
				result.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("contributors".equals(fieldName)) {
				result.setContributors(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("trackCount".equals(fieldName)) {
				result.setTrackCount(SimpleDeserializers.deserializeInteger(p, ctxt));
			} else if ("isMusicSubscription".equals(fieldName)) {
				result.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("contentEncoding".equals(fieldName)) {
				result.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("contentTier".equals(fieldName)) {
				result.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("objectId".equals(fieldName)) {
				result.setObjectId(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("artTiny".equals(fieldName)) {
				result.setArtTiny(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("releaseDate".equals(fieldName)) {
				result.setReleaseDate(SimpleDeserializers.deserializeDate(p, ctxt));
			} else if ("artLarge".equals(fieldName)) {
				result.setArtLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artFull".equals(fieldName)) {
				result.setArtFull(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("artOriginal".equals(fieldName)) {
				result.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("asin".equals(fieldName)) {
				result.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("primeStatus".equals(fieldName)) {
				result.setPrimeStatus(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("artSmall".equals(fieldName)) {
				result.setArtSmall(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
			} else if ("title".equals(fieldName)) {
				result.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("artistName".equals(fieldName)) {
				result.setArtistName(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("primaryGenre".equals(fieldName)) {
				result.setPrimaryGenre(SimpleDeserializers.deserializeString(p, ctxt));
			} else if ("rating".equals(fieldName)) {
				result.setRating(SimpleDeserializers.deserializeFloat(p, ctxt));
			} else {
				// Unknown keys are ignored: skipChildren moves over a nested object or array to
				// its closing token and does nothing for a scalar.
				p.skipChildren();
			}
		}
		return result;
	}

	
}
