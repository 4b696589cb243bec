/*
 * Reads a JSON object into a Seed. deserialize validates the object start and an optional leading
 * "__type" that must name Seed, then deserializeFields copies the string fields seedId and type
 * and skips any others. The shared INSTANCE is also wrapped in a SimpleModule for registration
 * with an ObjectMapper.
 */
package com.amazon.music.storeservice.model;

public class SeedDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<Seed> {
  public static final SeedDeserializer INSTANCE = new SeedDeserializer();
  
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.music.storeservice.model.SeedDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null)).addDeserializer(Seed.class, INSTANCE);
  
  private SeedDeserializer() {
  }
  
  @Override
  public Seed deserialize(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    com.fasterxml.jackson.core.JsonToken currentToken = jp.getCurrentToken();
    // JSON null maps to a null Seed; anything other than an object start is a parse error.
    if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
    }
    if (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }
    // Only a first-position "__type" is treated as a discriminator; without one the fields are
    // read directly from the current field name.
    if (!"__type".equals(jp.getCurrentName())) {
      return deserializeFields(jp, ctxt);
    }
    if (jp.nextToken() == null) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
    }
    final String __Type = jp.getText();
    currentToken = jp.nextToken();
    // The type name must match exactly, otherwise an UnsupportedOperationException is thrown
    // before any field is read.
    if (!"com.amazon.music.storeservice.model#Seed".equals(__Type)) {
      throw new java.lang.UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __Type);
    }
    return INSTANCE.deserializeFields(jp, ctxt);
  }
  
  public Seed deserializeFields(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    final Seed obj = new Seed();
    // Runs until END_OBJECT and leaves the parser there; {} yields a Seed whose setters were never
    // called, and a repeated field keeps its last value.
    while (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
      if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      }
      final String fieldName = jp.getCurrentName();
      if (jp.nextToken() == null) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      // For {"seedId":"a","type":"b","x":[1]} this sets seedId to "a", sets type to "b", and skips
      // the array under x.
      if ("seedId".equals(fieldName)) {
        obj.setSeedId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
      if ("type".equals(fieldName)) {
        obj.setType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
        jp.skipChildren();
      }}
      // Moves past the value just read to the next field name or the closing brace.
      jp.nextToken();
    }
    return obj;
  }
}
