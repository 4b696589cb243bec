/*
 * Writes a list of TextWithLinkElement as a JSON array in list order, or JSON null when the list
 * itself is null.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class TextWithLinksSerializer extends JsonSerializer<List<TextWithLinkElement>> {
    
	public static final JsonSerializer<List<TextWithLinkElement>> INSTANCE = new TextWithLinksSerializer();

	private TextWithLinksSerializer() {
	}

	public void serialize(final List<TextWithLinkElement> list,
						  final JsonGenerator jsonGenerator,
						  final SerializerProvider serializerProvider) throws IOException {
		if (list == null) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeStartArray();
			// Each entry is written with its own braces by the element serializer, and a null
			// entry becomes JSON null.
			for (final TextWithLinkElement obj : list) {
				TextWithLinkElementSerializer.INSTANCE.serialize(obj, jsonGenerator, serializerProvider);
			}
			jsonGenerator.writeEndArray();
		}
	}
}
