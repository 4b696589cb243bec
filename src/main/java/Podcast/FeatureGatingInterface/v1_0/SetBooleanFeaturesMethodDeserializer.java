/*
 * Reads a SetBooleanFeaturesMethod from a JSON object on a Jackson token stream. deserialize
 * handles a JSON null and rejects any non-object. It honours a "__type" tag only as the first
 * field and only with this class's tag. deserializeFields then fills queue through
 * QueueDeserializer, forced as a boolean and features through BooleanFeaturesDeserializer, and
 * skips unknown fields. MODULE wraps the shared INSTANCE for register.
 */
package Podcast.FeatureGatingInterface.v1_0;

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

public class SetBooleanFeaturesMethodDeserializer
    extends JsonDeserializer<SetBooleanFeaturesMethod>
{
    public final static SetBooleanFeaturesMethodDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new SetBooleanFeaturesMethodDeserializer();
        MODULE = new SimpleModule("Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethodDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(SetBooleanFeaturesMethod.class, INSTANCE);
    }

    private SetBooleanFeaturesMethodDeserializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetBooleanFeaturesMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (t != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got " + t), jp.getTokenLocation());
            } else {
                t = jp.nextToken();
                // An empty object reaches deserializeFields on its closing brace and yields an
                // instance with no setter called.
                if (t != JsonToken.FIELD_NAME) {
                    return deserializeFields(jp, ctxt);
                } else {
                    if ("__type".equals(jp.getCurrentName())) {
                        t = jp.nextToken();
                        if (t == null) {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        } else {
                            final String enumValue = jp.getText();
                            // Trace for
                            // {"__type":"Podcast.FeatureGatingInterface.v1_0#SetBooleanFeaturesMethod","features":{"x":true}}:
                            // the tag value has been read, this step lands on the "features" name,
                            // and deserializeFields starts there.
                            t = jp.nextToken();
                            switch (enumValue) {
                                case "Podcast.FeatureGatingInterface.v1_0#SetBooleanFeaturesMethod":
                                    return INSTANCE.deserializeFields(jp, ctxt);
                                default:
                                    // Any other tag throws an unchecked exception, not a parse
                                    // error.
                                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + enumValue));
                            }
                        }
                    } else {
                        return deserializeFields(jp, ctxt);
                    }
                }
            }
        }
    }

    /**
     * Must start on a field name or the closing brace, and ends on the closing brace; a repeated
     * field is set again, so its last value wins.
     */
    public SetBooleanFeaturesMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        SetBooleanFeaturesMethod r = new SetBooleanFeaturesMethod();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            } else {
                String fieldName = jp.getCurrentName();
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                } else {
                    if ("queue".equals(fieldName)) {
                        r.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        if ("forced".equals(fieldName)) {
                            r.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                        } else {
                            if ("features".equals(fieldName)) {
                                // The nested reader consumes the features object and stops on its
                                // closing brace, so the step below lands on this object's next
                                // field. In the trace above that is the outer closing brace, which
                                // ends the loop with features holding x=true.
                                r.setFeatures(BooleanFeaturesDeserializer.INSTANCE.deserialize(jp, ctxt));
                            } else {
                                // Unknown fields, and a "__type" that is not the first field, are
                                // skipped whole, nested content included.
                                jp.skipChildren();
                            }
                        }
                    }
                }
            }
            jp.nextToken();
        }
        return r;
    }
}
