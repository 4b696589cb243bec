/*
 * Writes any widget element as a JSON object tagged with a "__type" discriminator, so a reader can
 * tell which concrete class to rebuild. Jackson reaches serialize through MODULE once register has
 * been called on a mapper. serialize tests the value against twelve widget types in a fixed order,
 * opens the object, writes the tag, and hands the body to that type's own serializer, whose
 * serializeFields writes fields only. The single closing brace is written here after whichever
 * branch ran, so every branch must leave the object open.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WidgetElementSerializer extends JsonSerializer<WidgetElement> {
    
    /**
     * Sole instance, since the constructor is private. It is declared before MODULE and before the
     * static block, so static initialization has already set it when the block adds it to the
     * module.
     */
    public final static Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementSerializer INSTANCE = new Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementSerializer();
    /**
     * Module named after this class, at version 1.0.0. Adding it to a mapper is what routes
     * WidgetElement values through this serializer.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Binds the serializer to the declared base type WidgetElement, so values held as that
        // type still come here and are tagged by their runtime class.
        MODULE.addSerializer(WidgetElement.class, INSTANCE);
    }
    
    private WidgetElementSerializer() {
    }
    
    /**
     * Registers MODULE on the given mapper; call it before that mapper writes any widget, or this
     * serializer is not used there.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(WidgetElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null widget becomes a bare JSON null with no braces, so no end-object is written for
        // it.
        if (null == value) {
            jgen.writeNull();
        } else {
            // The instanceof tests run top to bottom and the first match wins. If one listed type
            // ever extends another, the subtype must be tested first, or it would be written with
            // its parent's tag and fields.
            if (value instanceof EpisodeFeaturedPlayElement) {
                jgen.writeStartObject();
                // The tag is always the first field, written before any data field. Its text is
                // the package name, a '#', and the simple class name, e.g. "...v1_0#SavesElement"
                // for a SavesElement value.
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement");
                // serializeFields writes only the element's fields and neither opens nor closes
                // the object, which is why the start and end of the object are written in this
                // method.
                EpisodeFeaturedPlayElementSerializer.INSTANCE.serializeFields(((EpisodeFeaturedPlayElement) value), jgen, provider);
            } else {
                if (value instanceof SavesElement) {
                    jgen.writeStartObject();
                    jgen.writeFieldName("__type");
                    jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#SavesElement");
                    SavesElementSerializer.INSTANCE.serializeFields(((SavesElement) value), jgen, provider);
                } else {
                    if (value instanceof RegularBarkerElement) {
                        jgen.writeStartObject();
                        jgen.writeFieldName("__type");
                        jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#RegularBarkerElement");
                        RegularBarkerElementSerializer.INSTANCE.serializeFields(((RegularBarkerElement) value), jgen, provider);
                    } else {
                        if (value instanceof FeatureBarkerElement) {
                            jgen.writeStartObject();
                            jgen.writeFieldName("__type");
                            jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FeatureBarkerElement");
                            FeatureBarkerElementSerializer.INSTANCE.serializeFields(((FeatureBarkerElement) value), jgen, provider);
                        } else {
                            if (value instanceof VisualListingElement) {
                                jgen.writeStartObject();
                                jgen.writeFieldName("__type");
                                jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualListingElement");
                                VisualListingElementSerializer.INSTANCE.serializeFields(((VisualListingElement) value), jgen, provider);
                            } else {
                                if (value instanceof FollowsElement) {
                                    jgen.writeStartObject();
                                    jgen.writeFieldName("__type");
                                    jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement");
                                    FollowsElementSerializer.INSTANCE.serializeFields(((FollowsElement) value), jgen, provider);
                                } else {
                                    if (value instanceof EpisodeDescriptiveShovelerElement) {
                                        jgen.writeStartObject();
                                        jgen.writeFieldName("__type");
                                        jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement");
                                        EpisodeDescriptiveShovelerElementSerializer.INSTANCE.serializeFields(((EpisodeDescriptiveShovelerElement) value), jgen, provider);
                                    } else {
                                        if (value instanceof VisualShovelerCompactElement) {
                                            jgen.writeStartObject();
                                            jgen.writeFieldName("__type");
                                            jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement");
                                            VisualShovelerCompactElementSerializer.INSTANCE.serializeFields(((VisualShovelerCompactElement) value), jgen, provider);
                                        } else {
                                            if (value instanceof PodcastFeaturedPlayElement) {
                                                jgen.writeStartObject();
                                                jgen.writeFieldName("__type");
                                                jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement");
                                                PodcastFeaturedPlayElementSerializer.INSTANCE.serializeFields(((PodcastFeaturedPlayElement) value), jgen, provider);
                                            } else {
                                                if (value instanceof JumpBackInElement) {
                                                    jgen.writeStartObject();
                                                    jgen.writeFieldName("__type");
                                                    jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInElement");
                                                    JumpBackInElementSerializer.INSTANCE.serializeFields(((JumpBackInElement) value), jgen, provider);
                                                } else {
                                                    if (value instanceof BookmarksElement) {
                                                        jgen.writeStartObject();
                                                        jgen.writeFieldName("__type");
                                                        jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarksElement");
                                                        BookmarksElementSerializer.INSTANCE.serializeFields(((BookmarksElement) value), jgen, provider);
                                                    } else {
                                                        if (value instanceof PillListingNavigatorElement) {
                                                            jgen.writeStartObject();
                                                            jgen.writeFieldName("__type");
                                                            jgen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillListingNavigatorElement");
                                                            PillListingNavigatorElementSerializer.INSTANCE.serializeFields(((PillListingNavigatorElement) value), jgen, provider);
                                                        } else {
                                                            // No listed type matched, so the object is opened
                                                            // without a tag. The serializeFields below then
                                                            // throws, and a widget of any unlisted type fails
                                                            // with UnsupportedOperationException after the
                                                            // opening brace has already been written.
                                                            jgen.writeStartObject();
                                                            serializeFields(value, jgen, provider);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Closes the object opened in whichever typed branch matched. The null case skips this
            // because it wrote a bare null.
            jgen.writeEndObject();
        }
    }
    
    /**
     * Always throws UnsupportedOperationException. Within this class it is reached only from the
     * fallback branch in serialize, when the value matched none of the twelve types.
     */
    public void serializeFields(WidgetElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
    
}
