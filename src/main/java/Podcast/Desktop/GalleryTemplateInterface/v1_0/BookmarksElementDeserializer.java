package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The base deserializer class for unmarshalling the JSON to interface shape,
 * BookmarksElement.
 */
public class BookmarksElementDeserializer extends JsonDeserializer<BookmarksElement> {

  /**
   * The static instance of this class.
   */
  public static final BookmarksElementDeserializer INSTANCE = new BookmarksElementDeserializer();

  /**
   * The module for internal use only.
   */
  public static final SimpleModule MODULE = new SimpleModule(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElementDeserializer",
      new Version(1, 0, 0, null, null, null));

  static {
    // Binds BookmarksElement to the single shared INSTANCE inside MODULE.
    MODULE.addDeserializer(BookmarksElement.class, INSTANCE);
  }

  /**
   * Private so INSTANCE stays the only instance.
   */
  private BookmarksElementDeserializer() {
    // Intentionally blank
  }

  /**
   * This method can be used to register the deserializer.
   *
   * @param mapper The mapper to which this instance of deserializer has to be
   *          registered
   */
  public static void register(final ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  @Override
  public BookmarksElement deserialize(final JsonParser parser,
      final DeserializationContext ctxt) throws IOException {
    // A JSON null yields a null element; any token but START_OBJECT is rejected.
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    } else if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }
    // Step into the object; for "{}" an element with all fields null is returned.
    token = parser.nextToken();
    // If there is a possibility that a subclass is to be deserialized.
    // It's safe to call deserializeFields directly if we know for sure
    // the parent object does not have any children.
    if (token != JsonToken.FIELD_NAME) {
      return deserializeFields(parser, ctxt);
    } else if ("__type".equals(parser.getCurrentName())) {
      // Get the sub type information before we delegate.
      token = parser.nextToken();
      // A "__type" key with no value means the input was cut off.
      if (token == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      final String typeInfo = parser.getText();
      // Leaves the parser on the next field name or END_OBJECT for deserializeFields.
      token = parser.nextToken();
      // Only this exact type is supported; the parser is now on the next field.
      if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarksElement".equals(typeInfo)) {
        // Only the exact name for BookmarksElement is accepted; anything else is refused.
        return INSTANCE.deserializeFields(parser, ctxt);
      } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeInfo);
      }
    } else {
      // Without a leading "__type" the object is read as a plain BookmarksElement.
      return deserializeFields(parser, ctxt);
    }
  }

  /**
   * This method can be used to deserialize the fields of {@link BookmarksElement}.
   *
   * @param parser The parser used to parse the input stream
   * @param ctxt The context for deserialization.
   * @return The deserialized {@link BookmarksElement} object.
   * @throws IOException Signals that an I/O exception has occurred
   */
  public BookmarksElement deserializeFields(final JsonParser parser,
      final DeserializationContext ctxt) throws IOException {
    final BookmarksElement object = new BookmarksElement();
    JsonToken token;
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
            parser.getTokenLocation());
      }
      final String fieldName = parser.getCurrentName();

      // Move onto the value; a null token means the input ended inside the object.
      token = parser.nextToken();
      if (token == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      if ("header".equals(fieldName)) {
        object.setHeader(SimpleDeserializers.deserializeString(parser, ctxt));
      } else if ("seeMoreText".equals(fieldName)) {
        object.setSeeMoreText(SimpleDeserializers.deserializeString(parser, ctxt));
      } else if ("onViewed".equals(fieldName)) {
        // onViewed belongs to WidgetElement but is read here, since no parent deserializer runs.
        object.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
      } else if ("onSeeMoreSelected".equals(fieldName)) {
        object.setOnSeeMoreSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
      } else {
        // If we encounter a field that we have not yet seen, skip over
        // it. This allows new fields to be added in the future without
        // breaking older clients.
        parser.skipChildren();
      }
      // Advance past the value to the next field name or END_OBJECT; a repeated key overwrites the
      // earlier value.
      parser.nextToken();
    }
    return object;
  }

}
