/*
 * Writes a list of JumpBackInCacheItemElement as a JSON array, one element at a time, in list
 * order. A null list becomes JSON null.
 */
package Podcast.JumpBackInInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class JumpBackInCacheItemElementsSerializer
    extends JsonSerializer<List<JumpBackInCacheItemElement>>
{

    public final static JsonSerializer<List<JumpBackInCacheItemElement>> INSTANCE = new JumpBackInCacheItemElementsSerializer();

    private JumpBackInCacheItemElementsSerializer() {
    }

    @Override
    public void serialize(List<JumpBackInCacheItemElement> value, JsonGenerator jgen, SerializerProvider context)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // Each element, including a null one, is handed to the element serializer, which
            // writes null for a null element.
            for (JumpBackInCacheItemElement element: value) {
                JumpBackInCacheItemElementSerializer.INSTANCE.serialize(element, jgen, context);
            }
            jgen.writeEndArray();
        }
    }

}
