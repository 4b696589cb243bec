/*
 * Writes a GetStationRecommendationsRequest as a JSON object through Jackson's streaming
 * generator. The shared INSTANCE takes effect in an ObjectMapper only after register adds MODULE
 * to it, unless code calls the serializer directly. serialize writes the braces, or a JSON null,
 * and hands the body to serializeFields, which emits the inherited identity fields and the
 * request's own fields in one fixed order.
 */
package com.amazon.music.storeservice.model;

public class GetStationRecommendationsRequestSerializer extends com.fasterxml.jackson.databind.JsonSerializer<com.amazon.music.storeservice.model.GetStationRecommendationsRequest> {

  /**
   * Single shared instance; the private constructor keeps it the only one, and it holds no
   * per-call state because all data arrives as method arguments.
   */
  public static final com.amazon.music.storeservice.model.GetStationRecommendationsRequestSerializer INSTANCE = new GetStationRecommendationsRequestSerializer();

  //Ensures that the Serializer is only registered with the ObjectMapper if explicitly asked.
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.music.storeservice.model.GetStationRecommendationsRequestSerializer", new com.fasterxml.jackson.core.Version(1,0,0, null, null, null)).addSerializer(com.amazon.music.storeservice.model.GetStationRecommendationsRequest.class, INSTANCE);

  private GetStationRecommendationsRequestSerializer(){}

  /**
   * Registering MODULE maps the request class to INSTANCE in the given mapper; before that, the
   * mapper picks its serializer for the class by its own rules.
   */
  public static void register(com.fasterxml.jackson.databind.ObjectMapper objectMapper){
    objectMapper.registerModule(GetStationRecommendationsRequestSerializer.MODULE);
  }

  public final void serialize(com.amazon.music.storeservice.model.GetStationRecommendationsRequest value, final com.fasterxml.jackson.core.JsonGenerator jsonGenerator, final com.fasterxml.jackson.databind.SerializerProvider serializerProvider)
                    throws java.io.IOException {
    // A null request becomes a JSON null literal rather than an empty object.
    if (value == null) {
      jsonGenerator.writeNull();
    } else {
      jsonGenerator.writeStartObject();
      // serializeFields writes no braces itself, so the start and end calls here bracket it. A
      // caller that has already opened an object could call serializeFields to add these fields to
      // that object.
      serializeFields(value, jsonGenerator, serializerProvider);
      jsonGenerator.writeEndObject();
    }
  }
        
  /**
   * Writes every field name unconditionally, in this order, interleaving getters inherited from
   * RequestIdentity (deviceId, customerId, sessionId, customerIP, deviceType, marketplaceId,
   * requestedContent, musicRequestIdentityContextToken, musicTerritory) with the request's own
   * fields. How a null value is written is left to the per-type helper called after each name.
   */
  public void serializeFields(
            final com.amazon.music.storeservice.model.GetStationRecommendationsRequest value, final com.fasterxml.jackson.core.JsonGenerator jsonGenerator, final com.fasterxml.jackson.databind.SerializerProvider serializerProvider)
            throws java.io.IOException {
    //field with common_encodedName deviceId
    jsonGenerator.writeFieldName("deviceId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getDeviceId(), jsonGenerator, serializerProvider);
    //field with common_encodedName customerId
    jsonGenerator.writeFieldName("customerId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getCustomerId(), jsonGenerator, serializerProvider);
    //field with common_encodedName sessionId
    jsonGenerator.writeFieldName("sessionId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getSessionId(), jsonGenerator, serializerProvider);
    //field with common_encodedName customerIP
    jsonGenerator.writeFieldName("customerIP");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getCustomerIP(), jsonGenerator, serializerProvider);
    //field with common_encodedName widgetIdTokenMap
    jsonGenerator.writeFieldName("widgetIdTokenMap");
    // The map and the parental controls go straight to their own serializers' INSTANCE objects
    // instead of through a serializerProvider lookup. They are therefore written the same way
    // whatever the mapper has registered for those types.
    com.amazon.music.storeservice.model.WidgetIdTokenMapSerializer.INSTANCE.serialize(value.getWidgetIdTokenMap(), jsonGenerator, serializerProvider);
    //field with common_encodedName deviceType
    jsonGenerator.writeFieldName("deviceType");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getDeviceType(), jsonGenerator, serializerProvider);
    //field with common_encodedName minResultsPerWidget
    jsonGenerator.writeFieldName("minResultsPerWidget");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeInteger(value.getMinResultsPerWidget(), jsonGenerator, serializerProvider);
    //field with common_encodedName maxResultsPerWidget
    jsonGenerator.writeFieldName("maxResultsPerWidget");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeInteger(value.getMaxResultsPerWidget(), jsonGenerator, serializerProvider);
    //field with common_encodedName stub
    jsonGenerator.writeFieldName("stub");
    // stub is written from the boxed Boolean returned by isStub, which may be null.
    com.amazon.cloud9.jackson.SimpleSerializers.serializeBoolean(value.isStub(), jsonGenerator, serializerProvider);
    //field with common_encodedName marketplaceId
    jsonGenerator.writeFieldName("marketplaceId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getMarketplaceId(), jsonGenerator, serializerProvider);
    //field with common_encodedName lang
    jsonGenerator.writeFieldName("lang");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getLang(), jsonGenerator, serializerProvider);
    //field with common_encodedName allowedParentalControls
    jsonGenerator.writeFieldName("allowedParentalControls");
    com.amazon.musicensembleservice.AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jsonGenerator, serializerProvider);
    //field with common_encodedName requestedContent
    jsonGenerator.writeFieldName("requestedContent");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getRequestedContent(), jsonGenerator, serializerProvider);
    //field with common_encodedName musicRequestIdentityContextToken
    jsonGenerator.writeFieldName("musicRequestIdentityContextToken");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jsonGenerator, serializerProvider);
    //field with common_encodedName musicTerritory
    jsonGenerator.writeFieldName("musicTerritory");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getMusicTerritory(), jsonGenerator, serializerProvider);
  }
  
}
