/*
 * Reads a SpellCorrectionResponse from a Jackson parser. deserialize checks the opening token,
 * accepting null or an object, checks for a leading "__type" field, and hands the remaining fields
 * to deserializeFields, which fills a new response through its setters. The single INSTANCE is
 * registered in MODULE, so a mapper with MODULE uses it for this type.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SpellCorrectionResponseDeserializer extends JsonDeserializer<SpellCorrectionResponse> {

  public static final SpellCorrectionResponseDeserializer INSTANCE = new SpellCorrectionResponseDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
      "com.amazon.tenzing.textsearch.v1_1.SpellCorrectionResponseDeserializer",
      new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(SpellCorrectionResponse.class, INSTANCE);
  }

  private SpellCorrectionResponseDeserializer() {}

  @Override
  public SpellCorrectionResponse deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException {
    // The parser must already sit on the value's first token; a JSON null there becomes a null
    // result.
    JsonToken token = jp.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token,
        jp.getTokenLocation());
    } else if (jp.nextToken() == JsonToken.FIELD_NAME) {
      // The discriminator is only looked for as the first field; a "__type" appearing later is
      // handled as an unknown key and skipped.
      if ("__type".equals(jp.getCurrentName())) {
        // It is a polymorphic type, try to find exact type to deserialize as
        token = jp.nextToken();
        if (token == null) {
          throw new JsonParseException(jp, "Unexpected end of input",
            jp.getTokenLocation());
        }
        String typeDescriminator = jp.getText();
        // Move past the '__type' value
        jp.nextToken();
        // Only this exact type string is accepted; any other value throws
        // UnsupportedOperationException instead of reading fields.
        if("com.amazon.tenzing.textsearch.v1_1#SpellCorrectionResponse".equals(typeDescriminator)) {
          return INSTANCE.deserializeFields(jp, ctxt);
        } else{
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeDescriminator);
        }
      } else {
        // Found a field, try to deserialize as the current type.
        return deserializeFields(jp, ctxt);
      }
    } else {
      // Empty object, deserialize as the current type.
      return deserializeFields(jp, ctxt);
    }
  }

  public SpellCorrectionResponse deserializeFields(JsonParser jp, DeserializationContext ctxt)
      throws IOException {
    SpellCorrectionResponse value = new SpellCorrectionResponse();
    // At the top of each pass the current token must be a field name or the closing END_OBJECT; if
    // input ends early the current token is null and the check below throws "Expected field name,
    // got null".
    while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
      if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
          jp.getTokenLocation());
      }
      String propertyName = jp.getCurrentName();
      JsonToken token = jp.nextToken();
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input",
          jp.getTokenLocation());
      }
      // Each helper starts on the value's first token; a key repeated later overwrites the earlier
      // value, and keys never seen leave their field null.
      if ("blockRef".equals(propertyName)) {
        value.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
      } else if ("contentInfoInstId".equals(propertyName)) {
        value.setContentInfoInstId(SimpleDeserializers.deserializeString(jp, ctxt));
      } else if ("executed".equals(propertyName)) {
        value.setExecuted(SpellCorrectionDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else if ("offer".equals(propertyName)) {
        value.setOffer(SpellCorrectionDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else {
        // Unknown keys are skipped: on an object or array this moves to the matching end token,
        // and on a scalar it does nothing.
        jp.skipChildren();
      }
      // Moves from the end of the value just read to the next field name or END_OBJECT, so the
      // method returns with the parser on the object's END_OBJECT.
      jp.nextToken();
    }
    return value;
  }
}
