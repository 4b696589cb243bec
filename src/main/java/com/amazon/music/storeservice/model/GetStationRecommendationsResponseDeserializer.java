/*
 * Reads a GetStationRecommendationsResponse from a Jackson token stream. deserialize expects the
 * parser to be positioned on the value's first token, accepts null or an object, and checks a
 * leading __type field if one is present. deserializeFields then walks the remaining field name
 * and value pairs, filling only recommendations and skipping everything else. For an object, both
 * methods leave the parser on its END_OBJECT token.
 */
package com.amazon.music.storeservice.model;

public class GetStationRecommendationsResponseDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<com.amazon.music.storeservice.model.GetStationRecommendationsResponse> {

  public static final com.amazon.music.storeservice.model.GetStationRecommendationsResponseDeserializer INSTANCE = new GetStationRecommendationsResponseDeserializer();

  //Ensures that the Deserializer is only registered with the ObjectMapper if explicitly asked.
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.music.storeservice.model.GetStationRecommendationsResponseDeserializer", new com.fasterxml.jackson.core.Version(1,0,0, null, null, null)).addDeserializer(com.amazon.music.storeservice.model.GetStationRecommendationsResponse.class, INSTANCE);

  private GetStationRecommendationsResponseDeserializer(){}

  public static void register(com.fasterxml.jackson.databind.ObjectMapper objectMapper){
    objectMapper.registerModule(GetStationRecommendationsResponseDeserializer.MODULE);
  }

  public com.amazon.music.storeservice.model.GetStationRecommendationsResponse deserialize(final com.fasterxml.jackson.core.JsonParser jsonParser,
                                               final com.fasterxml.jackson.databind.DeserializationContext deserializationContext)
                                               throws java.io.IOException {
    // Works from the current token rather than advancing first, so the caller must already have
    // moved the parser onto the value. VALUE_NULL returns null, and any other non-object token,
    // such as a bare string, is a parse error.
    com.fasterxml.jackson.core.JsonToken currentToken = jsonParser.getCurrentToken();
    if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    } else if (currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
    } else {
      currentToken = jsonParser.nextToken();
      // An empty object {} gives END_OBJECT here, and deserializeFields then returns a response
      // with no fields set.
      if(currentToken != com.fasterxml.jackson.core.JsonToken.FIELD_NAME){
        return deserializeFields(jsonParser, deserializationContext);
      }
      String fieldName = jsonParser.getCurrentName();
      // __type is recognised only as the very first field; a __type appearing later falls into the
      // skip branch of deserializeFields.
      if ("__type".equals(fieldName)){
        currentToken = jsonParser.nextToken();
        if (currentToken == null){
          throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        }
        final java.lang.String typeValue = jsonParser.getText();
        // The parser moves on to the next field name or END_OBJECT before the type check, so
        // deserializeFields starts on the right token. A type name other than this exact one
        // throws UnsupportedOperationException rather than a JsonParseException.
        currentToken = jsonParser.nextToken();
        if(!("com.amazon.music.storeservice.model#GetStationRecommendationsResponse".equals(typeValue))){
          throw new java.lang.UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
        }
        return INSTANCE.deserializeFields(jsonParser, deserializationContext);
      } else {
        return deserializeFields(jsonParser, deserializationContext);
      }
    }
  }

  public com.amazon.music.storeservice.model.GetStationRecommendationsResponse deserializeFields(final com.fasterxml.jackson.core.JsonParser jsonParser, final com.fasterxml.jackson.databind.DeserializationContext deserializationContext)
                                           throws java.io.IOException {
    final com.amazon.music.storeservice.model.GetStationRecommendationsResponse value = new com.amazon.music.storeservice.model.GetStationRecommendationsResponse();

    com.fasterxml.jackson.core.JsonToken currentToken = jsonParser.getCurrentToken();
    // Each pass expects a field name, advances to its value, handles the value, then advances
    // again. If input ends mid-object, nextToken yields null and the next pass fails with
    // "Expected field name, got null".
    while (currentToken != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
      if (currentToken != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
        throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Expected field name, got " + currentToken, jsonParser.getTokenLocation());
      }
      String fieldName = jsonParser.getCurrentName();
      currentToken = jsonParser.nextToken();
      if (currentToken == null) {
        throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }
      else if ("recommendations".equals(fieldName)) {
        value.setRecommendations(com.amazon.music.storeservice.model.StationRecommendationsListDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
      } else {
        // skipChildren jumps past a nested object or array so its inner field names are not
        // mistaken for this object's; on a scalar value it does nothing.
        jsonParser.skipChildren();
      }
      //advance to the first token of the next thing to deserialize
      currentToken = jsonParser.nextToken();
    }
    return value;
  }
  
}
