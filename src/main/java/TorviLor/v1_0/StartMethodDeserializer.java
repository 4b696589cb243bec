package TorviLor.v1_0;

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
 * Built-in deserializer for {@link StartMethod},
 * registered as a Jackson module. There is only ever one instance
 * per unique deserializer class.
 */
public class StartMethodDeserializer extends JsonDeserializer<StartMethod> {

  /**
   * Single shared instance. It holds no state between calls.
   */
  public static final StartMethodDeserializer INSTANCE
    = new StartMethodDeserializer();

  public static final SimpleModule MODULE
    = new SimpleModule("TorviLor.v1_0.StartMethodDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    // Relies on INSTANCE having been assigned above, because static initializers run in source
    // order.
    MODULE.addDeserializer(StartMethod.class, INSTANCE);
  }

  private StartMethodDeserializer() {
  }

  /**
   * Registers the module holding this deserializer with the given mapper.
   */
  public static void register(ObjectMapper objectMapper) {
    objectMapper.registerModule(MODULE);
  }

  /**
   * Accepts an optional leading "__type" field, which must name this type.
   */
  @Override
  public StartMethod deserialize(
    final JsonParser jsonParser,
    final DeserializationContext deserializationContext)
    throws IOException {

    // The parser must already be on the value's first token.
    JsonToken currentToken = jsonParser.getCurrentToken();

    if (currentToken == JsonToken.VALUE_NULL) {
      return null;
    }

    if (currentToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
    }

    // Check whether the incoming request  has a subtype indicator
    if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
      // The incoming request has no subTypeIndicator. Therefore, deserialize normally
      return this.deserializeFields(jsonParser, deserializationContext);
    }

    // The incoming request has a subType indicator; check that it names this type.
    if ("__type".equals(jsonParser.getCurrentName())) { // __type is the subType indicator
      // "__type" counts only as the first field of the object. Elsewhere it is skipped as an
      // unknown field.
      currentToken = jsonParser.nextToken(); // Token for the subType indicator

      // Input that ends right after the "__type" name fails here.
      if (currentToken == null) {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }

      String subTypeIndicator = jsonParser.getText(); // Token for the subType indicator value
      // Leaves the parser on the next field name or END_OBJECT, which is the state
      // deserializeFields expects.
      jsonParser.nextToken();

      // Any other type name is rejected with an unchecked exception.
      if (!"TorviLor.v1_0#StartMethod".equals(subTypeIndicator)) {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeIndicator);
      }

      return INSTANCE.deserializeFields(jsonParser, deserializationContext);
    } else {
      // The incoming request has no subTypeIndicator. Therefore, deserialize normally
      return this.deserializeFields(jsonParser, deserializationContext);
    }
  }

  /**
   * The parser must be on a FIELD_NAME or END_OBJECT on entry. It is left on END_OBJECT on return.
   */
  public StartMethod deserializeFields(
    final JsonParser jsonParser,
    final DeserializationContext deserializationContext)
    throws IOException {
    final StartMethod value = new StartMethod();
    // A duplicate field overwrites the earlier value, so the last value wins.
    while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
      }
      final String currentName = jsonParser.getCurrentName();
      // Moves onto the field's value, because the delegates read from the current token.
      if (jsonParser.nextToken() == null) {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }
      if ("queue".equals(currentName)) {
        value.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
      } else if ("forced".equals(currentName)) {
        value.setForced(SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext));
      } else {
        // An unknown field, "operations" included, is ignored. Its whole subtree is skipped.
        jsonParser.skipChildren();
      }
      // Steps to the next field name or END_OBJECT.
      jsonParser.nextToken();
    }
    return value;
  }

}
