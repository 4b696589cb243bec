/*
 * Builds a RecentArtistActivity from JSON by stepping through Jackson tokens by hand. deserialize
 * accepts null or an object and checks an optional leading __type key against the artist type
 * name. It leaves the parser on the next key or the closing brace before calling
 * deserializeFields. That method reads each key/value pair into the matching setter, passes
 * contentInfo to ContentInfoDeserializer and skips keys it does not know. MODULE carries INSTANCE,
 * so Jackson applies it to RecentArtistActivity once the module is registered on a mapper.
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

public class RecentArtistActivityDeserializer extends JsonDeserializer<RecentArtistActivity>{

    /**
     * Only instance, as the constructor is private; it keeps no fields, so concurrent parses share
     * nothing through it.
     */
    public static final RecentArtistActivityDeserializer INSTANCE =
        new RecentArtistActivityDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.nimblymusicservice.RecentArtistActivityDeserializer",
        new Version(1, 0, 0, null, null, null));

    static {
        // Runs after both static fields above are initialized, so a non-null INSTANCE is
        // registered; placing the block ahead of INSTANCE would register null.
        MODULE.addDeserializer(RecentArtistActivity.class, INSTANCE);
    }

    private RecentArtistActivityDeserializer() { }

    @Override
    public RecentArtistActivity deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        // Jackson hands over the parser on the value's first token: JSON null maps to a null
        // result, and arrays, strings or numbers fail with a JsonParseException.
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation());
        }
        // On {} this lands on END_OBJECT, and deserializeFields returns an empty
        // RecentArtistActivity.
        JsonToken fieldNameOrEnd = parser.nextToken();
        if (fieldNameOrEnd != JsonToken.FIELD_NAME) {
            // JSON object doesn't have any key
            return deserializeFields(parser, ctxt);
        }

        // The type tag counts only as the first key; anywhere else it reaches the skip branch in
        // deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {
            // JSON object has a type key, check against expected type
            JsonToken typeValueToken = parser.nextToken();
            if (typeValueToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            // The tag is read as text, and the parser is stepped past it before the check, so
            // deserializeFields starts on a FIELD_NAME or END_OBJECT.
            String type = parser.getText();
            parser.nextToken();
            // Any other tag throws an unchecked UnsupportedOperationException rather than a parse
            // error.
            if (!"com.amazon.nimblymusicservice#RecentArtistActivity".equals(type)) {
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + type);
            }
            return INSTANCE.deserializeFields(parser, ctxt);
        } else {
            return deserializeFields(parser, ctxt);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the closing END_OBJECT. The loop stops
     * with END_OBJECT current, which is where a Jackson deserializer must leave the parser. When a
     * key repeats, its setter runs again with the later value.
     */
    public RecentArtistActivity deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        RecentArtistActivity result = new RecentArtistActivity();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got "
                        + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Step onto the value; each branch consumes it from here and has to end on its last
            // token, so that the advance at the bottom of the loop lands on the next key.
            JsonToken valueToken = parser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            // Keys compare case-sensitively. artistAsin and artistName, which the album
            // deserializer maps, have no branch here and are skipped, while trackTitle has its own
            // setter.
            if ("imageFull".equals(fieldName)) {
                result.setImageFull(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("timestamp".equals(fieldName)) {
                // timestamp is the one key read with deserializeDate; the is-prefixed flags stay
                // strings.
                result.setTimestamp(SimpleDeserializers.deserializeDate(parser, ctxt));
            } else if ("trackTitle".equals(fieldName)) {
                result.setTrackTitle(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("contentInfo".equals(fieldName)) {
                // A nested contentInfo value is handed to ContentInfoDeserializer, starting at its
                // opening token.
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
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                result.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("marketplaceId".equals(fieldName)) {
                result.setMarketplaceId(SimpleDeserializers.deserializeString(parser, ctxt));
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
                result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isHiResAvailable".equals(fieldName)) {
                result.setIsHiResAvailable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isSonicRushGolden".equals(fieldName)) {
                result.setIsSonicRushGolden(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isThreeDAvailable".equals(fieldName)) {
                result.setIsThreeDAvailable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("displayName".equals(fieldName)) {
                result.setDisplayName(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("isHdAvailable".equals(fieldName)) {
                result.setIsHdAvailable(SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // Unknown key, skip it
                parser.skipChildren();
            }
            // Advance from the value's last token to the next key or END_OBJECT. For
            // {"x":{"y":1},"entityId":"a"}, skipChildren moved from START_OBJECT to the inner
            // END_OBJECT, and this call reaches entityId.
            parser.nextToken();
        }

        return result;
    }

}
