/*
 * Reads the JSON form of SetOnReportOperationsMethod with Jackson streaming calls, field by field,
 * instead of through bean reflection. deserialize checks the opening token and may consume a
 * leading __type marker. It then hands the parser to deserializeFields, which passes queue and
 * onReportOperations to the shared queue and method-list deserializers and forced to the boolean
 * helper. The single stateless INSTANCE is what MODULE registers, so register(mapper) makes that
 * mapper use it for this class.
 */
package Podcast.DownloadInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.QueueDeserializer;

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

public class SetOnReportOperationsMethodDeserializer extends JsonDeserializer<SetOnReportOperationsMethod>
{
    /**
     * Declared before MODULE and the static block, so it is already non-null when the block
     * registers it; static initializers run in source order, and moving this line below them would
     * hand null to addDeserializer.
     */
    public static final SetOnReportOperationsMethodDeserializer INSTANCE = new SetOnReportOperationsMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethodDeserializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    private SetOnReportOperationsMethodDeserializer()
    {
        // nothing
    }

    public static void register(final ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public SetOnReportOperationsMethod deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        // The parser must already sit on the value's first token; a JSON null gives a null result
        // rather than an empty object.
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        // if parser isn't on START_OBJECT, throw.
        if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got "+token,
                parser.getTokenLocation());
        }

        // check if it's subtype
        if (parser.nextToken() != JsonToken.FIELD_NAME)
        {
            // it was not the case that the first field was __type. deserialize
            // as we would deserialize this type.
            return deserializeFields(parser, context);
        }
        else
        {
            // found a field. is it __type?
            if ("__type".equals(parser.getCurrentName()))
            {
                // yes. move so we are at the subtype name.
                if (parser.nextToken() == null)
                {
                    throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
                }
                String typeName = parser.getText();

                // move "past" the value of __type. We are now where we would normally find
                // the first field.
                parser.nextToken();

                // Only this exact name is accepted. For example,
                // {"__type":"Podcast.DownloadInterface.v1_0#SetOnReportOperationsMethod","forced":true}
                // continues at the forced field.
                if ("Podcast.DownloadInterface.v1_0#SetOnReportOperationsMethod".equals(typeName))
                {
                  return INSTANCE.deserializeFields(parser, context);
                }
                else
                {
                    // An unknown type name raises UnsupportedOperationException rather than a
                    // Jackson parse error.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                }

            }
            else
            {
                // no, not __type. deserialize as we would deserialize this type.
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * Precondition: the parser is on the first field name, or on END_OBJECT for an empty object,
     * which yields a fresh object. On return it is on that object's END_OBJECT. Fields may come in
     * any order, and absent fields keep what the no-argument constructor set.
     */
    public SetOnReportOperationsMethod deserializeFields(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        SetOnReportOperationsMethod object = new SetOnReportOperationsMethod();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(parser, "Expected field name, got "+parser.getCurrentToken(),
                    parser.getTokenLocation());
            }

            final String field = parser.getCurrentName();

            // Steps from the field name to its value, so each delegate starts on the value's first
            // token, as deserialize itself expects.
            if (parser.nextToken() == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }

            // If a field repeats, its setter is called again with the later value.
            if ("queue".equals(field))
            {
                object.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("onReportOperations".equals(field))
            {
                object.setOnReportOperations(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("forced".equals(field))
            {
                object.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
            }
            else
            {
                // this is a new field that is unknown to us. don't fail, just skip.
                parser.skipChildren();
            }

            // Delegates and skipChildren leave the parser on the value's last token, so one step
            // reaches the next field name or END_OBJECT. Trace for {"forced":true}: field name,
            // then VALUE_TRUE is read, then END_OBJECT ends the loop.
            parser.nextToken();
        }

        return object;
    }
}
