/*
 * Turns a JSON object into a CommunityPlaylist by reading tokens from a streaming Jackson parser.
 * deserialize accepts null or an object start, reads an optional leading "__type" marker, and
 * hands the parser to deserializeFields. DocumentDeserializer also calls deserializeFields
 * directly when a document's type id names CommunityPlaylist. Nested values go to the art,
 * playmode-eligibility and content-tier deserializers, each called with the parser on the value's
 * first token. MODULE lets an ObjectMapper pick this reader for CommunityPlaylist targets.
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

public class CommunityPlaylistDeserializer extends JsonDeserializer<CommunityPlaylist>{

    /**
     * The one shared instance, since the constructor is private; MODULE, the dispatch in
     * DocumentDeserializer and the subtype branch below all use this object.
     */
    public static final CommunityPlaylistDeserializer INSTANCE = new CommunityPlaylistDeserializer();
    /**
     * Adding this module to an ObjectMapper routes CommunityPlaylist targets to INSTANCE; the
     * static block below fills it during class initialization, before any caller can read the
     * field.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.CommunityPlaylistDeserializer",
                                                                    new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(CommunityPlaylist.class, INSTANCE);
    }

    private CommunityPlaylistDeserializer() { }

    /**
     * Expects the parser on the value's first token, not before it. A JSON null yields null, and
     * any token other than an object start is a parse error naming that token. For {} the next
     * token is END_OBJECT, which goes straight to deserializeFields and yields an empty
     * CommunityPlaylist.
     */
    public CommunityPlaylist deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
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

            // The marker's value is read as text, then the parser moves past it so
            // deserializeFields starts on the next field name or on END_OBJECT.
            String typeId = p.getText();
            t = p.nextToken();
            // Only this exact id is accepted. Any other id throws the unchecked
            // UnsupportedOperationException rather than a JsonParseException.
            if ("com.amazon.music.platform.model#CommunityPlaylist".equals(typeId)) {
                return CommunityPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
            }
        }

        // Here the first field is an ordinary one, and the parser still sits on its FIELD_NAME,
        // which is where deserializeFields expects to start.
        return deserializeFields(p, ctxt);
    }

    /**
     * Precondition: the object's START_OBJECT is already consumed, and the parser sits on a
     * FIELD_NAME or on the object's END_OBJECT. The method returns with the parser on that
     * END_OBJECT. A repeated field keeps its last value because each occurrence calls the setter
     * again.
     */
    public CommunityPlaylist deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        CommunityPlaylist object = new CommunityPlaylist();

        JsonToken t = p.getCurrentToken();
        // If input ends between fields, nextToken returns null, which fails the FIELD_NAME check
        // below with "got null" instead of looping forever.
        while (t != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();

            // Moves onto the field's value; each branch below is given the parser on that value's
            // first token.
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            } else if ("primeStatus".equals(fieldName)) {
                object.setPrimeStatus(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("playmodeEligibility".equals(fieldName)) {
                object.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("asin".equals(fieldName)) {
                object.setAsin(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("title".equals(fieldName)) {
                object.setTitle(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("contentTier".equals(fieldName)) {
                object.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("playlistId".equals(fieldName)) {
                object.setPlaylistId(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("trackCount".equals(fieldName)) {
                object.setTrackCount(SimpleDeserializers.deserializeInteger(p, ctxt));

            } else if ("artMedium".equals(fieldName)) {
                object.setArtMedium(ArtDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("artSmall".equals(fieldName)) {
                object.setArtSmall(ArtDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("primaryGenre".equals(fieldName)) {
                object.setPrimaryGenre(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("artTiny".equals(fieldName)) {
                object.setArtTiny(ArtDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("isMusicSubscription".equals(fieldName)) {
                object.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("curator".equals(fieldName)) {
                object.setCurator(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("duration".equals(fieldName)) {
                object.setDuration(SimpleDeserializers.deserializeInteger(p, ctxt));

            } else if ("artFull".equals(fieldName)) {
                object.setArtFull(ArtDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("playlistType".equals(fieldName)) {
                object.setPlaylistType(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("artLarge".equals(fieldName)) {
                object.setArtLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("artExtraLarge".equals(fieldName)) {
                object.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(p, ctxt));

            } else if ("artOriginal".equals(fieldName)) {
                object.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, ctxt));

            } else {
                // For an unknown object or array value, skipChildren moves to its matching end
                // token; for a scalar it does nothing. Example: {"foo":{"a":1},"title":"x"} skips
                // foo whole and then sets the title to "x".
                p.skipChildren();
            }
            // Steps to the next FIELD_NAME or the closing END_OBJECT; the loop relies on every
            // branch above leaving the parser on the value's last token.
            t = p.nextToken();
        }
        return object;
    }

}
