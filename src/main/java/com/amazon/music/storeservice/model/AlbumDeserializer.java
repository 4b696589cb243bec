/*
 * Reads one Album from a JSON object token by token, keeping the image, asin and title strings and
 * skipping every other field. deserialize checks the opening token and an optional leading
 * "__type" field, then deserializeFields walks the fields and leaves the parser on the closing
 * END_OBJECT. MODULE registers the single shared INSTANCE for Album.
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

/**
 * Deserializes an Album from JSON content.
 */
public class AlbumDeserializer extends JsonDeserializer<Album> {
    public static final AlbumDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
    	INSTANCE = new AlbumDeserializer();
    	MODULE = new SimpleModule("com.amazon.music.storeservice.model.AlbumDeserializer", new Version(1, 0, 0, null, null, null));
    	MODULE.addDeserializer(Album.class, INSTANCE);
    }

    private AlbumDeserializer() {}

    @Override
    public Album deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken curr = p.getCurrentToken();
        // Handle case of null instead of object
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        } else if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + curr, p.getTokenLocation());
        }
        // For an empty object the parser lands on END_OBJECT here and deserializeFields returns an
        // empty Album; if the input ends instead, deserializeFields fails with "Expected field
        // name, got null".
        if (p.nextToken() != JsonToken.FIELD_NAME ) {
        	return deserializeFields(p, ctxt);
        }
        // A type tag counts only as the first field, and a later "__type" is skipped like any
        // unknown field. Any tag other than the exact Album one raises
        // UnsupportedOperationException, not a parse error.
        if ("__type".equals(p.getCurrentName())) {
        	if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
        	String typeExp = p.getText();
        	// Step past the tag's value so that deserializeFields starts on the next field name or
        	// on END_OBJECT.
        	p.nextToken();
        	if ("com.amazon.music.storeservice.model#Album".equals(typeExp)) {
        		return INSTANCE.deserializeFields(p, ctxt);
        	}
        	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeExp);
        }        
        
        return deserializeFields(p, ctxt);
    }

    public Album deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException {

        Album item = new Album();

        while (p.getCurrentToken() != JsonToken.END_OBJECT ) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String field = p.getCurrentName();

            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("image".equals(field)) {
                item.setImage(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("asin".equals(field)) {
                item.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("title".equals(field)) {
                item.setTitle(SimpleDeserializers.deserializeString(p, ctxt));

            } else {
            	// skipChildren jumps to the closing token of a nested object or array and leaves a
            	// scalar alone, so the following nextToken lands on the next field either way.
            	p.skipChildren();
            }
            p.nextToken();
        }
        return item;
    }
}
