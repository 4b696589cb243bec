/*
 * Writes any WidgetElement as a JSON object tagged with its concrete type. serialize picks the
 * concrete class through a chain of instanceof checks, opens the object, writes a "__type" field
 * naming that class, and hands the remaining fields to the matching per-type serializer's
 * serializeFields before closing the object itself. Those per-type serializeFields calls write
 * fields only, so the opening and closing tokens stay owned here. MODULE registers the shared
 * INSTANCE for WidgetElement.class, and WidgetsSerializer calls it directly for each list entry.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WidgetElementSerializer extends JsonSerializer<WidgetElement> {
    /**
     * Declared before the static block, and static initializers run in textual order, so INSTANCE
     * is already set when MODULE registers it.
     */
    public static final WidgetElementSerializer INSTANCE = new WidgetElementSerializer();

    /**
     * Assigned once in the static block below; being final, it cannot be replaced after class
     * initialization.
     */
    public static final SimpleModule MODULE;

    /**
     * Registers this serializer with the provided ObjectMapper
     * @param om An ObjectMapper
     */
    public static void register(ObjectMapper om) {
        // Routes WidgetElement values written by this mapper through INSTANCE.
        om.registerModule(MODULE);
    }

    private WidgetElementSerializer() {
        // Hide constructor
    }

    @Override
    public final void serialize(
            WidgetElement value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        // A null element becomes JSON null with no braces, not an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        // Checks run top to bottom and the first match wins, so a class extending one of these
        // types is written under the earliest listed name. "__type" is written before any other
        // field, so a reader that inspects only the first field, as
        // AccentOutlineBadgeElementDeserializer does, can choose the subtype before reading the
        // rest.
        if (value instanceof SavesElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#SavesElement");
            // serializeFields writes only the fields; the closing brace comes from the shared
            // writeEndObject below.
            SavesElementSerializer.INSTANCE.serializeFields((SavesElement) value, jgen, provider);
        } else if (value instanceof EpisodeFeaturedPlayElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement");
            EpisodeFeaturedPlayElementSerializer.INSTANCE.serializeFields((EpisodeFeaturedPlayElement) value, jgen, provider);
        } else if (value instanceof FollowsElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#FollowsElement");
            FollowsElementSerializer.INSTANCE.serializeFields((FollowsElement) value, jgen, provider);
        } else if (value instanceof BookmarksElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarksElement");
            BookmarksElementSerializer.INSTANCE.serializeFields((BookmarksElement) value, jgen, provider);
        } else if (value instanceof VisualShovelerCompactElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement");
            VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((VisualShovelerCompactElement) value, jgen, provider);
        } else if (value instanceof PillListingNavigatorElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PillListingNavigatorElement");
            PillListingNavigatorElementSerializer.INSTANCE.serializeFields((PillListingNavigatorElement) value, jgen, provider);
        } else if (value instanceof JumpBackInElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#JumpBackInElement");
            JumpBackInElementSerializer.INSTANCE.serializeFields((JumpBackInElement) value, jgen, provider);
        } else if (value instanceof PodcastFeaturedPlayElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement");
            PodcastFeaturedPlayElementSerializer.INSTANCE.serializeFields((PodcastFeaturedPlayElement) value, jgen, provider);
        } else if (value instanceof FeatureBarkerElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#FeatureBarkerElement");
            FeatureBarkerElementSerializer.INSTANCE.serializeFields((FeatureBarkerElement) value, jgen, provider);
        } else if (value instanceof EpisodeDescriptiveShovelerElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement");
            EpisodeDescriptiveShovelerElementSerializer.INSTANCE.serializeFields((EpisodeDescriptiveShovelerElement) value, jgen, provider);
        } else if (value instanceof RegularBarkerElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#RegularBarkerElement");
            RegularBarkerElementSerializer.INSTANCE.serializeFields((RegularBarkerElement) value, jgen, provider);
        } else if (value instanceof ThumbnailNavigationWidgetElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#ThumbnailNavigationWidgetElement");
            ThumbnailNavigationWidgetElementSerializer.INSTANCE.serializeFields((ThumbnailNavigationWidgetElement) value, jgen, provider);
        } else {
            jgen.writeStartObject();

            serializeFields(value, jgen, provider);
        }
        // Closes the object opened by whichever branch ran; it is not reached when serializeFields
        // throws.
        jgen.writeEndObject();
    }

    /**
     * Reached only for a WidgetElement that matches none of the listed subtypes.
     */
    public void serializeFields(
            WidgetElement value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

    static {
        // The module is named after this serializer class, with version 1.0.0; registering it maps
        // WidgetElement.class to INSTANCE.
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(WidgetElement.class, INSTANCE);
    }
}
