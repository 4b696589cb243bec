/*
 * Turns a JSON object into a FeaturedItemWriteCacheElement, reading each known member with the
 * matching value reader and skipping the rest. Jackson or a caller invokes deserialize with the
 * parser on the object's first token. It handles null and an optional leading "__type" tag, then
 * hands off to deserializeFields, which walks the members until END_OBJECT. The shared INSTANCE is
 * held in MODULE, so calling register on an ObjectMapper makes that mapper use this reader for the
 * type. The member names matched here are the ones the serializer writes, so its output reads back
 * in.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedItemWriteCacheElementDeserializer extends JsonDeserializer<FeaturedItemWriteCacheElement> {
    public static final FeaturedItemWriteCacheElementDeserializer INSTANCE = new FeaturedItemWriteCacheElementDeserializer();
    /**
     * MODULE is built after INSTANCE in textual order, so the static block below adds a
     * constructed reader. If INSTANCE were declared after that block, it would still be null when
     * added.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    /**
     * Private so callers go through INSTANCE or register.
     */
    private FeaturedItemWriteCacheElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public FeaturedItemWriteCacheElement deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        FeaturedItemWriteCacheElement instance;

        // A JSON null yields a null element instead of an error. Any token other than null or
        // START_OBJECT, such as an array or a string, ends in a JsonParseException.
        JsonToken token = parser.getCurrentToken();
        if ( token == JsonToken.VALUE_NULL )
            return null;
        else if ( token == JsonToken.START_OBJECT ) {

            token = parser.nextToken();
            // If no field name follows START_OBJECT, the object is empty: the parser is on
            // END_OBJECT, so deserializeFields returns a new element with no setter called. If the
            // input is truncated, the token is null and the field-name check there throws.
            if ( token != JsonToken.FIELD_NAME ) {
                instance = deserializeFields(parser, context);
                return instance;

            } else if ( "__type".equals( parser.getCurrentName() ) ) {
                // Check for a __type parameter; only this exact type is supported
                token = parser.nextToken();
                // The tag is honoured only as the first member. A later "__type" reaches
                // deserializeFields and is skipped as unknown.
                if ( token == null )
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());

                String typeName = parser.getText();
                // Moves past the tag's value to the next member name or END_OBJECT, which is where
                // deserializeFields expects to start.
                token = parser.nextToken();

                // Only the exact qualified name is accepted. Any other tag, such as a subtype
                // name, throws UnsupportedOperationException rather than being read as this type.
                if ( "Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(typeName) )
                    return INSTANCE.deserializeFields(parser, context);
                else
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            } else {
                // For an ordinary first member the parser already sits on its FIELD_NAME, so the
                // walk starts from it.
                instance = deserializeFields(parser, context);
                return instance;
            }

        } else {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
    }

    public FeaturedItemWriteCacheElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException{
        FeaturedItemWriteCacheElement instance = new FeaturedItemWriteCacheElement();

        // Each pass starts on a FIELD_NAME and must end on the value's last token, so that the
        // loop's nextToken lands on the next name or on END_OBJECT. The method returns with the
        // parser on END_OBJECT. If the input ends early, the current token becomes null and fails
        // the field-name check.
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {
            if ( parser.getCurrentToken() != JsonToken.FIELD_NAME )
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            String fieldName = parser.getCurrentName();
            // Moves onto the value so that each reader below starts at the value's first token.
            JsonToken token = parser.nextToken();
            if ( token == null )
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());

        // A repeated member name calls the same setter again, so the last occurrence wins. Nested
        // elements and method lists go through their own readers; strings and the flag go through
        // SimpleDeserializers.
        if ( "podcastId".equals(fieldName) )
        instance.setPodcastId(SimpleDeserializers.deserializeString(parser, context));
        else if ( "episodeOptions".equals(fieldName) )
        instance.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(parser, context));
        else if ( "secondaryText".equals(fieldName) )
        instance.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
        else if ( "onItemSelected".equals(fieldName) )
        instance.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
        else if ( "isDisabled".equals(fieldName) )
        instance.setIsDisabled(SimpleDeserializers.deserializeBoolean(parser, context));
        else if ( "tertiaryText".equals(fieldName) )
        instance.setTertiaryText(SimpleDeserializers.deserializeString(parser, context));
        else if ( "onPlaySelected".equals(fieldName) )
        instance.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
        else if ( "onInvalidated".equals(fieldName) )
        instance.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(parser, context));
        else if ( "primaryText".equals(fieldName) )
        instance.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
        else if ( "bookmark".equals(fieldName) )
        instance.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser, context));
        else if ( "episodeId".equals(fieldName) )
        instance.setEpisodeId(SimpleDeserializers.deserializeString(parser, context));
        else if ( "label".equals(fieldName) )
        instance.setLabel(SimpleDeserializers.deserializeString(parser, context));
        else if ( "image".equals(fieldName) )
        instance.setImage(SimpleDeserializers.deserializeString(parser, context));
        else if ( "podcastImage".equals(fieldName) )
        instance.setPodcastImage(SimpleDeserializers.deserializeString(parser, context));
        else if ( "onImageSelected".equals(fieldName) )
        instance.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
        else if ( "download".equals(fieldName) )
        instance.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(parser, context));
        else {
            // Skip unsupported members
                parser.skipChildren();
        }
        }
        return instance;
    }

}
