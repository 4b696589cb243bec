/*
 * Turns a BookmarkElement into a JSON object that holds only its "id" string. The serializer is
 * wrapped in a Jackson module, so a mapper uses it once register has been called. serialize writes
 * the surrounding braces and hands the body to serializeFields, which other serializers can call
 * to embed these fields inside an object they opened themselves.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings( { "all" } )
public  class BookmarkElementSerializer extends JsonSerializer<BookmarkElement> {

    // Private so that INSTANCE, which holds no state, is the only object of this class and serves
    // every call.
    private BookmarkElementSerializer() {
    }
    
    /**
     * The singleton instance.
     */
    public static final BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer(); 
    
    /**
     * The module for BookmarkElement
     */
    public static final SimpleModule MODULE = 
    	new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null)) 
    	.addSerializer(BookmarkElement.class, INSTANCE);
    
    /**
     * Registers this BookmarkElementSerializer with the given ObjectMapper.
     */
    public static void register(final ObjectMapper m) {
    	m.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BookmarkElement value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
        // A null element becomes JSON null rather than an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            this.serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialize this fields of this object only without adding the start/end object tokens.
     */
    public void serializeFields(final BookmarkElement value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
            // The caller must already have opened an object, because this writes a field name
            // without any braces.
            jsonGenerator.writeFieldName("id");
            SimpleSerializers.serializeString(value.getId(), jsonGenerator, serializerProvider);
    }

}
