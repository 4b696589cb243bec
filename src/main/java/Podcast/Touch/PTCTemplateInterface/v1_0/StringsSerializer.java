/*
 * Writes a list of strings as a JSON array in iteration order, or JSON null for a null list. Each
 * element goes through SimpleSerializers.serializeString between the brackets, and an empty list
 * gives [].
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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
    public void serialize(List<String> obj, JsonGenerator jgen, SerializerProvider s) throws IOException {
        if(obj==null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartArray();
        for(String e : obj) {
            SimpleSerializers.serializeString(e, jgen, s);
        }
        jgen.writeEndArray();
    }
}
