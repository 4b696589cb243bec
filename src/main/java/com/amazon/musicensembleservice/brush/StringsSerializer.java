package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Writes a list as a JSON array of strings, in iteration order.
 */
public class StringsSerializer extends JsonSerializer<List<String>> {
    private StringsSerializer() {}

    /**
     * An instance of StringsSerializer, which is used to
     * provide serialization of List&lt;String>.
     */
    public static final JsonSerializer<List<String>> INSTANCE = new StringsSerializer();

    /**
     * Serializes List&lt;String> to JSON.
     *
     * @param valueOuter the List&lt;String> to serialize
     * @param generator the JSON generator to which to write the stream output
     * @param provider the serialization context
     *
     * @throws IOException if there is an error accessing the output stream
     */
    @Override
    public void serialize(List<String> valueOuter,
                          JsonGenerator generator,
                          SerializerProvider provider)
        throws IOException {

        // A null list becomes JSON null, distinct from an empty array.
        if (valueOuter == null) {
            generator.writeNull();
            return;
        }

        generator.writeStartArray();

        for (String item : valueOuter) {
            SimpleSerializers.serializeString(item, generator, provider);
        }

        generator.writeEndArray();

    }

}
