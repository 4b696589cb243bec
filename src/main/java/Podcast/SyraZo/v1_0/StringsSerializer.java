/*
 * Writes a List<String> as a JSON array, or as JSON null for a null list, passing each element to
 * SimpleSerializers.serializeString in list order. An empty list gives "[]", and the private
 * constructor leaves INSTANCE as the only instance.
 */
package Podcast.SyraZo.v1_0;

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
    public void serialize(final List<String> value, final JsonGenerator generator, final SerializerProvider serializerProvider) throws IOException {
        if ( value == null ) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (final String element : value) {
                SimpleSerializers.serializeString(element, generator, serializerProvider);
            }
            generator.writeEndArray();
        }
    }
    
}
