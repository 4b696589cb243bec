/*
 * Writes a list of episode row items as a JSON array, handing each entry to the singleton
 * EpisodeRowItemElementSerializer. A null list becomes JSON null and an empty list becomes [].
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class EpisodeRowItemElementsSerializer
		extends JsonSerializer<List<EpisodeRowItemElement>> {

	/**
	 * Singleton
	 */
	public static final JsonSerializer<List<EpisodeRowItemElement>> INSTANCE = new EpisodeRowItemElementsSerializer();

	/**
	 * private constructor for singleton
	 */
	private EpisodeRowItemElementsSerializer() {
		super();

	}


	/**
	 * Serializes a list of items.
	 * 
	 * @see EpisodeRowItemElementsSerializer#serialize(Object, JsonGenerator,
	 *      SerializerProvider)
	 */
	@Override
	public void serialize(List<EpisodeRowItemElement> value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException {
		if (value == null) {
			jgen.writeNull();
		} else {
			jgen.writeStartArray();
			for (EpisodeRowItemElement item : value) {
				// A null entry is written as null inside the array, because the element serializer
				// writes null for it.
				EpisodeRowItemElementSerializer.INSTANCE.serialize(item, jgen, provider);
			}
			jgen.writeEndArray();
		}
	}

}
