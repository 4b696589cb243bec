/*
 * Writes a list of ThumbnailNavigatorItemElement as a JSON array in list order, or JSON null when
 * the list itself is null.
 */
package Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ThumbnailNavigatorItemElementsSerializer extends JsonSerializer<List<ThumbnailNavigatorItemElement>> {
    
	public static final JsonSerializer<List<ThumbnailNavigatorItemElement>> INSTANCE = new ThumbnailNavigatorItemElementsSerializer();

	private ThumbnailNavigatorItemElementsSerializer() {
	}

	public void serialize(final List<ThumbnailNavigatorItemElement> list,
						  final JsonGenerator jsonGenerator,
						  final SerializerProvider serializerProvider) throws IOException {
		if (list == null) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeStartArray();
			// Each entry goes through the single-element serializer, which writes its own braces,
			// or JSON null for a null entry. An empty list gives [].
			for (final ThumbnailNavigatorItemElement obj : list) {
				ThumbnailNavigatorItemElementSerializer.INSTANCE.serialize(obj, jsonGenerator, serializerProvider);
			}
			jsonGenerator.writeEndArray();
		}
	}
}
