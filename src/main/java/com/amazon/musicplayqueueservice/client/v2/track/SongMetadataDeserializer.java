/*
 * Reads a SongMetadata from a Jackson token stream. The reader accepts a JSON null, an object with
 * no fields, or an object whose optional first field "__type" names the SongMetadata type.
 * deserialize checks the opening tokens and any type tag, then deserializeFields walks the
 * field/value pairs into a fresh instance. Fields held by the superclass are set through inherited
 * setters, and unknown fields are skipped. MODULE registers the single shared instance with an
 * ObjectMapper.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.client.common.ParentalControlsDeserializer;
import com.amazon.musicplayqueueservice.client.common.TrackAlbumDeserializer;
import com.amazon.musicplayqueueservice.client.common.TrackArtistListDeserializer;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SongMetadataDeserializer extends JsonDeserializer<SongMetadata> {
    public static final SongMetadataDeserializer INSTANCE = new SongMetadataDeserializer();
    public static final SimpleModule MODULE;

    static {
        // Registering MODULE on an ObjectMapper makes it use INSTANCE whenever a SongMetadata is
        // requested.
        MODULE = (new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.SongMetadataDeserializer", new Version(1, 0, 0, null, null, null))).addDeserializer(SongMetadata.class, INSTANCE);
    }


    private SongMetadataDeserializer() {
        // prevent instantiation
    }

    /**
     * Expects the parser positioned on the value's first token. A JSON null gives null, and
     * anything other than an object start throws.
     */
    public SongMetadata deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
            }

            // An empty object yields END_OBJECT here, and deserializeFields then returns a
            // SongMetadata with all defaults.
            token = jp.nextToken();
            if (token != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctx);
            }

            String typeDiscriminatorName = jp.getCurrentName();
            // The type tag is honoured only as the first field. A "__type" appearing later falls
            // through to the skip branch in deserializeFields.
            if ("__type".equals(typeDiscriminatorName)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                String typeDiscriminator = jp.getText();
                // Moves past the tag value so deserializeFields starts on the next field name or
                // on the closing brace.
                token = jp.nextToken();

                if ("com.amazon.musicplayqueueservice.client.v2.track#SongMetadata".equals(typeDiscriminator)) {
                    return INSTANCE.deserializeFields(jp, ctx);
                }

                // Any other tag is rejected, even a subtype name, rather than being read as a
                // plain SongMetadata.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeDiscriminator);
            }

            return deserializeFields(jp, ctx);
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the object's END_OBJECT. The method
     * returns with the parser on END_OBJECT. If the same field appears twice, the last value wins.
     */
    public SongMetadata deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        SongMetadata result = new SongMetadata();

        // If the input ends early, nextToken gives null, which is neither END_OBJECT nor
        // FIELD_NAME, so the check below throws instead of looping.
        for(JsonToken currentToken = jp.getCurrentToken(); currentToken != JsonToken.END_OBJECT; currentToken = jp.nextToken()) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            // Each value reader below leaves the parser on the value's last token, so the loop's
            // nextToken lands on the next field name.
            currentToken = jp.nextToken();

            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("identifierType".equals(fieldName)) {
                result.setIdentifierType(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("serviceTier".equals(fieldName)) {
                result.setServiceTier(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("clientMetricsInfo".equals(fieldName)) {
                // These calls use setters inherited from the superclass, because SongMetadata
                // itself declares no such fields.
                result.setClientMetricsInfo(ClientMetricsInfoDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("hasLyrics".equals(fieldName)) {
                result.setHasLyrics(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctx));
            } else if ("artists".equals(fieldName)) {
                result.setArtists(TrackArtistListDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("name".equals(fieldName)) {
                result.setName(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("artistName".equals(fieldName)) {
                result.setArtistName(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("capabilities".equals(fieldName)) {
                result.setCapabilities(CapabilitiesDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("identifier".equals(fieldName)) {
                result.setIdentifier(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("parentalControls".equals(fieldName)) {
                result.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("entityReference".equals(fieldName)) {
                result.setEntityReference(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("isSample".equals(fieldName)) {
                result.setIsSample(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctx));
            } else if ("metricsContext".equals(fieldName)) {
                result.setMetricsContext(StringToStringMapDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("isNewQueue".equals(fieldName)) {
                result.setIsNewQueue(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctx));
            } else if ("albumArt".equals(fieldName)) {
                result.setAlbumArt(StringToStringMapDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("album".equals(fieldName)) {
                result.setAlbum(TrackAlbumDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("rating".equals(fieldName)) {
                result.setRating(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("licenseKeyToken".equals(fieldName)) {
                result.setLicenseKeyToken(SimpleDeserializers.deserializeString(jp, ctx));
            } else if ("durationInSeconds".equals(fieldName)) {
                result.setDurationInSeconds(SimpleDeserializers.deserializePrimitiveDouble(jp, ctx));
            } else {
                // For an object or array value, the skip moves to its closing token. A scalar
                // value is already complete, so the skip leaves the parser where it is.
                jp.skipChildren();
            }
        }

        return result;
    }

}
