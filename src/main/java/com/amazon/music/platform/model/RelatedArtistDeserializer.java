/*
 * Builds a RelatedArtist from a JSON object, or returns null for a JSON null: it checks for
 * START_OBJECT, consumes an optional leading "__type", then reads fields until END_OBJECT. String
 * fields go through SimpleDeserializers. The two list fields are handed to ArtistNamesDeserializer
 * and RolesDeserializer, each called with the parser on the value's first token. MODULE registers
 * INSTANCE for RelatedArtist with Jackson.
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

public class RelatedArtistDeserializer extends JsonDeserializer<RelatedArtist> {
  public static final RelatedArtistDeserializer INSTANCE = new RelatedArtistDeserializer();

  public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule(RelatedArtistDeserializer.class.getName(), // module name
                                  new Version(1, 0, 0, null, null, null) // version
        );
        MODULE.addDeserializer(RelatedArtist.class, INSTANCE);
    }

  private RelatedArtistDeserializer() {}

  public RelatedArtist deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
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
      // Advances to the first real field name or END_OBJECT, the position deserializeFields reads
      // from.
      token = jp.nextToken();

      // Only this exact type name is accepted. Any other "__type" value ends in
      // UnsupportedOperationException rather than a parse error.
      if ("com.amazon.music.platform.model#RelatedArtist".equals(__type)) {
        return INSTANCE.deserializeFields(jp, ctx);
      } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __type);
      }
    }
    return deserializeFields(jp, ctx);
  }

  /**
   * Expects the parser on a FIELD_NAME or END_OBJECT. An empty object yields a RelatedArtist with
   * all fields null, and a field given twice keeps its last value.
   */
  public RelatedArtist deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
    RelatedArtist value = new RelatedArtist();
    JsonToken token;

    for (token = jp.getCurrentToken(); token != JsonToken.END_OBJECT; token = jp.nextToken()) {
      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
      }
      String fieldName = jp.getCurrentName();
      // Moves onto the field's value; a null token here means the input ended mid-object. If the
      // loop's own nextToken returns null instead, the FIELD_NAME check reports it as "got null".
      token = jp.nextToken();
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      if ("title".equals(fieldName)) {
        value.setTitle(SimpleDeserializers.deserializeString(jp, ctx));
      } else if ("titleUnlocalized".equals(fieldName)) {
        value.setTitleUnlocalized(SimpleDeserializers.deserializeString(jp, ctx));
      } else if ("asin".equals(fieldName)) {
        value.setAsin(SimpleDeserializers.deserializeString(jp, ctx));
      } else if ("alternativeName".equals(fieldName)) {
        value.setAlternativeName(ArtistNamesDeserializer.INSTANCE.deserialize(jp, ctx));
      } else if ("contributorAsin".equals(fieldName)) {
        value.setContributorAsin(SimpleDeserializers.deserializeString(jp, ctx));
      } else if ("role".equals(fieldName)) {
        value.setRole(RolesDeserializer.INSTANCE.deserialize(jp, ctx));
      } else {
        // Unknown keys are skipped whole, so extra fields don't fail the read.
        jp.skipChildren();
      }
    }
    return value;
  }
}
