/*
 * Reads a JSON object into a Period, returning null for JSON null and accepting an optional
 * leading "__type" field that must name the Period type. deserialize checks the opening token and
 * the type tag. deserializeFields then walks the fields and fills a new Period through its
 * setters. The constructor is private, so INSTANCE is the only object, and MODULE registers it
 * with Jackson for Period.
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

public class PeriodDeserializer extends JsonDeserializer<Period> {
  private PeriodDeserializer() {
  }
  
  public Period deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
    JsonToken curr = jp.getCurrentToken();
    if (curr == JsonToken.VALUE_NULL) return null;
    // The parser must already sit on the value's first token, so an array or a scalar fails here
    // with its token named in the message.
    if (curr != JsonToken.START_OBJECT) throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
    // An empty object "{}" reaches this branch with the parser on END_OBJECT, so deserializeFields
    // returns a Period on which no setter was called.
    if (jp.nextToken() != JsonToken.FIELD_NAME)
      return deserializeFields(jp, ctx);
    else if ("__type".equals(jp.getCurrentName())) {
      if (jp.nextToken() == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      String type = jp.getText();
      // Moves past the tag's value so that deserializeFields starts on the next field name or on
      // END_OBJECT.
      jp.nextToken();
      if ("com.amazon.musicsubscriptionofferservice#Period".equals(type)) return INSTANCE.deserializeFields(jp, ctx);
      else throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }
    else
      return deserializeFields(jp, ctx);
  }
  
  public Period deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
    Period objVal = new Period();
    // Each pass starts on a field name and ends one token past its value. If input ends early,
    // nextToken yields null and the check below throws "got null" instead of looping for ever.
    while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
      if(jp.getCurrentToken() != JsonToken.FIELD_NAME) throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      String prop = jp.getCurrentName();
      if (jp.nextToken() == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      // A repeated key calls its setter again, so the later value is what the setter last
      // receives.
      if ("timeInterval".equals(prop))
        objVal.setTimeInterval(SimpleDeserializers.deserializeString(jp, ctx));
      else if ("numberOfIntervals".equals(prop))
        objVal.setNumberOfIntervals(SimpleDeserializers.deserializeInteger(jp, ctx));
      else
        jp.skipChildren();
      jp.nextToken();
    }
    return objVal;
  }
  
  
  public static final PeriodDeserializer INSTANCE = new PeriodDeserializer();
 
  /**
   * The static block runs after INSTANCE above is assigned, so a non-null deserializer is
   * registered. Reordering the two would hand the module a null instance.
   */
  public static final SimpleModule MODULE;
  static {
   MODULE = new SimpleModule(PeriodDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
   MODULE.addDeserializer(Period.class, INSTANCE);
  }
}
