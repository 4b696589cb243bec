/*
 * Turns a JSON object into a CatalogTrackMetadata through Jackson, and registers itself in a
 * shared SimpleModule from a static block. deserialize maps a JSON null to null and rejects
 * anything that is not an object. It then steps to the first field, and when that field is
 * "__type" it consumes the name and its value and accepts only one exact type name.
 * deserializeFields then walks name/value pairs up to the closing brace. It sends each known name
 * to a string, boolean, integer or date reader, or to the singleton deserializer of a nested type,
 * and skips every unknown name together with its value.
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
 * JSON deserializer for CatalogTrackMetadata
 */
public class CatalogTrackMetadataDeserializer extends JsonDeserializer<CatalogTrackMetadata> {
    /**
     * Instance of the deserializer.
     */
    public static final CatalogTrackMetadataDeserializer INSTANCE =
            new CatalogTrackMetadataDeserializer();
    /**
     * Module containing the deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.CatalogTrackMetadataDeserializer", new Version(1, 0,
                    0, null, null, null));
    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are already assigned
        // here; moving this block above INSTANCE would register a null deserializer.
        MODULE.addDeserializer(CatalogTrackMetadata.class, INSTANCE);
    }
    /**
     * Retrieves a JSON deserializer for the CatalogTrackMetadata data type.
     */
    private CatalogTrackMetadataDeserializer() {
    }
    /**
     * Deserializes CatalogTrackMetadata.
     */
    @Override
    public CatalogTrackMetadata deserialize(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token, as Jackson arranges when it
        // calls a deserializer; a JSON null yields null rather than an empty object.
        JsonToken curr = p.getCurrentToken();
        // Handle case of null value
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + curr,
                    p.getTokenLocation());
        }
        // Step past the opening brace. For "{}" the token is END_OBJECT, which takes the first
        // branch, where deserializeFields skips its loop and returns an instance with every
        // property at its default.
        curr = p.nextToken();
        if (curr != JsonToken.FIELD_NAME) {
            // Only CatalogTrackMetadata should be instantiated here
            return deserializeFields(p, ctxt);
        } else if ("__type".equals(p.getCurrentName())) {
            // check if we need sub-type deserialization
            curr = p.nextToken();
            // A null token means the input ended right after the "__type" name.
            if (curr != null) {
                // Subtypes only match exact class names, so check that
                String subTypeName = p.getText();
                // Move past the type value so that deserializeFields starts on the next field name
                // or the closing brace; the "__type" pair never reaches the field loop.
                p.nextToken();
                // Only this exact string is accepted, and any other name throws
                // UnsupportedOperationException instead of a JsonParseException.
                if ("com.amazon.musicplaylist.model#CatalogTrackMetadata".equals(subTypeName)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + subTypeName);
                }
            } else {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
        } else {
            // The first field is not "__type", so it stays current for the field loop; a "__type"
            // that appears later in the object is treated like any unknown field and skipped.
            return deserializeFields(p, ctxt);
        }
    }
    /**
     * Deserializes the fields of CatalogTrackMetadata.
     */
    @SuppressWarnings("unused")
    public CatalogTrackMetadata deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        // Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. On
        // return END_OBJECT is current, which is where Jackson expects a deserializer to leave the
        // parser.
        CatalogTrackMetadata tv = new CatalogTrackMetadata();
        JsonToken curr;
        String fieldName;
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            // A value token here means the object is malformed, for example a stray value between
            // fields, so parsing fails instead of guessing.
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            fieldName = p.getCurrentName();
            // Move onto the value token, so that each reader below starts on the value itself and
            // not on its name.
            curr = p.nextToken();
            if (curr == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Names are matched exactly and case-sensitively; when a name repeats, the later value
            // overwrites the earlier one through the setter.
            if ("freeOnDemandPlayable".equals(fieldName)) {
                tv.setFreeOnDemandPlayable(
                        SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
            } else if ("albumAsin".equals(fieldName)) {
                tv.setAlbumAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("albumArt".equals(fieldName)) {
                tv.setAlbumArt(ImageDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("prime".equals(fieldName)) {
                tv.setPrime(SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
            } else if ("musicSubscription".equals(fieldName)) {
                tv.setMusicSubscription(
                        SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
            } else if ("albumName".equals(fieldName)) {
                tv.setAlbumName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("objectId".equals(fieldName)) {
                tv.setObjectId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artists".equals(fieldName)) {
                // The same artists deserializer also serves albumArtists further down, so both
                // properties accept the same JSON shape.
                tv.setArtists(ArtistsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("contentEncoding".equals(fieldName)) {
                tv.setContentEncoding(
                        ContentEncodingsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("title".equals(fieldName)) {
                tv.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("originalReleaseDate".equals(fieldName)) {
                tv.setOriginalReleaseDate(SimpleDeserializers.deserializeDate(p, ctxt));
            } else if ("asin".equals(fieldName)) {
                tv.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("albumDiscNum".equals(fieldName)) {
                tv.setAlbumDiscNum(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("albumTrackNum".equals(fieldName)) {
                tv.setAlbumTrackNum(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("durationSeconds".equals(fieldName)) {
                tv.setDurationSeconds(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("internalTags".equals(fieldName)) {
                tv.setInternalTags(InternalTagsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("albumArtists".equals(fieldName)) {
                tv.setAlbumArtists(ArtistsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("primaryGenre".equals(fieldName)) {
                tv.setPrimaryGenre(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("free".equals(fieldName)) {
                tv.setFree(SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
            } else if ("trackNum".equals(fieldName)) {
                tv.setTrackNum(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("fileSizeKilobytes".equals(fieldName)) {
                tv.setFileSizeKilobytes(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("parentalControls".equals(fieldName)) {
                tv.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("purchased".equals(fieldName)) {
                tv.setPurchased(SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
            } else if ("newSinceLastMajorVersion".equals(fieldName)) {
                tv.setNewSinceLastMajorVersion(
                        SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));
            } else {
                // If the field name does not match then we don't attempt field
                // deserialization and do not throw an exception
                // Skip the field and value
                p.skipChildren();
            }
            // After each branch the parser sits on the last token of the value, which is a scalar
            // or the closing bracket of a nested or skipped structure. One nextToken therefore
            // lands on the next name or on the closing brace. For {"title":"A","x":[1,2]}, title
            // is read on "A", then the token moves to the name x. x's value starts at START_ARRAY,
            // skipChildren moves to END_ARRAY, and the final nextToken reaches END_OBJECT, which
            // ends the loop.
            p.nextToken();
        }
        return tv;
    }
}
