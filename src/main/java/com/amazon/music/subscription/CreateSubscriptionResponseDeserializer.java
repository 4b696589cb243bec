/*
 * Reads a JSON object into a CreateSubscriptionResponse for Jackson, using one shared instance
 * that is registered on a module. deserialize checks the outer shape and an optional leading
 * "__type" field, then hands the field loop to deserializeFields. deserializeFields calls the
 * nested deserializers for geocheckInfo and subscription and skips all other fields. Callers make
 * a mapper use this class by calling register before reading.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.SubscriptionDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CreateSubscriptionResponseDeserializer extends JsonDeserializer<CreateSubscriptionResponse>
{
  public static final CreateSubscriptionResponseDeserializer INSTANCE = new CreateSubscriptionResponseDeserializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.CreateSubscriptionResponseDeserializer", new Version(1, 0, 0, null, null, null));

  /**
   * Runs after both static fields are set, because static initializers execute in textual order;
   * placed before INSTANCE, it would register null.
   */
  static
  {
    // Register the module
    MODULE.addDeserializer(CreateSubscriptionResponse.class, INSTANCE);
  }

  private CreateSubscriptionResponseDeserializer()
  {
  }

  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }


  @Override
  public CreateSubscriptionResponse deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
  {
    JsonToken t = p.getCurrentToken();

    if (t == JsonToken.VALUE_NULL)
      return null;

    if (t != JsonToken.START_OBJECT)
      throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());

    t = p.nextToken();

    // Only the first field is checked for "__type"; a "__type" that appears later is treated as an
    // unknown field and skipped.
    if (t == JsonToken.FIELD_NAME)
    {
      if ("__type".equals(p.getCurrentName()))
      {
        if (p.nextToken() == null)
          throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());

        String typeName = p.getText();
        // Steps past the type value so that deserializeFields starts on the next field name or on
        // END_OBJECT.
        p.nextToken();

        if ("com.amazon.music.subscription#CreateSubscriptionResponse".equals(typeName))
        {
          return INSTANCE.deserializeFields(p, ctxt);
        }
        // Any other type name is refused rather than read as this type.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
      }
      else
        return deserializeFields(p, ctxt);
    }
    else
      return deserializeFields(p, ctxt);
  }


  /**
   * Expects the parser on a field name or on END_OBJECT, and returns with it left on END_OBJECT.
   * Missing fields stay null, and a repeated field keeps its last value because each occurrence
   * calls the setter again. Example: {} gives a response with both fields null.
   */
  public CreateSubscriptionResponse deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException
  {
    CreateSubscriptionResponse result = new CreateSubscriptionResponse();

    while (p.getCurrentToken() != JsonToken.END_OBJECT)
    {
      // The current token must be a field name
      if (p.getCurrentToken() != JsonToken.FIELD_NAME)
        throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());

      final String fieldName = p.getCurrentName();
      if (p.nextToken() == null)
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());

      if ("geocheckInfo".equals(fieldName))
      {
          result.setGeocheckInfo(GeocheckInfoDeserializer.INSTANCE.deserialize(p, ctxt));
      }      
      else if ("subscription".equals(fieldName))
      {
        result.setSubscription(SubscriptionDeserializer.INSTANCE.deserialize(p, ctxt));
      }
      else
      {
        // Ignore unknown fields
    	  p.skipChildren();
      }
      // Each branch must leave the parser on the value's last token, as skipChildren does, so this
      // step lands on the next field name or on END_OBJECT.
      p.nextToken();
    }

    return result;
  }

}
