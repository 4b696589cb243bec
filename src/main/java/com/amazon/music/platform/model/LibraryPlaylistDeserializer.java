/*
 * Reads a LibraryPlaylist from a Jackson token stream by hand, one field at a time. deserialize
 * checks the opening token, consumes a leading __type field if there is one, and hands the parser
 * to deserializeFields. deserializeFields builds the bean from the field names it recognises and
 * skips the rest. The shared INSTANCE is registered in MODULE when the class loads, so registering
 * MODULE with a mapper routes LibraryPlaylist values here.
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

public class LibraryPlaylistDeserializer extends JsonDeserializer<LibraryPlaylist> {
    
    /**
     * The private constructor makes this the only instance, and it keeps no per-call state.
     */
    public static final LibraryPlaylistDeserializer INSTANCE = new LibraryPlaylistDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.LibraryPlaylistDeserializer", new Version(1, 0, 0, null, null, null));
    
    private LibraryPlaylistDeserializer() {
    }
    
    /**
     * This static block sets up the LibraryPlaylistDeserializer module when the JVM loads this class.
     */
    static {
        // Static initialisers run in textual order, so INSTANCE is already assigned here and the
        // registered deserializer is not null.
        MODULE.addDeserializer(LibraryPlaylist.class, LibraryPlaylistDeserializer.INSTANCE);
    }
    
    @Override
    public LibraryPlaylist deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Expects the parser on the value's first token. A JSON null yields a null playlist, and
        // anything other than an object, such as an array, throws.
        final JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        } else {
            // After this step the parser sits on the first field name, on END_OBJECT for {}, or on
            // null at end of input. The null case fails in deserializeFields with "Expected field
            // name".
            final JsonToken firstFieldToken = jp.nextToken();

            if (firstFieldToken == JsonToken.FIELD_NAME) {
                // Only a __type that comes first is checked; a later one falls into the
                // unknown-field branch and is skipped.
                if ("__type".equals(jp.getCurrentName())) { // If this next field was the type, then it's time to check to see if this is the actual class we expect, or
                    // if instead we need to execute the deserializer for a sub-type.
                    if (jp.nextToken() == null) { // Get the next token which should be the __type value, or throw an IOException
                        throw new JsonParseException(
                                jp,
                                "Unexpected end of input",
                                jp.getTokenLocation()
                        );
                    }
                    
                    final String typeName = jp.getText(); // Retrieve the value for the __type field, and save it for checking later.
                    // Leaves the parser on the next field name or END_OBJECT, the position
                    // deserializeFields requires.
                    jp.nextToken(); // Move forward and have the next token ready to go.

                    // Only this exact type string is accepted; any other value throws rather than
                    // falling back to this class.
                    if ("com.amazon.music.platform.model#LibraryPlaylist".equals(typeName)) { // If the type is for this class, then game on.
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else { // Sub-types are not supported.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                    }
                } else {
                    return this.deserializeFields(jp, ctxt); // Don't move, start deserializing this field and all that come after it.
                }
            } else {
                // No field name follows, e.g. the object is empty.
                return this.deserializeFields(jp, ctxt);
            }
        }
    }
    
    /**
     * Precondition: the parser sits on a FIELD_NAME or END_OBJECT. Each pass reads a name, steps
     * onto its value, dispatches on the name, then steps past the value. It returns with this
     * object's END_OBJECT as the current token, as Jackson expects.
     */
    public LibraryPlaylist deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        LibraryPlaylist bean = new LibraryPlaylist();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();

            // For a nested value this lands on START_OBJECT or START_ARRAY, which the called
            // deserializer or skipChildren must consume through its matching end.
            final JsonToken fieldValueToken = jp.nextToken();
            if (fieldValueToken == null) {
                throw new JsonParseException(
                        jp,
                        "Unexpected end of input",
                        jp.getTokenLocation()
                );
            }
            
            // Names match exactly and case-sensitively. A repeated field calls its setter again,
            // so the last value wins. Setters not declared in LibraryPlaylist, such as setAsin,
            // are inherited.
            if ("version".equals(fieldName)) {
                bean.setVersion(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("primeStatus".equals(fieldName)) {
                bean.setPrimeStatus(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("asin".equals(fieldName)) {
                bean.setAsin(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(fieldName)) {
                bean.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("contentTier".equals(fieldName)) {
                bean.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("bannerArt".equals(fieldName)) {
                bean.setBannerArt(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("creationDate".equals(fieldName)) {
                bean.setCreationDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("trackCount".equals(fieldName)) {
                bean.setTrackCount(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("fourSquareArt".equals(fieldName)) {
                bean.setFourSquareArt(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("artMedium".equals(fieldName)) {
                bean.setArtMedium(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("artSmall".equals(fieldName)) {
                bean.setArtSmall(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("lastModifiedDate".equals(fieldName)) {
                bean.setLastModifiedDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("primaryGenre".equals(fieldName)) {
                bean.setPrimaryGenre(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("artTiny".equals(fieldName)) {
                bean.setArtTiny(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                bean.setIsMusicSubscription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("duration".equals(fieldName)) {
                bean.setDuration(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("artFull".equals(fieldName)) {
                bean.setArtFull(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("playlistId".equals(fieldName)) {
                bean.setPlaylistId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("playlistType".equals(fieldName)) {
                bean.setPlaylistType(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("marketplaceId".equals(fieldName)) {
                bean.setMarketplaceId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("artLarge".equals(fieldName)) {
                bean.setArtLarge(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("artExtraLarge".equals(fieldName)) {
                bean.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("artOriginal".equals(fieldName)) {
                bean.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren jumps a nested object or array to its closing token and does
                // nothing on a scalar, so the following nextToken reaches the next field.
                jp.skipChildren();
            }
            
            // Moves off the value just read onto the next field name or END_OBJECT.
            jp.nextToken();
        }
        return bean;
    }
}
