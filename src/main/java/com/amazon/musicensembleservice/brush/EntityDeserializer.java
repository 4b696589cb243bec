/*
 * Reads a JSON object whose concrete Entity subtype is named by a leading __type field and builds
 * that subtype. deserialize validates the opening token, reads the __type value and passes the
 * parser, now past that value, to the matching subtype deserializer's deserializeFields, which
 * reads the remaining fields. Entity is abstract, so this class's own deserializeFields only
 * throws. An object without __type as its first field, or whose type names Entity itself,
 * therefore fails instead of producing a value. MODULE registers INSTANCE for Entity, so an
 * ObjectMapper loading it routes Entity-typed values through this dispatch.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EntityDeserializer extends JsonDeserializer<Entity> {

    /**
     * Singleton instance
     */
    public static final EntityDeserializer INSTANCE = new EntityDeserializer();
    
    /**
     * Singleton module
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicensembleservice.brush.EntityDeserializer",
            new Version(1, 0, 0, null, null, null)).addDeserializer(Entity.class, INSTANCE);
    
    /**
     * Private constructor
     */
    private EntityDeserializer() {
        
    }
    
    /* (non-Javadoc)
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public Entity deserialize(JsonParser p_jsonParser, DeserializationContext p_context)
            throws IOException {
        // Expects the parser on the value's first token, as Jackson provides it. The subtype
        // readers called below rely on this method having already consumed START_OBJECT and the
        // __type pair.
        JsonToken token = p_jsonParser.getCurrentToken();
        
        // Handle null return
        if (token == JsonToken.VALUE_NULL) {
            // A JSON null maps to a null Entity, which is how EntitiesDeserializer ends up with
            // null list entries.
            return null;
        }
        
        // Anything other than a start object token is rejected
        if (token != JsonToken.START_OBJECT) {
            // An array or scalar in an Entity position is refused, with the token type in the
            // message.
            throw new JsonParseException(p_jsonParser, "Expected start of object, got "+token, p_jsonParser.getTokenLocation());
        }
        token = p_jsonParser.nextToken();
        // Dispatch appropriately depending on field name,
        // peeking at the contents for a __type field
        if (token == JsonToken.FIELD_NAME) {
            // Only the first field is inspected, so __type must come first. With
            // {"blockRef":"x","__type":...} the concrete-type branch below runs, and the abstract
            // deserializeFields throws.
            String fieldName = p_jsonParser.getCurrentName();
            if ("__type".equals(fieldName)) {
                // nextToken returns null only at end of input, so any value that is present,
                // whatever its kind, moves on to getText.
                token = p_jsonParser.nextToken();
                if (token != null) {
                    // getText returns the current token as text whatever its type. Only an exact,
                    // case-sensitive match with one of the names below selects a subtype.
                    String typeVal = p_jsonParser.getText();
                    // Moves off the type value so the chosen subtype reader starts on the next
                    // field name or END_OBJECT, the position its loop expects.
                    token = p_jsonParser.nextToken();
                    if ("com.amazon.musicensembleservice.brush#Message".equals(typeVal)) {
                        // Each branch calls the subtype's deserializeFields directly rather than
                        // its deserialize. The __type pair is already consumed, and deserialize
                        // would demand a START_OBJECT that has already been passed.
                        return MessageDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#LiveStream".equals(typeVal)) {
                        return LiveStreamDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#LiveEvent".equals(typeVal)) {
                        return LiveEventDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Genre".equals(typeVal)) {
                        return GenreDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#StreamProvider".equals(typeVal)) {
                        return StreamProviderDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#UserPlaylist".equals(typeVal)) {
                        return UserPlaylistDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#PodcastEpisode".equals(typeVal)) {
                        return PodcastEpisodeDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Station".equals(typeVal)) {
                        return StationDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#VideoStory".equals(typeVal)) {
                        return VideoStoryDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Album".equals(typeVal)) {
                        return AlbumDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Track".equals(typeVal)) {
                        return TrackDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Playlist".equals(typeVal)) {
                        return PlaylistDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Artist".equals(typeVal)) {
                        return ArtistDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#CatalogEntity".equals(typeVal)) {
                        return CatalogEntityDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#PodcastShow".equals(typeVal)) {
                        return PodcastShowDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#LiveSport".equals(typeVal)) {
                        return LiveSportDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#CommunityPlaylist".equals(typeVal)) {
                        return CommunityPlaylistDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Merch".equals(typeVal)) {
                        return MerchDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#PlaybackContainer".equals(typeVal)) {
                        return PlaybackContainerDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#FeaturedPlay".equals(typeVal)) {
                        return FeaturedPlayDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#MoodsAndActivities".equals(typeVal)) {
                        return MoodsAndActivitiesDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#MusicEntity".equals(typeVal)) {
                        return MusicEntityDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#CustomerProfile".equals(typeVal)) {
                        return CustomerProfileDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Button".equals(typeVal)) {
                        return ButtonDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#FeaturedBarker".equals(typeVal)) {
                        // For this name, FeaturedBarkerDeserializer.deserializeFields fills a new
                        // FeaturedBarker from the fields it knows and skips the rest, including
                        // any second __type.
                        return FeaturedBarkerDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Barker".equals(typeVal)) {
                        return BarkerDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#AbstractBarker".equals(typeVal)) {
                        return AbstractBarkerDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#NavigationEntity".equals(typeVal)) {
                        return NavigationEntityDeserializer.INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else if ("com.amazon.musicensembleservice.brush#Entity".equals(typeVal)) {
                        // A type naming Entity itself reaches this class's deserializeFields,
                        // which throws because Entity cannot be instantiated.
                        return INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else {
                        // Unknown names throw UnsupportedOperationException, which is unchecked
                        // and not an IOException, so handlers written only for Jackson's parse
                        // errors will not catch it.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeVal);
                    }
                }
                else {
                    // Reached when the input ends right after the __type field name.
                    throw new JsonParseException(p_jsonParser, "Unexpected end of input", p_jsonParser.getTokenLocation());
                }
            }
            else {
                // Assume that the current type is concrete
                return deserializeFields(p_jsonParser, p_context);
            }
        }
        else {
            // Start object, but no field name. Assume concrete type.
            return deserializeFields(p_jsonParser, p_context);
        }
    }

    /**
     * There is no concrete Entity to fill. Both untyped paths in deserialize and an explicit
     * Entity type end here with an exception.
     */
    public Entity deserializeFields(JsonParser p_jsonParser, DeserializationContext p_context)
        throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
