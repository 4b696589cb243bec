/*
 * Reads one JSON value into an Album with Jackson's streaming parser, through a single shared
 * instance that MODULE registers for Album. deserialize checks the opening token and an optional
 * leading "__type" marker, then passes the parser to deserializeFields. That method walks
 * name/value pairs up to END_OBJECT and sends each known name to a SimpleDeserializers helper or
 * to another type's shared deserializer. All of them advance one parser, so each value handler
 * must stop on the last token of its value for the loop to resume correctly.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlbumDeserializer extends JsonDeserializer<Album> {

    /**
     * The class holds no per-call state and its constructor is private, so this one instance is
     * shared by every parse.
     */
    public static final AlbumDeserializer INSTANCE = new AlbumDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            AlbumDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is
        // registered here; if INSTANCE were declared below this block, null would be registered.
        MODULE.addDeserializer(Album.class, INSTANCE);
    }

    private AlbumDeserializer() {
    }

    @Override
    public Album deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Jackson calls this with the parser already on the value's first token, so the current
        // token is inspected. A JSON null gives a null Album, and any other non-object token, such
        // as an array or a string, is rejected.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // Moves inside the object, onto the first FIELD_NAME or, for {}, onto END_OBJECT. With {}
        // the else branch below runs deserializeFields, whose loop stops at once and returns an
        // Album with nothing set.
        token = jp.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            // The marker is honoured only as the first field; a "__type" found later matches no
            // case in deserializeFields and is skipped like any unknown field.
            if ("__type".equals(name)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String typeName = jp.getText();
                // Steps past the marker's value so that the current token is the next field name
                // or END_OBJECT, as deserializeFields requires.
                jp.nextToken(); //Skip value
                // Only this exact name is accepted. Any other name throws the unchecked
                // UnsupportedOperationException rather than a JsonParseException, so callers that
                // handle only IOException will not catch it.
                if ("com.amazon.musicensembleservice.brush#Album".equals(typeName)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                }
            } else {
                // The first field is an ordinary one, and the parser still sits on its FIELD_NAME,
                // which the loop reads first.
                return deserializeFields(jp, ctxt);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. The method
     * returns with the parser on that END_OBJECT. Fields absent from the input keep whatever new
     * Album() gives them, and a repeated name is set twice, so the later value wins.
     */
    public Album deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Album result = new Album();

        JsonToken token;
        // If input ends mid-object, the current token becomes null, fails the check below, and is
        // reported as "Expected field name, got null".
        while ((token = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Names match exactly and case-sensitively. Nested types are handed the parser on
            // their value's first token.
            if ("primaryTitle".equals(fieldName)) {
                result.setPrimaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("versions".equals(fieldName)) {
                result.setVersions(StringsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("rankedIndex".equals(fieldName)) {
                result.setRankedIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("asin".equals(fieldName)) {
                result.setAsin(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("expirationTime".equals(fieldName)) {
                result.setExpirationTime(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("isOwned".equals(fieldName)) {
                result.setIsOwned(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("tracks".equals(fieldName)) {
                result.setTracks(TracksDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("secondaryTitle".equals(fieldName)) {
                result.setSecondaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("tracksCount".equals(fieldName)) {
                result.setTracksCount(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("copyright".equals(fieldName)) {
                result.setCopyright(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("duration".equals(fieldName)) {
                result.setDuration(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("contentTiers".equals(fieldName)) {
                result.setContentTiers(ContentTiersDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("concatenatedArtistName".equals(fieldName)) {
                result.setConcatenatedArtistName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("originalReleaseDate".equals(fieldName)) {
                result.setOriginalReleaseDate(SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("parentalControls".equals(fieldName)) {
                result.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("label".equals(fieldName)) {
                result.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("isInLibrary".equals(fieldName)) {
                result.setIsInLibrary(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("artists".equals(fieldName)) {
                result.setArtists(ArtistsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("contentTypes".equals(fieldName)) {
                result.setContentTypes(ContentTypesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("contentEncoding".equals(fieldName)) {
                result.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("image".equals(fieldName)) {
                result.setImage(ImageDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("tertiaryTitle".equals(fieldName)) {
                result.setTertiaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("blockRef".equals(fieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("playmodeEligibility".equals(fieldName)) {
                result.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("spiritualCategory".equals(fieldName)) {
                result.setSpiritualCategory(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("requestedAsin".equals(fieldName)) {
                result.setRequestedAsin(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields are ignored. skipChildren moves to the matching end of a nested
                // object or array and leaves a scalar in place, so the parser ends on the value's
                // last token either way.
                jp.skipChildren();
            }

            // Advances to the next FIELD_NAME or to the END_OBJECT that ends the loop.
            jp.nextToken();
        }

        return result;
    }

}
