/*
 * Reads a JSON object into a CurationDescriptorItem using the same token protocol as the other
 * model deserializers, and registers itself in a shared module. deserialize handles a JSON null
 * and an optional leading "__type" pair that must name this exact type. deserializeFields then
 * reads "quality" as a string and "rank" as a primitive int. It skips any other field along with
 * its whole value.
 */
package com.amazon.musicplaylist.model;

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
 * JSON deserializer for CurationDescriptorItem
 */
public class CurationDescriptorItemDeserializer extends JsonDeserializer<CurationDescriptorItem> {
    /**
     * Instance of the deserializer.
     */
    public static final CurationDescriptorItemDeserializer INSTANCE =
            new CurationDescriptorItemDeserializer();
    /**
     * Module containing the deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.CurationDescriptorItemDeserializer", new Version(
                            1, 0, 0, null, null, null));
    static {
        // Runs after INSTANCE is assigned because static initializers follow textual order, so the
        // module never holds a null deserializer.
        MODULE.addDeserializer(CurationDescriptorItem.class, INSTANCE);
    }
    /**
     * Retrieves a JSON deserializer for the CurationDescriptorItem data type.
     */
    private CurationDescriptorItemDeserializer() {
    }
    /**
     * Deserializes CurationDescriptorItem.
     */
    @Override
    public CurationDescriptorItem deserialize(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        // The parser must be on the item's first token; a JSON null returns null without building
        // an item.
        JsonToken curr = p.getCurrentToken();
        // Handle case of null value
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + curr,
                    p.getTokenLocation());
        }
        // For "{}" this yields END_OBJECT, the first branch runs, and the result is an item with a
        // null quality and rank 0.
        curr = p.nextToken();
        if (curr != JsonToken.FIELD_NAME) {
            // Only CurationDescriptorItem should be instantiated here
            return deserializeFields(p, ctxt);
        } else if ("__type".equals(p.getCurrentName())) {
            // check if we need sub-type deserialization
            curr = p.nextToken();
            if (curr != null) {
                // Subtypes only match exact class names, so check that
                String subTypeName = p.getText();
                // Steps past the type value so that the field loop begins on the next name or the
                // closing brace.
                p.nextToken();
                // Only this exact name is accepted; any other throws
                // UnsupportedOperationException, not a parse error.
                if ("com.amazon.musicplaylist.model#CurationDescriptorItem".equals(subTypeName)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + subTypeName);
                }
            } else {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
        } else {
            return deserializeFields(p, ctxt);
        }
    }
    /**
     * Deserializes the fields of CurationDescriptorItem.
     */
    @SuppressWarnings("unused")
    public CurationDescriptorItem deserializeFields(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        // A property missing from the JSON keeps its default: quality stays null and rank stays 0.
        CurationDescriptorItem tv = new CurationDescriptorItem();
        JsonToken curr;
        String fieldName;
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                // Fails on any value found where a field name belongs, for example a malformed
                // object with a bare value between fields.
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            fieldName = p.getCurrentName();
            curr = p.nextToken();
            if (curr == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("quality".equals(fieldName)) {
                tv.setQuality(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("rank".equals(fieldName)) {
                // Rank is read with the primitive int reader to match the int property.
                tv.setRank(SimpleDeserializers.deserializePrimitiveInt(p, ctxt));
            } else {
                // If the field name does not match then we don't attempt field
                // deserialization and do not throw an exception
                // Skip the field and value
                p.skipChildren();
            }
            // Moves from the value's last token to the next name or the closing brace. For
            // {"quality":"hi","rank":2}, quality is set on "hi", the token steps to the name rank,
            // rank is set on 2, and this call reaches END_OBJECT, which ends the loop and returns
            // the item.
            p.nextToken();
        }
        return tv;
    }
}
