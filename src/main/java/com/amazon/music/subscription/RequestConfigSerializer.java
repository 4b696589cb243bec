/*
 * Writes a RequestConfig as a JSON object with its five fields in a fixed order. It wraps that
 * writer in a module so an ObjectMapper uses it for RequestConfig values.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RequestConfigSerializer extends JsonSerializer<RequestConfig>
{  
  public static final RequestConfigSerializer INSTANCE = new RequestConfigSerializer();

  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.RequestConfigSerializer", new Version(1, 0, 0, null, null, null));

  static
  {
    // Runs at class load, so MODULE already carries the serializer the first time it is
    // referenced.
    MODULE.addSerializer(RequestConfig.class, INSTANCE);
  }

  private RequestConfigSerializer() { }

  @Override
  public final void serialize(RequestConfig value,
                              JsonGenerator generator, SerializerProvider provider) 
      throws IOException
  {
    // A null value becomes a JSON null. Otherwise the fields are bracketed by the object's start
    // and end tokens.
    if(value == null)
    {
      generator.writeNull();
    } 
    else
    {
      generator.writeStartObject();
      serializeFields(value, generator, provider);
      generator.writeEndObject();
    }
  }

  /**
   * Serialize the fields of this object
   */
  public void serializeFields(RequestConfig value,
                               JsonGenerator generator,
                               SerializerProvider provider) 
      throws IOException
  {
    
    // Precondition: the generator is inside an open object and value is non-null, since every
    // getter is called on it. All five names are written on every call, and each value is passed
    // to SimpleSerializers whatever it holds.
    generator.writeFieldName("payBounty");
    SimpleSerializers.serializeBoolean(value.isPayBounty(), generator, provider);
    generator.writeFieldName("bountyContext");
    SimpleSerializers.serializeString(value.getBountyContext(), generator, provider);
    generator.writeFieldName("contextType");
    SimpleSerializers.serializeString(value.getContextType(), generator, provider);
    generator.writeFieldName("isFamilySitewide2020HolidayPromo");
    SimpleSerializers.serializeBoolean(value.isIsFamilySitewide2020HolidayPromo(), generator, provider);
    generator.writeFieldName("keepFreeTrialEligAfterCancellation");
    SimpleSerializers.serializeBoolean(value.isKeepFreeTrialEligAfterCancellation(), generator, provider);
  }
}
