/*
 * Writes a WriteCacheElement as a JSON object, or writes JSON null for null input. When the
 * runtime class is one of the listed element classes, a leading "__type" tag is added so
 * WriteCacheElementDeserializer can rebuild the same class. serialize picks the branch with
 * instanceof tests in a fixed order. It delegates the body to that class's serializer's
 * serializeFields. Any other element goes through this class's own serializeFields with no tag.
 */
package LanleRix.v1_0;

import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WriteCacheElementSerializer extends JsonSerializer<WriteCacheElement> {

    /**
     * Shared instance, used by MODULE and by serializers that embed elements, such as
     * WriteCacheMethodSerializer.
     */
    public static final WriteCacheElementSerializer INSTANCE = new WriteCacheElementSerializer();

    /**
     * Module mapping WriteCacheElement to INSTANCE; register adds it to a mapper so writeValue
     * calls reach serialize.
     */
    public static final SimpleModule MODULE = new SimpleModule("LanleRix.v1_0.WriteCacheElementSerializer",
            new Version(1,0,0,null,null,null));

    static {
        MODULE.addSerializer(WriteCacheElement.class, INSTANCE);
    }

    private WriteCacheElementSerializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(WriteCacheElement input, JsonGenerator gen, SerializerProvider ctxt) throws IOException {
        if (input == null) {
            gen.writeNull();
            return ;
        } else if ((input instanceof FeaturedItemWriteCacheElement)) {
            gen.writeStartObject();
            // The tag has the form package#SimpleName and must equal the string
            // WriteCacheElementDeserializer tests for; otherwise reading the output back throws
            // UnsupportedOperationException.
            gen.writeFieldName("__type");
            gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
            // The subtype serializer writes only the fields; the closing brace comes from the
            // shared writeEndObject at the end of this method.
            FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields(((FeaturedItemWriteCacheElement) (input)), gen, ctxt);
        } else {
            if ((input instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement)) {
                gen.writeStartObject();
                gen.writeFieldName("__type");
                gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
                Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields(((Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement) (input)), gen, ctxt);
            } else {
                if ((input instanceof Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement)) {
                    gen.writeStartObject();
                    gen.writeFieldName("__type");
                    gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
                    Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields(((Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement) (input)), gen, ctxt);
                } else {
                    if ((input instanceof JumpBackInWriteCacheElement)) {
                        gen.writeStartObject();
                        gen.writeFieldName("__type");
                        gen.writeString("Podcast.JumpBackInInterface.v1_0#JumpBackInWriteCacheElement");
                        JumpBackInWriteCacheElementSerializer.INSTANCE.serializeFields(((JumpBackInWriteCacheElement) (input)), gen, ctxt);
                    } else {
                        if ((input instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement)) {
                            gen.writeStartObject();
                            gen.writeFieldName("__type");
                            gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
                            Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement) (input)), gen, ctxt);
                        } else {
                            if ((input instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement)) {
                                gen.writeStartObject();
                                gen.writeFieldName("__type");
                                gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedItemWriteCacheElement");
                                Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement) (input)), gen, ctxt);
                            } else {
                                if ((input instanceof Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElement)) {
                                    gen.writeStartObject();
                                    gen.writeFieldName("__type");
                                    gen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedItemWriteCacheElement");
                                    Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields(((Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElement) (input)), gen, ctxt);
                                } else {
                                    if ((input instanceof Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement)) {
                                        gen.writeStartObject();
                                        gen.writeFieldName("__type");
                                        gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
                                        Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields(((Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement) (input)), gen, ctxt);
                                    } else {
                                        if ((input instanceof PTCWriteCacheElement)) {
                                            gen.writeStartObject();
                                            gen.writeFieldName("__type");
                                            gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCWriteCacheElement");
                                            PTCWriteCacheElementSerializer.INSTANCE.serializeFields(((PTCWriteCacheElement) (input)), gen, ctxt);
                                        } else {
                                            // Fallback for a plain WriteCacheElement and for any
                                            // class not listed above. No "__type" is written, and
                                            // only onInvalidated is written, so the deserializer
                                            // reads the result back as a base WriteCacheElement.
                                            gen.writeStartObject();
                                            serializeFields(input, gen, ctxt);
                                            // This branch closes its own object and returns early,
                                            // so the writeEndObject after the chain does not run a
                                            // second time and leave the output unbalanced.
                                            gen.writeEndObject();
                                            return ;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Closes the object opened by whichever tagged branch matched; null input and the untagged
        // branch return before reaching here.
        gen.writeEndObject();
    }

    /**
     * Always writes the "onInvalidated" field name and passes whatever getOnInvalidated returns to
     * MethodsSerializer; the caller must already have opened the object.
     */
    public void serializeFields(WriteCacheElement input, JsonGenerator gen, SerializerProvider ctxt) throws IOException {
        gen.writeFieldName("onInvalidated");
        MethodsSerializer.INSTANCE.serialize(input.getOnInvalidated(), gen, ctxt);
    }
}
