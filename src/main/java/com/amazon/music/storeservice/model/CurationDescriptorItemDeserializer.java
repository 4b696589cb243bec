/*
 * Reads one JSON object into a CurationDescriptorItem, filling rank as an integer and quality as a
 * string and skipping any other field. deserialize checks the opening token and an optional
 * leading "__type" marker, then hands off to deserializeFields. deserializeFields walks field
 * names until the closing brace and leaves the parser on that END_OBJECT token. The shared
 * INSTANCE holds no state, and MODULE registers it so a Jackson mapper that installs the module
 * uses it for this type.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CurationDescriptorItemDeserializer extends JsonDeserializer<CurationDescriptorItem> {
    
    public static final CurationDescriptorItemDeserializer INSTANCE = new CurationDescriptorItemDeserializer();
    
    /**
     * INSTANCE is declared above, so it is already built when the static block below adds it to
     * this module.
     */
    public static final SimpleModule MODULE = new SimpleModule(CurationDescriptorItemDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(CurationDescriptorItem.class, INSTANCE);
    }
    
    private CurationDescriptorItemDeserializer() {
    }
    
    @Override
    public CurationDescriptorItem deserialize(JsonParser __parser, DeserializationContext __context) throws IOException {
        
        // Callers must position the parser on the value's first token; JSON null yields a null
        // item and anything but an opening brace is rejected.
        final JsonToken token = __parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) return null;
        if (token != JsonToken.START_OBJECT) throw new JsonParseException(__parser, "Expected start of object, got " + token, __parser.getTokenLocation());
        
        // An empty object, {}, lands directly on END_OBJECT here, and deserializeFields then
        // returns an item with no fields set.
        if (__parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(__parser, __context);
        }
        
        
        // The type marker is honoured only as the first field; a later "__type" key falls through
        // to the skip branch like any unknown field.
        if ("__type".equals(__parser.getCurrentName())) {
            if (__parser.nextToken() == null) {
                throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
            }
            final String typeName = __parser.getText();
            // Steps past the type value so deserializeFields starts on the next field name or the
            // closing brace.
            __parser.nextToken();
            // Only the exact shape name of this type is accepted; any other name, including a
            // subtype, raises UnsupportedOperationException.
            if ("com.amazon.music.storeservice.model#CurationDescriptorItem".equals(typeName)) {
                return INSTANCE.deserializeFields(__parser, __context);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(__parser, __context);
    }
    
    public CurationDescriptorItem deserializeFields(JsonParser __parser, DeserializationContext __context) throws IOException {
        final CurationDescriptorItem item = new CurationDescriptorItem();
        // Each pass expects a field name, advances to its value, consumes the value, then advances
        // once more; for {"rank":3,"quality":"x"} that visits rank, then quality, and stops on the
        // brace.
        while (__parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (__parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(__parser, "Expected field name, got " + __parser.getCurrentToken(), __parser.getTokenLocation());
            }
            final String key = __parser.getCurrentName();
            if (__parser.nextToken() == null) {
                throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
            }
            
            // If a key repeats, the later value overwrites the earlier one through the setter.
            if ("rank".equals(key)) {
                item.setRank(SimpleDeserializers.deserializeInteger(__parser, __context));
            }
            else if ("quality".equals(key)) {
                item.setQuality(SimpleDeserializers.deserializeString(__parser, __context));
            }
            else {
                // skipChildren moves to the matching end of a nested object or array and leaves a
                // scalar in place, so the following nextToken lands on the next field in both
                // cases.
                __parser.skipChildren();
            }
            __parser.nextToken();
        }
        return item;
    }
}
