/*
 * Builds a Table from JSON tokens. deserialize checks for null or an object start and an optional
 * leading "__type" tag. deserializeFields then reads title and blockRef as strings and blocks
 * through BlockListDeserializer.INSTANCE, skipping other fields. setBlockRef and setBlocks are
 * inherited, since Table declares only setTitle. MODULE registers the single INSTANCE for Table,
 * and both methods leave the parser on END_OBJECT.
 */
package com.amazon.layout.music.model;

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
 * Deserialization for JSON (de)serializable Table objects
 */

public class TableDeserializer extends JsonDeserializer<Table> {
    public static final TableDeserializer INSTANCE = new TableDeserializer();
    /**
     * Registration in the static block relies on INSTANCE being initialised first, which its
     * earlier declaration ensures.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.TableDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Table.class, INSTANCE);
    }

    private TableDeserializer() {
    }

    public Table deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_OBJECT) {
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                return (deserializeFields(jp, ctxt));
            } else if ("__type".equals(jp.getCurrentName())) {
                String subclass = null;
                if (jp.nextToken() == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                subclass = jp.getText();
                jp.nextToken();
                // A tag naming anything other than Table, even a subtype, is rejected with
                // UnsupportedOperationException rather than a parse error.
                if ("com.amazon.layout.music.model#Table".equals(subclass)) return INSTANCE.deserializeFields(jp, ctxt);
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subclass);
            } else {
                return (deserializeFields(jp, ctxt));
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
    }

    /**
     * Requires the parser on a FIELD_NAME or END_OBJECT. Each value reader is called with the
     * parser on the value's first token, and the trailing nextToken expects it to stop on that
     * value's last token.
     */
    public Table deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Table obj = new Table();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                JsonToken t = jp.nextToken();
                if (t == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                if ("title".equals(fieldName)) {
                    obj.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                } else 
                if ("blockRef".equals(fieldName)) {
                    obj.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
                } else 
                if ("blocks".equals(fieldName)) {
                    // Duplicate keys are not rejected; a later "title", "blockRef" or "blocks"
                    // overwrites the earlier value.
                    obj.setBlocks(BlockListDeserializer.INSTANCE.deserialize(jp,ctxt));
                } else {
                    jp.skipChildren();
                }
            } else {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            jp.nextToken();
        }
        return obj;
    }
}
