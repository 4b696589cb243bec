/*
 * Writes a DownloadElement as a JSON object and offers that writer as a module for an
 * ObjectMapper. serialize writes null or the enclosing braces, and serializeFields writes
 * "onDownload" through MethodsSerializer and then "id" through a string helper, in that fixed
 * order.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementSerializer extends JsonSerializer<DownloadElement> {
    public static final DownloadElementSerializer INSTANCE = new DownloadElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }
    
    private DownloadElementSerializer() {}
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize( final DownloadElement obj, final JsonGenerator g, final SerializerProvider ctx ) throws IOException {
        // A null element is written as JSON null, which the matching deserializer turns back into
        // null.
        if(obj == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(obj, g, ctx);
            g.writeEndObject();
        }
    }
    
    /**
     * Both field names are always written and values are left to the helpers, null included; the
     * method adds no braces, so it can write into an object already opened by the caller.
     */
    public void serializeFields( final DownloadElement obj, final JsonGenerator g, final SerializerProvider ctx ) throws IOException {
        g.writeFieldName("onDownload");
        MethodsSerializer.INSTANCE.serialize(obj.getOnDownload(), g, ctx);
        g.writeFieldName("id");
        SimpleSerializers.serializeString(obj.getId(), g, ctx);
    }
}
