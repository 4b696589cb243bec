/*
 * Turns a JSON object into a Review for Jackson. deserialize checks that the parser sits on an
 * object start and accepts an optional leading "__type" discriminator, which must name the Review
 * type. It then hands off to deserializeFields, which walks the remaining field-value pairs, sets
 * the matching integer and double properties and skips the rest. A single shared instance is
 * exposed directly and through a SimpleModule that can be registered with an ObjectMapper so
 * Jackson uses it for Review.
 */
package com.amazon.music.storeservice.model;

public class ReviewDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<Review> {
  /**
   * Shared instance: the class has no fields, so one object can serve every call, and the private
   * constructor keeps other code from creating more.
   */
  public static final ReviewDeserializer INSTANCE = new ReviewDeserializer();
  
  /**
   * Registering this module on an ObjectMapper maps Review.class to INSTANCE; the name and version
   * are module metadata.
   */
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.music.storeservice.model.ReviewDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null)).addDeserializer(Review.class, INSTANCE);
  
  private ReviewDeserializer() {
  }
  
  @Override
  public Review deserialize(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    // Jackson calls this with the parser already on the value's first token, so a JSON null yields
    // a null Review instead of an empty object.
    com.fasterxml.jackson.core.JsonToken currentToken = jp.getCurrentToken();
    if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
    }
    // An object whose first token is not a field name, as in {}, reaches deserializeFields on
    // END_OBJECT and comes back as a Review with no setter called.
    if (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }
    // The discriminator is honoured only as the first field; in {"total":3,"__type":"x"} the later
    // "__type" is skipped as an unknown field.
    if (!"__type".equals(jp.getCurrentName())) {
      return deserializeFields(jp, ctxt);
    }
    if (jp.nextToken() == null) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
    }
    final String __Type = jp.getText();
    // Moves past the type string so deserializeFields starts on the next field name or on
    // END_OBJECT.
    currentToken = jp.nextToken();
    // Any discriminator other than the exact Review name fails, so a payload naming another type
    // is rejected rather than read as a Review.
    if (!"com.amazon.music.storeservice.model#Review".equals(__Type)) {
      throw new java.lang.UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __Type);
    }
    return INSTANCE.deserializeFields(jp, ctxt);
  }
  
  public Review deserializeFields(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    final Review obj = new Review();
    // At the top of each pass the parser is on a field name or on the closing END_OBJECT; the
    // method returns with the parser left on END_OBJECT, which is where Jackson expects a
    // deserializer to stop.
    while (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
      if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      }
      final String fieldName = jp.getCurrentName();
      // Steps onto the value so the field's reader starts at its first token.
      if (jp.nextToken() == null) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      // A field repeated in the input calls its setter again, so the last value wins; for an
      // absent field the setter is never called.
      if ("threeStar".equals(fieldName)) {
        obj.setThreeStar(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
      } else {
      if ("average".equals(fieldName)) {
        obj.setAverage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeDouble(jp, ctxt));
      } else {
      if ("total".equals(fieldName)) {
        obj.setTotal(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
      } else {
      if ("fiveStar".equals(fieldName)) {
        obj.setFiveStar(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
      } else {
      if ("twoStar".equals(fieldName)) {
        obj.setTwoStar(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
      } else {
      if ("oneStar".equals(fieldName)) {
        obj.setOneStar(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
      } else {
      if ("fourStar".equals(fieldName)) {
        obj.setFourStar(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
      } else {
        // Unknown fields are passed over: skipChildren jumps past a nested object or array and
        // leaves a scalar where it is.
        jp.skipChildren();
      }}}}}}}
      // Advances from the value's last token to the next field name or END_OBJECT; for
      // {"total":5,"average":4.5} the passes handle total, then average, then stop on the closing
      // brace.
      jp.nextToken();
    }
    return obj;
  }
}
