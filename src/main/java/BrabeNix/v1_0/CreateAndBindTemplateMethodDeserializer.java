/*
 * Reads a CreateAndBindTemplateMethod from JSON by walking parser tokens by hand. deserialize
 * checks the opening token and may consume a leading "__type" tag. It then passes the parser to
 * deserializeFields, which fills screenMode, template, queue and forced on a fresh instance.
 * INSTANCE and MODULE are shared singletons, and register adds MODULE to an ObjectMapper so that
 * mapper sends this type here.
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
 * Deserializer for {@code BrabeNix.v1_0.CreateAndBindTemplateMethod}.
 */
public class CreateAndBindTemplateMethodDeserializer extends JsonDeserializer<CreateAndBindTemplateMethod> {

  
  public static final CreateAndBindTemplateMethodDeserializer INSTANCE = new CreateAndBindTemplateMethodDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
        CreateAndBindTemplateMethodDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

  static {
    // This static block follows the INSTANCE and MODULE declarations, so neither is null when it
    // registers.
    MODULE.addDeserializer(CreateAndBindTemplateMethod.class, CreateAndBindTemplateMethodDeserializer.INSTANCE);
  }

  public static void register(final ObjectMapper mapper) {
      mapper.registerModule(CreateAndBindTemplateMethodDeserializer.MODULE);
  }

  /**
   * The private constructor keeps INSTANCE as the only deserializer of this type.
   */
  private CreateAndBindTemplateMethodDeserializer() {
  }

  @Override
  public CreateAndBindTemplateMethod deserialize(
      final JsonParser parser, 
      final DeserializationContext context) 
  throws IOException {
    
    final JsonToken firstToken = parser.getCurrentToken();
    // A JSON null becomes a null method rather than an empty instance.
    if (firstToken == JsonToken.VALUE_NULL) {
        return null;
    }

    if (firstToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(
          parser, 
          "Expected start of object, got " + firstToken, 
          parser.getTokenLocation());
    }

    // For {}, this sees END_OBJECT, and deserializeFields returns an instance with no fields set.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      // Normal, non-annotated object
      return deserializeFields(parser, context);
    }

    // Polymorphic object with annotated subtype
    String fieldName = parser.getCurrentName();
    // Only a first-position "__type" is recognised; a later one lands in the default case below
    // and is skipped.
    if ("__type".equals(fieldName)) {

      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      String typeReference = parser.getText();

      // Steps past the type string to the next field or END_OBJECT. For example,
      // {"__type":"BrabeNix.v1_0#CreateAndBindTemplateMethod","screenMode":"x"} leaves the parser
      // on "screenMode".
      parser.nextToken();
     
      // Only this exact tag is accepted; any other tag ends in UnsupportedOperationException.
      if ("BrabeNix.v1_0#CreateAndBindTemplateMethod".equals(typeReference)) {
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
   * the parser on END_OBJECT, so the caller's next nextToken moves past this object.
   */
  public CreateAndBindTemplateMethod deserializeFields(
      final JsonParser parser, 
      final DeserializationContext context)
  throws IOException {

    CreateAndBindTemplateMethod obj = new CreateAndBindTemplateMethod();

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

      // This positions the parser on the value's first token before the field's reader consumes
      // it.
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      // Fields may appear in any order. A repeated name overwrites the earlier value, and a
      // missing one keeps the fresh instance's initial value.
      switch (fieldName) {
      
      case "screenMode":
        obj.setScreenMode(SimpleDeserializers.deserializeString(parser, context));
        break;
      
      case "template":
        obj.setTemplate(TemplateDeserializer.INSTANCE.deserialize(parser, context));
        break;
      
      case "queue":
        obj.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
        break;
      
      case "forced":
        obj.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
        break;
      
      default:
          // skipChildren passes over an unknown object or array whole and leaves a scalar in
          // place, keeping the loop aligned on field names.
          parser.skipChildren();
          break;
      }

      // Moves from the value's last token to the next FIELD_NAME or END_OBJECT.
      parser.nextToken();
    }
    return obj;
  }
}
