/*
 * Reads a JSON object into one of two concrete track-entry types, choosing the subtype from a
 * leading "__type" field and handing the remaining fields to that subtype deserializer's
 * deserializeFields. INSTANCE is the shared singleton, and MODULE registers it for
 * AbstractPlaylistTrackEntry so that a Jackson ObjectMapper can use it. An object that names this
 * abstract type, or has no leading "__type", reaches the local deserializeFields, which always
 * throws.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The class for deserializing AbstractPlaylistTrackEntry objects.
 */
public class AbstractPlaylistTrackEntryDeserializer extends JsonDeserializer<AbstractPlaylistTrackEntry> {

    /**
     * The instance to call deserializer against.
     */
    public static final AbstractPlaylistTrackEntryDeserializer INSTANCE = new AbstractPlaylistTrackEntryDeserializer();

    /**
     * Module with this deserializer registered.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.AbstractPlaylistTrackEntryDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load. Static initializers run in textual order, so INSTANCE and
        // MODULE are already built here; moving this block above MODULE would make this call fail
        // with a null MODULE.
        MODULE.addDeserializer(AbstractPlaylistTrackEntry.class, INSTANCE);
    }

    private AbstractPlaylistTrackEntryDeserializer() {
    }

    /**
     * Deserialize all fields for the current type. Called by the default
     * {@link #deserialize} method after determining what the concrete
     * object to instantiate is (based on the __type property) and reading the
     * beginning of the object.
     */
    public AbstractPlaylistTrackEntry deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Each path in deserialize that does not pick a concrete subtype ends here. An input such
        // as {} or {"name":"x"} therefore fails with this exception instead of producing an entry.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

    /**
     * The implementation for use by the model layer.
     */
    public AbstractPlaylistTrackEntry deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        AbstractPlaylistTrackEntry result = null;
        // A JSON null becomes a null entry before any structure check.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        // After this step the parser sits on the first field name, or on END_OBJECT for an empty
        // object. Only a first field named "__type" can select a subtype.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            result = deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String shapeType = jp.getText();
            // Steps past the type value so that the subtype's deserializeFields starts on the next
            // field name or on END_OBJECT, as its loop expects.
            jp.nextToken();
            if ("com.amazon.musicplaylist.model#CatalogPlaylistTrackEntry".equals(shapeType)) {
                result = CatalogPlaylistTrackEntryDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("com.amazon.musicplaylist.model#LibraryPlaylistTrackEntry".equals(shapeType)) {
                result = LibraryPlaylistTrackEntryDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("com.amazon.musicplaylist.model#AbstractPlaylistTrackEntry".equals(shapeType)) {
                result = INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // An unrecognised type name is rejected here rather than falling back to the
                // abstract path.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + shapeType);
            }
        } else {
            result = deserializeFields(jp, ctxt);
        }
        return result;
    }
}
