/*
 * Writes a List<String> as a JSON array, each entry through SimpleSerializers, and writes a null
 * list as JSON null.
 */
package Podcast.JumpBackInInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class StringsSerializer extends JsonSerializer<List<String>>
{
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final JsonSerializer<List<String>> INSTANCE;
    
    static {
        INSTANCE = new StringsSerializer();
    }
    
    private StringsSerializer() {
    }
    
    /**
     * Iterates in list order, so ["a","b"] is written in that order. An empty list produces [].
     */
    @Override
    public void serialize(final List<String> list, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        if (list == null) {
            jsonGenerator.writeNull();
        }
        else {
            jsonGenerator.writeStartArray();
            final Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                SimpleSerializers.serializeString(iterator.next(), jsonGenerator, serializerProvider);
            }
            jsonGenerator.writeEndArray();
        }
    }
}
