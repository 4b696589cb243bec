/*
 * Reads a FeaturedItemWriteCacheElement from JSON with Jackson, through a shared singleton
 * deserializer that a SimpleModule registers for the class. deserialize checks the opening token
 * and accepts an optional leading "__type" field naming exactly this type. It then hands the
 * parser to deserializeFields, which walks key and value pairs until the closing brace. Each known
 * key goes to a setter, using nested deserializers for item and onInvalidated, and any other key's
 * value is skipped.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementDeserializer;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class FeaturedItemWriteCacheElementDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<FeaturedItemWriteCacheElement>
{

    /**
     * Single stateless instance, which the static block binds to FeaturedItemWriteCacheElement in
     * MODULE; the private constructor keeps it the only one.
     */
    public static final FeaturedItemWriteCacheElementDeserializer INSTANCE = new FeaturedItemWriteCacheElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElementDeserializer", new Version(1,0,0,null,null,null));

    static
    {
        MODULE.addDeserializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    private FeaturedItemWriteCacheElementDeserializer()
    {
    }

    /**
     * After this call the given mapper uses INSTANCE whenever it reads a
     * FeaturedItemWriteCacheElement.
     */
    public static final void register(final com.fasterxml.jackson.databind.ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public FeaturedItemWriteCacheElement deserialize(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException
    {
        com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (token != com.fasterxml.jackson.core.JsonToken.START_OBJECT)
        {
            throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Moves onto the first key, or straight onto the closing brace for "{}", in which case
        // deserializeFields returns an instance with every field unset.
        token = parser.nextToken();

        if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            // Only a leading "__type" key is treated as a type tag; the same key later in the
            // object reaches deserializeFields and is skipped as unknown.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String type = parser.getText();

                // Steps past the tag value so deserializeFields starts on the next key or on the
                // closing brace, as its loop requires.
                token = parser.nextToken();

                // Any tag other than this exact type name throws UnsupportedOperationException
                // instead of reading fields.
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedItemWriteCacheElement".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    /**
     * Needs the parser on a field name or on the closing brace, and leaves it on that closing
     * brace. A repeated key calls its setter again, so the last value wins. A token other than a
     * field name where a key belongs throws JsonParseException.
     */
    public FeaturedItemWriteCacheElement deserializeFields(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException
    {
        final FeaturedItemWriteCacheElement instance = new FeaturedItemWriteCacheElement();

        for (com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken(); token != com.fasterxml.jackson.core.JsonToken.END_OBJECT; token = parser.nextToken())
        {
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String currentName = parser.getCurrentName();
            // Advances to the value so the nested deserializers and skipChildren start on its
            // first token; running out of input here throws.
            token = parser.nextToken();
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("podcastImage".equals(currentName)) {
                instance.setPodcastImage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
            } else if ("item".equals(currentName)) {
                instance.setItem(EpisodeRowItemElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onInvalidated".equals(currentName)) {
                instance.setOnInvalidated(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("podcastId".equals(currentName)) {
                instance.setPodcastId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Skips a whole nested object or array for an unknown key; for a scalar it leaves
                // the parser in place and the loop's nextToken moves on to the next key.
                parser.skipChildren();
            }
        }

        return instance;
    }
}
