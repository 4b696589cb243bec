/*
 * Writes a list of strings as a JSON array, each element through
 * SimpleSerializers.serializeString; a null list becomes JSON null instead of an empty array.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializes a list of principal ownership type strings as a JSON array.
 */
public class PrincipalOwnershipTypesSerializer extends JsonSerializer<List<String>> {

    /**
     * Instance to reuse.
     */
    public static final JsonSerializer<List<String>> INSTANCE = new PrincipalOwnershipTypesSerializer();

    private PrincipalOwnershipTypesSerializer() {
    }

    @Override
    public void serialize(List<String> value, JsonGenerator g, SerializerProvider p) throws IOException {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartArray();
            // Elements are written in list order, so ["a","a","b"] comes out unchanged, with no
            // sorting or removal of duplicates.
            for (String i : value) {
                SimpleSerializers.serializeString(i, g, p);
            }
            g.writeEndArray();
        }
    }
}
