/*
 * Writes a PrepareSubscriptionRequest as a JSON object with Jackson, emitting twelve named fields
 * in a fixed order. These are the request's own properties plus deviceType, customerId and
 * deviceId, which are read through getters inherited from its base class. serialize handles null
 * and the braces, and serializeFields writes the name-value pairs. register adds MODULE, which
 * maps the request class to INSTANCE, to an ObjectMapper.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.stratus.PaymentInfoSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PrepareSubscriptionRequestSerializer extends JsonSerializer<PrepareSubscriptionRequest> {

	  public static final PrepareSubscriptionRequestSerializer INSTANCE = new PrepareSubscriptionRequestSerializer();
	  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.PrepareSubscriptionRequestSerializer",
	      new Version(1, 0, 0, null, null, null));

	  static {
	    // Relies on textual order: INSTANCE and MODULE are already initialised when this static
	    // block runs.
	    MODULE.addSerializer(PrepareSubscriptionRequest.class, INSTANCE);
	  }

	  private PrepareSubscriptionRequestSerializer() {
	    // Empty
	  }

	  /**
	   * Must run before om serializes a request for this serializer to be used; afterwards the
	   * mapper routes PrepareSubscriptionRequest values to INSTANCE.
	   */
	  public static void register(ObjectMapper om) {
	    om.registerModule(MODULE);
	  }

	  @Override
	  public final void serialize(PrepareSubscriptionRequest value, JsonGenerator jgen, SerializerProvider provider)
	      throws IOException {

	    // A null request is written as JSON null rather than as an empty object.
	    if (value != null) {
	      jgen.writeStartObject();
	      serializeFields(value, jgen, provider);
	      jgen.writeEndObject();
	    } else {
	      jgen.writeNull();
	    }
	  }

	  /**
	   * Writes no braces, so the caller must already have opened an object. Each field name is
	   * written whatever its value, and what follows for a null value is left to the value
	   * serializer. No __type field is produced.
	   */
	  public void serializeFields(PrepareSubscriptionRequest value, JsonGenerator jgen, SerializerProvider provider)
	      throws IOException {

	    jgen.writeFieldName("sessionId");
	    SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);

	    jgen.writeFieldName("planType");
	    SimpleSerializers.serializeString(value.getPlanType(), jgen, provider);

	    jgen.writeFieldName("deviceType");
	    SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);

	    jgen.writeFieldName("paymentInfo");
	    PaymentInfoSerializer.INSTANCE.serialize(value.getPaymentInfo(), jgen, provider);

	    jgen.writeFieldName("ipAddress");
	    SimpleSerializers.serializeString(value.getIpAddress(), jgen, provider);

	    jgen.writeFieldName("customerId");
	    SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);

	    jgen.writeFieldName("subscriptionId");
	    SimpleSerializers.serializeString(value.getSubscriptionId(), jgen, provider);

	    jgen.writeFieldName("addonScheduleIds");
	    AddonScheduleIdsSerializer.INSTANCE.serialize(value.getAddonScheduleIds(), jgen, provider);

	    jgen.writeFieldName("deviceId");
	    SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);

	    jgen.writeFieldName("musicTerritory");
	    SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);

	    jgen.writeFieldName("rolloverPlanType");
	    SimpleSerializers.serializeString(value.getRolloverPlanType(), jgen, provider);

	    jgen.writeFieldName("scheduleId");
	    SimpleSerializers.serializeString(value.getScheduleId(), jgen, provider);

	  }
}
