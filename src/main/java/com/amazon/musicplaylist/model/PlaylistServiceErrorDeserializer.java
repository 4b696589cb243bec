/*
 * Turns a JSON object into a PlaylistServiceError or one of its named error subtypes. deserialize
 * accepts a JSON null or an object and reads an optional "__type" discriminator from the first
 * field. It then hands the rest of the object to the matching subtype deserializer's
 * deserializeFields, or to this class's own one. deserializeFields walks the field names up to the
 * closing brace, keeps only "message" and skips everything else. The shared INSTANCE is registered
 * for PlaylistServiceError in MODULE, so a Jackson ObjectMapper that registers MODULE sends that
 * type here.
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

public class PlaylistServiceErrorDeserializer extends JsonDeserializer<PlaylistServiceError> {

    /**
     * Single shared instance; the constructor is private, so the module below and every caller use
     * this one object, which has no fields and so carries no state between calls.
     */
    public static final PlaylistServiceErrorDeserializer INSTANCE = new PlaylistServiceErrorDeserializer();

    /**
     * Jackson module named after this class, with version 1.0.0. Static initializers run in source
     * order, so INSTANCE already exists when the static block below adds it.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(PlaylistServiceErrorDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(com.amazon.musicplaylist.model.PlaylistServiceError.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private PlaylistServiceErrorDeserializer() { }

    @Override
    public PlaylistServiceError deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // Jackson calls deserialize with the parser already on the value's first token. A JSON
        // null yields a null result rather than an empty error.
        final JsonToken firstToken = jp.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (firstToken == JsonToken.START_OBJECT) {
            // Look at the first member. END_OBJECT here means {}, and deserializeFields, starting
            // on that token, returns an error with no message set.
            final JsonToken fieldNameOrEndOfObject = jp.nextToken();
            if (fieldNameOrEndOfObject != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt); // empty object
            }
            final String fieldName = jp.getCurrentName();
            // The discriminator is honoured only as the first field. A "__type" that appears later
            // reaches deserializeFields, which skips it as an unknown field, so the base type is
            // built.
            if ("__type".equals(fieldName)) {
                // A null token here means the input ended right after the field name.
                final JsonToken valueToken = jp.nextToken();
                if (valueToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                // getText returns the value's text, so the matches below compare the full
                // qualified name exactly and case-sensitively, including the part after '#'.
                final String subTypeName = jp.getText();
                // Step past the type value so the parser rests on the next field name or on
                // END_OBJECT, which is where every deserializeFields expects to start.
                jp.nextToken(); // move to the next token

                // Each known name hands the remaining fields to that subtype's shared
                // deserializer. For example, an object whose "__type" ends in #PlaylistFullError
                // and which also holds "message":"m" reaches PlaylistFullErrorDeserializer with
                // the parser on the "message" field name, and that result is returned as a
                // PlaylistServiceError.
                if ("com.amazon.musicplaylist.model#DuplicateTracksError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.DuplicateTracksErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#ExpiredPageTokenError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.ExpiredPageTokenErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#CustomerCloudPlayerMarketplaceMismatchedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.CustomerCloudPlayerMarketplaceMismatchedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#ProhibitedCuratedByError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.ProhibitedCuratedByErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#TrackFulfillmentRestrictionsViolatedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.TrackFulfillmentRestrictionsViolatedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#BadRequestError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.BadRequestErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#PrimeTrackRestrictionsViolatedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.PrimeTrackRestrictionsViolatedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#CustomerNotFoundError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.CustomerNotFoundErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#DescriptionModerationFailedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.DescriptionModerationFailedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#TitleModerationFailedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.TitleModerationFailedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#ModerationFailedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.ModerationFailedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#InvalidPageTokenError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.InvalidPageTokenErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#LatestTermsOfUseUnacceptedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.LatestTermsOfUseUnacceptedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#PlaylistFilteredError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.PlaylistFilteredErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#InvalidParameterError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.InvalidParameterErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#InvalidCheckpointError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.InvalidCheckpointErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#PlaylistSuppressedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.PlaylistSuppressedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#NonRetriableDependencyError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.NonRetriableDependencyErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#PlaylistNotFoundError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.PlaylistNotFoundErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#TrackIdNotFoundError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.TrackIdNotFoundErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#PermissionsError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.PermissionsErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#BatchSizeExceededError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.BatchSizeExceededErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#PlaylistVersionError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.PlaylistVersionErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#DependencyError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.DependencyErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#ProfileHiddenError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.ProfileHiddenErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#PlaylistFullError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.PlaylistFullErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#TrackIdUnavailableError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.TrackIdUnavailableErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#ContentValidationError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.ContentValidationErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#AccountNotFoundError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.AccountNotFoundErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#TooManyPlaylistsError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.TooManyPlaylistsErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#AccountNotVerifiedError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.AccountNotVerifiedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#ServiceError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.ServiceErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#CannotSharePlaylistError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.CannotSharePlaylistErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#EntryIdNotFoundError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.EntryIdNotFoundErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                if ("com.amazon.musicplaylist.model#InvalidBenefitsError".equals(subTypeName)) {
                    return com.amazon.musicplaylist.model.InvalidBenefitsErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                // The base type's own name falls through to this class's field reader and gives a
                // plain PlaylistServiceError.
                if ("com.amazon.musicplaylist.model#PlaylistServiceError".equals(subTypeName)) {
                    return PlaylistServiceErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                // Any name not listed above stops deserialization with an
                // UnsupportedOperationException, which is unchecked and not a Jackson parse
                // exception, so a handler that catches only IOException will not see it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            } else {
                // The object has no leading type field, so it is read directly as the base type.
                return deserializeFields(jp, ctxt);
            }
        } else {
            // Arrays, strings, numbers and booleans are rejected, and the offending token is named
            // in the message.
            throw new JsonParseException(jp, "Expected start of object, got " + firstToken, jp.getTokenLocation());
        }
    }

    /**
     * Reads the members of an object whose opening brace has already been consumed. The parser
     * must sit on a FIELD_NAME or on END_OBJECT, and on return it sits on the object's END_OBJECT.
     * deserialize calls it here once the opening brace, and any "__type" pair, have been read.
     */
    public PlaylistServiceError deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // A fresh error with nothing set; only message can be filled in below.
        final PlaylistServiceError deserializedValue = new PlaylistServiceError();

        JsonToken nextToken = jp.getCurrentToken();
        // If the input is cut off, nextToken returns null, which fails the FIELD_NAME check below
        // with "Expected field name, got null" instead of looping forever.
        while (nextToken != JsonToken.END_OBJECT) { // stop at the end of the object
            if (nextToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + nextToken, jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // Advance from the name onto its value; a null token means the input ended after the
            // name.
            final JsonToken fieldNameToken = jp.nextToken();
            if (fieldNameToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated "message" calls the setter again, so the last value wins.
            if ("message".equals(fieldName)) {
                deserializedValue.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Any other field is ignored. skipChildren jumps over a nested object or array to
                // its closing token and does nothing for a scalar, so the nextToken below lands on
                // the next field name. Example: {"message":"m","x":{"a":1}} sets message to m and
                // skips x whole.
                jp.skipChildren();
            }
            // Move to the next field name or to END_OBJECT, which the loop condition then checks.
            nextToken = jp.nextToken();
        }

        return deserializedValue;
    }

}
