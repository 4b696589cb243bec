/*
 * Reads a JSON object into an OwnedPlaylistMetadata for Jackson, either through MODULE registered
 * on a mapper or by calling INSTANCE directly. deserialize checks the opening token and an
 * optional leading "__type" marker, then hands the parser to deserializeFields. deserializeFields
 * walks the key/value pairs, sends each known key to a setter through a reader for that value's
 * type, and skips the rest. The parser must enter on the object's first token, and it is left on
 * the object's closing brace.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class OwnedPlaylistMetadataDeserializer extends JsonDeserializer<OwnedPlaylistMetadata> {
    /**
     * Static fields initialize in textual order, so INSTANCE must stay above the static block that
     * registers it; if it moved below, the block would register null.
     */
    public static final OwnedPlaylistMetadataDeserializer INSTANCE = new OwnedPlaylistMetadataDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(OwnedPlaylistMetadataDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(OwnedPlaylistMetadata.class, INSTANCE);
    }

    /**
     * Private so the shared INSTANCE is the only instance; the class holds no per-parse state, so
     * one instance serves every call.
     */
    private OwnedPlaylistMetadataDeserializer() {
        // deserialization constructor
    }

    @Override
    public OwnedPlaylistMetadata deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        // A JSON null gives a null result rather than an empty object; any token other than null
        // or an opening brace is rejected.
        final JsonToken startToken = jp.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + startToken, jp.getTokenLocation());
        }

        // Peek at the first key. An empty object {} puts END_OBJECT here, and deserializeFields
        // then returns a fresh object with every field at its default.
        final JsonToken fieldNameToken = jp.nextToken();
        if (fieldNameToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, deserializationContext);
        } else if ("__type".equals(jp.getCurrentName())) {
            // Step onto the type value and read it, then step past it so the parser rests on the
            // next key or the closing brace, which is where deserializeFields expects to start.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String subType = jp.getText();
            jp.nextToken();

            // Only this exact type name is accepted; any other value aborts with the unchecked
            // UnsupportedOperationException rather than a JsonParseException, so a caller catching
            // only IOException will not catch it.
            if ("com.amazon.musicplaylist.model#OwnedPlaylistMetadata".equals(subType)) {
                return INSTANCE.deserializeFields(jp, deserializationContext);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
        }

        return deserializeFields(jp, deserializationContext);
    }

    /**
     * Can be called directly once the parser is past the opening brace, as long as it sits on a
     * key or the closing brace. Each pass reads one key, moves to its value, hands the value to a
     * type reader, then moves to the next key. Example: {"title":"Mix","totalTrackCount":3} sets
     * the title, then the count, and leaves every other field at its constructor default.
     */
    public OwnedPlaylistMetadata deserializeFields(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        final OwnedPlaylistMetadata obj = new OwnedPlaylistMetadata();

        // If input ends mid-object, the nextToken call at the end of the loop returns null, so the
        // loop does not stop on END_OBJECT and the check that follows throws "Expected field name,
        // got null".
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            // Moving onto the value here means each reader below starts on the value's first
            // token; input that ends right after a key is a parse error.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Keys are matched exactly and case-sensitively. A repeated key calls its setter
            // again, so the last occurrence wins. Nested objects and lists go to their own
            // INSTANCE readers, and the nextToken call at the end of the loop relies on each
            // reader leaving the parser on the value's last token.
            if ("sharedPlaylistId".equals(fieldName)) {
                // java.lang.String obj.sharedPlaylistId
                obj.setSharedPlaylistId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, deserializationContext));

            } else

            if ("bannerArt".equals(fieldName)) {
                // com.amazon.musicplaylist.model.Image obj.bannerArt
                obj.setBannerArt(com.amazon.musicplaylist.model.ImageDeserializer.INSTANCE.deserialize(jp, deserializationContext));

            } else

            if ("canEditContents".equals(fieldName)) {
                // boolean obj.canEditContents
                obj.setCanEditContents(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveBoolean(jp, deserializationContext));

            } else

            if ("sharingUrl".equals(fieldName)) {
                // java.lang.String obj.sharingUrl
                obj.setSharingUrl(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, deserializationContext));

            } else

            if ("canRenamePlaylist".equals(fieldName)) {
                // boolean obj.canRenamePlaylist
                obj.setCanRenamePlaylist(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveBoolean(jp, deserializationContext));

            } else

            if ("version".equals(fieldName)) {
                // java.lang.String obj.version
                obj.setVersion(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, deserializationContext));

            } else

            if ("canRemovePlaylist".equals(fieldName)) {
                // boolean obj.canRemovePlaylist
                obj.setCanRemovePlaylist(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveBoolean(jp, deserializationContext));

            } else

            if ("totalTrackCount".equals(fieldName)) {
                // int obj.totalTrackCount
                obj.setTotalTrackCount(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveInt(jp, deserializationContext));

            } else

            if ("durationSeconds".equals(fieldName)) {
                // int obj.durationSeconds
                obj.setDurationSeconds(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveInt(jp, deserializationContext));

            } else

            if ("internalTags".equals(fieldName)) {
                // java.util.List[java.lang.String] obj.internalTags
                obj.setInternalTags(com.amazon.musicplaylist.model.InternalTagsDeserializer.INSTANCE.deserialize(jp, deserializationContext));

            } else

            if ("generatedForCustomer".equals(fieldName)) {
                // boolean obj.generatedForCustomer
                obj.setGeneratedForCustomer(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveBoolean(jp, deserializationContext));

            } else

            if ("fourSquareArt".equals(fieldName)) {
                // com.amazon.musicplaylist.model.Image obj.fourSquareArt
                obj.setFourSquareArt(com.amazon.musicplaylist.model.ImageDeserializer.INSTANCE.deserialize(jp, deserializationContext));

            } else

            if ("visibility".equals(fieldName)) {
                // java.lang.String obj.visibility
                obj.setVisibility(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, deserializationContext));

            } else

            if ("playlistId".equals(fieldName)) {
                // java.lang.String obj.playlistId
                obj.setPlaylistId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, deserializationContext));

            } else

            if ("socialSharingErrors".equals(fieldName)) {
                // java.util.List[java.lang.String] obj.socialSharingErrors
                obj.setSocialSharingErrors(com.amazon.musicplaylist.model.GenericStringListDeserializer.INSTANCE.deserialize(jp, deserializationContext));

            } else

            if ("description".equals(fieldName)) {
                // java.lang.String obj.description
                obj.setDescription(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, deserializationContext));

            } else

            if ("canReorderPlaylist".equals(fieldName)) {
                // boolean obj.canReorderPlaylist
                obj.setCanReorderPlaylist(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveBoolean(jp, deserializationContext));

            } else

            if ("createdDate".equals(fieldName)) {
                // java.util.Date obj.createdDate
                obj.setCreatedDate(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeDate(jp, deserializationContext));

            } else

            if ("title".equals(fieldName)) {
                // java.lang.String obj.title
                obj.setTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, deserializationContext));

            } else

            if ("isShareableType".equals(fieldName)) {
                // boolean obj.isShareableType
                obj.setIsShareableType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializePrimitiveBoolean(jp, deserializationContext));

            } else

            if ("lastModifiedDate".equals(fieldName)) {
                // java.util.Date obj.lastModifiedDate
                obj.setLastModifiedDate(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeDate(jp, deserializationContext));

            } else

            if ("goLiveDate".equals(fieldName)) {
                // java.util.Date obj.goLiveDate
                obj.setGoLiveDate(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeDate(jp, deserializationContext));

            } else

            if ("parentalControls".equals(fieldName)) {
                // com.amazon.musicplaylist.model.ParentalControls obj.parentalControls
                obj.setParentalControls(com.amazon.musicplaylist.model.ParentalControlsDeserializer.INSTANCE.deserialize(jp, deserializationContext));

            } else

            {
                // Unknown keys are ignored: skipChildren jumps over a whole nested object or array
                // and leaves a scalar where it is, so the next step lands on the following key.
                jp.skipChildren();
            }

            // Advances from the value's last token to the next key or to the closing brace that
            // ends the loop.
            jp.nextToken();
        }

        // On return the parser sits on this object's END_OBJECT, where Jackson expects a finished
        // deserializer to leave it.
        return obj;
    }
}
