/*
 * Reads a JSON array of SubTitle objects into a new ArrayList, delegating each element to
 * SubTitleDeserializer.INSTANCE; JSON null gives null and [] gives an empty list.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserialization for JSON (de)serializable List of SubTitle objects.
 */

public class SubTitleListDeserializer extends JsonDeserializer<List<SubTitle>> {
    public static final JsonDeserializer<List<SubTitle>> INSTANCE = new SubTitleListDeserializer();

    private SubTitleListDeserializer() {
    }

    public List<SubTitle> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_ARRAY) {
            List<SubTitle> list = new ArrayList<SubTitle>();
            // Each element call leaves the parser on that element's last token, so nextToken moves
            // to the next element or to END_ARRAY. A null element is added to the list as null.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // The loop stops only on END_ARRAY, so this check is what ends it at end of input.
                if (jp.isClosed()) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                list.add(SubTitleDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            return list;
        } else {
            throw new JsonParseException(jp, "Expected start of array, got " + t, jp.getTokenLocation());
        }
    }
}
