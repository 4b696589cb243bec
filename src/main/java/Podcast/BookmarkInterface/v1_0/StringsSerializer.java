/*
 * Writes a list of strings as a JSON array in list order, one element at a time through
 * SimpleSerializers.serializeString, or writes JSON null when the list is null.
 */
package Podcast.BookmarkInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class StringsSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new StringsSerializer();

    private StringsSerializer() {
    }

    @Override
    public void serialize(List<String> list, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (list == null) {
            jgen.writeNull();
            return;
        }
        // An empty list is written as [].
        jgen.writeStartArray();
        for (String element : list) {
            SimpleSerializers.serializeString(element, jgen, provider);
        }
        jgen.writeEndArray();
    }
}
