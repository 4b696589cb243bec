/*
 * Reads a JSON object into a QueueMetadata by stepping through Jackson tokens. deserialize accepts
 * null or an object and consumes an optional leading "__type" field, which must name
 * QueueMetadata. It then passes the parser to deserializeFields, which maps each known field name
 * to a setter and skips the rest. The parser is left on the object's END_OBJECT, which
 * QueueDeserializer relies on when it reads queueMetadata as a nested value.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public  class QueueMetadataDeserializer extends JsonDeserializer<QueueMetadata> {

  public static final QueueMetadataDeserializer INSTANCE;

  public static final SimpleModule MODULE;

  private QueueMetadataDeserializer() {
  }

  public QueueMetadata deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException
  {
    JsonToken currentToken = jp.getCurrentToken();
    // JSON null yields null, so an enclosing Queue ends up with null metadata.
    if (currentToken == JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
    }
    JsonToken nextToken = jp.nextToken();
    // Covers the empty object: nextToken is END_OBJECT, and deserializeFields returns a
    // QueueMetadata with every field at its default.
    if (nextToken != JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }
    if ("__type".equals(jp.getCurrentName())) {
      nextToken = jp.nextToken();
      if (nextToken != null) {
        String typeId = jp.getText();
        // Advances past the type id so field reading starts on the next field name or END_OBJECT.
        jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.queue#QueueMetadata".equals(typeId)) {
          return QueueMetadataDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        // Any type id other than the exact QueueMetadata id is rejected rather than ignored.
        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeId));
      }
      throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
    }
    return deserializeFields(jp, ctxt);
  }

  public QueueMetadata deserializeFields(JsonParser jp, DeserializationContext ctxt)
      throws IOException
  {
    QueueMetadata model = new QueueMetadata();
    // At the top of each pass the parser is on a field name or END_OBJECT. The nextToken at the
    // bottom of the loop restores this after each value has been read.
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
      if ("numberOfTracksRemainingBeforeReplenishing".equals(attributeName)) {
        // A setter runs only for a field that is present, so the track count and the two limits
        // stay 0 when absent.
        model.setNumberOfTracksRemainingBeforeReplenishing(SimpleDeserializers.deserializePrimitiveInt(jp, ctxt));
      } else {
        if ("hideUpcomingTracks".equals(attributeName)) {
          model.setHideUpcomingTracks(SimpleDeserializers.deserializeBoolean(jp, ctxt));
        } else {
          if ("imageUrlMap".equals(attributeName)) {
            model.setImageUrlMap(StringToStringMapDeserializer.INSTANCE.deserialize(jp, ctxt));
          } else {
            if ("maximumNumberOfTracksThatCanBeRequestedPerPage".equals(attributeName)) {
              model.setMaximumNumberOfTracksThatCanBeRequestedPerPage(SimpleDeserializers.deserializePrimitiveInt(jp, ctxt));
            } else {
              if ("maximumTrackLookAhead".equals(attributeName)) {
                model.setMaximumTrackLookAhead(SimpleDeserializers.deserializePrimitiveInt(jp, ctxt));
              } else {
                if ("title".equals(attributeName)) {
                  model.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                  if ("serviceTier".equals(attributeName)) {
                    model.setServiceTier(SimpleDeserializers.deserializeString(jp, ctxt));
                  } else {
                    // Fields with other names, including a "__type" that is not first, are skipped
                    // whole, so objects or arrays nested in them do not derail the loop.
                    jp.skipChildren();
                  }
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
    // INSTANCE is created before the module registers it; the order matters because the module
    // takes the field's current value.
    INSTANCE = new QueueMetadataDeserializer();
    MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.queue.QueueMetadataDeserializer", new Version(1, 0, 0, null, null, null));
    MODULE.addDeserializer(QueueMetadata.class, QueueMetadataDeserializer.INSTANCE);
  }

}
