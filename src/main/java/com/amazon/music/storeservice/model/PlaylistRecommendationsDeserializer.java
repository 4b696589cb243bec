/*
 * Reads a PlaylistRecommendations from a Jackson token stream. deserialize accepts a JSON null or
 * an object and checks for an optional leading __type marker. deserializeFields then walks the
 * field names up to the closing brace, passing each known value to its own deserializer and
 * skipping the rest. MODULE registers the single shared INSTANCE for the type, so an ObjectMapper
 * with that module routes PlaylistRecommendations here.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaylistRecommendationsDeserializer
        extends JsonDeserializer<PlaylistRecommendations>
{

    /**
     * Static initializers run in source order, so this must stay above the static block that adds
     * INSTANCE to MODULE.
     */
    public static final PlaylistRecommendationsDeserializer INSTANCE = new PlaylistRecommendationsDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.storeservice.model.PlaylistRecommendationsDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PlaylistRecommendations.class, INSTANCE);
    }

    /**
     * Private so INSTANCE is the only instance; callers use it directly.
     */
    private PlaylistRecommendationsDeserializer()
    {
    }

    /**
     * Expects the parser on the value's first token; a JSON null yields null, and any other
     * non-object token, such as an array start, raises JsonParseException.
     */
    @Override
    public PlaylistRecommendations deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken + "", jp.getTokenLocation());
        }
        // Moves onto the first field name; for {} the token is END_OBJECT, so deserializeFields
        // skips its loop and returns an instance with every field unset.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            // Empty object, return empty object.

            return deserializeFields(jp, ctxt);
        }
        // A marker is recognised only as the first field; a __type found later falls into the
        // unknown-field branch and is skipped.
        if ("__type".equals(jp.getCurrentName()) ) {
            // A type marker is present; only this shape itself is supported

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Taken from whatever token follows the marker name; after the next advance the parser
            // sits on the following field name or END_OBJECT, where deserializeFields expects to
            // start.
            String subType = jp.getText();

            // Advance past the type value
            jp.nextToken();

            if ("com.amazon.music.storeservice.model#PlaylistRecommendations".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other marker value fails with UnsupportedOperationException rather than
            // JsonParseException.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public PlaylistRecommendations deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        // A fresh object per call; fields missing from the input stay unset, and a field named
        // twice keeps the value read last.
        PlaylistRecommendations value = new PlaylistRecommendations();

        // Stops on this object's END_OBJECT and leaves the parser there. If input runs out, the
        // current token is null, the loop still runs, and the check below throws.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken() + "", jp.getTokenLocation());
            }
            String currentFieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // The single nextToken after this if-chain assumes each nested deserializer leaves the
            // parser on the last token of its value.
            if ("contentInfo".equals(currentFieldName)) {
                value.setContentInfo(com.amazon.musicensembleservice.ContentInfoDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("playlists".equals(currentFieldName)) {
                value.setPlaylists(com.amazon.music.storeservice.model.RecommendedPlaylistItemListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("widgetId".equals(currentFieldName)) {
                // widgetId, title, recommendationType, nextResultsToken and subTitle go to setters
                // inherited from the base class; nextResultsToken uses deserializeInteger and the
                // others deserializeString.
                value.setWidgetId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(currentFieldName)) {
                value.setTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("recommendationType".equals(currentFieldName)) {
                value.setRecommendationType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("nextResultsToken".equals(currentFieldName)) {
                value.setNextResultsToken(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("subTitle".equals(currentFieldName)) {
                value.setSubTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Read an undefined field
                // Skip children tokens, we've just read either the FIELD_NAME field
                // or we are already positioned on the current value's first token
                jp.skipChildren();
                // jp.skipChildren() leaves on the token before the next token, so skip that one
                jp.nextToken();
                // skipChildren moves to the matching close token for an object or array value and
                // does nothing for a scalar, so the parser is now on the next field name or
                // END_OBJECT; continue avoids the shared advance below, which would step past it.
                continue;
            }
            // After finishing a value, advance to the next token
            // which should be the next field name in the objects
            // or the END_OBJECT for the current object
            jp.nextToken();
        }

        return value;
    }
}
