/*
 * Builds a StationRecommendations from a JSON object. deserialize rejects anything but null or an
 * object start and accepts an optional leading "__type" that must name StationRecommendations.
 * deserializeFields then walks the fields, filling this class's contentInfo and stations as well
 * as the inherited widgetId, title, recommendationType, nextResultsToken and subTitle. Nested
 * values go to ContentInfoDeserializer and RecommendedStationItemListDeserializer, other fields
 * are skipped, and INSTANCE is shared and registered for the type through MODULE.
 */
package com.amazon.music.storeservice.model;

public class StationRecommendationsDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<StationRecommendations> {
  public static final StationRecommendationsDeserializer INSTANCE = new StationRecommendationsDeserializer();
  
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.music.storeservice.model.StationRecommendationsDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null)).addDeserializer(StationRecommendations.class, INSTANCE);
  
  private StationRecommendationsDeserializer() {
  }
  
  @Override
  public StationRecommendations deserialize(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    com.fasterxml.jackson.core.JsonToken currentToken = jp.getCurrentToken();
    // JSON null yields null rather than an empty object.
    if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
    }
    // For {} the first token is END_OBJECT, so deserializeFields returns an object with no setter
    // called.
    if (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }
    // A discriminator is recognised only as the first field; a later "__type" is skipped as
    // unknown.
    if (!"__type".equals(jp.getCurrentName())) {
      return deserializeFields(jp, ctxt);
    }
    if (jp.nextToken() == null) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
    }
    final String __Type = jp.getText();
    currentToken = jp.nextToken();
    // A mismatched type name throws UnsupportedOperationException instead of reading the fields.
    if (!"com.amazon.music.storeservice.model#StationRecommendations".equals(__Type)) {
      throw new java.lang.UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __Type);
    }
    return INSTANCE.deserializeFields(jp, ctxt);
  }
  
  public StationRecommendations deserializeFields(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    final StationRecommendations obj = new StationRecommendations();
    // Each pass starts on a field name and ends on its value's last token; the method returns on
    // END_OBJECT, where Jackson expects the parser to be left.
    while (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
      if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      }
      final String fieldName = jp.getCurrentName();
      if (jp.nextToken() == null) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      // widgetId, title, recommendationType, nextResultsToken and subTitle have no setters
      // declared in StationRecommendations, so they go to inherited setters; a repeated field
      // overwrites and the last value wins.
      if ("contentInfo".equals(fieldName)) {
        obj.setContentInfo(com.amazon.musicensembleservice.ContentInfoDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else {
      if ("widgetId".equals(fieldName)) {
        obj.setWidgetId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
      if ("title".equals(fieldName)) {
        obj.setTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
      if ("stations".equals(fieldName)) {
        // The list reader consumes the whole array and stops on its END_ARRAY, so the nextToken
        // below lands on the next field.
        obj.setStations(RecommendedStationItemListDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else {
      if ("recommendationType".equals(fieldName)) {
        obj.setRecommendationType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
      if ("nextResultsToken".equals(fieldName)) {
        // nextResultsToken is read as an integer, unlike the other scalar fields, which are read
        // as strings.
        obj.setNextResultsToken(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
      } else {
      if ("subTitle".equals(fieldName)) {
        obj.setSubTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
        // skipChildren passes over the nested object or array of an unknown field; for a scalar it
        // leaves the parser in place.
        jp.skipChildren();
      }}}}}}}
      jp.nextToken();
    }
    return obj;
  }
}
