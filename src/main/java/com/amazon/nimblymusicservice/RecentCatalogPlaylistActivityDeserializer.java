/*
 * Turns a JSON object into a RecentCatalogPlaylistActivity with Jackson's streaming parser,
 * through a SimpleModule that maps the class to one shared deserializer instance. deserialize
 * checks the opening token, optionally consumes a leading __type tag, and hands off to
 * deserializeFields. That method walks field names until END_OBJECT and routes each known name to
 * a setter on a new result, filling both the playlist's own fields and inherited activity fields
 * in one loop. contentInfo goes to ContentInfoDeserializer, timestamp to the date reader, other
 * known fields are read as strings, and unknown fields are skipped.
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
 * Deserializes a {@link RecentCatalogPlaylistActivity} from JSON.
 */
public class RecentCatalogPlaylistActivityDeserializer extends JsonDeserializer<RecentCatalogPlaylistActivity> {
    /**
     * Shared instance; it is declared before the static block because static initializers run in
     * textual order, so it is already set when added to MODULE.
     */
    public static final RecentCatalogPlaylistActivityDeserializer INSTANCE = new RecentCatalogPlaylistActivityDeserializer();
    /**
     * Registering this module with an ObjectMapper makes Jackson use INSTANCE whenever it needs a
     * RecentCatalogPlaylistActivity.
     */
    public static final SimpleModule MODULE;
    static {
        final String name = "com.amazon.nimblymusicservice.RecentCatalogPlaylistActivityDeserializer";
        // Version 1.0.0 with no snapshot, group or artifact information.
        final Version version = new Version(1, 0, 0, null, null, null);
        MODULE = new SimpleModule(name, version);
        MODULE.addDeserializer(RecentCatalogPlaylistActivity.class, INSTANCE);
    }

    /**
     * Private, so callers go through INSTANCE or MODULE instead of creating their own.
     */
    private RecentCatalogPlaylistActivityDeserializer() {
    }

    @SuppressWarnings("boxing")
    @Override
    public RecentCatalogPlaylistActivity deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // A JSON null yields null; anything else must be an object.

        JsonToken currentToken = parser.getCurrentToken();

        // Expects the parser to already sit on the value's first token, as Jackson arranges when
        // it calls a deserializer.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // Moves to the first field name, or to END_OBJECT for {}; in that empty case
        // deserializeFields sees END_OBJECT at once and returns an instance with no fields set.
        final JsonToken nextToken = parser.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            // Check for a __type field on the first element:
            if ("__type".equals(parser.getCurrentName())) {
                // Check that the __type field denotes a data model that RecentCatalogPlaylistActivityDeserializer can handle:
                if (parser.nextToken() == null) {
                    // A missing value after __type is reported as a parse error rather than read
                    // as empty text.
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String type = parser.getText();
                // Steps past the tag value so deserializeFields starts on the next field name or
                // END_OBJECT, the position its loop needs.
                parser.nextToken();
                // Only this exact tag is accepted; any other tag fails with
                // UnsupportedOperationException rather than a parse exception.
                if ("com.amazon.nimblymusicservice#RecentCatalogPlaylistActivity".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            } else {
                // __type is recognised only as the first field; anywhere later it reaches the
                // unknown-field branch of deserializeFields and is skipped.
                return deserializeFields(parser, context);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    @SuppressWarnings("boxing")
    public RecentCatalogPlaylistActivity deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
         // A new object on each call; fields absent from the JSON keep their defaults.
         final RecentCatalogPlaylistActivity result = new RecentCatalogPlaylistActivity();

        JsonToken currentToken = parser.getCurrentToken();
        // One field per iteration: on entry the parser must sit on a FIELD_NAME or END_OBJECT, and
        // the loop relies on each branch leaving the parser on the value's last token so the
        // nextToken at the bottom lands on the next field.
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken == JsonToken.FIELD_NAME) {
                final String fieldName = parser.getCurrentName();
                // Advances from the name to its value token; null here means the input ended in
                // the middle of the object.
                final JsonToken fieldToken = parser.nextToken();
                if (fieldToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // Setters not declared on RecentCatalogPlaylistActivity, such as setImageFull and
                // setTimestamp, are inherited; a repeated field name calls its setter again, so
                // the last value wins.
                if ("imageFull".equals(fieldName)) {
                    result.setImageFull(SimpleDeserializers.deserializeString(parser, context));
                } else if ("parentPlaylist".equals(fieldName)) {
                    result.setParentPlaylist(SimpleDeserializers.deserializeString(parser, context));
                } else if ("marketplaceId".equals(fieldName)) {
                    result.setMarketplaceId(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isFollowing".equals(fieldName)) {
                    result.setIsFollowing(SimpleDeserializers.deserializeString(parser, context));
                } else if ("timestamp".equals(fieldName)) {
                    result.setTimestamp(SimpleDeserializers.deserializeDate(parser, context));
                } else if ("contentInfo".equals(fieldName)) {
                    result.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(parser, context));
                } else if ("entityIdType".equals(fieldName)) {
                    result.setEntityIdType(SimpleDeserializers.deserializeString(parser, context));
                } else if ("uniqueIdentifier".equals(fieldName)) {
                    result.setUniqueIdentifier(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isPrime".equals(fieldName)) {
                    result.setIsPrime(SimpleDeserializers.deserializeString(parser, context));
                } else if ("musicTerritory".equals(fieldName)) {
                    result.setMusicTerritory(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                    result.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isMusicSubscription".equals(fieldName)) {
                    result.setIsMusicSubscription(SimpleDeserializers.deserializeString(parser, context));
                } else if ("trackIdType".equals(fieldName)) {
                    result.setTrackIdType(SimpleDeserializers.deserializeString(parser, context));
                } else if ("curatedBy".equals(fieldName)) {
                    result.setCuratedBy(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isFree".equals(fieldName)) {
                    result.setIsFree(SimpleDeserializers.deserializeString(parser, context));
                } else if ("genre".equals(fieldName)) {
                    result.setGenre(SimpleDeserializers.deserializeString(parser, context));
                } else if ("description".equals(fieldName)) {
                    result.setDescription(SimpleDeserializers.deserializeString(parser, context));
                } else if ("entityId".equals(fieldName)) {
                    result.setEntityId(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isMerlockExcluded".equals(fieldName)) {
                    result.setIsMerlockExcluded(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isSonicRush".equals(fieldName)) {
                    result.setIsSonicRush(SimpleDeserializers.deserializeString(parser, context));
                } else if ("entityType".equals(fieldName)) {
                    result.setEntityType(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isRA360Available".equals(fieldName)) {
                    result.setIsRA360Available(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isAtmosAvailable".equals(fieldName)) {
                    result.setIsAtmosAvailable(SimpleDeserializers.deserializeString(parser, context));
                } else if ("instanceId".equals(fieldName)) {
                    result.setInstanceId(SimpleDeserializers.deserializeString(parser, context));
                } else if ("trackId".equals(fieldName)) {
                    result.setTrackId(SimpleDeserializers.deserializeString(parser, context));
                } else if ("updatedDate".equals(fieldName)) {
                    result.setUpdatedDate(SimpleDeserializers.deserializeString(parser, context));
                } else if ("deviceTypeName".equals(fieldName)) {
                    result.setDeviceTypeName(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                    result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeString(parser, context));
                } else if ("durationSeconds".equals(fieldName)) {
                    result.setDurationSeconds(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isHiResAvailable".equals(fieldName)) {
                    result.setIsHiResAvailable(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isSonicRushGolden".equals(fieldName)) {
                    result.setIsSonicRushGolden(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isThreeDAvailable".equals(fieldName)) {
                    result.setIsThreeDAvailable(SimpleDeserializers.deserializeString(parser, context));
                } else if ("displayName".equals(fieldName)) {
                    result.setDisplayName(SimpleDeserializers.deserializeString(parser, context));
                } else if ("isHdAvailable".equals(fieldName)) {
                    result.setIsHdAvailable(SimpleDeserializers.deserializeString(parser, context));
                }
                else {
                    // skipChildren jumps to the matching end of an object or array value and
                    // leaves a scalar where it is, so the nextToken below still reaches the next
                    // field name.
                    parser.skipChildren();
                }
            }
            else {
                // Also reached when input ends before END_OBJECT, since nextToken then returns
                // null and the message reads "got null".
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            currentToken = parser.nextToken();
        }

        return result;
    }
}
