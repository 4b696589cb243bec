/*
 * Turns a JSON object into a LibraryTrack for Jackson. MODULE carries the single shared INSTANCE,
 * and deserialize is the entry point once the parser sits on the value's first token. deserialize
 * accepts JSON null, rejects anything but an object, and checks whether the first field is
 * "__type"; if so it reads the type name and dispatches, otherwise it goes straight to
 * deserializeFields. deserializeFields walks the field-name/value pairs and matches each name to
 * one LibraryTrack setter. Scalar values go to SimpleDeserializers, nested values go to the Art,
 * ContentEncodings, ContentTiers and ParentalControls deserializers, and unknown names are
 * skipped.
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

/**
 * Deserializer for {@link LibraryTrack}
 * 
 */
public class LibraryTrackDeserializer extends JsonDeserializer<LibraryTrack> {
    /**
     * Instance of the deserializer
     */
    public static final LibraryTrackDeserializer INSTANCE = new LibraryTrackDeserializer();
    /**
     * Module containing the deserializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "com.amazon.music.platform.model.LibraryTrackDeserializer",
                    new Version(1, 0, 0, null, null, null));
    static {
        // Static initialisers run in textual order, so INSTANCE is already non-null when it is
        // added here; registering MODULE with an ObjectMapper is what routes LibraryTrack values
        // to this class.
        MODULE.addDeserializer(LibraryTrack.class, INSTANCE);
    }

    /**
     * Private so INSTANCE is the only object; the class keeps no per-call state, so one instance
     * serves every parse.
     */
    private LibraryTrackDeserializer() {
    }

    /**
     * Expects the parser on the value's first token, and returns with it on VALUE_NULL for null or
     * on the object's closing END_OBJECT otherwise.
     */
    @Override()
    public LibraryTrack deserialize(
            final JsonParser jp,
            DeserializationContext ctxt) throws IOException {

        // A JSON null yields a null LibraryTrack rather than an empty one.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        // Any other token fails here; for example an array gives "Expected start of object, got
        // START_ARRAY".
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                jp, 
                "Expected start of object, got " + jp.getCurrentToken(),
                jp.getTokenLocation());
        }

        // Moves past START_OBJECT; for {} the next token is END_OBJECT, so deserializeFields sees
        // no fields and returns a LibraryTrack with nothing set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        // The type tag is honoured only as the first field; a "__type" appearing later reaches
        // deserializeFields as an unknown name and is skipped.
        if (!"__type".equals(jp.getCurrentName())) {
            return this.deserializeFields(jp, ctxt);
        }
        // Steps onto the tag's value; null here means the input stopped right after the field
        // name.
        if (jp.nextToken() == null) {
            throw new JsonParseException(
                    jp,
                    "Unexpected end of input",
                    jp.getTokenLocation());
        }

        // getText gives the text of whatever token is current, so a tag that is not the expected
        // string simply falls to the default case below.
        String type = jp.getText();
        // Advances to the next field name or END_OBJECT so deserializeFields starts where it would
        // without a tag; if the input ends here, a recognised tag leads to "Expected field name,
        // got null".
        jp.nextToken();
        switch (type) {
        // The only accepted tag names this exact type; an object holding just this tag yields an
        // empty LibraryTrack.
        case "com.amazon.music.platform.model#LibraryTrack":
            return INSTANCE.deserializeFields(jp, ctxt);
        // Any other tag throws UnsupportedOperationException, a runtime exception rather than a
        // JsonParseException, so callers catching only IOException will not see it there.
        default:
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + type);
        }
    }

    /**
     * Callable once START_OBJECT has been consumed: the parser must be on the first FIELD_NAME or
     * on END_OBJECT, and on return it is on this object's END_OBJECT, left for the caller to step
     * past.
     */
    public LibraryTrack deserializeFields(
            final JsonParser jp,
            DeserializationContext ctxt) throws IOException {

        // A fresh object per call; fields absent from the JSON are never touched by this method.
        final LibraryTrack object = new LibraryTrack();
        // Each pass handles one name/value pair and ends on the pair's last token, so the advance
        // at the bottom lands on the next name or on END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            // Catches a value where a name is expected, such as a null token after the input ends
            // early.
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        jp,
                        "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            // Taken while the parser still sits on the name.
            String fieldName = jp.getCurrentName();
            // Moves onto the value; end of input between a name and its value is a parse error.
            if (jp.nextToken() == null) {
                throw new JsonParseException(
                        jp,
                        "Unexpected end of input",
                        jp.getTokenLocation());
            }

            // Names are matched case-sensitively; a repeated name calls the setter again, so the
            // last occurrence wins.
            if ("songWriter".equals(fieldName)) {
                object.setSongWriter(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("duration".equals(fieldName)) {
                object.setDuration(
                    SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("asin".equals(fieldName)) {
                object.setAsin(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("artExtraLarge".equals(fieldName)) {
                // Nested art objects go to ArtDeserializer with the parser on the value's first
                // token; the loop relies on it returning on that value's last token.
                object.setArtExtraLarge(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("albumPrimaryGenre".equals(fieldName)) {
                object.setAlbumPrimaryGenre(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("isrc".equals(fieldName)) {
                object.setIsrc(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("isKatana".equals(fieldName)) {
                object.setIsKatana(
                    SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("objectId".equals(fieldName)) {
                object.setObjectId(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("albumRating".equals(fieldName)) {
                object.setAlbumRating(
                    SimpleDeserializers.deserializeFloat(jp, ctxt));
            } else if ("discNum".equals(fieldName)) {
                object.setDiscNum(
                    SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("artFull".equals(fieldName)) {
                object.setArtFull(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                object.setIsMusicSubscription(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("fileSize".equals(fieldName)) {
                object.setFileSize(
                    SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("lyricist".equals(fieldName)) {
                object.setLyricist(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("albumReleaseDate".equals(fieldName)) {
                object.setAlbumReleaseDate(
                    SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("albumName".equals(fieldName)) {
                object.setAlbumName(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("assetListKey".equals(fieldName)) {
                object.setAssetListKey(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("uploaded".equals(fieldName)) {
                object.setUploaded(
                    SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("publisher".equals(fieldName)) {
                object.setPublisher(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("rogueBackfillDate".equals(fieldName)) {
                object.setRogueBackfillDate(
                    SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("artTiny".equals(fieldName)) {
                object.setArtTiny(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("composer".equals(fieldName)) {
                object.setComposer(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("artistAsin".equals(fieldName)) {
                object.setArtistAsin(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("contentEncoding".equals(fieldName)) {
                object.setContentEncoding(
                    ContentEncodingsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("assetType".equals(fieldName)) {
                object.setAssetType(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("status".equals(fieldName)) {
                object.setStatus(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("matchType".equals(fieldName)) {
                object.setMatchType(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("lastUpdatedDate".equals(fieldName)) {
                object.setLastUpdatedDate(
                    SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("primeStatus".equals(fieldName)) {
                object.setPrimeStatus(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("contributors".equals(fieldName)) {
                object.setContributors(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("dmid".equals(fieldName)) {
                object.setDmid(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("localFilePath".equals(fieldName)) {
                object.setLocalFilePath(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("instantImport".equals(fieldName)) {
                object.setInstantImport(
                    SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("physicalOrderId".equals(fieldName)) {
                object.setPhysicalOrderId(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("albumArtistName".equals(fieldName)) {
                object.setAlbumArtistName(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(fieldName)) {
                object.setTitle(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("errorCode".equals(fieldName)) {
                object.setErrorCode(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("artLarge".equals(fieldName)) {
                object.setArtLarge(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("contentTier".equals(fieldName)) {
                object.setContentTier(
                    ContentTiersDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("creationDate".equals(fieldName)) {
                object.setCreationDate(
                    SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("albumArtistAsin".equals(fieldName)) {
                object.setAlbumArtistAsin(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("trackNum".equals(fieldName)) {
                object.setTrackNum(
                    SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("purchased".equals(fieldName)) {
                object.setPurchased(
                    SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("fileExtension".equals(fieldName)) {
                object.setFileExtension(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("albumAsin".equals(fieldName)) {
                object.setAlbumAsin(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("bitrate".equals(fieldName)) {
                object.setBitrate(
                    SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("primaryGenre".equals(fieldName)) {
                object.setPrimaryGenre(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("marketplaceId".equals(fieldName)) {
                object.setMarketplaceId(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("rating".equals(fieldName)) {
                object.setRating(
                    SimpleDeserializers.deserializeFloat(jp, ctxt));
            } else if ("purchaseDate".equals(fieldName)) {
                object.setPurchaseDate(
                    SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("artMedium".equals(fieldName)) {
                object.setArtMedium(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("fileName".equals(fieldName)) {
                object.setFileName(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("performer".equals(fieldName)) {
                object.setPerformer(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("albumContributors".equals(fieldName)) {
                object.setAlbumContributors(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("artOriginal".equals(fieldName)) {
                object.setArtOriginal(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("parentalControls".equals(fieldName)) {
                object.setParentalControls(
                    ParentalControlsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("artistName".equals(fieldName)) {
                object.setArtistName(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("orderId".equals(fieldName)) {
                object.setOrderId(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("md5".equals(fieldName)) {
                object.setMd5(
                    SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("artSmall".equals(fieldName)) {
                object.setArtSmall(
                    ArtDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown names are skipped: skipChildren jumps from START_OBJECT or START_ARRAY
                // to the matching end and leaves a scalar where it is, so the parser ends on the
                // value's last token either way.
                jp.skipChildren();
            }
            // Steps past the value just read; this single advance serves every branch above.
            jp.nextToken();
        }

        return object;
    }
}
