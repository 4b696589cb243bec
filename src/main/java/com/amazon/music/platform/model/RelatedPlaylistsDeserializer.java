/*
 * Reads a JSON array of related playlists into an ArrayList, handing each element to the
 * single-playlist deserializer; JSON null yields null instead of a list.
 */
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
 * JSON Deserializer for RelatedPlaylist List
 *
 */
public class RelatedPlaylistsDeserializer extends JsonDeserializer<List<RelatedPlaylist>> {
	/** Instance of the Deserializer class */
	public static final JsonDeserializer<List<RelatedPlaylist>> INSTANCE = new RelatedPlaylistsDeserializer();
	/**
	 * Private so that INSTANCE is the only instance.
	 */
	private RelatedPlaylistsDeserializer(){super();}
	/*
	 * (non-Javadoc)
	 * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
	 */
	@Override
	public List<RelatedPlaylist> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
		JsonToken currToken = jp.getCurrentToken();
		if (currToken == JsonToken.VALUE_NULL) {
			return null;
		} else if (currToken != JsonToken.START_ARRAY) {
			throw new JsonParseException(jp, "Expected start of array, got "+currToken, jp.getTokenLocation());
		}
		List<RelatedPlaylist> result = new ArrayList<RelatedPlaylist>();
		// Each nextToken lands on the first token of the next element, because the element
		// deserializer leaves the parser on that element's closing token; "[{},null]" yields an
		// empty record followed by a null entry.
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			// At end of input nextToken returns null, which is not END_ARRAY, so this check is
			// what stops a truncated array.
			if (jp.isClosed()) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			result.add(RelatedPlaylistDeserializer.INSTANCE.deserialize(jp, ctxt));
		}
		return result;
	}
}
