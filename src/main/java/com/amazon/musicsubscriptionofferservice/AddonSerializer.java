/*
 * Writes an Addon as a JSON object with five named fields, each value written by the serializer
 * for its type. MODULE registers the single INSTANCE for Addon.class, and INSTANCE is declared
 * before the static block so it is non-null when added.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddonSerializer extends JsonSerializer<Addon> {
  public static final AddonSerializer INSTANCE = new AddonSerializer();

  public static final SimpleModule MODULE =
      new SimpleModule("com.amazon.musicsubscriptionofferservice.AddonSerializer",
          new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addSerializer(Addon.class, INSTANCE);
  }

  private AddonSerializer() {
  }

  @Override
  final public void serialize(Addon tmpInstance, JsonGenerator jgen, SerializerProvider provider) throws IOException {
    if (tmpInstance == null) {
      jgen.writeNull();
    } else {
      jgen.writeStartObject();

      serializeFields(tmpInstance, jgen, provider);

      jgen.writeEndObject();
    }
  }

  /**
   * Writes only the field names and values, so the caller must already have opened an object and
   * must close it afterwards. Every field name is written even when its value is null, always in
   * this order, while AddonDeserializer accepts the fields in any order.
   */
  public void serializeFields(Addon tmpInstance, JsonGenerator jgen, SerializerProvider provider) throws IOException {
    jgen.writeFieldName("eligibility");
    EligibilitySerializer.INSTANCE.serialize(tmpInstance.getEligibility(), jgen, provider);
    jgen.writeFieldName("buyability");
    BuyabilitySerializer.INSTANCE.serialize(tmpInstance.getBuyability(), jgen, provider);
    jgen.writeFieldName("partnerPromotionEligibilities");
    PartnerPromotionEligibilitiesSerializer.INSTANCE.serialize(tmpInstance.getPartnerPromotionEligibilities(), jgen, provider);
    jgen.writeFieldName("transitionType");
          SimpleSerializers.serializeString(tmpInstance.getTransitionType(), jgen, provider);
    jgen.writeFieldName("planSchedule");
    PlanScheduleSerializer.INSTANCE.serialize(tmpInstance.getPlanSchedule(), jgen, provider);
  }

}
