/*
 * Serializes a map from string keys to string-to-string maps as a nested JSON object. Each outer
 * key becomes a field name, and each inner map is written by StringToStringMapSerializer's shared
 * instance. A null outer map becomes JSON null, and an empty one becomes {}.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.amazon.musicplayqueueservice.model.StringToStringMapSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

public class MapOfStringToMapOfStringToStringSerializer extends JsonSerializer<Map<String, Map<String, String>>> {
    public static final JsonSerializer<Map<String, Map<String, String>>> INSTANCE = new MapOfStringToMapOfStringToStringSerializer();

    private MapOfStringToMapOfStringToStringSerializer() {
    }

    @Override
    public void serialize(Map<String, Map<String, String>> map, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (map == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();

            // Fields follow the map's own iteration order. For example, {"a": {"x": "1"}} yields a
            // field "a" whose value is whatever the inner serializer writes for {"x": "1"}; that
            // serializer also handles a null inner map.
            for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                jsonGenerator.writeFieldName(entry.getKey());
                StringToStringMapSerializer.INSTANCE.serialize(entry.getValue(), jsonGenerator, serializerProvider);
            }

            jsonGenerator.writeEndObject();
        }
    }
}
