/*
 * Reads one JSON object into a PlaylistHint for Jackson, through a single shared instance that
 * MODULE registers for the PlaylistHint class. deserialize turns a JSON null into null and
 * requires an opening brace. It consumes an optional leading "__type" field, which must name
 * PlaylistHint exactly, and then hands the parser to deserializeFields. deserializeFields reads
 * name/value pairs up to the closing brace. It sends each known name to SimpleDeserializers or to
 * the ContentTypes and PlaymodeEligibility deserializers, and skips the rest.
 */
package com.amazon.layout.music.model;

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

/**
 * JSON deserializer for {@link PlaylistHint}.
 */
public class PlaylistHintDeserializer extends JsonDeserializer<PlaylistHint> {
    /**
     * The constructor is private, so this shared instance, which holds no fields, is the one used
     * everywhere, including by MODULE.
     */
    public static final PlaylistHintDeserializer INSTANCE = new PlaylistHintDeserializer();

    /**
     * Jackson module named after this class with version 1.0.0 that binds PlaylistHint.class to
     * INSTANCE; registering it on an ObjectMapper makes the mapper use this reader.
     */
    public static final SimpleModule MODULE =
        new SimpleModule(PlaylistHintDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null)).addDeserializer(
            PlaylistHint.class, INSTANCE);

    private PlaylistHintDeserializer() {
    }

    @Override
    public PlaylistHint deserialize(JsonParser parser,
        DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        //Ascertain if the object emitted is of the superclass or the subtype
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation());
        }

        // Steps past the opening brace; for an empty object {} this lands on END_OBJECT, and
        // deserializeFields returns a PlaylistHint with every field unset.
        token = parser.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context); // Super-class
        }

        String name = parser.getCurrentName();

        // The tag is only recognised as the first field; a later "__type" reaches
        // deserializeFields and is dropped by its unknown-name branch.
        if ("__type".equals(name)) {
            token = parser.nextToken();

            if (token == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            String typeName = parser.getText();
            // Steps past the tag value so that deserializeFields starts on the next FIELD_NAME or
            // on END_OBJECT, the only tokens it accepts.
            parser.nextToken();

            // Any other tag fails with UnsupportedOperationException, not JsonParseException, so
            // callers that catch only parse errors will not catch it.
            if (!"com.amazon.layout.music.model#PlaylistHint".equals(typeName)) {
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " +
                    typeName);
            }

            return INSTANCE.deserializeFields(parser, context); // Sub-class
        }
        else {
            //The type field may not be present in the very first object
            return deserializeFields(parser, context); // Super-class
        }
    }

    /**
     * Entry precondition: the parser is on a FIELD_NAME or on END_OBJECT; starting on START_OBJECT
     * throws "Expected field name".
     */
    public PlaylistHint deserializeFields(JsonParser parser,
        DeserializationContext context) throws IOException {
        PlaylistHint out = new PlaylistHint();
        JsonToken token;

        // If input ends mid-object, the current token becomes null, which fails the FIELD_NAME
        // check below instead of looping.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            token = parser.getCurrentToken();

            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                    "Expected field name, got " + token,
                    parser.getTokenLocation());
            }

            String name = parser.getCurrentName();

            if ((token = parser.nextToken()) == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            // A repeated name is read again, and its setter overwrites the earlier value.
            if ("isSonicRush".equals(name)) {
                out.setIsSonicRush(SimpleDeserializers.deserializeBoolean(
                        parser, context));
            }
            else if ("contentTypes".equals(name)) {
                out.setContentTypes(ContentTypesDeserializer.INSTANCE
                    .deserialize(parser, context));
            }
            else if ("languagesOfPerformance".equals(name)) {
                out.setLanguagesOfPerformance(SimpleDeserializers
                    .deserializeString(parser, context));
            }
            else if ("curatedBy".equals(name)) {
                out.setCuratedBy(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("isMusicSubscription".equals(name)) {
                out.setIsMusicSubscription(SimpleDeserializers
                    .deserializeBoolean(parser, context));
            }
            else if ("timeStamp".equals(name)) {
                out.setTimeStamp(SimpleDeserializers.deserializeLong(parser,
                        context));
            }
            else if ("isRecommended".equals(name)) {
                out.setIsRecommended(SimpleDeserializers.deserializeBoolean(
                        parser, context));
            }
            else if ("isPrime".equals(name)) {
                out.setIsPrime(SimpleDeserializers.deserializeBoolean(parser,
                        context));
            }
            else if ("isSonicRushOnDemandPlayable".equals(name)) {
                out.setIsSonicRushOnDemandPlayable(SimpleDeserializers
                    .deserializeBoolean(parser, context));
            }
            else if ("description".equals(name)) {
                out.setDescription(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("playmodeEligibility".equals(name)) {
                out.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE
                    .deserialize(parser, context));
            }
            else if ("albumArtImageUrl".equals(name)) {
                out.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(
                        parser, context));
            }
            else if ("title".equals(name)) {
                out.setTitle(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("asin".equals(name)) {
                out.setAsin(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("recentlyPlayedEntityType".equals(name)) {
                out.setRecentlyPlayedEntityType(SimpleDeserializers
                    .deserializeString(parser, context));
            }
            else {
                // skip all children
                parser.skipChildren();
            }

            // Relies on each reader, and on skipChildren, leaving the parser on the value's last
            // token; this step then lands on the next FIELD_NAME or on END_OBJECT.
            parser.nextToken();
        }

        // The parser stays on this object's END_OBJECT, so the caller's next nextToken moves past
        // it.
        return out;
    }
}
