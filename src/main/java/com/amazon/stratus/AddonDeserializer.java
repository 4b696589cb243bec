/*
 * Reads an Addon from a JSON object token by token, and exposes the reader through a shared
 * instance and a Jackson module. deserialize checks the opening brace and an optional leading
 * "__type" field, then hands the parser to deserializeFields. deserializeFields walks the
 * remaining field names and passes each value to a typed reader: SimpleDeserializers for scalars
 * and dates, and PlanListDeserializer or EmpDetailsDeserializer for nested values. Both methods
 * share one parser, and its position is the contract between them: deserializeFields expects to
 * start on a field name or on the closing brace.
 */
package com.amazon.stratus;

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

  /**
   * The shared instance of this deserialiser.
   */
  public static final AddonDeserializer INSTANCE = new AddonDeserializer();
  /**
   * A module listing a default deserialisers for the class
   */
  public static final SimpleModule MODULE
      = new SimpleModule(AddonDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
  
  static { 
    
    // Runs once at class initialisation, so MODULE already maps Addon to INSTANCE by the time any
    // mapper registers it.
    MODULE.addDeserializer(Addon.class, INSTANCE);
    
  }
  
  /**
   * Private so INSTANCE stays the only instance; the class has no instance fields, so that one
   * instance can serve any number of parsers.
   */
  private AddonDeserializer() {
    
  }
  
  @Override
  public Addon deserialize(JsonParser parser, DeserializationContext context)
      throws IOException {
    JsonToken jsonToken = parser.getCurrentToken();
    // A JSON null yields a null Addon rather than an empty one.
    if (jsonToken == JsonToken.VALUE_NULL) {
      return null;
    }
    if (jsonToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + jsonToken, parser.getTokenLocation());
    }
    // Peeks at the first token inside the object. For an empty object {} this is END_OBJECT, and
    // deserializeFields then returns an Addon with no fields set.
    jsonToken = parser.nextToken();
    if (jsonToken != JsonToken.FIELD_NAME) {
      return deserializeFields(parser, context);
    }
    // A type tag is honoured only as the first field; a "__type" appearing later is read by
    // deserializeFields as an unknown field and skipped.
    if (!"__type".equals(parser.getCurrentName())) {
      return deserializeFields(parser, context);
    }
    jsonToken = parser.nextToken();
    if (jsonToken == null) {
      throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
    }
    String subType = parser.getText();
    // Steps past the tag's value so deserializeFields starts on the next field name or on the
    // closing brace.
    jsonToken = parser.nextToken();
    if ("com.amazon.stratus#Addon".equals(subType)) {
      return INSTANCE.deserializeFields(parser, context);
    }
    // Any other tag value, including one naming a different type, fails rather than being read as
    // an Addon.
    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+subType);
  }

  /**
   * Fills a new Addon from the parser's current position up to the matching END_OBJECT, and leaves
   * the parser on that token. A field that appears twice keeps its last value, since each
   * occurrence calls the setter again. A field that never appears stays at the Addon's default.
   */
  public Addon deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
    Addon retValue = new Addon();
    JsonToken currentToken = parser.getCurrentToken();
    // Ignore the first token, which is already consumed
    while (currentToken != JsonToken.END_OBJECT) {
      JsonToken jsonToken = parser.getCurrentToken();
      if (jsonToken != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got "+parser.getCurrentToken(), parser.getTokenLocation());
      }
      String fieldName = parser.getCurrentName();
      // Moves onto the value; a null token means the input ended inside the object.
      jsonToken = parser.nextToken();
      if (jsonToken == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      if ("autoRenew".equals(fieldName)) {
    	  retValue.setAutoRenew(SimpleDeserializers.deserializeBoolean(parser,context));
      } else if ("plans".equals(fieldName)) {
    	  retValue.setPlans(PlanListDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("isInSyncWithBaseSubscription".equals(fieldName)) {
    	  retValue.setIsInSyncWithBaseSubscription(SimpleDeserializers.deserializeBoolean(parser,context));
      } else if ("startDate".equals(fieldName)) {
    	  retValue.setStartDate(SimpleDeserializers.deserializeDate(parser,context));
      } else if ("nextBillAmount".equals(fieldName)) {
    	  retValue.setNextBillAmount(SimpleDeserializers.deserializeBigDecimal(parser,context));
      } else if ("baseCurrencyCode".equals(fieldName)) {
    	  retValue.setBaseCurrencyCode(SimpleDeserializers.deserializeString(parser,context));
      } else if ("cancelReason".equals(fieldName)) {
    	  retValue.setCancelReason(SimpleDeserializers.deserializeString(parser,context));
      } else if ("planCategory".equals(fieldName)) {
    	  retValue.setPlanCategory(SimpleDeserializers.deserializeString(parser,context));
      } else if ("empDetails".equals(fieldName)) {
    	  retValue.setEmpDetails(EmpDetailsDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("addonId".equals(fieldName)) {
    	  retValue.setAddonId(SimpleDeserializers.deserializeString(parser,context));
      } else if ("hasOpenProblems".equals(fieldName)) {
    	  retValue.setHasOpenProblems(SimpleDeserializers.deserializeBoolean(parser,context));
      } else if ("nextBillDate".equals(fieldName)) {
    	  retValue.setNextBillDate(SimpleDeserializers.deserializeDate(parser,context));
      } else if ("endDate".equals(fieldName)) {
    	  retValue.setEndDate(SimpleDeserializers.deserializeDate(parser,context));
      } else if ("graceDaysBeforeCancellation".equals(fieldName)) {
    	  retValue.setGraceDaysBeforeCancellation(SimpleDeserializers.deserializeLong(parser,context));
      } else if ("tentativeEndDate".equals(fieldName)) {
    	  retValue.setTentativeEndDate(SimpleDeserializers.deserializeDate(parser,context));
      } else if ("contractPeriodStartDate".equals(fieldName)) {
    	  retValue.setContractPeriodStartDate(SimpleDeserializers.deserializeDate(parser,context));
      } else if ("status".equals(fieldName)) {
    	  retValue.setStatus(SimpleDeserializers.deserializeString(parser,context));
      } else if ("isMFARequired".equals(fieldName)) {
    	  retValue.setIsMFARequired(SimpleDeserializers.deserializeBoolean(parser,context));
      } else {
        // Unknown fields are discarded. For an object or array value this jumps to its closing
        // token; for a scalar it leaves the parser where it is, so the nextToken below lands on
        // the following field either way.
        parser.skipChildren();
      }
      // Each value reader above must leave the parser on the last token of its value, so that this
      // step reaches the next field name or END_OBJECT.
      currentToken = parser.nextToken();
    }
    return retValue;    
  }
  
}
