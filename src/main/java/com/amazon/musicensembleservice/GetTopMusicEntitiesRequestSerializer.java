/*
 * Turns a GetTopMusicEntitiesRequest into a JSON object for Jackson. A single shared instance is
 * registered for that class in a SimpleModule, and register adds the module to an ObjectMapper so
 * the mapper can use it for such requests. serialize writes the enclosing braces and delegates to
 * serializeFields, which writes every key, local and inherited, in a fixed order, handing each
 * value to a type-specific serializer.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.music.storeservice.model.FeatureListSerializer;
import com.amazon.music.storeservice.model.PrimeTypeListSerializer;
import com.amazon.music.storeservice.model.StringListSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson serializer for {@link GetTopMusicEntitiesRequest}.
 */
public class GetTopMusicEntitiesRequestSerializer extends JsonSerializer<GetTopMusicEntitiesRequest> {
  /**
   * Initialized before MODULE and the static block, and static initializers run in textual order,
   * so the block below never registers a null serializer.
   */
  public static final GetTopMusicEntitiesRequestSerializer INSTANCE = new GetTopMusicEntitiesRequestSerializer();

  /**
   * Version 1.0.0 with no snapshot, group or artifact information.
   */
  @SuppressWarnings("unchecked")
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.GetTopMusicEntitiesRequestSerializer",
      new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addSerializer(GetTopMusicEntitiesRequest.class, INSTANCE);
  }

  /**
   * Private, so INSTANCE is the only serializer of this kind.
   */
  private GetTopMusicEntitiesRequestSerializer() {
  }

  /**
   * Needed on each ObjectMapper that should write these requests through this serializer.
   */
  @SuppressWarnings("unchecked")
  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  @SuppressWarnings("unchecked")
  public final void serialize(GetTopMusicEntitiesRequest obj, JsonGenerator generator, SerializerProvider provider) throws IOException {
    // A null request is written as JSON null rather than as an empty object.
    if (obj == null) {
      generator.writeNull();
    }
    else {
      generator.writeStartObject();
      serializeFields(obj, generator, provider);
      generator.writeEndObject();
    }
  }

  /**
   * Writes only the key/value pairs, without braces, so it can also fill an object a caller has
   * already opened. Every key is written whatever its value, and the output order is the order of
   * these calls rather than field declaration order: types comes first and musicTerritory last.
   */
  @SuppressWarnings("unchecked")
  public void serializeFields(GetTopMusicEntitiesRequest obj, JsonGenerator generator, SerializerProvider provider) throws IOException {
    generator.writeFieldName("types");
    PrimeTypeListSerializer.INSTANCE.serialize(obj.getTypes(), generator, provider);

    generator.writeFieldName("stub");
    SimpleSerializers.serializeBoolean(obj.isStub(), generator, provider);

    // deviceId, customerId and the other keys not declared in GetTopMusicEntitiesRequest read
    // their values through getters inherited from RequestIdentity.
    generator.writeFieldName("deviceId");
    SimpleSerializers.serializeString(obj.getDeviceId(), generator, provider);

    generator.writeFieldName("allowedParentalControls");
    AllowedParentalControlsSerializer.INSTANCE.serialize(obj.getAllowedParentalControls(), generator, provider);

    generator.writeFieldName("customerId");
    SimpleSerializers.serializeString(obj.getCustomerId(), generator, provider);

    generator.writeFieldName("sessionId");
    SimpleSerializers.serializeString(obj.getSessionId(), generator, provider);

    generator.writeFieldName("customerIP");
    SimpleSerializers.serializeString(obj.getCustomerIP(), generator, provider);

    generator.writeFieldName("deviceType");
    SimpleSerializers.serializeString(obj.getDeviceType(), generator, provider);

    // This list goes through StringListSerializer, while types and features each use their own
    // list serializer.
    generator.writeFieldName("languagesOfPerformance");
    StringListSerializer.INSTANCE.serialize(obj.getLanguagesOfPerformance(), generator, provider);

    generator.writeFieldName("languagesOfPerformanceFilter");
    SimpleSerializers.serializeString(obj.getLanguagesOfPerformanceFilter(), generator, provider);

    generator.writeFieldName("marketplaceId");
    SimpleSerializers.serializeString(obj.getMarketplaceId(), generator, provider);

    generator.writeFieldName("browseId");
    SimpleSerializers.serializeString(obj.getBrowseId(), generator, provider);

    generator.writeFieldName("rankType");
    SimpleSerializers.serializeString(obj.getRankType(), generator, provider);

    generator.writeFieldName("features");
    FeatureListSerializer.INSTANCE.serialize(obj.getFeatures(), generator, provider);

    generator.writeFieldName("nextTokenMap");
    NextTokenMapSerializer.INSTANCE.serialize(obj.getNextTokenMap(), generator, provider);

    generator.writeFieldName("lang");
    SimpleSerializers.serializeString(obj.getLang(), generator, provider);

    generator.writeFieldName("maxCount");
    SimpleSerializers.serializeInteger(obj.getMaxCount(), generator, provider);

    generator.writeFieldName("requestedContent");
    SimpleSerializers.serializeString(obj.getRequestedContent(), generator, provider);

    generator.writeFieldName("musicRequestIdentityContextToken");
    SimpleSerializers.serializeString(obj.getMusicRequestIdentityContextToken(), generator, provider);

    generator.writeFieldName("musicTerritory");
    SimpleSerializers.serializeString(obj.getMusicTerritory(), generator, provider);

  }
}
