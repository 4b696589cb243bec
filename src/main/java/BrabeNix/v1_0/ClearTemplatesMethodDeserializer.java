/*
 * Reads a ClearTemplatesMethod from JSON by walking parser tokens by hand. deserialize checks the
 * opening token and may consume a leading "__type" tag. It then passes the parser to
 * deserializeFields, which sets only queue and forced on a fresh instance. INSTANCE and MODULE are
 * shared singletons, and register adds MODULE to an ObjectMapper so that mapper sends
 * ClearTemplatesMethod values here.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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
 * Deserializer for {@code BrabeNix.v1_0.ClearTemplatesMethod}.
 */
public class ClearTemplatesMethodDeserializer extends JsonDeserializer<ClearTemplatesMethod> {

  
  public static final ClearTemplatesMethodDeserializer INSTANCE = new ClearTemplatesMethodDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
        ClearTemplatesMethodDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

  static {
    // This static block follows the INSTANCE and MODULE declarations, so both are already set when
    // it registers.
    MODULE.addDeserializer(ClearTemplatesMethod.class, ClearTemplatesMethodDeserializer.INSTANCE);
  }

  public static void register(final ObjectMapper mapper) {
      mapper.registerModule(ClearTemplatesMethodDeserializer.MODULE);
  }

  /**
   * The private constructor keeps INSTANCE as the only deserializer of this type.
   */
  private ClearTemplatesMethodDeserializer() {
  }

  @Override
  public ClearTemplatesMethod deserialize(
      final JsonParser parser, 
      final DeserializationContext context) 
  throws IOException {
    
    final JsonToken firstToken = parser.getCurrentToken();
    // A JSON null maps to a null method, not an empty instance.
    if (firstToken == JsonToken.VALUE_NULL) {
        return null;
    }

    if (firstToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(
          parser, 
          "Expected start of object, got " + firstToken, 
          parser.getTokenLocation());
    }

    // An empty object {} yields END_OBJECT here, and deserializeFields then returns an instance
    // with nothing set.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      // Normal, non-annotated object
      return deserializeFields(parser, context);
    }

    // Polymorphic object with annotated subtype
    String fieldName = parser.getCurrentName();
    // Only a "__type" in first position is examined; a later one reaches the default case below
    // and is skipped.
    if ("__type".equals(fieldName)) {

      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      String typeReference = parser.getText();

      // Moves past the type string to the next field name or END_OBJECT. For example,
      // {"__type":"BrabeNix.v1_0#ClearTemplatesMethod","queue":...} leaves the parser on "queue".
      parser.nextToken();
     
      // Any tag other than this exact string ends in UnsupportedOperationException.
      if ("BrabeNix.v1_0#ClearTemplatesMethod".equals(typeReference)) {
        return INSTANCE.deserializeFields(parser, context);
      }

      // Sub-Type not supported by the current class
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeReference);
    }

    // No type annotation; read the fields directly.
    return deserializeFields(parser, context);
  }

  /**
   * Precondition: the parser is on a FIELD_NAME or on this object's END_OBJECT. It returns with
   * the parser left on END_OBJECT, so the caller's next nextToken moves past this object.
   */
  public ClearTemplatesMethod deserializeFields(
      final JsonParser parser, 
      final DeserializationContext context)
  throws IOException {

    ClearTemplatesMethod obj = new ClearTemplatesMethod();

    while (true) {

      if (parser.getCurrentToken() == JsonToken.END_OBJECT) {
        break;
      }

      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(
          parser, 
          "Expected field name, got " + parser.getCurrentToken(), 
          parser.getTokenLocation());
      }

      final String fieldName = parser.getCurrentName();

      // This moves the parser to the value's first token before the field's deserializer reads it.
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      // Order is free; a repeated field overwrites the earlier value, and an absent field keeps
      // the fresh instance's initial value.
      switch (fieldName) {
      
      case "queue":
        obj.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
        break;
      
      case "forced":
        obj.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
        break;
      
      default:
          // Unknown fields are skipped whole; for objects or arrays, skipChildren jumps to the
          // matching close, and for scalars it does nothing.
          parser.skipChildren();
          break;
      }

      // Moves from the value's last token to the next FIELD_NAME or END_OBJECT.
      parser.nextToken();
    }
    return obj;
  }
}
