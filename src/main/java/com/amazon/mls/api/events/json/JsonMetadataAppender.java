/*
 * Fills in a JSON event's required root fields and merges snapshot metadata into its appContext
 * object, writing into the object returned by getJsonContent. appendMetadata adds the root fields
 * first and then the metadata. It turns any JSONException into a logged SkipException.
 */
package com.amazon.mls.api.events.json;

import com.amazon.mls.api.events.strategies.EventMetadataAppender;
import com.amazon.mls.config.exceptions.SkipException;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.metadata.CommonMetadataKeys;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;
import com.amazon.mls.config.metadata.TimestampHelper;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** A metadata appender used to append metadata to a {@link BaseJsonEvent}. */
public class JsonMetadataAppender implements EventMetadataAppender {

  private final BaseJsonEvent jsonEvent;

  public JsonMetadataAppender(BaseJsonEvent jsonEvent) {
    this.jsonEvent = jsonEvent;
  }

  /**
   * Values already in appContext win over the snapshot: with appContext {"a":"1"} and metadata
   * {a=2, b=3}, the result is {"a":"1","b":"3"}.
   */
  private void addEventMetadata(JSONObject eventContent, EventMetadataSnapshot eventMetadata)
      throws JSONException {
    // A null or empty snapshot leaves the content untouched, so no empty appContext is added.
    if (eventMetadata == null || eventMetadata.getMetadata().isEmpty()) {
      return;
    }

    Map<String, String> metadataMap = eventMetadata.getMetadata();
    JSONObject appContext;
    // An existing appContext that is not a JSON object makes getJSONObject throw, which ends as a
    // SkipException.
    if (eventContent.has("appContext")) {
      appContext = eventContent.getJSONObject("appContext");
    } else {
      appContext = new JSONObject();
    }
    for (Map.Entry<String, String> entry : metadataMap.entrySet()) {
      String key = entry.getKey();
      if (!appContext.has(key)) {
        // putOpt skips null values, so a null metadata value adds no key.
        appContext.putOpt(key, entry.getValue());
      }
    }
    eventContent.put("appContext", appContext);
  }

  /**
   * Each field is set only when absent, which keeps any value the subclass already wrote;
   * messageId gets a fresh random UUID and timestamp gets the current UTC time.
   */
  private void addRootFields(JSONObject eventContent) throws JSONException {
    if (!eventContent.has(CommonMetadataKeys.MessageId.getKeyValue())) {
      eventContent.put(CommonMetadataKeys.MessageId.getKeyValue(), UUID.randomUUID().toString());
    }

    if (!eventContent.has(CommonMetadataKeys.SchemaId.getKeyValue())) {
      eventContent.put(CommonMetadataKeys.SchemaId.getKeyValue(), jsonEvent.getSchemaId());
    }

    if (!eventContent.has(CommonMetadataKeys.ProducerId.getKeyValue())) {
      eventContent.put(CommonMetadataKeys.ProducerId.getKeyValue(), jsonEvent.getProducerId());
    }

    if (!eventContent.has(CommonMetadataKeys.Timestamp.getKeyValue())) {
      eventContent.put(CommonMetadataKeys.Timestamp.getKeyValue(), TimestampHelper.getCurrentUtcTime());
    }
  }

  @Override
  public void appendMetadata(EventMetadataSnapshot eventMetadata) {
    JSONObject eventContent = jsonEvent.getJsonContent();
    try {
      addRootFields(eventContent);
      addEventMetadata(eventContent, eventMetadata);
    } catch (JSONException e) {
      String errorMessage = String.format(Locale.US,
          "Failed to append csa metadata to event with schemaId=%s and producerId=%s.",
          jsonEvent.getSchemaId(), jsonEvent.getProducerId());
      LogcatProxy.log(LogLevel.ERROR, errorMessage);
      throw new SkipException(errorMessage, e);
    }
  }
}
