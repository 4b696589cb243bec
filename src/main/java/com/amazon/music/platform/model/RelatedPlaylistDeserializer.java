/*
 * Reads a RelatedPlaylist from JSON through Jackson. deserialize accepts JSON null or an object,
 * optionally consumes a leading "__type" property that must name this exact type, then hands over
 * to deserializeFields. deserializeFields walks the remaining properties, sending strings to
 * SimpleDeserializers and nested values to the Art, EntityRelation and PlaymodeEligibility
 * deserializers, and skipping unknown names. The shared INSTANCE is also registered on MODULE for
 * use with an ObjectMapper.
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
 * JSON Deserializer for RelatedPlaylist
 *
 */
public class RelatedPlaylistDeserializer extends JsonDeserializer<RelatedPlaylist> {
	/** Instance of the Deserializer class */
	public static final RelatedPlaylistDeserializer INSTANCE = new RelatedPlaylistDeserializer();
	/** Module description for Amazon Music Platform Service JSON data binding tools */
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.RelatedPlaylistDeserializer", new Version(1, 0, 0, null, null, null));
	static {
		((SimpleModule)MODULE).addDeserializer(RelatedPlaylist.class, RelatedPlaylistDeserializer.INSTANCE);
	}
	/**
	 * Private so that INSTANCE is the only instance; the static block above relies on it being
	 * created first.
	 */
	private RelatedPlaylistDeserializer(){super();}
	/*
	 * (non-Javadoc)
	 * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
	 */
	@Override
	public RelatedPlaylist deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
		// The parser must already sit on the value's first token, not before it.
		JsonToken currToken = jp.getCurrentToken();
		if (currToken == JsonToken.VALUE_NULL) {
			return null;
		} else if (currToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, "Expected start of object, got "+currToken, jp.getTokenLocation());
		}
		// Moves to the first property name, or to END_OBJECT for an empty object.
		JsonToken startToken = jp.nextToken();
		// For "{}" the token is END_OBJECT, and deserializeFields returns a record with every
		// field null.
		if (startToken != JsonToken.FIELD_NAME) {
			return deserializeFields(jp, ctxt);
		}
		// The type tag is recognised only as the first property; a later "__type" falls through to
		// the unknown-property skip.
		if ("__type".equals(jp.getCurrentName())) {
			startToken = jp.nextToken();
			if (startToken == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			// Takes the tag as text whatever kind of token it is.
			String expectedSubClassName = jp.getText();
			// Advances to the next property name or END_OBJECT, the position deserializeFields
			// expects.
			jp.nextToken();
			// Only this exact tag is accepted; any other tag raises UnsupportedOperationException
			// rather than a parse error.
			if ("com.amazon.music.platform.model#RelatedPlaylist".equals(expectedSubClassName)) {
				return INSTANCE.deserializeFields(jp, ctxt);
			} else {
				throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+expectedSubClassName);
			}
		} else {
			return deserializeFields(jp, ctxt);
		}
	}
	/**
	 * @param jp
	 * @param ctxt
	 * @return resulting object
	 * @throws IOException
	 * @throws JsonParseException if end-of-input or error
	 */
	public RelatedPlaylist deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
		// Properties absent from the JSON leave their fields null.
		RelatedPlaylist result = new RelatedPlaylist();
		String propName;
		JsonToken currToken;
		// Exits with the parser on this object's END_OBJECT, which is where callers such as the
		// list deserializer continue from.
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got "+jp.getCurrentToken(), jp.getTokenLocation());
			}
			propName = jp.getCurrentName();
			// Steps from the property name onto the first token of its value.
			currToken = jp.nextToken();
			if (currToken == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			// Dispatches on the exact, case-sensitive name; a repeated property overwrites the
			// earlier value.
			if ("title".equals(propName)) {
				result.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("artSmall".equals(propName)) {
				result.setArtSmall(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("asin".equals(propName)) {
				result.setAsin(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("artLarge".equals(propName)) {
				result.setArtLarge(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("artExtraLarge".equals(propName)) {
				result.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("playlistId".equals(propName)) {
				result.setPlaylistId(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("blockRef".equals(propName)) {
				result.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
			} else 
			if ("artTiny".equals(propName)) {
				result.setArtTiny(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("entityRelation".equals(propName)) {
				result.setEntityRelation(EntityRelationDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("artOriginal".equals(propName)) {
				result.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("artMedium".equals(propName)) {
				result.setArtMedium(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("playmodeEligibility".equals(propName)) {
				result.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			if ("artFull".equals(propName)) {
				result.setArtFull(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
			} else 
			{
				// Skips a whole nested object or array; for a scalar the parser already sits on
				// the value's only token.
				jp.skipChildren();
			}
			// Moves past the value's last token to the next name or END_OBJECT; each nested
			// deserializer must leave the parser on its value's last token.
			jp.nextToken();
		}
		return result;
	}
}
