/*
 * Turns a JSON object into a MusicEntity, or into one of its subtypes, for Jackson. deserialize
 * checks the opening token. When the first field is "__type", it picks a subtype deserializer by
 * that name and hands it the parser, positioned just after the type value. Otherwise
 * deserializeFields reads the fields into a plain MusicEntity. Both paths share one parser and
 * leave it on the object's END_OBJECT token. MODULE registers the single INSTANCE so an
 * ObjectMapper can use it.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class MusicEntityDeserializer extends JsonDeserializer<MusicEntity> {
    /**
     * The one shared instance. It is registered in MODULE below and is also reached directly by
     * the "__type" dispatch, including the branch for the MusicEntity type name itself.
     */
    public static final MusicEntityDeserializer INSTANCE = new MusicEntityDeserializer();
    /**
     * Carries this deserializer; registering the module on an ObjectMapper sends MusicEntity
     * targets here.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.MusicEntityDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in source order, so INSTANCE is already set when this block
        // runs. Moving the block above the INSTANCE field would pass null instead.
        MODULE.addDeserializer(MusicEntity.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object and callers go through it or MODULE.
     */
    private MusicEntityDeserializer() {
        //Singleton
    }

    @Override
    public MusicEntity deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token, which is how Jackson calls a
        // deserializer.
        final JsonToken token = parser.getCurrentToken();
        
        // A JSON null yields a null result rather than an empty MusicEntity.
        if(token == JsonToken.VALUE_NULL) return null;
        // Arrays and scalars are rejected with the token that was found, for example "Expected
        // start of object, got START_ARRAY".
        if(token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        
        // Steps into the object. For {} the next token is END_OBJECT, and deserializeFields
        // returns an empty MusicEntity; any other non-field token is rejected inside that loop.
        if(parser.nextToken() != JsonToken.FIELD_NAME) return  deserializeFields(parser, ctxt);
        // The type tag counts only as the first field. A "__type" that appears later falls into
        // the skip branch of deserializeFields, and the result stays a plain MusicEntity.
        if("__type".equals(parser.getCurrentName())) {
            if(parser.nextToken() == null) throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            final String concreteType = parser.getText();
            // Moves past the type value so the chosen deserializeFields starts on the next field
            // name or on END_OBJECT, as its loop expects.
            parser.nextToken();
            // These are exact string matches and each branch returns, so a type name that is not
            // in the list reaches the throw at the end.
            if("com.amazon.musicensembleservice.brush#LiveStream".equals(concreteType)) {
                return LiveStreamDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#LiveEvent".equals(concreteType)) {
                return LiveEventDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Genre".equals(concreteType)) {
                return GenreDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#StreamProvider".equals(concreteType)) {
                return StreamProviderDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#UserPlaylist".equals(concreteType)) {
                return UserPlaylistDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#PodcastEpisode".equals(concreteType)) {
                return PodcastEpisodeDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Station".equals(concreteType)) {
                return StationDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#VideoStory".equals(concreteType)) {
                return VideoStoryDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Album".equals(concreteType)) {
                return AlbumDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Track".equals(concreteType)) {
                return TrackDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Playlist".equals(concreteType)) {
                return PlaylistDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Artist".equals(concreteType)) {
                return ArtistDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#CatalogEntity".equals(concreteType)) {
                return CatalogEntityDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#PodcastShow".equals(concreteType)) {
                return PodcastShowDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#LiveSport".equals(concreteType)) {
                return LiveSportDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#CommunityPlaylist".equals(concreteType)) {
                return CommunityPlaylistDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Merch".equals(concreteType)) {
                return MerchDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#PlaybackContainer".equals(concreteType)) {
                return PlaybackContainerDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#FeaturedPlay".equals(concreteType)) {
                return FeaturedPlayDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#MoodsAndActivities".equals(concreteType)) {
                return MoodsAndActivitiesDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            // The else binds only to this last test. Every earlier branch returns, though, so any
            // unmatched name ends in an UnsupportedOperationException rather than a
            // JsonParseException.
            if("com.amazon.musicensembleservice.brush#MusicEntity".equals(concreteType)) {
                return MusicEntityDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            else throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + concreteType);
        }
        
        // The first field is an ordinary property. The parser is already on its FIELD_NAME, so the
        // loop reads that field as well.
        return deserializeFields(parser, ctxt);
    }

    /**
     * Public so that the "__type" branches, which have already consumed the type tag, can read the
     * remaining fields. Precondition: the current token is a FIELD_NAME or the END_OBJECT of the
     * object being read.
     */
    public MusicEntity deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        final MusicEntity result = new MusicEntity();
        // Stops at END_OBJECT and returns with the parser there. If input is truncated, the
        // current token becomes null, and the next check fails with "Expected field name, got
        // null".
        while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if(parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
        
            final String currentFieldName = parser.getCurrentName();
            // Advances to the value; a null token means the input ended right after the name.
            if(parser.nextToken() == null) throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        
            // Each known name calls its setter, so a repeated field keeps its last value. blockRef
            // and rankedIndex use setters inherited from Entity, and rankedIndex is read as an
            // Integer. Unknown names have their value skipped: skipChildren jumps over a whole
            // nested object or array and leaves a scalar where it is.
            if("primaryTitle".equals(currentFieldName)) result.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("tertiaryTitle".equals(currentFieldName)) result.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("secondaryTitle".equals(currentFieldName)) result.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("blockRef".equals(currentFieldName)) result.setBlockRef(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("label".equals(currentFieldName)) result.setLabel(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("rankedIndex".equals(currentFieldName)) result.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, ctxt));
            else parser.skipChildren();
            // Moves off the value, or off the closing token a skipped container ends on, to the
            // next field name or END_OBJECT.
            parser.nextToken();
        }
        return result;
    }
}
