/*
 * Reads any badge from JSON by its "__type" tag. deserialize checks the opening token and, when
 * the first field is "__type", hands the rest of the object to the deserializeFields of the
 * matching concrete deserializer. BadgeElement is abstract, so this class's own deserializeFields
 * always throws: JSON without a leading tag, including an empty object, cannot be read through
 * this type.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** A badge element */
public class BadgeElementDeserializer
            extends com.fasterxml.jackson.databind.JsonDeserializer<BadgeElement>
{

    public static final BadgeElementDeserializer INSTANCE = new BadgeElementDeserializer();

    public static final SimpleModule MODULE = 
            new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElementDeserializer"
            , new Version(1,0,0,null,null,null) );

    static {
        // Once MODULE is registered, values read as BadgeElement go through the tag dispatch
        // below.
        MODULE.addDeserializer(BadgeElement.class, INSTANCE);
    }

    private BadgeElementDeserializer() {}

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    public BadgeElement deserialize(final JsonParser __parser,
            final DeserializationContext __context)
            throws IOException
    {
        final JsonToken __initialToken = __parser.getCurrentToken();
        // A JSON null yields null before any tag is needed.
        if (__initialToken == JsonToken.VALUE_NULL) return null;
        if (__initialToken == JsonToken.START_OBJECT) {
            final JsonToken __nextToken = __parser.nextToken();
            if (__nextToken == JsonToken.FIELD_NAME) {
                final String __currentName = __parser.getCurrentName();
                // The tag is honoured only as the first field, so it must come before any badge
                // data.
                if ("__type".equals(__currentName)) {
                    if (__parser.nextToken() == null) {
                        throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
                    }
                    final String __text = (__parser.getText());
                    // Moves onto the field after the tag, which is where each concrete
                    // deserializeFields expects to start.
                    __parser.nextToken();
                    // Example:
                    // {"__type":"Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement","text":"New"}
                    // matches the second test and is filled by BorderedBadgeElementDeserializer.
                    // Tags are compared exactly, so any difference in case or spacing fails to
                    // match.
                    if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement".equals(__text)))  {
                        return UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(__parser, __context);
                    }
                    if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement".equals(__text)))  {
                        return BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(__parser, __context);
                    }
                    if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement".equals(__text)))  {
                        return AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(__parser, __context);
                    }
                    if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#LightUnborderedBadgeElement".equals(__text)))  {
                        return LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(__parser, __context);
                    }
                    // The abstract type's own tag is accepted but ends in deserializeFields, which
                    // throws.
                    if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BadgeElement".equals(__text)))  {
                        return INSTANCE.deserializeFields(__parser, __context);
                    }
                    // An unknown tag throws UnsupportedOperationException, not JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ __text);
                } else {
                    // Without a leading tag, both this branch and the next reach the throwing
                    // deserializeFields.
                    return deserializeFields(__parser, __context);
                }
            } else {
                return deserializeFields(__parser, __context);
            }
        }
        // Arrays, strings, numbers and every other token that does not start an object are
        // rejected here.
        throw new JsonParseException(__parser, "Expected start of object, got "+ __initialToken, __parser.getTokenLocation());
    }

    public BadgeElement deserializeFields(JsonParser __parser,
         DeserializationContext __ctxt)
         throws IOException
    {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
