/*
 * Reads a JSON array into a list of ThumbnailNavigatorItemElement and delegates each element to
 * ThumbnailNavigatorItemElementDeserializer.INSTANCE.
 */
package Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailNavigatorItemElementsDeserializer extends JsonDeserializer<List<ThumbnailNavigatorItemElement>> {
    
	public static final JsonDeserializer<List<ThumbnailNavigatorItemElement>> INSTANCE = new ThumbnailNavigatorItemElementsDeserializer();
    
	private ThumbnailNavigatorItemElementsDeserializer() {
	}

	/**
	 * Null gives null, [] gives an empty list, and a null element becomes a null entry. The
	 * element deserializer leaves the parser on the element's END_OBJECT or null token, so each
	 * nextToken in the loop test reaches the next element or END_ARRAY. For [{},{}] the list gets
	 * two elements whose title, image and onItemSelected are null.
	 */
	public List<ThumbnailNavigatorItemElement> deserialize(final JsonParser jsonParser,
														   final DeserializationContext deserializerContext) throws IOException {
		JsonToken currentToken = jsonParser.getCurrentToken();
		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		} else if (currentToken != JsonToken.START_ARRAY) {
			throw new JsonParseException(jsonParser, "Expected start of array, got " + currentToken + "", jsonParser.getTokenLocation());
		} else {
			final List<ThumbnailNavigatorItemElement> list = new ArrayList<ThumbnailNavigatorItemElement>();
			while(jsonParser.nextToken() != JsonToken.END_ARRAY) {
				// Exhausted input yields a null token, which also passes the END_ARRAY test, so a
				// closed parser is reported here as an error.
				if (jsonParser.isClosed()) {
					throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
				}
				final ThumbnailNavigatorItemElement obj = ThumbnailNavigatorItemElementDeserializer.INSTANCE.deserialize(jsonParser, deserializerContext);
				list.add(obj);
			}
			return list;
		}
	}
}
