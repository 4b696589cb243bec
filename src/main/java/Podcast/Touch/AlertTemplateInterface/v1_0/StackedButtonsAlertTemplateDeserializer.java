/*
 * Reads a StackedButtonsAlertTemplate from JSON through Jackson. deserialize is called with the
 * parser on the value's first token: JSON null gives null, anything other than an object start is
 * rejected, and an optional leading "__type" entry is checked before deserializeFields reads the
 * rest. deserializeFields walks field-name/value pairs until the closing brace, hands each known
 * name to the reader for its type and skips unknown ones. MODULE ties the single INSTANCE to the
 * class, and register installs it on an ObjectMapper.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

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

public class StackedButtonsAlertTemplateDeserializer
  extends JsonDeserializer<StackedButtonsAlertTemplate>
{
  /**
   * Only instance, since the constructor is private; INSTANCE is declared before the static block,
   * so it exists when MODULE is built.
   */
  public static final StackedButtonsAlertTemplateDeserializer INSTANCE = new StackedButtonsAlertTemplateDeserializer();
  public static final SimpleModule MODULE;
  
  static
  {
    MODULE = new SimpleModule("Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateDeserializer", new Version(1, 0, 
      0, null, null, null));
    MODULE.addDeserializer(StackedButtonsAlertTemplate.class, INSTANCE);
  }
  
  private StackedButtonsAlertTemplateDeserializer() {}
  
  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }
  
  @Override
  public StackedButtonsAlertTemplate deserialize(JsonParser p, DeserializationContext ctxt)
    throws IOException
  {
    if (p.getCurrentToken() == JsonToken.VALUE_NULL) {
      return null;
    }
    if (p.getCurrentToken() != JsonToken.START_OBJECT) {
      throw new JsonParseException(p, "Expected start of object, got " + p.getCurrentToken(), p.getTokenLocation());
    }
    // Moves onto the first field name, or onto END_OBJECT for "{}", in which case
    // deserializeFields returns an empty template.
    JsonToken token = p.nextToken();
    if (token == JsonToken.FIELD_NAME) {
      // The type tag is only recognized as the first field; further on it would be skipped like
      // any unknown name.
      if ("__type".equals(p.getCurrentName()))
      {
        token = p.nextToken();
        if (token == null) {
          throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
        }
        String subType = p.getText();
        // Steps past the tag value so deserializeFields starts on the next field name or the
        // closing brace.
        p.nextToken();
        if ("Podcast.Touch.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate".equals(subType)) {
          return INSTANCE.deserializeFields(p, ctxt);
        }
        // Any tag other than this class's exact name is refused instead of being read as this
        // type.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
      }
    }
    return deserializeFields(p, ctxt);
  }
  
  public StackedButtonsAlertTemplate deserializeFields(JsonParser p, DeserializationContext ctxt)
    throws IOException
  {
    StackedButtonsAlertTemplate value = new StackedButtonsAlertTemplate();
    // At the top of each pass the parser must sit on a field name or on END_OBJECT; each branch
    // below leaves it on the last token of the value so the nextToken at the end restores that.
    while (p.getCurrentToken() != JsonToken.END_OBJECT)
    {
      if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
      }
      String fieldName = p.getCurrentName();
      if (p.nextToken() == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      // A repeated field name calls the setter again, so the last occurrence wins.
      if ("subtitle".equals(fieldName)) {
        value.setSubtitle(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("image".equals(fieldName)) {
        value.setImage(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("onDismiss".equals(fieldName)) {
        value.setOnDismiss(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("cacheSeconds".equals(fieldName)) {
        value.setCacheSeconds(SimpleDeserializers.deserializeLong(p, ctxt));
      } else if ("title".equals(fieldName)) {
        value.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("onCreated".equals(fieldName)) {
        value.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("onViewed".equals(fieldName)) {
        value.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("launchMode".equals(fieldName)) {
        value.setLaunchMode(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("positiveButton".equals(fieldName)) {
        value.setPositiveButton(PositiveButtonElementDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("negativeButton".equals(fieldName)) {
        value.setNegativeButton(NegativeButtonElementDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("onBound".equals(fieldName)) {
        value.setOnBound(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("onDismissed".equals(fieldName)) {
        value.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else {
        // Skips a nested object or array in an unknown field; a scalar value is already its own
        // last token, so nothing moves.
        p.skipChildren();
      }
      p.nextToken();
    }
    return value;
  }
}
