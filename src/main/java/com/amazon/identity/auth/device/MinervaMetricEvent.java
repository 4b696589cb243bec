/*
 * Builds one metric event for the Minerva client from optional fields and sends it through the
 * process-wide client. The constructor fills in device attributes and fixed identity strings, then
 * adds each optional field only when it has a value. send makes sure the client is set up first
 * and drops the event if no client is available.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;

import com.amazon.minerva.client.thirdparty.api.AmazonMinerva;
import com.amazon.minerva.client.thirdparty.api.MetricEvent;
import com.amazon.minerva.client.thirdparty.api.Predefined;

public final class MinervaMetricEvent extends BaseMetricEvent {
   /**
    * Every instance gets its own MetricEvent, filled once in the constructor and never changed by
    * send.
    */
   public final MetricEvent metricEvent = new MetricEvent("sxayqhri", "4zkx/2/02330410");

   public MinervaMetricEvent(String eventName, String subEventName, String reasonCode, String url, String configKey, String configValue, Long count, Double durationMs, Boolean success) {
      // The base class gets null for both config arguments, whatever was passed in.
      super(eventName, subEventName, reasonCode, url, (String)null, (String)null, count, durationMs, success, "20220722N", LogHelper.clientIdentifier());
      this.metricEvent.addPredefined(Predefined.PLATFORM);
      this.metricEvent.addPredefined(Predefined.BUILD_TYPE);
      this.metricEvent.addPredefined(Predefined.SOFTWARE_VERSION);
      this.metricEvent.addPredefined(Predefined.MODEL);
      this.metricEvent.addPredefined(Predefined.HARDWARE);
      this.metricEvent.addPredefined(Predefined.TIME_ZONE);
      this.metricEvent.addPredefined(Predefined.COUNTRY_OF_RESIDENCE);
      this.metricEvent.addPredefined(Predefined.DEVICE_LANGUAGE);
      this.metricEvent.addString("map_version", "20220722N");
      this.metricEvent.addString("client_identifier", LogHelper.clientIdentifier());
      // occurrence is always 1 per event, while count below can be set by the caller.
      this.metricEvent.addLong("occurrence", (long)1);
      // Empty and null strings are both skipped, so a key is either missing or holds text.
      if(!TextUtils.isEmpty(eventName)) {
         this.metricEvent.addString("event_name", eventName);
      }

      if(!TextUtils.isEmpty(subEventName)) {
         this.metricEvent.addString("subevent_name", subEventName);
      }

      if(success != null) {
         this.metricEvent.addBoolean("success", success.booleanValue());
      }

      // A null count falls back to 1; for example, a builder with no count set sends count 1.
      if(count != null) {
         this.metricEvent.addLong("count", count.longValue());
      } else {
         this.metricEvent.addLong("count", (long)1);
      }

      if(durationMs != null) {
         this.metricEvent.addDouble("duration_ms", durationMs.doubleValue());
      }

      if(!TextUtils.isEmpty(reasonCode)) {
         this.metricEvent.addString("reason_code", reasonCode);
      }

      if(!TextUtils.isEmpty(url)) {
         this.metricEvent.addString("url", url);
      }

      String unsetConfigKey = (String)null;
      if(!TextUtils.isEmpty((CharSequence)null)) {
         this.metricEvent.addString("config_key", unsetConfigKey);
      }

      String unsetConfigValue = (String)null;
      if(!TextUtils.isEmpty((CharSequence)null)) {
         this.metricEvent.addString("config_value", unsetConfigValue);
      }

   }

   @Override
   public void send() {
      // The client is created only the first time it is needed.
      if(MinervaClientHolder.minervaClient == null) {
         MinervaClientInitializer.initialize();
      }

      AmazonMinerva minerva = MinervaClientHolder.minervaClient;
      // If initialization left the client null, the event is dropped with no error.
      if(minerva != null) {
         minerva.record(this.metricEvent);
      }

   }

   public static class Builder extends BaseMetricEvent.MinervaMetricEventBuilder<BaseMetricEvent> {
      @Override
      public BaseMetricEvent build() {
         // The builder always passes null config key and value, whatever fields it holds.
         return new MinervaMetricEvent(this.eventName, this.subEventName, this.reasonCode, this.url, (String)null, (String)null, this.count, this.durationMs, this.success);
      }
   }
}
