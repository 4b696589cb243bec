/*
 * Reads a SaveOperationsClientState from a JSON object by stepping through a Jackson parser.
 * deserialize returns null for JSON null, rejects anything but an object start, and accepts an
 * optional leading "__type" only if it names this exact type. deserializeFields reads name/value
 * pairs until the closing brace, sets the list from "operations" and skips every other name.
 * Inherited ClientState fields in the JSON are therefore skipped and left unset.
 */
package Podcast.SaveInterface.v1_0;

import TorviLor.v1_0.OperationsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SaveOperationsClientStateDeserializer extends JsonDeserializer<SaveOperationsClientState> {
  /**
   * A single shared, stateless instance; the constructor is private.
   */
  public static final SaveOperationsClientStateDeserializer INSTANCE = new SaveOperationsClientStateDeserializer();

  public static final SimpleModule MODULE;

  static {
    // This block must follow INSTANCE, since static initializers run in textual order.
    MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SaveOperationsClientStateDeserializer", new Version(1, 0, 0, null, null, null));

    MODULE.addDeserializer(SaveOperationsClientState.class, INSTANCE);
  }

  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  private SaveOperationsClientStateDeserializer() {
    super();
  }

  public SaveOperationsClientState deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }
    // For "{}" the current token is END_OBJECT, which yields an instance with a null list.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(parser, ctxt);
    }
    // Only the first field is checked as a type tag; a later "__type" is skipped as unknown.
    if ("__type".equals(parser.getCurrentName())) {
      if (parser.nextToken() != null) {
        String typeName = parser.getText();
        // Steps past the type value so that deserializeFields starts on a field name or
        // END_OBJECT.
        parser.nextToken();
        if (!"Podcast.SaveInterface.v1_0#SaveOperationsClientState".equals(typeName)) {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
      } else {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
    }
    return deserializeFields(parser, ctxt);
  }

  public SaveOperationsClientState deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
    SaveOperationsClientState result = new SaveOperationsClientState();
    // If input ends early, the current token becomes null and the field-name check throws instead
    // of looping.
    while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
      String fieldName = parser.getCurrentName();
      if (parser.nextToken() != null) {
        if ("operations".equals(fieldName)) {
          // The loop relies on this reader leaving the parser on the array's last token so that
          // the nextToken below reaches the next field. A repeated "operations" overwrites the
          // earlier value.
          result.setOperations(OperationsDeserializer.INSTANCE.deserialize(parser, ctxt));
        } else {
          // This moves past a nested value; for a scalar it does nothing.
          parser.skipChildren();
        }
      } else {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      parser.nextToken();
    }
    return result;
  }
}
