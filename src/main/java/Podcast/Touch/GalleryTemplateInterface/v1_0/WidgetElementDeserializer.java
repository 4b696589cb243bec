/*
 * Reads JSON for the abstract WidgetElement type by dispatching on a leading __type field to the
 * deserializer of the named concrete subtype. deserialize validates the opening token, reads the
 * type id, steps to the next field and calls that subtype's deserializeFields, which parses the
 * remaining fields. Input without a leading __type field reaches this class's own
 * deserializeFields, which always throws. INSTANCE and MODULE follow the same registration pattern
 * as the concrete deserializers.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WidgetElementDeserializer
    extends JsonDeserializer<WidgetElement>
{

    public final static WidgetElementDeserializer INSTANCE = new WidgetElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(WidgetElement.class, INSTANCE);
    }

    private WidgetElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public WidgetElement deserialize(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        // A JSON null gives a null result; any other non-object token is a parse error.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
        // An empty object {}, or one whose first field is not __type, ends in the throwing
        // deserializeFields, so only typed input succeeds.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, context);
        } else {
            String fieldName = jp.getCurrentName();
            // The type id must be the first field. The value's text is used as-is, so a non-string
            // value such as a number is compared by its textual form.
            if ("__type".equals(fieldName)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String typeId = jp.getText();
                // Positions the parser on the first field after __type, where each
                // deserializeFields expects it, before the chain of id checks.
                token = jp.nextToken();
                // Type ids are matched in sequence by exact, case-sensitive string comparison, and
                // the first match returns that subtype's result.
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#SavesElement".equals(typeId)) {
                    return SavesElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(typeId)) {
                    return EpisodeFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#FollowsElement".equals(typeId)) {
                    return FollowsElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarksElement".equals(typeId)) {
                    return BookmarksElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(typeId)) {
                    // Calls deserializeFields directly, so
                    // VisualShovelerCompactElementDeserializer's own __type check is bypassed on
                    // this path.
                    return VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(typeId)) {
                    return PillListingNavigatorElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(typeId)) {
                    return JumpBackInElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement".equals(typeId)) {
                    return PodcastFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(typeId)) {
                    return FeatureBarkerElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(typeId)) {
                    return EpisodeDescriptiveShovelerElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(typeId)) {
                    return RegularBarkerElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#ThumbnailNavigationWidgetElement".equals(typeId)) {
                    return ThumbnailNavigationWidgetElementDeserializer.INSTANCE.deserializeFields(jp, context);
                }
                // Naming the abstract type itself counts as a match, but it leads to
                // deserializeFields below, which throws UnsupportedOperationException.
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#WidgetElement".equals(typeId)) {
                    return INSTANCE.deserializeFields(jp, context);
                }
                // An unknown id raises UnsupportedOperationException rather than
                // JsonParseException, so a caller that catches only parse errors will see it
                // propagate.
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeId));
            } else {
                return deserializeFields(jp, context);
            }
        }
    }

    /**
     * Every path that reaches here throws, because WidgetElement is abstract and cannot be
     * instantiated to hold the fields.
     */
    public WidgetElement deserializeFields(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
