package com.amazon.musicrelationshipservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for Edge objects
 */
public class EdgeDeserializer extends JsonDeserializer<Edge> {

    /**
     * INSTANCE static JsonDeserializer for Edge
     */
    public static final EdgeDeserializer INSTANCE = new EdgeDeserializer();

    /**
     * Module for deserializing Edge type
     */
    public static final SimpleModule MODULE = new SimpleModule(EdgeDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Registration runs once when the class loads, so MODULE already holds the deserializer
        // when any mapper registers it.
        MODULE.addDeserializer(Edge.class, INSTANCE);
    }

    private EdgeDeserializer() { }

    @Override
    public Edge deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // p and ctxt are built to start at current object
        // so starts out for current token: { or null (if empty object)
        JsonToken currentToken =  p.getCurrentToken();
        // A JSON null maps to a null Edge rather than an empty one.
        if (currentToken == JsonToken.VALUE_NULL)
            return null;

        if (currentToken != JsonToken.START_OBJECT)
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());

        // if next is not a field name, there are no fields to read a __type from
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        // got {"" : meaning possibly a __type, otherwise just move on to deserializeFields
        if ("__type".equals(p.getCurrentName())) {
            // Advances to the __type value; end of input here means the object was cut off.
            currentToken =  p.nextToken();
            if (currentToken == null)
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());

            String foundType = p.getText();
            // Moves on to the next field name or END_OBJECT before deserializeFields, which
            // expects to start on one of those.
            p.nextToken();
            // Only the base Edge type is accepted; any other __type value is rejected instead of
            // being read as an Edge.
            if (!"com.amazon.musicrelationshipservice.model#Edge".equals(foundType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + foundType);
            }
            return deserializeFields(p, ctxt);
        } else {
            // normal case for no __type
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * Expects the parser on a field name or END_OBJECT, and returns with the parser on that
     * END_OBJECT.
     */
    public Edge deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {

        // format is now { "property" : value, ... }
        Edge targetObject = new Edge();

        // iterate through all the fields
        // current tokens are the field name or end object
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {

            if (p.getCurrentToken() != JsonToken.FIELD_NAME)
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());

            // property specific handling
            String currentPropertyName = p.getCurrentName();

            // Moves to the field value; each branch below must leave the parser on the last token
            // of that value.
            JsonToken currentToken = p.nextToken();
            if (currentToken == null)
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());

            if ("territory".equals(currentPropertyName)) {
                targetObject.setTerritory(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("source".equals(currentPropertyName)) {
                targetObject.setSource(ObjectIdentifierDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("lastUpdatedTime".equals(currentPropertyName)) {
                targetObject.setLastUpdatedTime(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("target".equals(currentPropertyName)) {
                targetObject.setTarget(ObjectIdentifierDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("type".equals(currentPropertyName)) {
                targetObject.setType(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("exception".equals(currentPropertyName)) {
                targetObject.setException(SimpleDeserializers.deserializeString(p, ctxt));

            } else {
                // Unknown fields are skipped, including nested objects and arrays, so new server
                // fields do not break parsing.
                p.skipChildren();
            }
            // Steps past the value to the next field name or END_OBJECT.
            p.nextToken();
        }
        return targetObject;
    }
}
