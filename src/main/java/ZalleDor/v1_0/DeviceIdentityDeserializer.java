/*
 * Reads a JSON object into a DeviceIdentity, passing its nine string-valued keys to the matching
 * setters and skipping every other key. deserialize accepts null or an object, optionally tagged
 * by a leading "__type", and leaves the key walk to deserializeFields. The static block adds
 * INSTANCE to MODULE, and register installs that module on an ObjectMapper.
 */
package ZalleDor.v1_0;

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

public class DeviceIdentityDeserializer
    extends JsonDeserializer<DeviceIdentity>
{

    public static final DeviceIdentityDeserializer INSTANCE = new DeviceIdentityDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.DeviceIdentityDeserializer", new Version(1, 0, 0, null, null, null));

    private DeviceIdentityDeserializer()
    {
    }

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    public DeviceIdentity deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must sit on the value itself. A JSON null gives null, and any other
        // non-object token raises a parse error that carries the token's location.
        com.fasterxml.jackson.core.JsonToken t = jp.getCurrentToken();
        if (t == com.fasterxml.jackson.core.JsonToken.VALUE_NULL)
            return null;
        if (t != com.fasterxml.jackson.core.JsonToken.START_OBJECT)
            throw new JsonParseException(jp, (new StringBuilder()).append("Expected start of object, got ").append(t).toString(), jp.getTokenLocation());
        // For "{}" the token here is END_OBJECT, so deserializeFields returns a DeviceIdentity
        // with every field null.
        if (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME)
            return deserializeFields(jp, ctxt);
        // A leading "__type" field names the concrete sub-type
        if ("__type".equals(jp.getCurrentName()))
        {
            if (jp.nextToken() == null)
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            String subType = jp.getText();
            // Moves past the tag's value so that the key walk begins on the following key or '}'.
            // A "__type" is treated as a tag only in first position.
            jp.nextToken();
            // Any other tag, such as "ZalleDor.v1_0#Csrf", is rejected with
            // UnsupportedOperationException rather than a parse error.
            if ("ZalleDor.v1_0#DeviceIdentity".equals(subType))
                return INSTANCE.deserializeFields(jp, ctxt);
            else
                throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(subType).toString());
        } else
        {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Loops over key-value pairs and leaves the parser on this object's END_OBJECT. A key that
     * appears twice is set twice, so the last value wins. If input ends early, nextToken returns
     * null, the field-name check sees null and throws.
     */
    public DeviceIdentity deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        DeviceIdentity value = new DeviceIdentity();
        com.fasterxml.jackson.core.JsonToken t;
        for (t = jp.getCurrentToken(); t != com.fasterxml.jackson.core.JsonToken.END_OBJECT; t = jp.nextToken())
        {
            if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME)
                throw new JsonParseException(jp, (new StringBuilder()).append("Expected field name, got ").append(jp.getCurrentToken()).toString(), jp.getTokenLocation());
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null)
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            // Keys match case-sensitively, so "Language" or any unknown key reaches skipChildren.
            // That call passes over a nested object or array in full, leaving the next loop step
            // on the following key.
            if ("language".equals(fieldName))
                value.setLanguage(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("id".equals(fieldName))
                value.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("timeZone".equals(fieldName))
                value.setTimeZone(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("typeId".equals(fieldName))
                value.setTypeId(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("manufacturer".equals(fieldName))
                value.setManufacturer(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("width".equals(fieldName))
                value.setWidth(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("model".equals(fieldName))
                value.setModel(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("osVersion".equals(fieldName))
                value.setOsVersion(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("height".equals(fieldName))
                value.setHeight(SimpleDeserializers.deserializeString(jp, ctxt));
            else
                jp.skipChildren();
        }

        return value;
    }

    static 
    {
        // Depends on INSTANCE and MODULE already being set, which holds because static
        // initialisers run in textual order.
        MODULE.addDeserializer(DeviceIdentity.class, INSTANCE);
    }
}
