/*
 * Reads one ArtistRole from a Jackson token stream, either directly through INSTANCE or through
 * the MODULE it registers itself in. deserialize accepts a JSON null or an object start. It
 * consumes a leading "__type" tag if one is present, then hands the parser, positioned on the
 * first field name or the closing brace, to deserializeFields. deserializeFields walks field/value
 * pairs, maps "sequence" and "role" through SimpleDeserializers, skips everything else, and leaves
 * the parser on the object's END_OBJECT for the caller.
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
 * Custom deserializer for {@link com.amazon.musicplaylist.model.ArtistRole}.
 */
public class ArtistRoleDeserializer extends JsonDeserializer<ArtistRole> {
    /**
     * Instance of deserializer.
     */
    public static final ArtistRoleDeserializer INSTANCE = new ArtistRoleDeserializer();

    /**
     * Simple module that wraps this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.ArtistRoleDeserializer", new Version(1, 0, 0, null, null, null));

    // Register instance when class is loaded
    static {
        // INSTANCE is declared above MODULE, so it is already built when this static block runs;
        // registering here makes MODULE usable as soon as the class loads.
        MODULE.addDeserializer(ArtistRole.class, INSTANCE);
    }

    /**
     * Private constructor; use {@link #INSTANCE}.
     */
    private ArtistRoleDeserializer() {}

    @Override
    public ArtistRole deserialize(final JsonParser jp,
            final DeserializationContext dc)
            throws IOException {
        // The caller must leave the parser on the value's first token; a JSON null yields null
        // rather than an empty ArtistRole.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t,
                    jp.getTokenLocation());
        }
        // For an empty object "{}" this is END_OBJECT, and the else branch returns an ArtistRole
        // with no setters called; at end of input it is null, which deserializeFields rejects as
        // "Expected field name, got null".
        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            // Check if this is serialized sub-type
            if ("__type".equals(jp.getCurrentName())) {
                // The type tag is recognized only as the first field; a later "__type" field falls
                // through to skipChildren in deserializeFields.
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input",
                            jp.getTokenLocation());
                }
                final String type = jp.getText();
                // Steps past the tag's value so deserializeFields starts on the next field name or
                // END_OBJECT, as it requires.
                jp.nextToken();
                if ("com.amazon.musicplaylist.model#ArtistRole".equals(type)) {
                    return INSTANCE.deserializeFields(jp, dc);
                } else {
                    // Any other tag value aborts with an unchecked exception rather than a
                    // JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
            // Defined Type
            return deserializeFields(jp, dc);
        } else {
            // Defined Type
            return deserializeFields(jp, dc);
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or END_OBJECT of the object body, not on
     * START_OBJECT, which would fail the check below. Each pass reads a name, moves onto its
     * value, consumes it, then advances to the next name. A repeated field calls its setter again,
     * so the last value wins. Example: {"sequence":2,"x":[1],"role":"r"} sets sequence 2, skips
     * the array, and sets role "r".
     */
    public ArtistRole deserializeFields(final JsonParser jp,
            final DeserializationContext dc)
            throws IOException {
        final ArtistRole result = new ArtistRole();

        JsonToken t = jp.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String currentName = jp.getCurrentName();
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            if ("sequence".equals(currentName)) {
                result.setSequence(SimpleDeserializers.deserializePrimitiveInt(jp, dc));
            } else if ("role".equals(currentName)) {
                result.setRole(SimpleDeserializers.deserializeString(jp, dc));
            } else {
                // skipChildren moves from an object or array start to its matching end token and
                // leaves scalars in place, so unknown values of any shape are dropped.
                jp.skipChildren();
            }
            // Advances past the value just consumed; the loop test then sees the next field name
            // or END_OBJECT.
            jp.nextToken();
            t = jp.getCurrentToken();
        }
        return result;
    }
}
