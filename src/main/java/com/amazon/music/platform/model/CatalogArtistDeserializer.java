/*
 * Reads one JSON object into a CatalogArtist using a two-stage flow. deserialize checks the
 * opening token and an optional leading "__type" tag, and deserializeFields maps each field to a
 * setter. Setters that CatalogArtist does not declare itself, such as setName and setAsin, come
 * from its parent class. Adding MODULE to an ObjectMapper sends CatalogArtist values to the single
 * shared INSTANCE.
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

public class CatalogArtistDeserializer extends JsonDeserializer<CatalogArtist> {
    public static final CatalogArtistDeserializer INSTANCE = new CatalogArtistDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(CatalogArtistDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
    static {
        // Runs after INSTANCE is assigned, so a non-null reader is registered.
        MODULE.addDeserializer(CatalogArtist.class, INSTANCE);
    }

    private CatalogArtistDeserializer() {}

    @Override
    public CatalogArtist deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

        // A JSON null gives a null artist. Any token other than an opening brace is a parse error
        // that names the token seen.
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }

        // For "{}" the next token is END_OBJECT, and deserializeFields returns an artist with all
        // properties null.
        t = p.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        // The tag is checked only in first position, and the exact artist tag string below is
        // required. A mismatch throws UnsupportedOperationException.
        if ("__type".equals(fieldName)) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String subTypeName = p.getText();
            // Steps past the tag's value so that deserializeFields begins on the next field name
            // or on END_OBJECT.
            p.nextToken();

            if (!"com.amazon.music.platform.model#CatalogArtist".equals(subTypeName)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            } else {
                return INSTANCE.deserializeFields(p, ctxt);
            }
        } else {
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * Begins on a field name or END_OBJECT and finishes on the object's END_OBJECT. Repeated names
     * overwrite: {"name":"A","name":"B"} ends with the name "B".
     */
    public CatalogArtist deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        CatalogArtist obj = new CatalogArtist();

        JsonToken t = p.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {

            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + t, p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("asin".equals(fieldName)) {
                obj.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artLarge".equals(fieldName)) {
                obj.setArtLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("titleUnlocalized".equals(fieldName)) {
                obj.setTitleUnlocalized(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artSmall".equals(fieldName)) {
                obj.setArtSmall(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("contributorAsin".equals(fieldName)) {
                obj.setContributorAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artFull".equals(fieldName)) {
                obj.setArtFull(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artExtraLarge".equals(fieldName)) {
                obj.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artOriginal".equals(fieldName)) {
                obj.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("name".equals(fieldName)) {
                obj.setName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("alternativeName".equals(fieldName)) {
                // The result of ArtistNamesDeserializer is stored as the List<String> held by
                // setAlternativeName.
                obj.setAlternativeName(ArtistNamesDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artTiny".equals(fieldName)) {
                obj.setArtTiny(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artMedium".equals(fieldName)) {
                obj.setArtMedium(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                obj.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("primeStatus".equals(fieldName)) {
                obj.setPrimeStatus(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("contentTier".equals(fieldName)) {
                obj.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Names not listed here, including a "__type" that is not first, are skipped
                // whole, along with any nested objects or arrays.
                p.skipChildren();
            }

            // If the input is cut short, t is null and the next pass throws "Expected field name,
            // got null".
            t = p.nextToken();
        }
        return obj;
    }

}
