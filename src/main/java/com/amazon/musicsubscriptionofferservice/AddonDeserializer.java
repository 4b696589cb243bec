/*
 * Reads a JSON object into an Addon. Each known field name is sent to the deserializer for that
 * field's type, and any other field is skipped. deserialize accepts null or an object start and
 * handles an optional leading "__type" field, then hands off to deserializeFields, which loops
 * until the closing brace. MODULE registers the single INSTANCE for Addon.class with Jackson.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddonDeserializer extends JsonDeserializer<Addon> {
  public static final AddonDeserializer INSTANCE = new AddonDeserializer();

  /**
   * Static initializers run in textual order, so INSTANCE already exists when the static block
   * adds it to MODULE; declaring INSTANCE below the block would register null.
   */
  public static final SimpleModule MODULE =
      new SimpleModule("com.amazon.musicsubscriptionofferservice.AddonDeserializer",
          new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(Addon.class, INSTANCE);
  }

  private AddonDeserializer() {
  }

  public Addon deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    JsonToken token = jp.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
    }

    // For {} this gives END_OBJECT, so deserializeFields skips its loop and returns an Addon with
    // every field null.
    token = jp.nextToken();     // move from the start obj to anything after start obj
    if (token == JsonToken.FIELD_NAME) {
      // "__type" is read as a type tag only when it is the first field; anywhere else it goes to
      // the unknown-field branch and is skipped. Only the Addon type name is accepted, and any
      // other name throws UnsupportedOperationException.
      String typeId = "__type";
      if (typeId.equals(jp.getCurrentName())) {
        token = jp.nextToken();     // move from the field name to the value
        if (token == null) {
          throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        String typeName = jp.getText();
        // Leaves the parser on the next field name or the closing brace, which is the position
        // deserializeFields expects.
        jp.nextToken();             // move from the value to the field name

        if ("com.amazon.musicsubscriptionofferservice#Addon".equals(typeName)) {
          return INSTANCE.deserializeFields(jp, ctxt);
        } else {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
      } else {
        return deserializeFields(jp, ctxt);
      }
    } else {
      return deserializeFields(jp, ctxt);
    }
  }

  /**
   * Expects the parser on a field name or END_OBJECT, and returns while still on END_OBJECT so the
   * caller can step past it. Each value deserializer must leave the parser on its value's last
   * token, so that the nextToken after each field lands on the next field name. If input ends
   * there, the null token fails the FIELD_NAME test and raises a parse error.
   */
  public Addon deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
    Addon tmpInstance = new Addon();

    JsonToken token = jp.getCurrentToken();

    while (token != JsonToken.END_OBJECT) {
      if (token == JsonToken.FIELD_NAME) {
        String name = jp.getCurrentName();
        token = jp.nextToken();
        if (token == null) {
          throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        if ("eligibility".equals(name)) {
          tmpInstance.setEligibility(EligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
        } else if ("buyability".equals(name)) {
          tmpInstance.setBuyability(BuyabilityDeserializer.INSTANCE.deserialize(jp, ctxt));
        } else if ("partnerPromotionEligibilities".equals(name)) {
          tmpInstance.setPartnerPromotionEligibilities(PartnerPromotionEligibilitiesDeserializer.INSTANCE.deserialize(jp, ctxt));
        } else if ("transitionType".equals(name)) {
          tmpInstance.setTransitionType(SimpleDeserializers.deserializeString(jp, ctxt));
        } else if ("planSchedule".equals(name)) {
          tmpInstance.setPlanSchedule(PlanScheduleDeserializer.INSTANCE.deserialize(jp, ctxt));
        } else {
          // unknown fields are skipped
          jp.skipChildren();
        }
        token = jp.nextToken();
      } else {
        throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
      }
    }
    return tmpInstance;
  }
}
