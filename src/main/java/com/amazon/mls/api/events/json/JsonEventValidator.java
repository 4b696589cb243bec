/*
 * Checks that an event's JSON content carries non-empty producerId, schemaId, timestamp and
 * messageId values, the same four root keys JsonMetadataAppender fills in when missing. isValid
 * fetches the content and delegates to isContentValid, turning any JSONException into a false
 * result.
 */
package com.amazon.mls.api.events.json;

import com.amazon.mls.api.events.strategies.EventValidator;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.util.Strings;
import com.amazon.mls.config.metadata.CommonMetadataKeys;

import org.json.JSONException;
import org.json.JSONObject;

/** An event validator used to validate a {@link BaseJsonEvent}. */
public class JsonEventValidator implements EventValidator {

  private final BaseJsonEvent jsonEvent;

  public JsonEventValidator(BaseJsonEvent jsonEvent) {
    this.jsonEvent = jsonEvent;
  }

  /**
   * Checks the keys in order and stops at the first empty one, logging an error that names it;
   * getString throws JSONException when a key is absent, and isValid absorbs that exception.
   */
  private boolean isContentValid(JSONObject eventContent) throws JSONException {
    String producerId = eventContent.getString(CommonMetadataKeys.ProducerId.getKeyValue());
    if (Strings.isNullOrEmpty(producerId)) {
      LogcatProxy.log(LogLevel.ERROR, "The producerId is missing for the event. Discarding it!");
      return false;
    }

    String schemaId = eventContent.getString(CommonMetadataKeys.SchemaId.getKeyValue());
    if (Strings.isNullOrEmpty(schemaId)) {
      LogcatProxy.log(LogLevel.ERROR, "The schemaId is missing for the event. Discarding it!");
      return false;
    }

    String timestamp = eventContent.getString(CommonMetadataKeys.Timestamp.getKeyValue());
    if (Strings.isNullOrEmpty(timestamp)) {
      LogcatProxy.log(LogLevel.ERROR, "The timestamp is missing for the event. Discarding it!");
      return false;
    }

    String messageId = eventContent.getString(CommonMetadataKeys.MessageId.getKeyValue());
    if (Strings.isNullOrEmpty(messageId)) {
      LogcatProxy.log(LogLevel.ERROR, "The messageId is missing for the event. Discarding it!");
      return false;
    }
    // Reached only when all four values are present and non-empty.
    return true;
  }

  /**
   * @return true if the content of the event contains the producerId, schemaId, timestamp and
   *     messageId; otherwise, false.
   * @see EventValidator#isValid()
   */
  @Override
  public boolean isValid() {
    // Starts false, so a JSONException from fetching or reading the content leaves the event
    // reported invalid instead of propagating to the caller.
    boolean isValid = false;
    try {
      JSONObject eventContent = jsonEvent.getJsonContent();
      isValid = isContentValid(eventContent);
    } catch (JSONException ignored) {
    }
    return isValid;
  }
}
