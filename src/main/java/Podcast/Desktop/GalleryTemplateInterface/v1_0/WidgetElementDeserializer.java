/*
 * Reads any WidgetElement from JSON by dispatching on a leading "__type" member to the
 * deserializer of the named concrete widget type. WidgetElement is abstract and its own
 * deserializeFields always throws, so input with no type tag, an empty object, or a tag naming
 * WidgetElement itself ends in UnsupportedOperationException. The chosen subtype's
 * deserializeFields reads the remaining members, which is why the tag must be the object's first
 * member. Null input gives null, and any other token that is not an object start gives a
 * JsonParseException.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON deserializer for Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElement.
 * <p>This is an abstract type so deserializeFields throws {@code UnsupportedOperationException}</p>
 */
public class WidgetElementDeserializer extends JsonDeserializer<WidgetElement> {
    /**
     * Shared stateless instance. MODULE maps WidgetElement to it when the class loads, and
     * register installs that module on a mapper.
     */
    public static final WidgetElementDeserializer INSTANCE = new WidgetElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementDeserializer", new Version(1,0,0, null, null, null));

    static {
        MODULE.addDeserializer(WidgetElement.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private WidgetElementDeserializer() {
    }

    @Override
    public WidgetElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else {
            final JsonToken nextToken = jp.nextToken();
            // For {} the parser is on END_OBJECT here, and the call below throws
            // UnsupportedOperationException instead of returning an empty element.
            if (nextToken != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            } else {
                // A first member with any other name, e.g. {"header":"Top"}, also goes to this
                // class's deserializeFields and throws, because no concrete type can be chosen.
                if ("__type".equals(jp.getCurrentName())) {
                    JsonToken subTypeToken = jp.nextToken();
                    if (subTypeToken != null) {
                        String subTypeName = jp.getText();
                        // Moves past the tag value so the subtype's deserializeFields starts on
                        // the next field name or on the closing brace, which is where it expects
                        // to start.
                        jp.nextToken();

                        // Each tag is the package name, a '#', and the simple class name. A match
                        // calls that type's deserializeFields directly, which bypasses its own
                        // deserialize and so its own tag check. For example,
                        // "...#VisualShovelerCompactElement" returns a
                        // VisualShovelerCompactElement whose header, seeMore, onViewed and items
                        // are read from the rest of the object.
                        if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(subTypeName)) {
                            return EpisodeFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#SavesElement".equals(subTypeName)) {
                            return SavesElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(subTypeName)) {
                            return RegularBarkerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(subTypeName)) {
                            return FeatureBarkerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualListingElement".equals(subTypeName)) {
                            return VisualListingElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement".equals(subTypeName)) {
                            return FollowsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(subTypeName)) {
                            return EpisodeDescriptiveShovelerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(subTypeName)) {
                            return VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement".equals(subTypeName)) {
                            return PodcastFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(subTypeName)) {
                            return JumpBackInElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarksElement".equals(subTypeName)) {
                            return BookmarksElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(subTypeName)) {
                            return PillListingNavigatorElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#WidgetElement".equals(subTypeName)) {
                            // Naming the abstract type itself is matched here but still throws
                            // from deserializeFields below.
                            return WidgetElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // Unknown type info, not supported for deserialization
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
                        }
                    } else {
                        // The stream ended right after the "__type" name, so there is no value to
                        // read.
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return deserializeFields(jp, ctxt);
                }
            }
        }
    }

    /**
     * @throws UnsupportedOperationException because this is an abstract type.
     */
    public WidgetElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
