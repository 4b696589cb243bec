/*
 * Reads a SharedPlaylistMetadata from JSON by driving a Jackson parser token by token. deserialize
 * accepts JSON null or an opening brace, then looks at the first field: if it is __type, its value
 * picks which field reader runs; otherwise this class's own deserializeFields reads the object.
 * deserializeFields walks name/value pairs up to the closing brace, hands each value to a typed
 * helper or a nested deserializer, and skips names it does not know. The single INSTANCE is
 * registered for the model type through MODULE.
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
 * Deserializer for SharedPlaylistMetadata
 */
public class SharedPlaylistMetadataDeserializer extends JsonDeserializer<SharedPlaylistMetadata> {
    public static final SharedPlaylistMetadataDeserializer INSTANCE = new SharedPlaylistMetadataDeserializer();
    /**
     * Registering this module on a mapper makes INSTANCE the deserializer used for
     * SharedPlaylistMetadata.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.SharedPlaylistMetadataDeserializer",
            new Version(1, 0, 0, null, null, null)
    );
    
    static {
        // INSTANCE is declared above this block, so it is already built when it is added here;
        // moving the block or the field above it would register null.
        MODULE.addDeserializer(SharedPlaylistMetadata.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private SharedPlaylistMetadataDeserializer() {
        // Intentionally empty. Never construct another instance of this
    }

    @Override
    public SharedPlaylistMetadata deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        
        // A JSON null gives a null result instead of an empty object.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Moves past the opening brace to see whether a field follows. For "{}" this is
        // END_OBJECT, which is not a FIELD_NAME, so deserializeFields runs, finds END_OBJECT at
        // once and returns an empty object.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        
        String fieldText = parser.getCurrentName();
        // The type tag is only honoured as the first field; a later "__type" reaches
        // deserializeFields as an unknown name and is skipped.
        if ("__type".equals(fieldText)) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String type = parser.getText();
            // Steps past the tag's value so the parser rests on the next field name or the closing
            // brace, the position deserializeFields needs to start from.
            parser.nextToken();
            
            if ("com.amazon.musicplaylist.model#EntityPlaylistMetadata".equals(type)) {
                // The tagged reader handles the rest of the object, and its result is returned as
                // a SharedPlaylistMetadata.
                return EntityPlaylistMetadataDeserializer.INSTANCE.deserializeFields(parser, context);
            }
            if ("com.amazon.musicplaylist.model#SharedPlaylistMetadata".equals(type)) {
                return SharedPlaylistMetadataDeserializer.INSTANCE.deserializeFields(parser, context);
            }
            // An unrecognised tag fails with UnsupportedOperationException, not a
            // JsonParseException, so callers catching only parse errors will not catch it.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return deserializeFields(parser, context);
    }
    
    /**
     * Expects the parser on the first field name or on END_OBJECT of an object whose opening brace
     * has already been consumed, and leaves it on that object's END_OBJECT.
     */
    public SharedPlaylistMetadata deserializeFields(final JsonParser parser, final DeserializationContext context)
            throws IOException {        
        final SharedPlaylistMetadata object = new SharedPlaylistMetadata();

        // If input ends early, the current token becomes null, which fails the field-name check
        // below with "got null" rather than looping.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            final String currentName = parser.getCurrentName();
            // Advances from the name to its value, which each reader below starts on and consumes
            // up to the value's last token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("collaborativeMode".equals(currentName)) {
                object.setCollaborativeMode(SimpleDeserializers.deserializeString(parser, context));
            } else if ("sharedPlaylistId".equals(currentName)) {
                object.setSharedPlaylistId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("numFollowers".equals(currentName)) {
                object.setNumFollowers(SimpleDeserializers.deserializePrimitiveInt(parser, context));
            } else if ("canRenamePlaylist".equals(currentName)) {
                object.setCanRenamePlaylist(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("version".equals(currentName)) {
                object.setVersion(SimpleDeserializers.deserializeString(parser, context));
            } else if ("durationSeconds".equals(currentName)) {
                object.setDurationSeconds(SimpleDeserializers.deserializePrimitiveInt(parser, context));
            } else if ("internalTags".equals(currentName)) {
                // Nested objects go through their own singleton deserializers, which receive the
                // parser already on the value's first token.
                object.setInternalTags(InternalTagsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("generatedForCustomer".equals(currentName)) {
                object.setGeneratedForCustomer(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("fourSquareArt".equals(currentName)) {
                object.setFourSquareArt(ImageDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("playlistId".equals(currentName)) {
                object.setPlaylistId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("shareBlurb".equals(currentName)) {
                object.setShareBlurb(SimpleDeserializers.deserializeString(parser, context));
            } else if ("createdDate".equals(currentName)) {
                object.setCreatedDate(SimpleDeserializers.deserializeDate(parser, context));
            } else if ("profileId".equals(currentName)) {
                object.setProfileId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("title".equals(currentName)) {
                object.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("goLiveDate".equals(currentName)) {
                object.setGoLiveDate(SimpleDeserializers.deserializeDate(parser, context));
            } else if ("parentalControls".equals(currentName)) {
                object.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isCustomerCurator".equals(currentName)) {
                object.setIsCustomerCurator(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("bannerArt".equals(currentName)) {
                object.setBannerArt(ImageDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("canEditContents".equals(currentName)) {
                object.setCanEditContents(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("sharingUrl".equals(currentName)) {
                object.setSharingUrl(SimpleDeserializers.deserializeString(parser, context));
            } else if ("canRemovePlaylist".equals(currentName)) {
                object.setCanRemovePlaylist(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("totalTrackCount".equals(currentName)) {
                object.setTotalTrackCount(SimpleDeserializers.deserializePrimitiveInt(parser, context));
            } else if ("visibility".equals(currentName)) {
                object.setVisibility(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isCustomerFollowing".equals(currentName)) {
                object.setIsCustomerFollowing(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("curatedBy".equals(currentName)) {
                object.setCuratedBy(SimpleDeserializers.deserializeString(parser, context));
            } else if ("description".equals(currentName)) {
                object.setDescription(SimpleDeserializers.deserializeString(parser, context));
            } else if ("canReorderPlaylist".equals(currentName)) {
                object.setCanReorderPlaylist(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("marketplaceId".equals(currentName)) {
                object.setMarketplaceId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("isShareableType".equals(currentName)) {
                object.setIsShareableType(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("lastModifiedDate".equals(currentName)) {
                object.setLastModifiedDate(SimpleDeserializers.deserializeDate(parser, context));
            } else {
                // For an unknown name, skipChildren jumps over a whole object or array value to
                // its closing token; a scalar value is left as is and is passed over by the
                // advance below.
                parser.skipChildren();
            }
            // Moves from the value's last token to the next field name or to END_OBJECT; without
            // it the loop would read the same value again as a field name and throw.
            parser.nextToken();
        }
        // A name that appears twice makes its setter run once for each occurrence.
        return object;
    }
}
