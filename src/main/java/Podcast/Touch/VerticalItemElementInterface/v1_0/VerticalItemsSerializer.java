/*
 * Writes a list of VerticalItemElement as a JSON array, writing each entry through
 * VerticalItemElementSerializer.
 */
package Podcast.Touch.VerticalItemElementInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Serializes java.util.List<VerticalItemElement>.
 */
public class VerticalItemsSerializer extends JsonSerializer<java.util.List<VerticalItemElement>> {
    public static final JsonSerializer<java.util.List<VerticalItemElement>> INSTANCE =
            new VerticalItemsSerializer();

    private VerticalItemsSerializer() {
    }

    @Override
    public void serialize(java.util.List<VerticalItemElement> obj, JsonGenerator jgen, SerializerProvider ctx)
            throws IOException {
        // A null list becomes JSON null and an empty one becomes []; the element serializer writes
        // null entries as null.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (final VerticalItemElement e : obj) {
                VerticalItemElementSerializer.INSTANCE.serialize(e, jgen, ctx);
            }
            jgen.writeEndArray();
        }
    }
}
