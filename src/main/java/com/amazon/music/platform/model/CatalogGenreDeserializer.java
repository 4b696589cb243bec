/*
 * Parses a JSON object into a CatalogGenre whose only mapped field is "name", skipping every other
 * field. It uses the same split between deserialize and deserializeFields, the same optional
 * leading "__type" check and the same MODULE registration as the album and artist readers.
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

public class CatalogGenreDeserializer extends JsonDeserializer<CatalogGenre> {
    public static final CatalogGenreDeserializer INSTANCE = new CatalogGenreDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(CatalogGenreDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(CatalogGenre.class, INSTANCE);
    }

    private CatalogGenreDeserializer() {}

    @Override
    public CatalogGenre deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

        JsonToken t = p.getCurrentToken();
        // A JSON null gives a null genre.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }

        t = p.nextToken();
        // "{}" yields a CatalogGenre with no name set.
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        if ("__type".equals(fieldName)) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String subTypeName = p.getText();
            p.nextToken();

            // Any other tag value raises UnsupportedOperationException instead of being parsed.
            if (!"com.amazon.music.platform.model#CatalogGenre".equals(subTypeName)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            } else {
                return INSTANCE.deserializeFields(p, ctxt);
            }
        } else {
            return deserializeFields(p, ctxt);
        }
    }

    public CatalogGenre deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        CatalogGenre obj = new CatalogGenre();

        JsonToken t = p.getCurrentToken();
        // The loop ends only on END_OBJECT. A non-name token, such as null at the end of input,
        // raises JsonParseException. For {"name":"Jazz","id":7} the name becomes "Jazz" and id is
        // skipped.
        while (t != JsonToken.END_OBJECT) {

            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + t, p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("name".equals(fieldName)) {
                // CatalogGenre does not declare setName, so this call resolves to its parent
                // class.
                obj.setName(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                p.skipChildren();
            }

            t = p.nextToken();
        }
        return obj;
    }

}
