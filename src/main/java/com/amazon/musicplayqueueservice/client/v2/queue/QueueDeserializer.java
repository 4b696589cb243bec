/*
 * Turns a JSON object into a Queue by stepping through Jackson parser tokens by hand. deserialize
 * checks the opening token and an optional leading "__type" field, then hands off to
 * deserializeFields, which fills a new Queue one field at a time and passes the nested
 * queueMetadata object to QueueMetadataDeserializer. Field reading must start on a field name or
 * END_OBJECT and finishes on the object's END_OBJECT, so an enclosing reader can step past it.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public  class QueueDeserializer extends JsonDeserializer<Queue> {

  public static final QueueDeserializer INSTANCE;

  public static final SimpleModule MODULE;

  private QueueDeserializer() {
  }

  public Queue deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    JsonToken currentToken = jp.getCurrentToken();
    if (currentToken == JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
    }
    // Moves past START_OBJECT; for an empty object this lands on END_OBJECT, and deserializeFields
    // then returns a Queue with nothing set.
    JsonToken nextToken = jp.nextToken();
    if (nextToken != JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }
    // Only the first field is checked for a type id; a "__type" appearing later is skipped like
    // any unknown field.
    if ("__type".equals(jp.getCurrentName())) {
      nextToken = jp.nextToken();
      if (nextToken != null) {
        String typeId = jp.getText();
        // Steps from the type id value to the next field name or END_OBJECT, the position
        // deserializeFields requires.
        jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.queue#Queue".equals(typeId)) {
          return QueueDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeId));
      }
      throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
    }
    return deserializeFields(jp, ctxt);
  }

  public Queue deserializeFields(JsonParser jp, DeserializationContext ctxt)
      throws IOException
  {
    Queue model = new Queue();
    // Each pass starts on a field name, moves to its value, reads it and then steps on. Input that
    // ends before END_OBJECT leaves a null current token, which fails the field-name check below.
    while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
      JsonToken currentToken = jp.getCurrentToken();
      if (currentToken != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
      }
      String attributeName = jp.getCurrentName();
      JsonToken nextToken = jp.nextToken();
      if (nextToken == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      if ("pageToken".equals(attributeName)) {
        model.setPageToken(SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
        if ("shufflePlayback".equals(attributeName)) {
          model.setShufflePlayback(SimpleDeserializers.deserializeBoolean(jp, ctxt));
        } else {
          if ("queueMetadata".equals(attributeName)) {
            // The nested reader returns on the inner object's END_OBJECT, so the nextToken at the
            // end of this pass moves on to the outer object's next field.
            model.setQueueMetadata(QueueMetadataDeserializer.INSTANCE.deserialize(jp, ctxt));
          } else {
            if ("ttlInSeconds".equals(attributeName)) {
              model.setTtlInSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else {
              if ("metricReportingSpecifications".equals(attributeName)) {
                model.setMetricReportingSpecifications(SimpleDeserializers.deserializeString(jp, ctxt));
              } else {
                if ("queueId".equals(attributeName)) {
                  model.setQueueId(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                  // Unknown fields are dropped: skipChildren jumps to the end of an object or
                  // array value and does nothing for a scalar. A repeated known field calls its
                  // setter again, so the last value wins.
                  jp.skipChildren();
                }
              }
            }
          }
        }
      }
      jp.nextToken();
    }
    return model;
  }

  static {
    // INSTANCE must be assigned before the module registers it, or the module would be handed
    // null.
    INSTANCE = new QueueDeserializer();
    MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.queue.QueueDeserializer", new Version(1, 0, 0, null, null, null));
    MODULE.addDeserializer(Queue.class, QueueDeserializer.INSTANCE);
  }

}
