/*
 * Writes a GetStationSectionsRequest as one JSON object through Jackson, covering both the
 * request's own fields and the identity fields it inherits. A single shared instance is bound into
 * a SimpleModule in a static initializer. Calling register on an ObjectMapper therefore makes that
 * mapper use this serializer for the request type. serialize handles null and the object braces,
 * while serializeFields emits the members in a fixed order.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.music.storeservice.model.StringListSerializer;
import com.amazon.musicensembleservice.AllowedParentalControlsSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetStationSectionsRequestSerializer extends JsonSerializer<GetStationSectionsRequest>
{
    /**
     * Declared before MODULE and the static block, so it is already built when the static
     * initializer adds it. Static initializers run in textual order, so moving it below the block
     * would hand the module a null reference.
     */
    public static final GetStationSectionsRequestSerializer INSTANCE = new GetStationSectionsRequestSerializer();

    /**
     * Named after this class, with version 1.0.0 and no snapshot, group or artifact information.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.stations.GetStationSectionsRequestSerializer", new Version(1,
                                                                                                                                                                0,
                                                                                                                                                                0,
                                                                                                                                                                null,
                                                                                                                                                                null,
                                                                                                                                                                null));
    static
    {
        MODULE.addSerializer(GetStationSectionsRequest.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only serializer object. It keeps no fields, so the one instance
     * serves every call.
     */
    private GetStationSectionsRequestSerializer()
    {
    }

    /**
     * Installs the whole module. A mapper that never gets this call does not route
     * GetStationSectionsRequest through this class.
     */
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    public final void serialize(GetStationSectionsRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        // A null request becomes a JSON null literal rather than an empty object.
        if (value == null)
        {
            jgen.writeNull();
        }
        else
        {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the members, without enclosing braces, so the caller must already have opened an
     * object. Every field name is written whatever its value, and each value serializer decides
     * how a null value appears. The output order follows these calls and mixes inherited fields
     * with the request's own.
     */
    public void serializeFields(GetStationSectionsRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);
        jgen.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(value.isStub(), jgen, provider);
        jgen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);
        jgen.writeFieldName("allowedParentalControls");
        // Nested values go straight to their serializers' shared instances instead of a lookup
        // through the provider.
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);
        jgen.writeFieldName("languagesOfPerformance");
        StringListSerializer.INSTANCE.serialize(value.getLanguagesOfPerformance(), jgen, provider);
        jgen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);
    }
}
