/*
 * Writes a List of VerticalItemElement as a JSON array; VerticalGridTemplateSerializer uses it for
 * the items property.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class VerticalItemElementsSerializer extends JsonSerializer<List<VerticalItemElement>> {
    public static final JsonSerializer<List<VerticalItemElement>> INSTANCE = new VerticalItemElementsSerializer();

    private VerticalItemElementsSerializer() {}

    @Override
    public void serialize(List<VerticalItemElement> data, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // A null list becomes JSON null and an empty list becomes []; a null entry inside is
        // written as null by the element serializer.
        if (data == null) {
            gen.writeNull();
        } else {
            gen.writeStartArray();
            for (VerticalItemElement element : data) {
                VerticalItemElementSerializer.INSTANCE.serialize(element, gen, provider);
            }
            gen.writeEndArray();
        }
    }

}
