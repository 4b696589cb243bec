/*
 * Reads a ProductInfo from a Jackson token stream and wraps that reader in a module so an
 * ObjectMapper can use it for ProductInfo values. deserialize checks the opening token and may
 * consume a leading __type field, which must name ProductInfo. It then hands the parser to
 * deserializeFields, positioned on the first field or the closing brace. deserializeFields fills a
 * new ProductInfo from the three known fields and skips everything else.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ProductInfoDeserializer extends JsonDeserializer<ProductInfo>
{  
  public static final ProductInfoDeserializer INSTANCE = new ProductInfoDeserializer();

  /**
   * Registering this module on an ObjectMapper makes Jackson call INSTANCE for ProductInfo values.
   * The static block below adds that mapping, so the module is ready as soon as the class loads.
   */
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.ProductInfoDeserializer", new Version(1, 0, 0, null, null, null));

  static
  {
    MODULE.addDeserializer(ProductInfo.class, INSTANCE);
  }

  private ProductInfoDeserializer() { }

  @Override
  public ProductInfo deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException
  {
    // The parser must already sit on the value's first token. A JSON null yields null, and any
    // token other than an opening brace is a parse error.
    JsonToken token = parser.getCurrentToken();
    if(token == JsonToken.VALUE_NULL) 
    {
      return null;
    }
    if(token != JsonToken.START_OBJECT)
    {
      throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation()); 
    }
    // Only the first field is checked for __type. A __type appearing later counts as an unknown
    // field and is skipped.
    if(parser.nextToken() == JsonToken.FIELD_NAME)
    {
      if("__type".equals(parser.getCurrentName()))
      {
        if(parser.nextToken() == null)
        {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        
        String subtype = parser.getText();
        // Steps past the type value onto the next field name or the closing brace, which is where
        // deserializeFields expects to start.
        parser.nextToken();
        if("com.amazon.music.subscription#ProductInfo".equals(subtype))
        {
          return INSTANCE.deserializeFields(parser, ctxt);
        }
        else
        {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
        }
      }
    }

    // Reached for an empty object or one whose first field is not __type. For {} the parser is
    // already on END_OBJECT, so an empty ProductInfo comes back.
    return this.deserializeFields(parser, ctxt);
  }
  
  /**
   * Deserialize the fields of an object
   */
  public ProductInfo deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException
  {
    ProductInfo reference = new ProductInfo();
    // Precondition: the current token is a field name or END_OBJECT. Each pass reads one name,
    // steps onto its value, stores or skips it, then steps again. If input runs out, the current
    // token becomes null and the field-name check throws.
    while(parser.getCurrentToken() != JsonToken.END_OBJECT)
    {
      if(parser.getCurrentToken() != JsonToken.FIELD_NAME)
      {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      } 
      String name = parser.getCurrentName();
      if(parser.nextToken() == null)
      {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      } 
      
      if("tierName".equals(name))
      {
        reference.setTierName(SimpleDeserializers.deserializeString(parser, ctxt));
      }
      else if("externalProductIdentifier".equals(name))
      {
        reference.setExternalProductIdentifier(SimpleDeserializers.deserializeString(parser, ctxt));
      }
      else if("productName".equals(name))
      {
        reference.setProductName(SimpleDeserializers.deserializeString(parser, ctxt));
      }
      else
      {
        // For unknown names, skipChildren passes over a nested object or array and leaves the
        // parser on its closing token, so the nextToken below lands on the following field.
        parser.skipChildren();
      }
      parser.nextToken();
    }
    return reference;
  }
}
