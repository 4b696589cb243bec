/*
 * Reads a BindTemplateMethod from JSON by walking parser tokens by hand. deserialize checks the
 * opening token and may consume a leading "__type" tag. It then hands the parser to
 * deserializeFields, which fills a fresh instance field by field through the queue, template and
 * boolean deserializers. INSTANCE and MODULE are shared singletons, and register adds MODULE to an
 * ObjectMapper so that mapper sends BindTemplateMethod values here.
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
 * Deserializer for {@code BrabeNix.v1_0.BindTemplateMethod}.
 */
public class BindTemplateMethodDeserializer extends JsonDeserializer<BindTemplateMethod> {

  
  public static final BindTemplateMethodDeserializer INSTANCE = new BindTemplateMethodDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
        BindTemplateMethodDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

  static {
    // This static block comes after the INSTANCE and MODULE declarations, so both are already set
    // when it runs. Placed above them, it would find MODULE still null.
    MODULE.addDeserializer(BindTemplateMethod.class, BindTemplateMethodDeserializer.INSTANCE);
  }

  public static void register(final ObjectMapper mapper) {
      mapper.registerModule(BindTemplateMethodDeserializer.MODULE);
  }

  /**
   * The private constructor keeps INSTANCE as the only deserializer of this type.
   */
  private BindTemplateMethodDeserializer() {
  }

  @Override
  public BindTemplateMethod deserialize(
      final JsonParser parser, 
      final DeserializationContext context) 
  throws IOException {
    
    final JsonToken firstToken = parser.getCurrentToken();
    // A JSON null maps straight to a null method rather than an empty instance.
    if (firstToken == JsonToken.VALUE_NULL) {
        return null;
    }

    if (firstToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(
          parser, 
          "Expected start of object, got " + firstToken, 
          parser.getTokenLocation());
    }

    // For an empty object {}, nextToken returns END_OBJECT, so deserializeFields stops at once and
    // returns an instance with no fields set.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      // Normal, non-annotated object
      return deserializeFields(parser, context);
    }

    // Polymorphic object with annotated subtype
    String fieldName = parser.getCurrentName();
    // Only a "__type" in first position is checked here; a later one falls to the default case in
    // deserializeFields and is skipped.
    if ("__type".equals(fieldName)) {

      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      String typeReference = parser.getText();

      // Moves from the type string to the next field name or END_OBJECT, where deserializeFields
      // must start. For example, {"__type":"BrabeNix.v1_0#BindTemplateMethod","forced":true}
      // leaves the parser on "forced".
      parser.nextToken();
     
      // The tag must match this exact string; any other value, such as a subtype name, ends in
      // UnsupportedOperationException.
      if ("BrabeNix.v1_0#BindTemplateMethod".equals(typeReference)) {
        return INSTANCE.deserializeFields(parser, context);
      }

      // Sub-Type not supported by the current class
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeReference);
    }

    // No type annotation; read the fields directly.
    return deserializeFields(parser, context);
  }

  /**
   * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the current object. It
   * returns with the parser still on END_OBJECT, so the caller's next nextToken moves past this
   * object.
   */
  public BindTemplateMethod deserializeFields(
      final JsonParser parser, 
      final DeserializationContext context)
  throws IOException {

    BindTemplateMethod obj = new BindTemplateMethod();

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

      // After this step the parser is on the first token of the value, which the field's
      // deserializer then consumes.
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      // Fields may come in any order. A repeated name calls its setter again, so the last value
      // wins, and a field that is absent keeps the fresh instance's initial value.
      switch (fieldName) {
      
      case "queue":
        obj.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
        break;
      
      case "template":
        obj.setTemplate(TemplateDeserializer.INSTANCE.deserialize(parser, context));
        break;
      
      case "forced":
        obj.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
        break;
      
      default:
          // skipChildren jumps over a whole unknown object or array and does nothing for a scalar,
          // so the loop stays aligned on field names.
          parser.skipChildren();
          break;
      }

      // Moves from the value's last token to the next FIELD_NAME or END_OBJECT.
      parser.nextToken();
    }
    return obj;
  }
}
