/*
 * Reads a JSON object into an EmpDetails. deserialize accepts null or an object, plus an optional
 * leading "__type" tag naming this type. deserializeFields then loops over the entries, storing
 * "provider" as a string and skipping every other field, until the parser sits on the object's
 * END_OBJECT. The single INSTANCE is exposed both directly and inside MODULE.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("all")
public class EmpDetailsDeserializer extends JsonDeserializer<EmpDetails> {
    public static final EmpDetailsDeserializer INSTANCE = new EmpDetailsDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.EmpDetailsDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(EmpDetails.class, INSTANCE);
    }

    private EmpDetailsDeserializer() {}

    @Override
    public EmpDetails deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        } 
        // Three paths follow: a first field named "__type" is checked and consumed; any other
        // first field, or an empty object, goes straight to field reading from the current token.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            if ("__type".equals(name)) {
               if (jp.nextToken() == null) {
                   throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
               }
               // The check below requires the tag text to match this type's name exactly,
               // including case.
               String typeName = jp.getText();
               jp.nextToken(); // advance token
               if ("com.amazon.stratus#EmpDetails".equals(typeName)) {
                   return INSTANCE.deserializeFields(jp, ctxt);
               }
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
        return deserializeFields(jp, ctxt);
    }

    public EmpDetails deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        EmpDetails value = new EmpDetails();
        JsonToken currentToken;
        // Example: for {"provider":"p","x":[1,2]} the loop stores "p", then for "x" steps onto
        // START_ARRAY, skips to its END_ARRAY, and steps on to END_OBJECT, which ends the loop.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            currentToken = jp.getCurrentToken();
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("provider".equals(name)) {
                // SimpleDeserializers reads the value at the current token, and the step after
                // this branch moves past it.
                value.setProvider(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return value;
    }
}
