package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The Serializer class for marshalling the interface shape, BookmarkElement to
 * its JSON equivalent.
 *
 */
public class BookmarkElementSerializer extends JsonSerializer<BookmarkElement> {
  /**
   * The static instance of this class.
   */
  public static final BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();

  /**
   * The module for internal use only.
   */
  public static final SimpleModule MODULE = new SimpleModule(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElementSerializer",
      new Version(1, 0, 0, null, null, null));

  static {
    // Binds BookmarkElement to the single shared INSTANCE inside MODULE.
    MODULE.addSerializer(BookmarkElement.class, INSTANCE);
  }

  /**
   * Private so INSTANCE stays the only instance.
   */
  private BookmarkElementSerializer() {
    // Intentionally blank
  }

  /**
   * This method can be used to register the serializer.
   *
   * @param mapper The mapper to which this instance of serializer has to be
   *          registered
   */
  public static void register(final ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  @Override
  public final void serialize(final BookmarkElement object,
      final JsonGenerator generator, final SerializerProvider provider)
      throws IOException {
    if (object == null) {
      // A null element becomes JSON null, with no braces.
      generator.writeNull();
      return;
    }
    generator.writeStartObject();
    // serializeFields writes only pairs, so the braces come from here.
    serializeFields(object, generator, provider);
    generator.writeEndObject();
  }

  /**
   * This method can be used to serialize the fields of {@link BookmarkElement}
   * .
   *
   * @param object The {@link BookmarkElement} whose fields are to be serialized.
   * @param generator The {@link JsonGenerator} used to marshal the
   *          {@link BookmarkElement}.
   * @param provider The {@link SerializerProvider} for serialization.
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public void serializeFields(final BookmarkElement object,
      final JsonGenerator generator, final SerializerProvider provider)
      throws IOException {
    // Only id is written; inherited fields are not, matching what the deserializer reads. A null
    // id is still written under its key.
    generator.writeFieldName("id");
    SimpleSerializers.serializeString(object.getId(), generator, provider);
  }

}
