/*
 * Turns a JSON object into a ShareElement for Jackson: deserialize checks the opening token and an
 * optional leading "__type" tag, then hands the parser to deserializeFields, which reads
 * name/value pairs until the closing brace. The single INSTANCE is bound to ShareElement in
 * MODULE, and registering that module on an ObjectMapper makes the mapper use this code.
 * Properties absent from the JSON stay null.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for {@link ShareElement}.
 */
public class ShareElementDeserializer extends JsonDeserializer<ShareElement> {

  /**
   * Deserializer instance.
   */
  public static final ShareElementDeserializer INSTANCE = new ShareElementDeserializer();

  /**
   * Module for use with {@link com.fasterxml.jackson.databind.ObjectMapper}.
   */
  public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElementDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    // Static initialisers run in textual order, so INSTANCE is already built here; moved above its
    // declaration this would bind null.
    MODULE.addDeserializer(ShareElement.class, ShareElementDeserializer.INSTANCE);
  }

  /**
   * Private, so INSTANCE is the only deserializer of this class.
   */
  private ShareElementDeserializer() {
  }

  /**
   * Registers the deserializer to an {@link com.fasterxml.jackson.databind.ObjectMapper}.
   * @param m_mapper {@link com.fasterxml.jackson.databind.ObjectMapper} to register to
   */
  public static void register(final ObjectMapper m_mapper) {
    m_mapper.registerModule(ShareElementDeserializer.MODULE);
  }

  @Override
  public ShareElement deserialize(final JsonParser p, final DeserializationContext ctx) throws IOException {
    final JsonToken firstToken = p.getCurrentToken();
    if (firstToken == JsonToken.VALUE_NULL) {
      return null;
    } else if (firstToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(p, "Expected start of object, got " + firstToken, p.getTokenLocation());
    } else if (p.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(p, ctx);
    } else if ("__type".equals(p.getCurrentName())) {
      final JsonToken t = p.nextToken();
      if (t == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      final String typeName = p.getText();
      // Steps past the tag value onto the next field name or END_OBJECT, the position
      // deserializeFields expects.
      p.nextToken();
      if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShareElement".equals(typeName)) {
        return INSTANCE.deserializeFields(p, ctx);
      } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
      }
    } else {
      return deserializeFields(p, ctx);
    }
  }

  /**
   * Deserializes the fields of ShareElement.
   * @param p JsonParser to be used
   * @param ctx context to be used
   * @return ShareElement instance
   * @throws IOException
   */
  public ShareElement deserializeFields(final JsonParser p, final DeserializationContext ctx) throws IOException {
    final ShareElement obj = new ShareElement();

    JsonToken t;
    // Each pass starts on a FIELD_NAME and ends on the next name or the closing END_OBJECT;
    // truncated input leaves the current token null, which fails the check below.
    while ((t = p.getCurrentToken()) != JsonToken.END_OBJECT) {
      if (t != JsonToken.FIELD_NAME) {
        throw new JsonParseException(p, "Expected field name, got " + t, p.getTokenLocation());
      }
      final String n = p.getCurrentName();
      t = p.nextToken();
      if (t == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      // A name given twice is set twice, so the later value wins.
      if ("id".equals(n)) {
        obj.setId(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("imageUrl".equals(n)) {
        obj.setImageUrl(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("deeplinkUrl".equals(n)) {
        obj.setDeeplinkUrl(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("prompt".equals(n)) {
        obj.setPrompt(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("onShare".equals(n)) {
        obj.setOnShare(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
      } else if ("title".equals(n)) {
        obj.setTitle(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("description".equals(n)) {
        obj.setDescription(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("metricsEntityType".equals(n)) {
        obj.setMetricsEntityType(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("subtitle".equals(n)) {
        obj.setSubtitle(SimpleDeserializers.deserializeString(p, ctx));
      } else if ("label".equals(n)) {
        obj.setLabel(SimpleDeserializers.deserializeString(p, ctx));
      } else {
        // skipChildren passes over a whole nested object or array; for a scalar it does nothing
        // and the nextToken below steps past it.
        p.skipChildren();
      }
      p.nextToken();
    }

    // The parser is left on this object's END_OBJECT, not past it.
    return obj;
  }

}
