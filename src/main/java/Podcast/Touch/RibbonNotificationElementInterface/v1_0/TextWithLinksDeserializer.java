/*
 * Reads a JSON array into a list of TextWithLinkElement and hands each element to
 * TextWithLinkElementDeserializer.INSTANCE.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextWithLinksDeserializer extends JsonDeserializer<List<TextWithLinkElement>> {
    
	public static final JsonDeserializer<List<TextWithLinkElement>> INSTANCE = new TextWithLinksDeserializer();
    
	private TextWithLinksDeserializer() {
	}

	/**
	 * JSON null gives null, and [] gives an empty list. The element deserializer leaves the parser
	 * on the element's END_OBJECT, or on its null token, so the nextToken in the loop test reaches
	 * the next element or END_ARRAY. A null element is kept as a null entry.
	 */
	public List<TextWithLinkElement> deserialize(final JsonParser jsonParser,
												 final DeserializationContext deserializerContext) throws IOException {
		JsonToken currentToken = jsonParser.getCurrentToken();
		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		} else if (currentToken != JsonToken.START_ARRAY) {
			throw new JsonParseException(jsonParser, "Expected start of array, got " + currentToken + "", jsonParser.getTokenLocation());
		} else {
			final List<TextWithLinkElement> list = new ArrayList<TextWithLinkElement>();
			while(jsonParser.nextToken() != JsonToken.END_ARRAY) {
				// Exhausted input gives a null token, which also passes the END_ARRAY test, so a
				// closed parser is reported here as an error.
				if (jsonParser.isClosed()) {
					throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
				}
				final TextWithLinkElement obj = TextWithLinkElementDeserializer.INSTANCE.deserialize(jsonParser, deserializerContext);
				list.add(obj);
			}
			return list;
		}
	}
}
