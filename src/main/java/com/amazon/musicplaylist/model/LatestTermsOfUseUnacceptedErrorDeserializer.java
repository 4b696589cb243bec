/*
 * Turns a JSON object into a LatestTermsOfUseUnacceptedError, reading only its "message" field.
 * deserialize checks the opening token and an optional leading "__type" tag. It then hands the
 * parser, positioned on the first field name or the closing brace, to deserializeFields, which
 * walks the fields until END_OBJECT. MODULE registers the single shared INSTANCE, so an
 * ObjectMapper that registers the module uses this reader for the type.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LatestTermsOfUseUnacceptedErrorDeserializer
  extends JsonDeserializer<LatestTermsOfUseUnacceptedError>
{
  public static final LatestTermsOfUseUnacceptedErrorDeserializer INSTANCE = new LatestTermsOfUseUnacceptedErrorDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(LatestTermsOfUseUnacceptedErrorDeserializer.class.getName(),
    new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(LatestTermsOfUseUnacceptedError.class, INSTANCE);
  }

  private LatestTermsOfUseUnacceptedErrorDeserializer() {
    super();
  }

  @Override
  public LatestTermsOfUseUnacceptedError deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
  {
    JsonToken token = jp.getCurrentToken();
    // A JSON null yields a null error rather than an empty one.
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp
        .getTokenLocation());
    }
    // Steps past the opening brace, so the parser is on the first field name, or on END_OBJECT for
    // {}, which deserializeFields turns into an error with no message.
    token = jp.nextToken();

    // Any other token here makes deserializeFields throw its "Expected field name" parse error.
    if (token != JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }
    // A leading "__type" field names the concrete type of the object.
    if ("__type".equals(jp.getCurrentName())) {
      token = jp.nextToken();
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      String subtypeName = jp.getText();
      // Moves past the tag value so deserializeFields starts on the next field name or the closing
      // brace.
      jp.nextToken();
      if ("com.amazon.musicplaylist.model#LatestTermsOfUseUnacceptedError".equals(subtypeName))
      {
        return INSTANCE.deserializeFields(jp, ctxt);
      }
      // A different tag is rejected with an unchecked exception, not a JsonParseException.
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtypeName);
    }
    // A "__type" field that is not first is not checked here; deserializeFields skips it like any
    // unknown key.
    return deserializeFields(jp, ctxt);
  }

  public LatestTermsOfUseUnacceptedError deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
  {
    LatestTermsOfUseUnacceptedError obj = new LatestTermsOfUseUnacceptedError();

    // Each pass expects a field name, moves to its value, consumes it and advances once more, so
    // the loop ends on the object's own END_OBJECT. A repeated "message" overwrites the earlier
    // value.
    for (;;)
    {
      JsonToken token = jp.getCurrentToken();

      if (token == JsonToken.END_OBJECT) {
        return obj;
      }
      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp
          .getTokenLocation());
      }
      String fieldName = jp.getCurrentName();
      token = jp.nextToken();
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      // Unknown fields are passed over: skipChildren jumps past a nested object or array and
      // leaves scalars as they are.
      if ("message".equals(fieldName))
        obj.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
      else
        jp.skipChildren();
      // Moves off the value's last token onto the next field name or END_OBJECT.
      jp.nextToken();
    }
  }
}
