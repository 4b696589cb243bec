/*
 * Reads a GetBrowseRecommendationsResponse from a Jackson parser that is positioned on the value's
 * first token, through a single shared deserializer registered via a SimpleModule. deserialize
 * accepts JSON null, or an object that may begin with a "__type" field, which must then name
 * exactly this type. deserializeFields then walks the fields, keeps "recommendations" and skips
 * all others.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetBrowseRecommendationsResponseDeserializer extends JsonDeserializer<GetBrowseRecommendationsResponse> {
  public static final GetBrowseRecommendationsResponseDeserializer INSTANCE = new GetBrowseRecommendationsResponseDeserializer();
  public static final SimpleModule MODULE = new SimpleModule(GetBrowseRecommendationsResponseDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
  
  static {
    // This runs after INSTANCE is set, because static initializers run in textual order.
    MODULE.addDeserializer(GetBrowseRecommendationsResponse.class, GetBrowseRecommendationsResponseDeserializer.INSTANCE);
  }
  
  private GetBrowseRecommendationsResponseDeserializer() {
  }
  
  public static void register(final ObjectMapper om) {
    om.registerModule(MODULE);
  }
  
  /**
   * Precondition: the current token is the value's first token. Null gives a null result, and any
   * token other than START_OBJECT throws JsonParseException.
   */
  public GetBrowseRecommendationsResponse deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
    JsonToken token = jp.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    } else if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
    } else {
      // Moves to the first field. For input {} the token is END_OBJECT, so deserializeFields
      // returns an empty response whose list is null.
      token = jp.nextToken();
      if (token != JsonToken.FIELD_NAME) {
        return this.deserializeFields(jp, ctxt);
      } else if (!"__type".equals(jp.getCurrentName())) {
        return this.deserializeFields(jp, ctxt);
      } else {
        // The "__type" value must be present and must match the string exactly. The nextToken call
        // below moves the parser past that value to the next field name before the rest of the
        // fields are read.
        token = jp.nextToken();
        if (token == null) {
          throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        } else {
          String typeName = jp.getText();
          jp.nextToken();
          if ("com.amazon.music.storeservice.model#GetBrowseRecommendationsResponse".equals(typeName)) {
            return GetBrowseRecommendationsResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
          } else {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
          }
        }
      }
    }
  }
  
  /**
   * Precondition: the parser is on a FIELD_NAME or on the END_OBJECT of the current object. On
   * return the parser is left on that END_OBJECT without consuming it.
   */
  public GetBrowseRecommendationsResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
    GetBrowseRecommendationsResponse result = new GetBrowseRecommendationsResponse();
    // If input ends inside the object, the current token becomes null. The check below then throws
    // "Expected field name, got null", so the loop cannot spin forever.
    while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
      JsonToken token = jp.getCurrentToken();
      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      } else {
        String key = jp.getCurrentName();
        token = jp.nextToken();
        if (token == null) {
          throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        } else {
          // If "recommendations" appears twice, the later value replaces the earlier one through
          // the setter.
          if ("recommendations".equals(key)) {
            result.setRecommendations(RecommendationsListDeserializer.INSTANCE.deserialize(jp, ctxt));
          } else {
            // skipChildren jumps past a nested object or array and leaves the parser on its
            // closing token; on a scalar value it does nothing.
            jp.skipChildren();
          }
          // Moves to the next field name or to END_OBJECT. This relies on each value reader
          // leaving the parser on the last token of the value, as skipChildren does.
          jp.nextToken();
        }
      }
    }
    return result;
  }
}
