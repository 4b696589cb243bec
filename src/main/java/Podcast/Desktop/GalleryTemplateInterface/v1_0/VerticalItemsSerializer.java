/*
 * Writes a list of vertical items as a JSON array in list order, passing each item to
 * VerticalItemElementSerializer.INSTANCE. A null list becomes JSON null and an empty list becomes
 * [].
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class VerticalItemsSerializer
    extends JsonSerializer<List<VerticalItemElement>>
{

    public final static JsonSerializer<List<VerticalItemElement>> INSTANCE = new VerticalItemsSerializer();

    private VerticalItemsSerializer() {
    }

    @Override
    public void serialize(List<VerticalItemElement> value, JsonGenerator jgen, SerializerProvider synamzer)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
            return ;
        }
        jgen.writeStartArray();
        // The raw cast adapts the element serializer to this generic type. A null item reaches
        // that serializer, which writes it as JSON null.
        JsonSerializer<VerticalItemElement> delegate = ((JsonSerializer) VerticalItemElementSerializer.INSTANCE);
        for (VerticalItemElement item: value) {
            delegate.serialize(((VerticalItemElement) item), jgen, synamzer);
        }
        jgen.writeEndArray();
    }

}
