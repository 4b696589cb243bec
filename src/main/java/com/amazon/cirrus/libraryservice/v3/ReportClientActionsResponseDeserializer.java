/*
 * Reads a JSON object into a ReportClientActionsResponse, which has no fields, so parsing only
 * checks structure. deserialize accepts a JSON null and requires an opening brace. It honours an
 * optional leading "__type" tag, which must name this response type. deserializeFields then walks
 * and discards every field. register adds MODULE so a mapper uses INSTANCE for the type.
 */
package com.amazon.cirrus.libraryservice.v3;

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
 * {@link ReportClientActionsResponseDeserializer}
 * Deserializes a JSON value into an {@link ReportClientActionsResponse}.
 */
public class ReportClientActionsResponseDeserializer
   extends JsonDeserializer<ReportClientActionsResponse> {

  private ReportClientActionsResponseDeserializer() {}

  public static final ReportClientActionsResponseDeserializer INSTANCE = new ReportClientActionsResponseDeserializer();
  public static final SimpleModule MODULE = new SimpleModule(ReportClientActionsResponseDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
  static {
    MODULE.addDeserializer(ReportClientActionsResponse.class, INSTANCE);
  }

  public static void register(final ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  @Override
  public ReportClientActionsResponse deserialize(final JsonParser parser, final DeserializationContext context)
    throws IOException {

    ReportClientActionsResponse obj = null;

    final JsonToken tokenAtStart = parser.getCurrentToken();
    if (tokenAtStart == JsonToken.VALUE_NULL) {
      return obj;
    }
    if (tokenAtStart != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + tokenAtStart, parser.getTokenLocation());
    }

    // For {} the parser is already on END_OBJECT, so deserializeFields returns a new empty
    // response at once.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      obj = deserializeFields(parser, context);
    } else if ("__type".equals(parser.getCurrentName())) {
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      final String typeFieldValue = parser.getText();
      parser.nextToken();

      if ("com.amazon.cirrus.libraryservice.v3#ReportClientActionsResponse".equals(typeFieldValue)) {
        obj = deserializeFields(parser, context);
      } else {
        // A tag naming any other type throws UnsupportedOperationException instead of being
        // ignored.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeFieldValue);
      }
    } else {
      obj = deserializeFields(parser, context);
    }

    return obj;
  }


  public ReportClientActionsResponse deserializeFields(final JsonParser parser, final DeserializationContext c)
    throws IOException {

    final ReportClientActionsResponse result = new ReportClientActionsResponse();
    // Every value is skipped, but the loop still checks that each entry starts with a field name,
    // so a malformed object fails. For {"a":[1,2],"b":3}, skipChildren jumps over the array and
    // leaves the scalar as it is. Each pass's final advance then lands on the next name or the
    // closing brace.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
      parser.getCurrentName();
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      parser.skipChildren();
      parser.nextToken();
    }
    return result;
  }

}
