/*
 * Writes any WriteElement as a JSON object tagged with a "__type" field naming its concrete
 * subtype. It tests the runtime class against thirteen known subtypes in a fixed order and
 * delegates field output to that subtype's serializer. Each branch opens the object and writes the
 * tag as the first field, so WriteElementDeserializer can dispatch on it, and then the subtype
 * writes its fields. The single closing brace after the chain completes every branch. An element
 * matching none of the subtypes reaches this class's serializeFields, which throws.
 */
package TorviLor.v1_0;

import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkWriteElement;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkWriteElementSerializer;
import Podcast.BookmarkInterface.v1_0.BookmarkMetadataWriteElement;
import Podcast.BookmarkInterface.v1_0.BookmarkMetadataWriteElementSerializer;
import Podcast.BookmarkInterface.v1_0.BookmarkWriteElement;
import Podcast.BookmarkInterface.v1_0.BookmarkWriteElementSerializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElement;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElementSerializer;
import Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElement;
import Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElementSerializer;
import Podcast.CompletedInterface.v1_0.CompletedWriteElement;
import Podcast.CompletedInterface.v1_0.CompletedWriteElementSerializer;
import Podcast.DownloadInterface.v1_0.DownloadWriteElement;
import Podcast.DownloadInterface.v1_0.DownloadWriteElementSerializer;
import Podcast.FollowInterface.v1_0.FollowMetadataWriteElement;
import Podcast.FollowInterface.v1_0.FollowMetadataWriteElementSerializer;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.FollowInterface.v1_0.FollowWriteElementSerializer;
import Podcast.SyraZo.v1_0.PlaybackMetricWriteElement;
import Podcast.SyraZo.v1_0.PlaybackMetricWriteElementSerializer;
import Podcast.SaveInterface.v1_0.SaveMetadataWriteElement;
import Podcast.SaveInterface.v1_0.SaveMetadataWriteElementSerializer;
import Podcast.SaveInterface.v1_0.SaveWriteElement;
import Podcast.SaveInterface.v1_0.SaveWriteElementSerializer;
import Podcast.NorsaNex.v1_0.UIMetricWriteElement;
import Podcast.NorsaNex.v1_0.UIMetricWriteElementSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class  WriteElementSerializer extends JsonSerializer<WriteElement> {

    /**
     * Assigned before the static block registers it, since static initializers run in textual
     * order.
     */
    public static final WriteElementSerializer INSTANCE = new WriteElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "TorviLor.v1_0.WriteElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registered for the base type, so an ObjectMapper with this module routes every
        // WriteElement through the dispatch in serialize.
        MODULE.addSerializer(WriteElement.class, INSTANCE);
    }

    private WriteElementSerializer() {
        // Singleton
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(WriteElement element, JsonGenerator jgen, SerializerProvider serializerProvider)
            throws IOException {
        // A null element becomes JSON null; the list serializer relies on this for null items.
        if (element == null) {
            jgen.writeNull();
            return;
        }
        // The first matching instanceof wins, so if one of these types extends another, the
        // subclass must be tested earlier or it would be tagged as its parent.
        if (element instanceof CategoryFollowWriteElement) {
            jgen.writeStartObject();
            // The tag must be the first field written, because the deserializer recognises
            // "__type" only in that position.
            jgen.writeFieldName("__type");
            // These tag strings must equal those checked in WriteElementDeserializer character for
            // character, or a round trip ends in UnsupportedOperationException.
            jgen.writeString("Podcast.CategoryFollowInterface.v1_0#CategoryFollowWriteElement");
            // The cast cannot fail after the instanceof test; the subtype's serializeFields writes
            // only field pairs, leaving the braces to this method.
            CategoryFollowWriteElementSerializer.INSTANCE.serializeFields((CategoryFollowWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof DownloadWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.DownloadInterface.v1_0#DownloadWriteElement");
            DownloadWriteElementSerializer.INSTANCE.serializeFields((DownloadWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof FollowWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.FollowInterface.v1_0#FollowWriteElement");
            FollowWriteElementSerializer.INSTANCE.serializeFields((FollowWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof CompletedMetadataWriteElement) {
            // Each remaining branch repeats the same three steps of opening the object, writing
            // its subtype's tag and delegating the fields, and differs only in the tag string and
            // serializer.
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.CompletedInterface.v1_0#CompletedMetadataWriteElement");
            CompletedMetadataWriteElementSerializer.INSTANCE.serializeFields((CompletedMetadataWriteElement) element,
                    jgen, serializerProvider);
        } else if (element instanceof FollowMetadataWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.FollowInterface.v1_0#FollowMetadataWriteElement");
            FollowMetadataWriteElementSerializer.INSTANCE.serializeFields((FollowMetadataWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof BookmarkMetadataWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.BookmarkInterface.v1_0#BookmarkMetadataWriteElement");
            BookmarkMetadataWriteElementSerializer.INSTANCE.serializeFields((BookmarkMetadataWriteElement) element,
                    jgen, serializerProvider);
        } else if (element instanceof CompletedWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.CompletedInterface.v1_0#CompletedWriteElement");
            CompletedWriteElementSerializer.INSTANCE.serializeFields((CompletedWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof BiteBookmarkWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkWriteElement");
            BiteBookmarkWriteElementSerializer.INSTANCE.serializeFields((BiteBookmarkWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof SaveMetadataWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.SaveInterface.v1_0#SaveMetadataWriteElement");
            SaveMetadataWriteElementSerializer.INSTANCE.serializeFields((SaveMetadataWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof UIMetricWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.NorsaNex.v1_0#UIMetricWriteElement");
            UIMetricWriteElementSerializer.INSTANCE.serializeFields((UIMetricWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof SaveWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.SaveInterface.v1_0#SaveWriteElement");
            SaveWriteElementSerializer.INSTANCE.serializeFields((SaveWriteElement) element, jgen, serializerProvider);
        } else if (element instanceof PlaybackMetricWriteElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.SyraZo.v1_0#PlaybackMetricWriteElement");
            PlaybackMetricWriteElementSerializer.INSTANCE.serializeFields((PlaybackMetricWriteElement) element, jgen,
                    serializerProvider);
        } else if (element instanceof BookmarkWriteElement) {
            // This is the last subtype test; an element of any other class falls to the untagged
            // branch below.
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.BookmarkInterface.v1_0#BookmarkWriteElement");
            BookmarkWriteElementSerializer.INSTANCE.serializeFields((BookmarkWriteElement) element, jgen,
                    serializerProvider);
        } else {
            // No tag is written here, and serializeFields throws, so an element of an unknown
            // class never produces a complete object.
            jgen.writeStartObject();
            this.serializeFields(element, jgen, serializerProvider);

        }
        // Closes the object opened in whichever branch ran, which is why serializeFields
        // implementations must not close it themselves.
        jgen.writeEndObject();

    }

    public void serializeFields(WriteElement element, JsonGenerator jgen, SerializerProvider serializerProvider)
            throws IOException {
        // Always throws; WriteElement has no fields of its own to write without a concrete
        // subtype.
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

}
