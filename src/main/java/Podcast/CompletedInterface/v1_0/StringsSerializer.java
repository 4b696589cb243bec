/*
 * Writes a list of strings as a JSON array, passing each element to the shared string serializer,
 * and writes JSON null when the list itself is null. The constructor is private, so the INSTANCE
 * field is the only way to get one.
 */
package Podcast.CompletedInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializes from Java type <code>List<String></code> to JSON.
 *
 */
public class StringsSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE = new StringsSerializer();

    private StringsSerializer() {
        super();
    }

    @Override
    public void serialize(final List<String> obj, final JsonGenerator gen,
            final SerializerProvider p) throws IOException {

        if (obj == null) {
            gen.writeNull();
        } else {
            gen.writeStartArray();
            // Elements are written in the list's iteration order, and a null element is handed to
            // the string helper unchanged.
            for (final String innerObj : obj) {
                SimpleSerializers.serializeString(innerObj, gen, p);
            }
            gen.writeEndArray();
        }
    }

}
