/*
 * Abstract base for events whose content is a JSON object supplied by subclasses through
 * getJsonContent. The constructor checks both ids, then creates one validator, one metadata
 * appender and one serializer, each given this event. The final getters return those same
 * instances, so subclasses cannot replace them.
 */
package com.amazon.mls.api.events.json;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.events.strategies.EventMetadataAppender;
import com.amazon.mls.api.events.strategies.EventSerializer;
import com.amazon.mls.api.events.strategies.EventValidator;
import com.amazon.mls.config.internal.core.util.Strings;

import org.json.JSONObject;

/**
 * An event which is represented using a json object
 */
public abstract class BaseJsonEvent implements Event {

  private final String schemaId;
  private final String producerId;
  private final EventValidator eventValidator;
  private final EventMetadataAppender metadataAppender;
  private final EventSerializer serializer;

  public BaseJsonEvent(String schemaId, String producerId) {
    // If either id is null or empty, construction fails with IllegalArgumentException, so every
    // built event carries both ids, which the metadata appender copies into content that lacks
    // them.
    if (Strings.isNullOrEmpty(schemaId) || Strings.isNullOrEmpty(producerId)) {
      throw new IllegalArgumentException(
          String.format(
              "Can't create JsonEvent with null or empty parameters. Received: schemaId= %s, "
                  + "producerId=%s.",
              schemaId, producerId));
    }
    this.schemaId = schemaId;
    this.producerId = producerId;
    // The validator and appender keep this event and read its content only when their own methods
    // run.
    this.eventValidator = new JsonEventValidator(this);
    this.metadataAppender = new JsonMetadataAppender(this);
    this.serializer = new JsonSerializer(this);
  }

  /** @return the content of the event which is represented using json. */
  public abstract JSONObject getJsonContent();

  @Override
  public final EventMetadataAppender getMetadataAppender() {
    return metadataAppender;
  }

  public final String getProducerId() {
    return producerId;
  }

  public final String getSchemaId() {
    return schemaId;
  }

  @Override
  public final EventSerializer getSerializer() {
    return serializer;
  }

  @Override
  public final EventValidator getValidator() {
    return eventValidator;
  }
}
