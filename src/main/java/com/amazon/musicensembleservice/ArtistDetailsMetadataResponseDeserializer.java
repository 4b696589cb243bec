/*
 * Turns JSON into ArtistDetailsMetadataResponse objects by walking Jackson tokens and sending each
 * known field name to a type-specific deserializer or to SimpleDeserializers. deserialize checks
 * the opening token and an optional leading "__type" field. It then calls deserializeFields, which
 * loops over field/value pairs until END_OBJECT. A single INSTANCE is registered in MODULE, and
 * register adds that module to an ObjectMapper so the mapper uses this class for the response
 * type.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.music.storeservice.model.AlbumListDeserializer;
import com.amazon.music.storeservice.model.GeneralMetadataDeserializer;
import com.amazon.music.storeservice.model.SimilarArtistListDeserializer;
import com.amazon.music.storeservice.model.TrackListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistDetailsMetadataResponseDeserializer extends JsonDeserializer<ArtistDetailsMetadataResponse> {
    /**
     * Static initializers run in textual order, so INSTANCE is already built when the static block
     * below adds it to MODULE.
     */
    public static final ArtistDetailsMetadataResponseDeserializer INSTANCE = new ArtistDetailsMetadataResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.ArtistDetailsMetadataResponseDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(ArtistDetailsMetadataResponse.class, INSTANCE);
    }

    private ArtistDetailsMetadataResponseDeserializer() {
        // Prevent external instantiation.
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to sit on the value's first token. JSON null gives a null result, and any
     * token other than START_OBJECT throws. For an empty object the next token is END_OBJECT, and
     * deserializeFields returns an object with every field null.
     */
    @Override
    public ArtistDetailsMetadataResponse deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        final JsonToken startToken = parser.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startToken, parser.getTokenLocation());
        }

        final JsonToken nextToken = parser.nextToken();
        if (nextToken != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, ctx);
        }

        // "__type" is honoured only as the first field. After its value is read, nextToken moves
        // to the following FIELD_NAME or END_OBJECT, which is the position deserializeFields
        // needs. Any other type name throws. A "__type" appearing later is treated as an unknown
        // field and skipped.
        if ("__type".equals(parser.getCurrentName())) {
            final JsonToken typeToken = parser.nextToken();
            if (typeToken == null) {
              throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String typeName = parser.getText();
            parser.nextToken();
            if ("com.amazon.musicensembleservice#ArtistDetailsMetadataResponse".equals(typeName)) {
              return INSTANCE.deserializeFields(parser, ctx);
            } else {
              throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return this.deserializeFields(parser, ctx);
    }
    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT inside the object. Each pass
     * reads a name, advances to its value, lets a nested deserializer consume that value, and then
     * advances once more. A repeated field name calls its setter again, so the last value wins.
     */
    public ArtistDetailsMetadataResponse deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
        ArtistDetailsMetadataResponse object = new ArtistDetailsMetadataResponse();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String fieldName = parser.getCurrentName();

                final JsonToken advanceToken = parser.nextToken();
                // A null token means the input ended between a field name and its value.
                if (advanceToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                if ("metadata".equals(fieldName)) {
                    object.setMetadata(GeneralMetadataDeserializer.INSTANCE.deserialize(parser, ctx));
                } else if ("artistAsin".equals(fieldName)) {
                    object.setArtistAsin(SimpleDeserializers.deserializeString(parser, ctx));
                } else if ("requestedArtistAsin".equals(fieldName)) {
                    object.setRequestedArtistAsin(SimpleDeserializers.deserializeString(parser, ctx));
                } else if ("albumList".equals(fieldName)) {
                    object.setAlbumList(AlbumListDeserializer.INSTANCE.deserialize(parser, ctx));
                } else if ("similarArtistList".equals(fieldName)) {
                    object.setSimilarArtistList(SimilarArtistListDeserializer.INSTANCE.deserialize(parser, ctx));
                } else if ("artistName".equals(fieldName)) {
                    object.setArtistName(SimpleDeserializers.deserializeString(parser, ctx));
                } else if ("globalArtistAsin".equals(fieldName)) {
                    object.setGlobalArtistAsin(SimpleDeserializers.deserializeString(parser, ctx));
                } else if ("nextTokenMap".equals(fieldName)) {
                    object.setNextTokenMap(NextTokenMapDeserializer.INSTANCE.deserialize(parser, ctx));
                } else if ("trackList".equals(fieldName)) {
                    object.setTrackList(TrackListDeserializer.INSTANCE.deserialize(parser, ctx));
                } else {
                    // skipChildren jumps past a nested object or array of an unrecognised field;
                    // for a scalar value it does nothing, and the nextToken below moves on.
                    parser.skipChildren();
                }
            } else {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            // Moves past the value's last token to the next field name or the closing END_OBJECT.
            parser.nextToken();
        }

        return object;
    }
}
