/*
 * Reads a FeaturedPinnedElement from JSON through a singleton Jackson deserializer that a
 * SimpleModule registers for the class. deserialize accepts null or an object, and honours a
 * leading "__type" key only when it names exactly this type. It then passes the parser to
 * deserializeFields, which sets id and onViewed from their keys and skips every other key until
 * the closing brace.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class FeaturedPinnedElementDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<FeaturedPinnedElement>
{

    /**
     * Stateless single instance that the static block binds to FeaturedPinnedElement in MODULE;
     * the private constructor keeps it the only one.
     */
    public static final FeaturedPinnedElementDeserializer INSTANCE = new FeaturedPinnedElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElementDeserializer", new Version(1,0,0,null,null,null));

    static
    {
        MODULE.addDeserializer(FeaturedPinnedElement.class, INSTANCE);
    }

    private FeaturedPinnedElementDeserializer()
    {
    }

    /**
     * After this call the given mapper uses INSTANCE whenever it reads a FeaturedPinnedElement.
     */
    public static final void register(final com.fasterxml.jackson.databind.ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public FeaturedPinnedElement deserialize(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException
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

        // Moves to the first key; for "{}" this lands on the closing brace and deserializeFields
        // returns an element with id and onViewed unset.
        token = parser.nextToken();

        if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            // Only a leading "__type" key counts as a type tag, and a name other than this exact
            // type throws UnsupportedOperationException.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String type = parser.getText();

                // Moves past the tag value so deserializeFields sees the next key or the closing
                // brace.
                token = parser.nextToken();

                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedPinnedElement".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    /**
     * Starts on a field name or the closing brace and stops on the closing brace; for
     * {"id":"x","id":"y"} the second setId call leaves "y".
     */
    public FeaturedPinnedElement deserializeFields(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException
    {
        final FeaturedPinnedElement instance = new FeaturedPinnedElement();

        for (com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken(); token != com.fasterxml.jackson.core.JsonToken.END_OBJECT; token = parser.nextToken())
        {
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String currentName = parser.getCurrentName();
            // Advances to the value so the nested deserializer or skipChildren starts on its first
            // token; end of input here throws.
            token = parser.nextToken();
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("id".equals(currentName)) {
                instance.setId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
            } else if ("onViewed".equals(currentName)) {
                instance.setOnViewed(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Unknown keys, including a non-leading "__type", have their value skipped, whole
                // nested structures included.
                parser.skipChildren();
            }
        }

        return instance;
    }
}
