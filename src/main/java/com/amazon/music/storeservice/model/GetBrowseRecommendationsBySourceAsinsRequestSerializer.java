/*
 * Turns a browse-recommendations request into one JSON object through Jackson. serialize writes
 * null or the object's braces and hands the body to serializeFields, which writes sixteen
 * name/value pairs in a fixed order; some values come from the request's own getters and the rest
 * from getters it inherits. The static block wraps INSTANCE in MODULE, and an ObjectMapper uses
 * this serializer only after register has added that module to it.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicensembleservice.AllowedParentalControlsSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetBrowseRecommendationsBySourceAsinsRequestSerializer extends JsonSerializer<GetBrowseRecommendationsBySourceAsinsRequest>
{
    /**
     * The constructor is private, so other classes share this one instance rather than creating
     * their own.
     */
    public static final GetBrowseRecommendationsBySourceAsinsRequestSerializer INSTANCE = 
        new GetBrowseRecommendationsBySourceAsinsRequestSerializer();
    
    /**
     * Assigned in the static block below, once INSTANCE already exists.
     */
    public static final SimpleModule MODULE;
    
    /**
     * Constructor.
     *
     */
    private GetBrowseRecommendationsBySourceAsinsRequestSerializer() {}
    
    
    /**
     * Register the Serializer using the ObjectMapper instance. <br />
     * Use this as reference to Register the Serializer : 
     * <li> GetBrowseRecommendationsBySourceAsinsRequestSerializer.register(objectMapper);  
     * <br />            
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    
    //  JsonSerializer Override Implementation ----
    
    /**
    * Method that can be called to ask implementation to serialize
    * values of type this serializer handles.
    *
    * @param request Object to serialize, may be null.
    * @param gen Generator used to output resulting Json content
    * @param pro Provider that can be used to get serializers for
    *   serializing Objects value contains, if any.
    */
    @Override
    public final void serialize(
        final GetBrowseRecommendationsBySourceAsinsRequest request,
        final JsonGenerator gen,
        final SerializerProvider pro) throws IOException
    {
        //  If the passed parameter Object is null then writes null as the Json Value and returns.
        if(request == null) {
            // A null request becomes a JSON null value rather than an empty object.
            gen.writeNull();
        }
        else {
            gen.writeStartObject();
            
            // The body is written between the start and end calls, so serializeFields itself never
            // opens or closes the object.
            this.serializeFields(request, gen, pro);
            
            gen.writeEndObject();
        }
    }
    
    
    
    
    /**
     * The caller must already have an open object on gen, and request must not be null, because
     * the first getter call would throw NullPointerException.
     */
    public void serializeFields(
        final GetBrowseRecommendationsBySourceAsinsRequest request,
        final JsonGenerator gen,
        final SerializerProvider pro) throws IOException
    {
        // Each name is written before its value, and each value call must then write exactly one
        // value for the JSON to stay well formed.
        gen.writeFieldName("maxResultsPerWidget");
        SimpleSerializers.serializeInteger(request.getMaxResultsPerWidget(), gen, pro);

        gen.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(request.isStub(), gen, pro);

        // deviceId and the other identity fields come from getters inherited from the request's
        // parent type, not from fields declared on the request itself.
        gen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(request.getDeviceId(), gen, pro);

        gen.writeFieldName("customerId");
        SimpleSerializers.serializeString(request.getCustomerId(), gen, pro);

        gen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(request.getSessionId(), gen, pro);

        gen.writeFieldName("minResultsPerWidget");
        SimpleSerializers.serializeInteger(request.getMinResultsPerWidget(), gen, pro);

        gen.writeFieldName("widgetIdTokenMap");
        // The map and the ASIN list are each written by their own serializer's shared INSTANCE.
        WidgetIdTokenMapSerializer.INSTANCE.serialize(request.getWidgetIdTokenMap(), gen, pro);

        gen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(request.getCustomerIP(), gen, pro);

        gen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(request.getDeviceType(), gen, pro);

        gen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(request.getMarketplaceId(), gen, pro);

        gen.writeFieldName("asins");
        AsinListSerializer.INSTANCE.serialize(request.getAsins(), gen, pro);

        gen.writeFieldName("lang");
        SimpleSerializers.serializeString(request.getLang(), gen, pro);

        gen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(request.getAllowedParentalControls(), gen, pro);

        gen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(request.getRequestedContent(), gen, pro);

        gen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(request.getMusicRequestIdentityContextToken(), gen, pro);

        gen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(request.getMusicTerritory(), gen, pro);
    }
    
    
    
    
    static {
        MODULE =
          new SimpleModule(
              "com.amazon.music.storeservice.model." +
              "GetBrowseRecommendationsBySourceAsinsRequestSerializer",
              new Version(1, 0, 0, null, null, null));

        // Static initializers run in textual order, so INSTANCE is already set when it is added
        // here.
        MODULE.addSerializer(
            GetBrowseRecommendationsBySourceAsinsRequest.class,
            INSTANCE);
    }

}
