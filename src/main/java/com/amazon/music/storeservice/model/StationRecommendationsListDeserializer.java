/*
 * Reads a JSON array of objects into a list of StationRecommendations, one element at a time
 * through StationRecommendationsDeserializer, keeping their order; JSON null gives null and [] an
 * empty list.
 */
package com.amazon.music.storeservice.model;

public class StationRecommendationsListDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<java.util.List<StationRecommendations>> {
  public static final com.fasterxml.jackson.databind.JsonDeserializer<java.util.List<StationRecommendations>> INSTANCE = new StationRecommendationsListDeserializer();
  
  private StationRecommendationsListDeserializer() {
  }
  
  @Override
  public java.util.List<StationRecommendations> deserialize(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    com.fasterxml.jackson.core.JsonToken currentToken = jp.getCurrentToken();
    if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
    }
    final java.util.List<StationRecommendations> list = new java.util.ArrayList<StationRecommendations>();
    // The element reader stops on each element's END_OBJECT, so the next nextToken reaches either
    // the next element or END_ARRAY.
    while (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
      // End of input inside the array is a parse error.
      if (jp.isClosed()) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      // A null element comes back from the element reader as null and is added to the list as
      // null.
      list.add(StationRecommendationsDeserializer.INSTANCE.deserialize(jp, ctxt));
    };
    return list;
  }
}
