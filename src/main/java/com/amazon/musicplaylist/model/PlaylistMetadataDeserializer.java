/*
 * Turns a JSON object into a PlaylistMetadata by passing each known key to its setter and skipping
 * any other key together with its nested content. deserialize checks the starting token and
 * handles an optional leading __type tag. It then hands the parser to deserializeFields, which
 * walks the key/value pairs up to the closing brace. The INSTANCE singleton is also registered in
 * MODULE, so a Jackson ObjectMapper that registers the module uses it for PlaylistMetadata, and
 * PlaylistMetadataListDeserializer calls it for each array element.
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

public class PlaylistMetadataDeserializer extends JsonDeserializer<PlaylistMetadata> {
    public static final PlaylistMetadataDeserializer INSTANCE = new PlaylistMetadataDeserializer();
    /**
     * Module named after this class's canonical name and versioned 1.0.0; it holds only the
     * PlaylistMetadata mapping added in the static block below.
     */
    public static final SimpleModule MODULE = new SimpleModule(PlaylistMetadataDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        // Static fields and blocks run in declaration order, so INSTANCE and MODULE are both set
        // before this runs and a non-null deserializer is registered.
        MODULE.addDeserializer(PlaylistMetadata.class, INSTANCE);
    }

    private PlaylistMetadataDeserializer() {}

    @Override
    public PlaylistMetadata deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        final com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();

        // JSON null maps to a null object instead of an empty PlaylistMetadata.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Looks at the first token inside the object. If it is not a key, such as the closing
        // brace of {}, deserializeFields sees END_OBJECT and returns a new PlaylistMetadata with
        // no setter called.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        final String fieldname = parser.getCurrentName();

        // A __type key is treated as a type tag only in first position; a __type appearing later
        // falls into the unknown-key branch and is skipped.
        if ("__type".equals(fieldname)) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Reads the tag's text, then steps past it so deserializeFields starts on the next key
            // or the closing brace; e.g.
            // {"__type":"com.amazon.musicplaylist.model#PlaylistMetadata","title":"x"} resumes on
            // the title key.
            final String subtype = parser.getText();
            parser.nextToken();

            // Only the exact PlaylistMetadata tag is accepted; any other tag aborts with
            // UnsupportedOperationException rather than JsonParseException.
            if ("com.amazon.musicplaylist.model#PlaylistMetadata".equals(subtype)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
            }
        } else {
            // The first key is an ordinary field and the parser is still on it, which is where
            // deserializeFields expects to begin.
            return deserializeFields(parser, context);
        }
    }

    /**
     * Precondition: the parser is on a key or on the END_OBJECT of the object being read, and on
     * return it is left on that END_OBJECT. Keys absent from the input leave their setters
     * uncalled.
     */
    public PlaylistMetadata deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        final PlaylistMetadata value = new PlaylistMetadata();

        // The loop ends on the object's END_OBJECT; a repeated key calls its setter again with the
        // later value.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();

            // Moves from the key to its value so each reader below starts on the value's first
            // token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Keys are matched case-sensitively against exact names. Flags and counts go through
            // the primitive readers, while the art maps, images and error list go through their
            // own deserializers.
            if ("profileId".equals(name)) {
                value.setProfileId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("collaborativeMode".equals(name)) {
                value.setCollaborativeMode(SimpleDeserializers.deserializeString(parser, context));
            } else if ("playlistId".equals(name)) {
                value.setPlaylistId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("bannerArt".equals(name)) {
                value.setBannerArt(GenericStringMapDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("canRemovePlaylist".equals(name)) {
                value.setCanRemovePlaylist(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("version".equals(name)) {
                value.setVersion(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isMusicSubscription".equals(name)) {
                value.setIsMusicSubscription(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("canReorderPlaylist".equals(name)) {
                value.setCanReorderPlaylist(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("description".equals(name)) {
                value.setDescription(SimpleDeserializers.deserializeString(parser, context));
            } else if ("bannerImage".equals(name)) {
                value.setBannerImage(ImageDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isCustomerFollowing".equals(name)) {
                value.setIsCustomerFollowing(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("curatedBy".equals(name)) {
                value.setCuratedBy(SimpleDeserializers.deserializeString(parser, context));
            } else if ("sharingUrl".equals(name)) {
                value.setSharingUrl(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isPrime".equals(name)) {
                value.setIsPrime(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("asin".equals(name)) {
                value.setAsin(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isShareableType".equals(name)) {
                value.setIsShareableType(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("isDeleted".equals(name)) {
                value.setIsDeleted(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("lastModifiedDate".equals(name)) {
                value.setLastModifiedDate(SimpleDeserializers.deserializeDate(parser, context));
            } else if ("visibility".equals(name)) {
                value.setVisibility(SimpleDeserializers.deserializeString(parser, context));
            } else if ("canRenamePlaylist".equals(name)) {
                value.setCanRenamePlaylist(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("durationSeconds".equals(name)) {
                value.setDurationSeconds(SimpleDeserializers.deserializePrimitiveInt(parser, context));
            } else if ("sharedPlaylistId".equals(name)) {
                value.setSharedPlaylistId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("marketplaceId".equals(name)) {
                value.setMarketplaceId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("totalTrackCount".equals(name)) {
                value.setTotalTrackCount(SimpleDeserializers.deserializePrimitiveInt(parser, context));
            } else if ("canEditContents".equals(name)) {
                value.setCanEditContents(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("shareBlurb".equals(name)) {
                value.setShareBlurb(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isNightwingOnDemandPlayable".equals(name)) {
                value.setIsNightwingOnDemandPlayable(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("socialSharingErrors".equals(name)) {
                value.setSocialSharingErrors(GenericStringListDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isNightwing".equals(name)) {
                value.setIsNightwing(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("fourSquareImage".equals(name)) {
                value.setFourSquareImage(ImageDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("numFollowers".equals(name)) {
                value.setNumFollowers(SimpleDeserializers.deserializePrimitiveInt(parser, context));
            } else if ("fourSquareArt".equals(name)) {
                value.setFourSquareArt(GenericStringMapDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("title".equals(name)) {
                value.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("autoPlaylistType".equals(name)) {
                value.setAutoPlaylistType(SimpleDeserializers.deserializeString(parser, context));
            } else if ("createdDate".equals(name)) {
                value.setCreatedDate(SimpleDeserializers.deserializeDate(parser, context));
            } else {
                // skipChildren jumps over an unknown object or array to its closing token and does
                // nothing for a scalar, so the parser ends on the value's last token.
                parser.skipChildren();
            }

            // Steps past the value to the next key or the closing brace. This relies on every
            // branch above leaving the parser on the value's last token; otherwise a key would be
            // missed, or a value token would trip the field-name check.
            parser.nextToken();
        }

        return value;
    }
}
