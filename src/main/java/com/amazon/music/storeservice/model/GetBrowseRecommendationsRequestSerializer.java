/*
 * Writes a GetBrowseRecommendationsRequest as one JSON object for Jackson, through a single shared
 * serializer that is registered with an ObjectMapper via a SimpleModule. The output holds both the
 * request's own fields and the identity fields inherited from RequestIdentity, interleaved in a
 * fixed order. Each field name is written unconditionally, and writing the value is handed to a
 * per-type helper.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetBrowseRecommendationsRequestSerializer extends JsonSerializer<GetBrowseRecommendationsRequest> {
  /**
   * Only instance; the constructor is private, so the module and any callers all share this
   * stateless object.
   */
  public static final GetBrowseRecommendationsRequestSerializer INSTANCE = new GetBrowseRecommendationsRequestSerializer();
  /**
   * The module is named after this class and carries version 1.0.0.
   */
  public static final SimpleModule MODULE = new SimpleModule(GetBrowseRecommendationsRequestSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
  
  static {
    // Static initializers run in textual order, so INSTANCE is already built here. If INSTANCE
    // were declared after this block, a null serializer would be registered.
    MODULE.addSerializer(GetBrowseRecommendationsRequest.class, GetBrowseRecommendationsRequestSerializer.INSTANCE);
  }
  
  private GetBrowseRecommendationsRequestSerializer() {
  }
  
  /**
   * After this call, serializing a GetBrowseRecommendationsRequest with this mapper goes through
   * serialize below.
   */
  public static void register(final ObjectMapper om) {
    om.registerModule(MODULE);
  }
  
  /**
   * A null request becomes a JSON null. Otherwise the fields are wrapped in a start-object and an
   * end-object.
   */
  public final void serialize(final GetBrowseRecommendationsRequest object, final JsonGenerator gen, final SerializerProvider serializerProvider) throws IOException {
    if (object == null) {
      gen.writeNull();
    } else {
      gen.writeStartObject();
      this.serializeFields(object, gen, serializerProvider);
      gen.writeEndObject();
    }
  }
  
  /**
   * Writes only name/value pairs, so it must be called while a JSON object is open on the
   * generator.
   */
  public void serializeFields(final GetBrowseRecommendationsRequest obj, final JsonGenerator gen, final SerializerProvider serializerProvider) throws IOException {
    gen.writeFieldName("stub");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeBoolean(obj.isStub(), gen, serializerProvider);
    gen.writeFieldName("minResultsPerWidget");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeInteger(obj.getMinResultsPerWidget(), gen, serializerProvider);
    gen.writeFieldName("maxResultsPerWidget");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeInteger(obj.getMaxResultsPerWidget(), gen, serializerProvider);
    // deviceId and the other identity names below come from RequestIdentity getters, interleaved
    // with this class's own fields in a fixed order.
    gen.writeFieldName("deviceId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getDeviceId(), gen, serializerProvider);
    gen.writeFieldName("allowedParentalControls");
    // The parental-controls value is written by its own serializer as a nested value.
    com.amazon.musicensembleservice.AllowedParentalControlsSerializer.INSTANCE.serialize(obj.getAllowedParentalControls(), gen, serializerProvider);
    gen.writeFieldName("customerId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getCustomerId(), gen, serializerProvider);
    gen.writeFieldName("sessionId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getSessionId(), gen, serializerProvider);
    gen.writeFieldName("customerIP");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getCustomerIP(), gen, serializerProvider);
    gen.writeFieldName("deviceType");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getDeviceType(), gen, serializerProvider);
    gen.writeFieldName("marketplaceId");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getMarketplaceId(), gen, serializerProvider);
    gen.writeFieldName("widgetIdTokenMap");
    // The map is written by WidgetIdTokenMapSerializer rather than one of the SimpleSerializers
    // helpers.
    WidgetIdTokenMapSerializer.INSTANCE.serialize(obj.getWidgetIdTokenMap(), gen, serializerProvider);
    gen.writeFieldName("lang");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getLang(), gen, serializerProvider);
    gen.writeFieldName("requestedContent");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getRequestedContent(), gen, serializerProvider);
    gen.writeFieldName("musicRequestIdentityContextToken");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getMusicRequestIdentityContextToken(), gen, serializerProvider);
    gen.writeFieldName("musicTerritory");
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(obj.getMusicTerritory(), gen, serializerProvider);
  }
}
