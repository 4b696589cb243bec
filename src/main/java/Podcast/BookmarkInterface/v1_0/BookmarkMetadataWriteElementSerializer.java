/*
 * Writes a BookmarkMetadataWriteElement as a JSON object and offers a module that plugs the writer
 * into an ObjectMapper. serialize handles null and the enclosing braces. serializeFields emits the
 * ten field names in a fixed order and hands each value to a string, integer or string-list
 * writer. Because serializeFields writes no braces, it can also fill an object a caller has
 * already opened.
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

public class BookmarkMetadataWriteElementSerializer extends JsonSerializer<BookmarkMetadataWriteElement> {
	/**
	 * Shared instance. The private constructor leaves this field and MODULE as the entry points.
	 */
	public final static BookmarkMetadataWriteElementSerializer INSTANCE = new BookmarkMetadataWriteElementSerializer();

    /**
     * Declared after INSTANCE, so the static block registers an already constructed serializer.
     */
    public final static SimpleModule MODULE = new SimpleModule(BookmarkMetadataWriteElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    private BookmarkMetadataWriteElementSerializer() {
        super();
    }
    
    static {
        MODULE.addSerializer(BookmarkMetadataWriteElement.class, INSTANCE);
    }
    
    /**
     * Writes a BookmarkMetadataWriteElement as a JSON object, or a JSON null for a null value.
     */

    @Override
    public final void serialize(BookmarkMetadataWriteElement value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        } 
        // Keeping the braces here, outside serializeFields, lets that method be reused inside
        // another object's braces.
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes the fields of a BookmarkMetadataWriteElement into the current JSON object.
     */

    public void serializeFields(BookmarkMetadataWriteElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        
            // Every field name is written whatever its value, so all ten keys appear even for an
            // empty element. What follows a null getter depends on the delegated writer. The order
            // mirrors the deserializer's list, though reading accepts any order.
            jgen.writeFieldName("image");
            SimpleSerializers.serializeString(value.getImage(), jgen, provider);            
            jgen.writeFieldName("authors");
            StringsSerializer.INSTANCE.serialize(value.getAuthors(), jgen, provider);            
            jgen.writeFieldName("podcastId");
            SimpleSerializers.serializeString(value.getPodcastId(), jgen, provider);            
            jgen.writeFieldName("podcastTitle");
            SimpleSerializers.serializeString(value.getPodcastTitle(), jgen, provider);            
            jgen.writeFieldName("title");
            SimpleSerializers.serializeString(value.getTitle(), jgen, provider);            
            jgen.writeFieldName("description");
            SimpleSerializers.serializeString(value.getDescription(), jgen, provider);            
            jgen.writeFieldName("podcastImage");
            SimpleSerializers.serializeString(value.getPodcastImage(), jgen, provider);            
            jgen.writeFieldName("publishDate");
            SimpleSerializers.serializeString(value.getPublishDate(), jgen, provider);            
            jgen.writeFieldName("seasonNumber");
            // seasonNumber is the one integer field. authors above goes through StringsSerializer
            // instead.
            SimpleSerializers.serializeInteger(value.getSeasonNumber(), jgen, provider);            
            jgen.writeFieldName("id");
            SimpleSerializers.serializeString(value.getId(), jgen, provider);
    }

}
