/*
 * Writes a BookmarksLastSyncTimeClientState as a JSON object through a Jackson module that maps
 * the class to one shared serializer. serialize handles null and the surrounding braces, while
 * serializeFields writes only the body, so it can be called alone to embed these fields in another
 * object. No __type field is written; the deserializer in this package accepts objects without
 * one.
 */
package Podcast.BookmarkInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarksLastSyncTimeClientStateSerializer
    extends JsonSerializer<BookmarksLastSyncTimeClientState>
{

    public final static BookmarksLastSyncTimeClientStateSerializer INSTANCE = new BookmarksLastSyncTimeClientStateSerializer();
    public final static SimpleModule MODULE = new SimpleModule(BookmarksLastSyncTimeClientStateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are built, because static initializers run in textual
        // order.
        MODULE.addSerializer(BookmarksLastSyncTimeClientState.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only serializer object.
     */
    private BookmarksLastSyncTimeClientStateSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BookmarksLastSyncTimeClientState value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(BookmarksLastSyncTimeClientState value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // The field name is written even when the time is null; how a null value is rendered is
        // left to serializeLong.
        jgen.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(value.getLastSyncTime(), jgen, provider);
    }

}
