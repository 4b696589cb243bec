/*
 * Builds CatalogAlbum objects from a Jackson token stream, reading one JSON object per call.
 * deserialize checks for a JSON null or an opening brace and optionally consumes a leading
 * "__type" tag. It then hands the parser to deserializeFields, which walks the remaining
 * name/value pairs and passes each known name to a setter, reading the value through
 * SimpleDeserializers or a per-type INSTANCE reader. The single shared instance is registered in
 * MODULE at class load, so adding MODULE to an ObjectMapper sends CatalogAlbum values here.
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

public class CatalogAlbumDeserializer extends JsonDeserializer<CatalogAlbum> {
    /**
     * The class keeps no instance fields, so this one instance can serve every call.
     */
    public static final CatalogAlbumDeserializer INSTANCE = new CatalogAlbumDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(CatalogAlbumDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
    static {
        // Static initializers run in order, so by the time this block runs INSTANCE is already
        // assigned and a non-null reader is registered for CatalogAlbum.
        MODULE.addDeserializer(CatalogAlbum.class, INSTANCE);
    }

    private CatalogAlbumDeserializer() {}

    @Override
    public CatalogAlbum deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

        // Expects the parser to sit on the value itself. A JSON null gives a null album rather
        // than an empty one.
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }

        // Stepping past the opening brace lands either on the first field name or, for "{}", on
        // END_OBJECT. In the second case deserializeFields returns an album with every property
        // unset.
        t = p.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        // The tag is checked only when it is the first field. A "__type" that appears later falls
        // through to skipChildren in deserializeFields and is ignored.
        if ("__type".equals(fieldName)) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Takes the tag's value text. The unchecked nextToken call that follows moves onto the
            // next field name or the closing brace, which is where deserializeFields expects to
            // begin.
            String subTypeName = p.getText();
            p.nextToken();

            // Any tag other than this exact string raises an unchecked
            // UnsupportedOperationException rather than a JsonParseException.
            if (!"com.amazon.music.platform.model#CatalogAlbum".equals(subTypeName)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            } else {
                return INSTANCE.deserializeFields(p, ctxt);
            }
        } else {
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * Precondition: the current token is a field name or the album's END_OBJECT, and on return the
     * parser rests on that END_OBJECT. Each pass reads a name, steps onto its value, lets the
     * matching reader consume the value, then steps to the next name. A repeated name calls its
     * setter again, so the later value wins.
     */
    public CatalogAlbum deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        CatalogAlbum obj = new CatalogAlbum();

        JsonToken t = p.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {

            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + t, p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            // A null token here means the input ended between a name and its value.
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("artistAsin".equals(fieldName)) {
                obj.setArtistAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artMedium".equals(fieldName)) {
                obj.setArtMedium(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                obj.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("genre".equals(fieldName)) {
                obj.setGenre(GenresDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("contentEncoding".equals(fieldName)) {
                obj.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artTiny".equals(fieldName)) {
                obj.setArtTiny(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("releaseDate".equals(fieldName)) {
                obj.setReleaseDate(SimpleDeserializers.deserializeDate(p, ctxt));
            } else if ("artLarge".equals(fieldName)) {
                obj.setArtLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artOriginal".equals(fieldName)) {
                obj.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("originalReleaseDate".equals(fieldName)) {
                obj.setOriginalReleaseDate(SimpleDeserializers.deserializeDate(p, ctxt));
            } else if ("primeStatus".equals(fieldName)) {
                obj.setPrimeStatus(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artSmall".equals(fieldName)) {
                obj.setArtSmall(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("title".equals(fieldName)) {
                obj.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artistName".equals(fieldName)) {
                obj.setArtistName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artExtraLarge".equals(fieldName)) {
                obj.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("trackCount".equals(fieldName)) {
                obj.setTrackCount(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("playmodeEligibility".equals(fieldName)) {
                obj.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("alternativeName".equals(fieldName)) {
                obj.setAlternativeName(AlbumNamesDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isInLibrary".equals(fieldName)) {
                obj.setIsInLibrary(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("contentTier".equals(fieldName)) {
                obj.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artist".equals(fieldName)) {
                obj.setArtist(RelatedArtistsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("artFull".equals(fieldName)) {
                obj.setArtFull(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("asin".equals(fieldName)) {
                obj.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("parentalControls".equals(fieldName)) {
                obj.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("version".equals(fieldName)) {
                obj.setVersion(VersionsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("titleSetAsin".equals(fieldName)) {
                obj.setTitleSetAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("contributorAsin".equals(fieldName)) {
                obj.setContributorAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("primaryGenre".equals(fieldName)) {
                obj.setPrimaryGenre(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Unknown names are dropped. For {"title":"A","extra":[1,2]} only title is set,
                // and skipChildren jumps to the array's closing bracket. For a scalar value
                // skipChildren does nothing.
                p.skipChildren();
            }

            // Relies on every reader above leaving the parser on the last token of its value. If
            // the input ends here, t becomes null and the next pass throws "Expected field name,
            // got null".
            t = p.nextToken();
        }
        return obj;
    }

}
