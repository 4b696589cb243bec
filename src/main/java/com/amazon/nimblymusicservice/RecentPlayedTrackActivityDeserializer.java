/*
 * Builds a RecentPlayedTrackActivity from JSON with a hand-written token loop instead of bean
 * introspection. deserialize checks the opening token and an optional leading type marker, then
 * deserializeFields reads one field at a time and dispatches by name to a setter. The two nested
 * objects go to ParentalControlsDeserializer and ContentInfoDeserializer, and every other known
 * field goes to the shared string or date readers. MODULE wraps the single instance so it can be
 * registered on an ObjectMapper.
 */
package com.amazon.nimblymusicservice;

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
 * Deserializer for {@link RecentPlayedTrackActivity} or sub-classes
 */
public class RecentPlayedTrackActivityDeserializer extends JsonDeserializer<RecentPlayedTrackActivity> {
    /**
     * The private constructor makes this the only instance. The static block below reads it, so it
     * has to be initialised first.
     */
    public static final RecentPlayedTrackActivityDeserializer INSTANCE = new RecentPlayedTrackActivityDeserializer();

    public static final SimpleModule MODULE;

    static {
        // The module name is this class's full name, and the version is 1.0.0 with no snapshot,
        // group or artifact set.
        MODULE = new SimpleModule("com.amazon.nimblymusicservice.RecentPlayedTrackActivityDeserializer", new Version(1,0,0,null,null,null));
        MODULE.addDeserializer(RecentPlayedTrackActivity.class, INSTANCE);
    }

    private RecentPlayedTrackActivityDeserializer() { // Private constructor to enforce singleton
    }

    /**
     * Traces: null gives null; "abc" gives a JsonParseException that names VALUE_STRING. For
     * {"asin":"B1"} the token after START_OBJECT is a FIELD_NAME other than the marker, so
     * deserializeFields starts on that name.
     */
    @Override
    public RecentPlayedTrackActivity deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        token = p.nextToken();
        // A non-name token after the brace, normally END_OBJECT for {}, goes straight to the field
        // loop. The loop returns an empty object for END_OBJECT and throws for anything else,
        // including end of input.
        if (token != JsonToken.FIELD_NAME) {
            // The input does not specify a type, so accept what the caller asked for
            return deserializeFields(p, ctxt);
        }

        // The marker counts only as the first field. For example,
        // {"__type":"com.amazon.nimblymusicservice#RecentPlayedTrackActivity","asin":"B1"}
        // consumes the marker and then reads asin.
        if ("__type".equals(p.getCurrentName())) {
            // Check if type marker is present, which might indicate a sub-type
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String subtype = p.getText();
            // Without this step the field loop would start on the marker's value rather than on a
            // field name, and it would throw.
            p.nextToken(); // move past the value
            // Only this one name is accepted. A marker naming any other type throws
            // UnsupportedOperationException, which falls outside Jackson's IOException hierarchy.
            if ("com.amazon.nimblymusicservice#RecentPlayedTrackActivity".equals(subtype)) {
                // Just the base type
                return INSTANCE.deserializeFields(p, ctxt);
            } else {
                // Sub-types are not supported
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                        + subtype);
            }
        }

        // The type marker was not found, so handle it as if calling deserialize(), but don't move though the tokens
        // a second time
        return deserializeFields(p, ctxt);
    }

    /**
     * Loop invariant: at the top of each pass, the parser is on a FIELD_NAME or on END_OBJECT.
     * Each pass reads the name, moves to the value, lets one reader consume that value completely,
     * and then advances once. An unmatched name goes to skipChildren, which consumes a whole
     * nested object or array and leaves a scalar in place. The method returns with the parser on
     * END_OBJECT, and the caller advances past it.
     */
    public RecentPlayedTrackActivity deserializeFields(JsonParser p,
            final DeserializationContext ctxt) throws IOException {
        RecentPlayedTrackActivity result = new RecentPlayedTrackActivity();
        String fieldName;

        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            // Read the field
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            fieldName = p.getCurrentName();
            // Null means the input ended right after a field name; this is reported as a parse
            // error instead of returning a half-built object.
            JsonToken token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // Extract the value
            if ("displayName".equals(fieldName)) {
                result.setDisplayName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isUploaded".equals(fieldName)) {
                result.setIsUploaded(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("parentalControls".equals(fieldName)) {
                // ParentalControlsDeserializer starts on the value's first token and has to leave
                // the parser on its last token, so that the advance at the end of the loop lands
                // on the next field.
                result.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isInLibrary".equals(fieldName)) {
                result.setIsInLibrary(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isAtmosAvailable".equals(fieldName)) {
                result.setIsAtmosAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("albumAsin".equals(fieldName)) {
                result.setAlbumAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isRA360Available".equals(fieldName)) {
                result.setIsRA360Available(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                result.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("hasLyrics".equals(fieldName)) {
                result.setHasLyrics(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("timestamp".equals(fieldName)) {
                // Only timestamp goes through deserializeDate; values that look numeric or
                // boolean, such as durationSeconds and isPrime, all go to deserializeString.
                result.setTimestamp(SimpleDeserializers.deserializeDate(p, ctxt));
            } else if ("uniqueIdentifier".equals(fieldName)) {
                result.setUniqueIdentifier(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("contentInfo".equals(fieldName)) {
                result.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isFree".equals(fieldName)) {
                result.setIsFree(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("imageFull".equals(fieldName)) {
                result.setImageFull(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isSonicRush".equals(fieldName)) {
                result.setIsSonicRush(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isHiResAvailable".equals(fieldName)) {
                result.setIsHiResAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artistName".equals(fieldName)) {
                result.setArtistName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isInstantImport".equals(fieldName)) {
                result.setIsInstantImport(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isMerlockExcluded".equals(fieldName)) {
                result.setIsMerlockExcluded(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isThreeDAvailable".equals(fieldName)) {
                result.setIsThreeDAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isHdAvailable".equals(fieldName)) {
                result.setIsHdAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("deviceId".equals(fieldName)) {
                result.setDeviceId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("asin".equals(fieldName)) {
                result.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("libraryStatus".equals(fieldName)) {
                result.setLibraryStatus(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("durationSeconds".equals(fieldName)) {
                result.setDurationSeconds(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artistAsin".equals(fieldName)) {
                result.setArtistAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("musicTerritory".equals(fieldName)) {
                result.setMusicTerritory(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isPrime".equals(fieldName)) {
                result.setIsPrime(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("albumName".equals(fieldName)) {
                result.setAlbumName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("objectId".equals(fieldName)) {
                result.setObjectId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isPurchased".equals(fieldName)) {
                result.setIsPurchased(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("marketplaceId".equals(fieldName)) {
                result.setMarketplaceId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("deviceType".equals(fieldName)) {
                result.setDeviceType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Unexpected property in the input. Just ignore it.
                p.skipChildren(); // In case it pointed to an object with child members
            }

            // Move pointer to next field
            p.nextToken();
        }
        // Any field the input leaves out keeps the value set by the no-argument constructor.
        return result;
    }
}
