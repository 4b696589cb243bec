/*
 * Reads a JSON object into a ReportClientActionsRequest. deserialize accepts a JSON null, checks
 * the opening brace and an optional leading "__type" tag, then hands off to deserializeFields.
 * deserializeFields sends deviceType, customerId and deviceId to setters the superclass provides
 * and reads the token through SimpleDeserializers. It reads the identity context and the action
 * list through their own deserializers. register adds MODULE to a mapper so this INSTANCE handles
 * the type.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextDeserializer;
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
 * {@link ReportClientActionsRequestDeserializer}
 * Deserializes a JSON value into an {@link ReportClientActionsRequest}.
 */
public class ReportClientActionsRequestDeserializer
   extends JsonDeserializer<ReportClientActionsRequest> {

  private ReportClientActionsRequestDeserializer() {}

  public static final ReportClientActionsRequestDeserializer INSTANCE = new ReportClientActionsRequestDeserializer();
  public static final SimpleModule MODULE = new SimpleModule(ReportClientActionsRequestDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
  static {
    MODULE.addDeserializer(ReportClientActionsRequest.class, INSTANCE);
  }

  /**
   * Registering the module on several mappers reuses the one shared INSTANCE, which has no
   * instance fields.
   */
  public static void register(final ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  @Override
  public ReportClientActionsRequest deserialize(final JsonParser parser, final DeserializationContext context)
    throws IOException {

    ReportClientActionsRequest obj = null;

    final JsonToken tokenAtStart = parser.getCurrentToken();
    if (tokenAtStart == JsonToken.VALUE_NULL) {
      return obj;
    }
    if (tokenAtStart != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + tokenAtStart, parser.getTokenLocation());
    }

    // Here the parser is on the first field name or on END_OBJECT; an empty object yields a
    // request with no fields set.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      obj = deserializeFields(parser, context);
    } else if ("__type".equals(parser.getCurrentName())) {
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      final String typeFieldValue = parser.getText();
      parser.nextToken();

      // Only this type's own tag is accepted; any other tag value throws
      // UnsupportedOperationException.
      if ("com.amazon.cirrus.libraryservice.v3#ReportClientActionsRequest".equals(typeFieldValue)) {
        obj = deserializeFields(parser, context);
      } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeFieldValue);
      }
    } else {
      obj = deserializeFields(parser, context);
    }

    return obj;
  }


  public ReportClientActionsRequest deserializeFields(final JsonParser parser, final DeserializationContext c)
    throws IOException {

    final ReportClientActionsRequest result = new ReportClientActionsRequest();
    // Each pass starts on a field name. The nested reader or skipChildren leaves the parser on the
    // value's last token, so the closing advance reaches the next field, and the loop ends on the
    // object's END_OBJECT.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
      final String fieldName = parser.getCurrentName();
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      // A field listed twice is read twice, and the later value replaces the earlier one.
      if ("deviceType".equals(fieldName)) {
        result.setDeviceType(SimpleDeserializers.deserializeString(parser, c));
      } else if ("musicRequestIdentityContextToken".equals(fieldName)) {
        result.setMusicRequestIdentityContextToken(SimpleDeserializers.deserializeString(parser, c));
      } else if ("customerId".equals(fieldName)) {
        result.setCustomerId(SimpleDeserializers.deserializeString(parser, c));
      } else if ("musicRequestIdentityContext".equals(fieldName)) {
        result.setMusicRequestIdentityContext(MusicRequestIdentityContextDeserializer.INSTANCE.deserialize(parser, c));
      } else if ("deviceId".equals(fieldName)) {
        result.setDeviceId(SimpleDeserializers.deserializeString(parser, c));
      } else if ("clientActionList".equals(fieldName)) {
        result.setClientActionList(ClientActionListDeserializer.INSTANCE.deserialize(parser, c));
      } else {
        // Unknown fields, including a "__type" that is not first, are consumed whole and dropped.
        parser.skipChildren();
      }
      parser.nextToken();
    }
    return result;
  }

}
