/*
 * Builds an EntityRelation from a JSON object with optional "role" and "sequenceNumber" fields,
 * read as a string and a long. deserialize handles null and checks for an object start and an
 * optional leading "__type" marker, which must name EntityRelation. deserializeFields then walks
 * the fields and ignores any others. MODULE registers INSTANCE for EntityRelation targets.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EntityRelationDeserializer extends JsonDeserializer<EntityRelation>{

    /**
     * Shared single instance; the private constructor means MODULE and the marker branch below use
     * this same object.
     */
    public static final EntityRelationDeserializer INSTANCE = new EntityRelationDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.EntityRelationDeserializer",
                                                                    new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(EntityRelation.class, INSTANCE);
    }

    private EntityRelationDeserializer() { }

    /**
     * For {"role":"track","sequenceNumber":3}, the token after START_OBJECT is the "role"
     * FIELD_NAME, not the marker. Control therefore reaches the last line with the parser still on
     * that name.
     */
    public EntityRelation deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p,
                                         "Expected start of object, got " + t,
                                         p.getTokenLocation());
        }

        t = p.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        } else if ("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String typeId = p.getText();
            t = p.nextToken();
            // Any id other than this exact string throws UnsupportedOperationException, since no
            // subtypes are dispatched here.
            if ("com.amazon.music.platform.model#EntityRelation".equals(typeId)) {
                return EntityRelationDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
            }
        }

        return deserializeFields(p, ctxt);
    }

    /**
     * Starts on a FIELD_NAME or END_OBJECT and finishes on END_OBJECT. The example above sets role
     * to "track" and sequenceNumber to 3. Absent fields stay null, since EntityRelation's
     * constructor sets neither.
     */
    public EntityRelation deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        EntityRelation object = new EntityRelation();

        JsonToken t = p.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();

            // End of input right after a field name surfaces here as a parse error.
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            } else if ("role".equals(fieldName)) {
                object.setRole(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("sequenceNumber".equals(fieldName)) {
                object.setSequenceNumber(SimpleDeserializers.deserializeLong(p, ctxt));

            } else {
                // Unknown fields, including a "__type" that is not first, are skipped along with
                // any nested content.
                p.skipChildren();
            }
            // Advances to the next field or the closing brace; truncated input yields null here
            // and fails the name check at the top of the loop.
            t = p.nextToken();
        }
        return object;
    }

}
