/*
 * Writes a list of strings as a JSON array, in list order, passing each element to
 * SimpleSerializers.serializeString. It is the write side of LibraryOwnerCidListDeserializer and
 * is used through its shared INSTANCE.
 */
package com.amazon.musicidentityservice.shared.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class LibraryOwnerCidListSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new LibraryOwnerCidListSerializer();

    private LibraryOwnerCidListSerializer() {}

    @Override
    public void serialize(final List<String> value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null list is written as JSON null, so it reads back as null rather than as an empty
        // list.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (final java.lang.String entry : value) {
                SimpleSerializers.serializeString(entry, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
