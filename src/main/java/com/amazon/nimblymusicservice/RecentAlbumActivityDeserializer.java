/*
 * Turns a JSON object into a RecentAlbumActivity by walking Jackson tokens by hand. deserialize
 * checks the opening token and consumes an optional leading __type key, which must name the album
 * type. It then hands the parser, now on the next field name or closing brace, to
 * deserializeFields. deserializeFields maps each known key to one setter, delegates contentInfo to
 * ContentInfoDeserializer and skips any other key. INSTANCE is registered in MODULE, so an
 * ObjectMapper given that module uses it for RecentAlbumActivity.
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

public class RecentAlbumActivityDeserializer extends JsonDeserializer<RecentAlbumActivity>{

    /**
     * Sole instance, since the constructor is private; it holds no fields, so one object can serve
     * every parse.
     */
    public static final RecentAlbumActivityDeserializer INSTANCE =
        new RecentAlbumActivityDeserializer();

    /**
     * Jackson module that carries the mapping from RecentAlbumActivity to INSTANCE; a mapper uses
     * this deserializer only once the module is registered with it.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.nimblymusicservice.RecentAlbumActivityDeserializer",
        new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in text order, so INSTANCE is already built here; moving this
        // block above the INSTANCE field would register null.
        MODULE.addDeserializer(RecentAlbumActivity.class, INSTANCE);
    }

    private RecentAlbumActivityDeserializer() { }

    @Override
    public RecentAlbumActivity deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        // Jackson calls deserialize with the parser on the value's first token, so a JSON null
        // yields a null result and anything other than an opening brace is rejected.
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation());
        }
        // Step inside the object: for {} this is END_OBJECT, and deserializeFields returns an
        // instance with no setters called; truncated input gives null, which deserializeFields
        // reports as an unexpected token.
        JsonToken fieldNameOrEnd = parser.nextToken();
        if (fieldNameOrEnd != JsonToken.FIELD_NAME) {
            // JSON object doesn't have any key
            return deserializeFields(parser, ctxt);
        }

        // Only the first key is checked for __type; a __type key that appears later matches no
        // branch in deserializeFields and is skipped like any unknown key.
        if ("__type".equals(parser.getCurrentName())) {
            // JSON object has a type key, check against expected type
            JsonToken typeValueToken = parser.nextToken();
            if (typeValueToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            String type = parser.getText();
            // Step past the type value so deserializeFields starts on the next field name or the
            // closing brace, the position its loop requires.
            parser.nextToken();
            // A mismatched type raises the unchecked UnsupportedOperationException rather than a
            // JsonParseException, so a handler that catches only IOException will not catch it.
            if (!"com.amazon.nimblymusicservice#RecentAlbumActivity".equals(type)) {
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + type);
            }
            return INSTANCE.deserializeFields(parser, ctxt);
        } else {
            return deserializeFields(parser, ctxt);
        }
    }

    /**
     * Expects the current token to be a FIELD_NAME or the object's END_OBJECT, and returns with
     * that END_OBJECT current, which is where a Jackson deserializer must leave the parser. A
     * repeated key calls its setter again with the later value.
     */
    public RecentAlbumActivity deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        RecentAlbumActivity result = new RecentAlbumActivity();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                    "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Move onto the value; every branch below reads it from here and must end on the
            // value's last token.
            JsonToken valueToken = parser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            // Keys are matched exactly and case-sensitively; flag-like keys such as isPrime or
            // isFree are read as strings, not booleans, and timestamp alone goes through
            // deserializeDate.
            if ("imageFull".equals(fieldName)) {
                result.setImageFull(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("artistAsin".equals(fieldName)) {
                result.setArtistAsin(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("timestamp".equals(fieldName)) {
                result.setTimestamp(SimpleDeserializers.deserializeDate(parser, ctxt));
            } else if ("contentInfo".equals(fieldName)) {
                // contentInfo is a nested value parsed by ContentInfoDeserializer, which receives
                // the parser on the value's first token.
                result.setContentInfo(
                    ContentInfoDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("entityIdType".equals(fieldName)) {
                result.setEntityIdType(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("uniqueIdentifier".equals(fieldName)) {
                result.setUniqueIdentifier(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isPrime".equals(fieldName)) {
                result.setIsPrime(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("musicTerritory".equals(fieldName)) {
                result.setMusicTerritory(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("marketplaceId".equals(fieldName)) {
                result.setMarketplaceId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                result.setIsSonicRushOnDemandPlayable(
                    SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("trackIdType".equals(fieldName)) {
                result.setTrackIdType(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isFree".equals(fieldName)) {
                result.setIsFree(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("entityId".equals(fieldName)) {
                result.setEntityId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isMerlockExcluded".equals(fieldName)) {
                result.setIsMerlockExcluded(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isSonicRush".equals(fieldName)) {
                result.setIsSonicRush(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("entityType".equals(fieldName)) {
                result.setEntityType(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isRA360Available".equals(fieldName)) {
                result.setIsRA360Available(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isAtmosAvailable".equals(fieldName)) {
                result.setIsAtmosAvailable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("instanceId".equals(fieldName)) {
                result.setInstanceId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("trackId".equals(fieldName)) {
                result.setTrackId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("deviceTypeName".equals(fieldName)) {
                result.setDeviceTypeName(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                result.setIsFreeOnDemandPlayable(
                    SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isHiResAvailable".equals(fieldName)) {
                result.setIsHiResAvailable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isSonicRushGolden".equals(fieldName)) {
                result.setIsSonicRushGolden(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isThreeDAvailable".equals(fieldName)) {
                result.setIsThreeDAvailable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("artistName".equals(fieldName)) {
                result.setArtistName(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("displayName".equals(fieldName)) {
                result.setDisplayName(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isHdAvailable".equals(fieldName)) {
                result.setIsHdAvailable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // Unknown key, skip it
                parser.skipChildren();
            }
            // Moves from the value's last token to the next FIELD_NAME or END_OBJECT. For
            // {"foo":[1,2],"displayName":"x"}, skipChildren has left the parser on the array's
            // END_ARRAY, so this step lands on displayName; skipChildren does not move the parser
            // off a scalar.
            parser.nextToken();
        }

        return result;
    }

}
