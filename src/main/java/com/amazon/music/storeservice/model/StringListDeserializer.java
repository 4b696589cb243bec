/*
 * Reads a JSON array of strings into an ArrayList in input order, reading each element with
 * SimpleDeserializers.deserializeString; JSON null gives null and [] an empty list.
 */
package com.amazon.music.storeservice.model;

public class StringListDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<java.util.List<String>> {
  public static final com.fasterxml.jackson.databind.JsonDeserializer<java.util.List<String>> INSTANCE = new StringListDeserializer();
  
  private StringListDeserializer() {
  }
  
  @Override
  public java.util.List<String> deserialize(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    com.fasterxml.jackson.core.JsonToken currentToken = jp.getCurrentToken();
    if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
    }
    final java.util.List<String> list = new java.util.ArrayList<String>();
    // Each nextToken moves onto the next element; a scalar element is a single token, so the loop
    // ends on END_ARRAY.
    while (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
      // Input that ends inside the array throws a parse error.
      if (jp.isClosed()) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      list.add(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
    };
    return list;
  }
}
