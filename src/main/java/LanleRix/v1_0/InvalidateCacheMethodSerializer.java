/*
 * Writes an InvalidateCacheMethod as a JSON object tagged with a "__type" field that names its
 * concrete class, then lets that subtype's serializer write the remaining fields. The serialize
 * method owns the braces: it opens the object before delegating and closes it after the chain, so
 * each delegate's serializeFields runs inside an already open object. The shared INSTANCE is
 * installed for InvalidateCacheMethod through MODULE and register(). The nine type strings are the
 * same ones InvalidateCacheMethodDeserializer dispatches on, so it can route what this writes.
 */
package LanleRix.v1_0;

import Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethod;
import Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethodSerializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod;
import Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidateCacheMethodSerializer extends JsonSerializer<InvalidateCacheMethod> {
    public static final InvalidateCacheMethodSerializer INSTANCE = new InvalidateCacheMethodSerializer();

    /**
     * Static initializers run in textual order, so INSTANCE already exists when the static block
     * adds it to MODULE.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "LanleRix.v1_0.InvalidateCacheMethodSerializer",
        new Version(1, 0, 0, null, null, null)
    );
    static {
        MODULE.addSerializer(InvalidateCacheMethod.class, INSTANCE);
    }

    private InvalidateCacheMethodSerializer() {}

    /**
     * Registers the single static MODULE, so every mapper passed here uses the same INSTANCE.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    final public void serialize(InvalidateCacheMethod obj, JsonGenerator _jgen, SerializerProvider ctx) throws IOException {
        if (obj == null) {
            _jgen.writeNull();
            return;
        }
        // The instanceof chain is tested top to bottom and the first match decides the tag, so an
        // object matching several listed classes gets the earlier one; "__type" is written first
        // because the deserializer only looks for it there.
        if (obj instanceof InvalidatePTCCacheMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#InvalidatePTCCacheMethod");
            InvalidatePTCCacheMethodSerializer.INSTANCE.serializeFields((InvalidatePTCCacheMethod) obj, _jgen, ctx);
        } else if (obj instanceof InvalidateFeaturedItemMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((InvalidateFeaturedItemMethod) obj, _jgen, ctx);
        } else if (obj instanceof Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#InvalidateFeaturedItemMethod");
            Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod) obj, _jgen, ctx);
        } else if (obj instanceof InvalidateJumpBackInCacheMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.JumpBackInInterface.v1_0#InvalidateJumpBackInCacheMethod");
            InvalidateJumpBackInCacheMethodSerializer.INSTANCE.serializeFields((InvalidateJumpBackInCacheMethod) obj, _jgen, ctx);
        } else if (obj instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) obj, _jgen, ctx);
        } else if (obj instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) obj, _jgen, ctx);
        } else if (obj instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod) obj, _jgen, ctx);
        } else if (obj instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#InvalidateFeaturedItemMethod");
            Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod) obj, _jgen, ctx);
        } else if (obj instanceof Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            _jgen.writeStartObject();
            _jgen.writeFieldName("__type");
            _jgen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) obj, _jgen, ctx);
        } else {
            _jgen.writeStartObject();
            serializeFields(obj, _jgen, ctx);
        }
        // Closes the object opened by whichever branch ran, after the delegate has written its
        // fields.
        _jgen.writeEndObject();
    }

    /**
     * Public so the fallback branch can call it; the abstract level has no fields of its own to
     * write and always throws.
     */
    public void serializeFields(InvalidateCacheMethod obj, JsonGenerator _jgen, SerializerProvider ctx) throws IOException {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
