/*
 * Writes a list of list items as a JSON array, passing each entry to ListItemElementSerializer,
 * and writes JSON null for a null list; the output has the shape ListItemsDeserializer reads.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * ListItemsSerializer
 * <p>
 * Serializer for a nullable List of <tt>ListItemElement</tt> values
 * </p>
 */
public class ListItemsSerializer extends JsonSerializer<List<ListItemElement>> {

    public static final JsonSerializer<List<ListItemElement>> INSTANCE = new ListItemsSerializer();

    private ListItemsSerializer() {}

    @Override
    public void serialize(List<ListItemElement> listItemElements, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null list becomes JSON null, and an empty list becomes "[]".
        if( listItemElements == null ) {
            jsonGenerator.writeNull();
            return;
        }
        jsonGenerator.writeStartArray();
        for( ListItemElement listItemElement : listItemElements ) {
            // Entries are written in list order, and a null entry becomes JSON null through the
            // element serializer's own null check.
            ListItemElementSerializer.INSTANCE.serialize(listItemElement, jsonGenerator, serializerProvider);
        }
        jsonGenerator.writeEndArray();
    }

}
