/*
 * Writes a ClientAction as a JSON object with five named fields, passing the two string maps, the
 * string, the date and the list to their own serializers. A module built at class load registers
 * the shared instance for ClientAction.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ClientActionSerializer extends JsonSerializer<ClientAction> {

    public static final com.amazon.cirrus.libraryservice.v3.ClientActionSerializer INSTANCE = new com.amazon.cirrus.libraryservice.v3.ClientActionSerializer();

    private ClientActionSerializer() { }

    @Override
    public final void serialize(ClientAction object, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        if (object == null) {

            jgen.writeNull();

        } else {

            jgen.writeStartObject();
            // serializeFields writes no braces, so it needs an object already opened around it, as
            // here.
            serializeFields(object, jgen, provider);
            jgen.writeEndObject();

        }

    }

    public void serializeFields(ClientAction object, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {

        // All five names are always written, even for a null value, in a fixed order; the
        // deserializer matches fields by name, so this order does not bind it.
        jgen.writeFieldName("additionalDetails");
        ClientActionDetailsSerializer.INSTANCE.serialize(object.getAdditionalDetails(), jgen, provider);
        jgen.writeFieldName("actionName");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(object.getActionName(), jgen, provider);
        jgen.writeFieldName("timestamp");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeDate(object.getTimestamp(), jgen, provider);
        jgen.writeFieldName("metricsContext");
        ClientActionDetailsSerializer.INSTANCE.serialize(object.getMetricsContext(), jgen, provider);
        jgen.writeFieldName("contentInfo");
        ContentInfoListSerializer.INSTANCE.serialize(object.getContentInfo(), jgen, provider);

    }

    public static final SimpleModule MODULE = new SimpleModule(
            com.amazon.cirrus.libraryservice.v3.ClientActionSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    static {
         // INSTANCE and MODULE are declared above, so textual static initialisation order has both
         // set before this runs.
         MODULE.addSerializer(
                 ClientAction.class,
                 INSTANCE);
    }

}
