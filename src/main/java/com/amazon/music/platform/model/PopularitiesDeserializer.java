/*
 * Turns a JSON object into a Popularities value, or a JSON null into null, either through INSTANCE
 * directly or through MODULE registered with Jackson. deserialize checks the opening token and
 * consumes an optional leading "__type" field. It then hands the parser, now on the first real
 * field name or the closing brace, to deserializeFields, which reads the two known float fields
 * and skips all others. The parser ends on the object's END_OBJECT token, so a caller reading a
 * larger document can go on with nextToken.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PopularitiesDeserializer extends JsonDeserializer<Popularities> {
  /**
   * The constructor is private, so this is the only instance. It is declared before MODULE, so it
   * is already set when the static block registers it.
   */
  public static final PopularitiesDeserializer INSTANCE = new PopularitiesDeserializer();

  public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule(PopularitiesDeserializer.class.getName(), // module name
                                  new Version(1, 0, 0, null, null, null) // version
        );
        MODULE.addDeserializer(Popularities.class, INSTANCE);
    }

  private PopularitiesDeserializer() {}

  public Popularities deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
    JsonToken token = jp.getCurrentToken();
    if (JsonToken.VALUE_NULL == token) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
    }
    token = jp.nextToken();
    // an optional "__type" first field names the concrete type
    if (token == JsonToken.FIELD_NAME && "__type".equals(jp.getCurrentName())) {
      token = jp.nextToken();
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      String __type = jp.getText();
      // Moves past the type name onto the next field name or END_OBJECT, which is where
      // deserializeFields expects to start.
      token = jp.nextToken();

      if ("com.amazon.music.platform.model#Popularities".equals(__type)) {
        return INSTANCE.deserializeFields(jp, ctx);
      } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __type);
      }
    }
    return deserializeFields(jp, ctx);
  }

  /**
   * Requires the parser to be on a FIELD_NAME or END_OBJECT inside the object, not on
   * START_OBJECT. For {} it returns a Popularities with nothing set, and a repeated field keeps
   * its last value.
   */
  public Popularities deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
    Popularities value = new Popularities();
    JsonToken token;

    for (token = jp.getCurrentToken(); token != JsonToken.END_OBJECT; token = jp.nextToken()) {
      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
      }
      String fieldName = jp.getCurrentName();
      token = jp.nextToken();
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      if ("trackStreamLongWindowPrimeNormalized".equals(fieldName)) {
        value.setTrackStreamLongWindowPrimeNormalized(SimpleDeserializers.deserializeFloat(jp, ctx));
      } else if ("trackStreamLongWindowMusicSubscriptionNormalized".equals(fieldName)) {
        value.setTrackStreamLongWindowMusicSubscriptionNormalized(SimpleDeserializers.deserializeFloat(jp, ctx));
      } else {
        // Unknown fields are skipped, including a "__type" that is not the first field.
        // skipChildren passes over a nested object or array and leaves a scalar in place for the
        // loop's nextToken.
        jp.skipChildren();
      }
    }
    return value;
  }
}
