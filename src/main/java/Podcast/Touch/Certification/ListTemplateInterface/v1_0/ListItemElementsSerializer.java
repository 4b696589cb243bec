/*
 * Writes a list of ListItemElement as a JSON array with one object per entry, using
 * ListItemElementSerializer.INSTANCE, or writes JSON null for a null list.
 */
package Podcast.Touch.Certification.ListTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ListItemElementsSerializer
    extends JsonSerializer<List<ListItemElement>>
{

    public static final JsonSerializer<List<ListItemElement>> INSTANCE = new ListItemElementsSerializer();

    private ListItemElementsSerializer() {
    }

    @Override
    public void serialize(final List<ListItemElement> arr, final JsonGenerator gen, final SerializerProvider provider)
        throws IOException
    {
        if (arr == null) {
            gen.writeNull();
        }
        else {
            gen.writeStartArray();
            // The element serializer writes null entries as JSON null, and an empty list becomes
            // [].
            for (ListItemElement obj: arr) {
                ListItemElementSerializer.INSTANCE.serialize(obj, gen, provider);
            }
            gen.writeEndArray();
        }
    }

}
