/*
 * A singleton Jackson serializer that writes a FollowWriteElement as a JSON object; calling
 * register adds MODULE, which maps FollowWriteElement to INSTANCE, to an ObjectMapper. It writes
 * seven fields in a fixed order: image, followed, title, publisher, podcastShowVariantId,
 * description and id. Their names match the ones FollowWriteElementDeserializer reads back, and no
 * __type field is written.
 */
package Podcast.FollowInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FollowWriteElementSerializer extends JsonSerializer<FollowWriteElement> {

    /**
     * INSTANCE is declared before the static block that registers it, because static initializers
     * run in textual order.
     */
    public static final FollowWriteElementSerializer INSTANCE = new FollowWriteElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowWriteElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FollowWriteElement.class, INSTANCE);
    }

    private FollowWriteElementSerializer() {
        // Singleton
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(FollowWriteElement item, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (item == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(item, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * This writes the field pairs without braces, so the caller must already have opened an
     * object. Every field is written each time in the same order. For example, an element whose
     * followed flag is false starts as {"image":…,"followed":false,…}.
     */
    public void serializeFields(FollowWriteElement item, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("image");
        String imageValue = item.getImage();
        SimpleSerializers.serializeString(imageValue, jgen, provider);

        jgen.writeFieldName("followed");
        boolean followedValue = item.isFollowed();
        SimpleSerializers.serializePrimitiveBoolean(followedValue, jgen, provider);

        jgen.writeFieldName("title");
        String titleValue = item.getTitle();
        SimpleSerializers.serializeString(titleValue, jgen, provider);

        jgen.writeFieldName("publisher");
        String publisherValue = item.getPublisher();
        SimpleSerializers.serializeString(publisherValue, jgen, provider);

        jgen.writeFieldName("podcastShowVariantId");
        String podcastShowVariantIdValue = item.getPodcastShowVariantId();
        SimpleSerializers.serializeString(podcastShowVariantIdValue, jgen, provider);

        jgen.writeFieldName("description");
        String descriptionValue = item.getDescription();
        SimpleSerializers.serializeString(descriptionValue, jgen, provider);

        // The id comes from the base class getter and is written last. The deserializer reads it
        // back through setId.
        jgen.writeFieldName("id");
        String idValue = item.getId();
        SimpleSerializers.serializeString(idValue, jgen, provider);

    }
}
