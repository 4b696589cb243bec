/*
 * Reads a JSON object into a SetWriteAndReportFrequenciesMethod for Jackson, accepting the two
 * second counts plus queue and forced. deserialize rejects anything but null or an object and
 * checks an optional leading "__type" tag against this exact type. deserializeFields then walks
 * the remaining name/value pairs up to END_OBJECT, filling a new instance. MODULE carries INSTANCE
 * from class load, and register adds it to an ObjectMapper.
 */
package Podcast.MelviVo.v1_0;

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

/**
 *  Deserializer for Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethod.
 */
public class SetWriteAndReportFrequenciesMethodDeserializer
    extends JsonDeserializer<SetWriteAndReportFrequenciesMethod>
{
    /**
     * Must stay above MODULE and the static block so that the instance exists when it is added to
     * the module.
     */
    public static final SetWriteAndReportFrequenciesMethodDeserializer INSTANCE = new SetWriteAndReportFrequenciesMethodDeserializer();

    /**
     * The module name is this class's name and its version is 1.0.0; it maps only
     * SetWriteAndReportFrequenciesMethod to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethodDeserializer",
                                                                new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SetWriteAndReportFrequenciesMethod.class,
                               INSTANCE);
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private SetWriteAndReportFrequenciesMethodDeserializer() {
    }

    /**
     * Register a {@link com.fasterxml.jackson.databind.Module} for this deserializer.
     * @param objectMapper the ObjectMapper to register the Module with
     */
    public static void register(ObjectMapper objectMapper) {
        // After this call the mapper routes every SetWriteAndReportFrequenciesMethod it reads
        // through INSTANCE.
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetWriteAndReportFrequenciesMethod deserialize(final JsonParser jp,
                                                          final DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already sit on the value: null yields a null result, and anything else
        // that is not START_OBJECT throws.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else {
            // First token inside the braces: a field name, or END_OBJECT when the object is empty.
            token = jp.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                // Only a first-position "__type" is checked; the same name later in the object is
                // skipped as an unknown field.
                if ("__type".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    } else {
                        final String typeIdentifier = jp.getText();
                        // Step past the tag value so the field loop begins on a field name or
                        // END_OBJECT.
                        jp.nextToken();
                        // A tag naming any other type, even a related one, throws
                        // UnsupportedOperationException rather than parsing the fields.
                        if (!"Podcast.MelviVo.v1_0#SetWriteAndReportFrequenciesMethod".equals(typeIdentifier)) {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeIdentifier);
                        } else {
                            // Same object as this, since the private constructor leaves INSTANCE
                            // as the only instance created here.
                            return INSTANCE.deserializeFields(jp, ctxt);
                        }
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            } else {
                // Reached for {} (END_OBJECT), which returns an instance with no fields set; any
                // other token fails the field-name check in deserializeFields.
                return deserializeFields(jp, ctxt);
            }
        }
    }

    /**
     * Deserialize the fields of SetWriteAndReportFrequenciesMethod.
     * @param jp the JsonParser with last read token being the START_OBJECT token or the first field of the object
     * @param ctxt the deserialization context
     * @return the json parsed representation of a SetWriteAndReportFrequenciesMethod
     */
    public SetWriteAndReportFrequenciesMethod deserializeFields(final JsonParser jp,
                                                                final DeserializationContext ctxt)
        throws IOException
    {
        // Fields not present in the JSON are left at the initial values of a new instance.
        SetWriteAndReportFrequenciesMethod ret = new SetWriteAndReportFrequenciesMethod();
        JsonToken token;
        // The loop relies on each pass ending on the next FIELD_NAME or END_OBJECT; a truncated
        // input leaves a null token, which fails the field-name check.
        while((token = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // Move onto the value; null means the input stopped right after a name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Field names are matched exactly and in any order; a repeated name calls its setter
            // again, so the last value wins.
            if ("writeFrequencySeconds".equals(fieldName)) {
                ret.setWriteFrequencySeconds(SimpleDeserializers.deserializeLong(jp,
                                                                                 ctxt));
            }
            else if ("queue".equals(fieldName)) {
                ret.setQueue(QueueDeserializer.INSTANCE.deserialize(jp,
                                                                    ctxt));
            }
            else if ("writeAndReportFrequencySeconds".equals(fieldName)) {
                ret.setWriteAndReportFrequencySeconds(SimpleDeserializers.deserializeLong(jp,
                                                                                          ctxt));
            }
            else if ("forced".equals(fieldName)) {
                ret.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else {
                // Skips a nested object or array whole; for a scalar value it does nothing, and
                // the nextToken below still moves on to the next field.
                jp.skipChildren();
            }
            jp.nextToken(); // move to either next property or end of current object
        }
        return ret;
    }
}
