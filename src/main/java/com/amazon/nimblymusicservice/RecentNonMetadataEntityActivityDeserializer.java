/*
 * Builds a RecentNonMetadataEntityActivity from JSON by walking the Jackson token stream by hand.
 * deserialize checks the opening token, may consume a leading type marker, and then hands the
 * parser to deserializeFields. deserializeFields maps each known field name to a setter and skips
 * any other name. MODULE registers the same INSTANCE, so adding MODULE to an ObjectMapper sends
 * this type through this code.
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
 * Deserializer for {@link RecentNonMetadataEntityActivity} or sub-classes
 */
public class RecentNonMetadataEntityActivityDeserializer extends JsonDeserializer<RecentNonMetadataEntityActivity> {
    /**
     * This must stay above the static block: static initializers run in text order, so if it were
     * moved below, MODULE would register null.
     */
    public static final RecentNonMetadataEntityActivityDeserializer INSTANCE = new RecentNonMetadataEntityActivityDeserializer();

    /**
     * Named after this class with version 1.0.0; once registered with an ObjectMapper, Jackson
     * calls INSTANCE whenever a RecentNonMetadataEntityActivity is requested.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.nimblymusicservice.RecentNonMetadataEntityActivityDeserializer", new Version(1,0,0,null,null,null));
        MODULE.addDeserializer(RecentNonMetadataEntityActivity.class, INSTANCE);
    }

    private RecentNonMetadataEntityActivityDeserializer() { // Private constructor to enforce singleton
    }

    /**
     * Expects the parser on the value's first token. JSON null yields null, and any other
     * non-object token is a parse error. For {} the next token is END_OBJECT, so deserializeFields
     * returns a new object with no setters called.
     */
    @Override
    public RecentNonMetadataEntityActivity deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        token = p.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            // The input does not specify a type, so accept what the caller asked for
            return deserializeFields(p, ctxt);
        }

        // Only a marker in first position is recognised; in {"entityId":"x","__type":"other"} the
        // marker reaches deserializeFields as an unknown name and is skipped unchecked.
        if ("__type".equals(p.getCurrentName())) {
            // Check if type marker is present, which might indicate a sub-type
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String subtype = p.getText();
            // This leaves the parser on the next field name or the closing brace, which is where
            // deserializeFields must start.
            p.nextToken(); // move past the value
            // This is an exact match on the full name. Any other value raises
            // UnsupportedOperationException, which is unchecked and not an IOException, so callers
            // that catch only IOException will not catch it.
            if ("com.amazon.nimblymusicservice#RecentNonMetadataEntityActivity".equals(subtype)) {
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
     * Precondition: the parser is on the first FIELD_NAME, or on END_OBJECT, of an object whose
     * START_OBJECT was already consumed. It returns with the parser still on that END_OBJECT.
     * Unknown names are skipped whole, nested objects included. A repeated name calls its setter
     * once per occurrence, in input order.
     */
    public RecentNonMetadataEntityActivity deserializeFields(JsonParser p,
            final DeserializationContext ctxt) throws IOException {
        RecentNonMetadataEntityActivity result = new RecentNonMetadataEntityActivity();
        String fieldName;

        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            // Read the field
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            fieldName = p.getCurrentName();
            // Steps onto the value, so each reader below starts on the value's first token and
            // must finish on its last one.
            JsonToken token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // Extract the value
            if ("imageFull".equals(fieldName)) {
                result.setImageFull(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("timestamp".equals(fieldName)) {
                // timestamp is the only value read as a date; every other scalar field, flags
                // included, goes through the string reader.
                result.setTimestamp(SimpleDeserializers.deserializeDate(p, ctxt));
            } else if ("contentInfo".equals(fieldName)) {
                // ContentInfoDeserializer consumes the nested object through its END_OBJECT, which
                // the loop's closing nextToken then steps past.
                result.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("entityIdType".equals(fieldName)) {
                result.setEntityIdType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("uniqueIdentifier".equals(fieldName)) {
                result.setUniqueIdentifier(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isPrime".equals(fieldName)) {
                result.setIsPrime(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("musicTerritory".equals(fieldName)) {
                result.setMusicTerritory(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                result.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("trackIdType".equals(fieldName)) {
                result.setTrackIdType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isFree".equals(fieldName)) {
                result.setIsFree(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("entityId".equals(fieldName)) {
                result.setEntityId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isMerlockExcluded".equals(fieldName)) {
                result.setIsMerlockExcluded(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isSonicRush".equals(fieldName)) {
                result.setIsSonicRush(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("entityType".equals(fieldName)) {
                result.setEntityType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isRA360Available".equals(fieldName)) {
                result.setIsRA360Available(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isAtmosAvailable".equals(fieldName)) {
                result.setIsAtmosAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("instanceId".equals(fieldName)) {
                result.setInstanceId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("trackId".equals(fieldName)) {
                result.setTrackId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("deviceTypeName".equals(fieldName)) {
                result.setDeviceTypeName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isHiResAvailable".equals(fieldName)) {
                result.setIsHiResAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isSonicRushGolden".equals(fieldName)) {
                result.setIsSonicRushGolden(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isThreeDAvailable".equals(fieldName)) {
                result.setIsThreeDAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("displayName".equals(fieldName)) {
                result.setDisplayName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isHdAvailable".equals(fieldName)) {
                result.setIsHdAvailable(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Unexpected property in the input. Just ignore it.
                p.skipChildren(); // In case it pointed to an object with child members
            }

            // Move pointer to next field
            p.nextToken();
        }
        // Reached when the loop sees END_OBJECT; fields absent from the input keep whatever the
        // no-argument constructor set.
        return result;
    }
}
