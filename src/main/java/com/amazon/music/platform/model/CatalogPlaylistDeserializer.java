/*
 * Reads a JSON object into a CatalogPlaylist with a hand-written Jackson deserializer, offered
 * both as a shared INSTANCE and as a SimpleModule that registers it for the CatalogPlaylist type.
 * deserialize handles the object's start: it accepts a JSON null, and an optional leading "__type"
 * field that must name the playlist type. It then hands the parser, placed on the first remaining
 * field name or on the closing brace, to deserializeFields. deserializeFields walks the object
 * field by field, passing each known field's value to a string, integer, boolean or nested-type
 * reader and skipping unknown ones.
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

public class CatalogPlaylistDeserializer extends JsonDeserializer<CatalogPlaylist> {

    /**
     * The class has no fields, so this one instance serves every call; the private constructor
     * keeps it the only one.
     */
    public static final CatalogPlaylistDeserializer INSTANCE = new CatalogPlaylistDeserializer();

    /**
     * Named after the class; registering this module on an ObjectMapper makes that mapper use
     * INSTANCE for CatalogPlaylist.
     */
    public static final SimpleModule MODULE = new SimpleModule(CatalogPlaylistDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    private CatalogPlaylistDeserializer() {
    }

    static {
        // Static initializers run in source order, so INSTANCE and MODULE are already set when
        // this block runs; it must stay below both declarations.
        MODULE.addDeserializer(CatalogPlaylist.class, CatalogPlaylistDeserializer.INSTANCE);
    }

    @Override
    public CatalogPlaylist deserialize(final JsonParser p, final DeserializationContext c) throws IOException {
        // Jackson calls this with the parser on the value's first token; a JSON null yields null
        // rather than an empty playlist.
        JsonToken t = p.getCurrentToken();
        if (JsonToken.VALUE_NULL == t) {
            return null;
        } else if (JsonToken.START_OBJECT == t) {
            // Only the first field is checked for "__type"; a "__type" appearing later reaches
            // deserializeFields as an unknown name and is skipped.
            if (JsonToken.FIELD_NAME == p.nextToken()) {
                if ("__type".equals(p.getCurrentName())) {
                    if (null != p.nextToken()) {
                        final String typeName = p.getText();
                        // Steps past the type value, so deserializeFields starts on the next field
                        // name or on END_OBJECT.
                        p.nextToken();

                        if ("com.amazon.music.platform.model#CatalogPlaylist".equals(typeName)) {
                            return INSTANCE.deserializeFields(p, c);
                        } else {
                            // Any other type name, including a subtype's, is rejected rather than
                            // read as a plain playlist.
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                        }
                    } else {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                } else {
                    return deserializeFields(p, c);
                }
            } else {
                // Reached for an empty object, where the token is END_OBJECT and an empty playlist
                // comes back, or at end of input, where deserializeFields throws because the
                // current token is null.
                return deserializeFields(p, c);
            }

        } else {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the object's END_OBJECT. Each value reader
     * must leave the parser on its value's last token, because the nextToken at the loop's end
     * then moves to the following field name or to END_OBJECT. Fields absent from the input stay
     * unset, and a repeated name calls its setter again with the later value.
     */
    public CatalogPlaylist deserializeFields(final JsonParser p, final DeserializationContext c) throws IOException {

        final CatalogPlaylist instance = new CatalogPlaylist();
        while(p.getCurrentToken() != JsonToken.END_OBJECT) {
            if(p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            final String fieldName = p.getCurrentName();
            // Moves from the name to its value; null here means the input ended inside the object.
            if (null == p.nextToken()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("primeStatus".equals(fieldName)) {
                instance.setPrimeStatus(SimpleDeserializers.deserializeString(p, c));

            } else if ("track".equals(fieldName)) {
                instance.setTrack(RelatedTracksDeserializer.INSTANCE.deserialize(p, c));

            } else if ("genre".equals(fieldName)) {
                instance.setGenre(GenresDeserializer.INSTANCE.deserialize(p, c));

            } else if ("seriesAsin".equals(fieldName)) {
                instance.setSeriesAsin(SimpleDeserializers.deserializeString(p, c));

            } else if ("artMedium".equals(fieldName)) {
                instance.setArtMedium(ArtDeserializer.INSTANCE.deserialize(p, c));

            } else if ("artSmall".equals(fieldName)) {
                instance.setArtSmall(ArtDeserializer.INSTANCE.deserialize(p, c));

            } else if ("primaryGenre".equals(fieldName)) {
                instance.setPrimaryGenre(SimpleDeserializers.deserializeString(p, c));

            } else if ("artTiny".equals(fieldName)) {
                instance.setArtTiny(ArtDeserializer.INSTANCE.deserialize(p, c));

            } else if ("isMusicSubscription".equals(fieldName)) {
                instance.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, c));

            } else if ("curator".equals(fieldName)) {
                instance.setCurator(SimpleDeserializers.deserializeString(p, c));

            } else if ("parentalControls".equals(fieldName)) {
                instance.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, c));

            } else if ("era".equals(fieldName)) {
                instance.setEra(ErasDeserializer.INSTANCE.deserialize(p, c));

            } else if ("alternativeName".equals(fieldName)) {
                instance.setAlternativeName(PlaylistNamesDeserializer.INSTANCE.deserialize(p, c));

            } else if ("artLarge".equals(fieldName)) {
                instance.setArtLarge(ArtDeserializer.INSTANCE.deserialize(p, c));

            } else if ("artOriginal".equals(fieldName)) {
                instance.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, c));

            } else if ("mood".equals(fieldName)) {
                instance.setMood(MoodsDeserializer.INSTANCE.deserialize(p, c));

            } else if ("asin".equals(fieldName)) {
                instance.setAsin(SimpleDeserializers.deserializeString(p, c));

            } else if ("playmodeEligibility".equals(fieldName)) {
                instance.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(p, c));

            } else if ("title".equals(fieldName)) {
                instance.setTitle(SimpleDeserializers.deserializeString(p, c));

            } else if ("contentTier".equals(fieldName)) {
                instance.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(p, c));

            } else if ("trackCount".equals(fieldName)) {
                // trackCount and duration go through the integer reader and isInLibrary through
                // the boolean reader; every other scalar field is read as a string.
                instance.setTrackCount(SimpleDeserializers.deserializeInteger(p, c));

            } else if ("marketplaceId".equals(fieldName)) {
                instance.setMarketplaceId(SimpleDeserializers.deserializeString(p, c));

            } else if ("duration".equals(fieldName)) {
                instance.setDuration(SimpleDeserializers.deserializeInteger(p, c));

            } else if ("artFull".equals(fieldName)) {
                instance.setArtFull(ArtDeserializer.INSTANCE.deserialize(p, c));

            } else if ("playlistType".equals(fieldName)) {
                instance.setPlaylistType(SimpleDeserializers.deserializeString(p, c));

            } else if ("description".equals(fieldName)) {
                instance.setDescription(SimpleDeserializers.deserializeString(p, c));

            } else if ("isInLibrary".equals(fieldName)) {
                instance.setIsInLibrary(SimpleDeserializers.deserializeBoolean(p, c));

            } else if ("artExtraLarge".equals(fieldName)) {
                instance.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(p, c));

            } else {
                // Moves to the matching end of a nested object or array and leaves a scalar where
                // it is, so unknown fields of any shape are passed over.
                p.skipChildren();
            }
            p.nextToken();
        }
        // Returns while still on END_OBJECT, leaving the parser on the object's last token, which
        // is where Jackson expects a deserializer to stop.
        return instance;
    }
}
