/*
 * Reads a GlobalInvokeRemoteSkillMethod from JSON with a streaming parser. deserialize checks the
 * opening token and an optional leading __type field naming this exact type. deserializeFields
 * then walks the remaining field names and hands each value to the matching string, boolean, list,
 * map or queue reader from SimpleDeserializers and ZalleDor. The shared INSTANCE is wrapped in
 * MODULE, which register adds to an ObjectMapper so that mapper uses it for this class.
 */
package PelteLix.v1_0;

import ZalleDor.v1_0.ClientStatesListDeserializer;
import ZalleDor.v1_0.ExtraDeserializer;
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

public class GlobalInvokeRemoteSkillMethodDeserializer
    extends JsonDeserializer<GlobalInvokeRemoteSkillMethod>
{

    /**
     * INSTANCE is declared before the static block, so it already exists when MODULE registers it.
     */
    public final static GlobalInvokeRemoteSkillMethodDeserializer INSTANCE = new GlobalInvokeRemoteSkillMethodDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("PelteLix.v1_0.GlobalInvokeRemoteSkillMethodDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(GlobalInvokeRemoteSkillMethod.class, INSTANCE);
    }

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private GlobalInvokeRemoteSkillMethodDeserializer() {
    }

    /**
     * Registers our deserializer module with the object mapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public GlobalInvokeRemoteSkillMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null yields a null object rather than an empty one.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                // After START_OBJECT the parser moves onto the first field. If that is END_OBJECT,
                // as for {}, deserializeFields returns an object with every field null; any other
                // non-field token makes it throw.
                if (jp.nextToken()!= JsonToken.FIELD_NAME) {
                    return deserializeFields(jp, ctxt);
                } else {
                    // Only a __type that comes first is treated as a type tag; a __type further
                    // down is an unknown name and is skipped.
                    if ("__type".equals(jp.getCurrentName())) {
                        if (jp.nextToken() == null) {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        }
                        String subTypeName = jp.getText();
                        // Steps past the tag value so deserializeFields starts on the next field
                        // name or on END_OBJECT.
                        jp.nextToken();
                        // The tag must name exactly this type; any other value throws rather than
                        // falling back to plain field reading.
                        if ("PelteLix.v1_0#GlobalInvokeRemoteSkillMethod".equals(subTypeName)) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ subTypeName);
                        }
                    } else {
                        return deserializeFields(jp, ctxt);
                    }
                }
            } else {
                throw new JsonParseException(jp, ("Expected start of object, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT token and leaves it on END_OBJECT. Each
     * pass reads one name, steps onto its value, lets the matching reader consume that value, then
     * advances to the next name.
     */
    public GlobalInvokeRemoteSkillMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        GlobalInvokeRemoteSkillMethod result = new GlobalInvokeRemoteSkillMethod();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                // Names are matched exactly and case-sensitively, and a repeated name overwrites
                // the earlier value; queue and forced go through setters this class inherits.
                if ("target".equals(fieldName)) {
                    result.setTarget(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("clientStates".equals(fieldName)) {
                        result.setClientStates(ClientStatesListDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        if ("url".equals(fieldName)) {
                            result.setUrl(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            if ("before".equals(fieldName)) {
                                result.setBefore(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                            } else {
                                if ("queue".equals(fieldName)) {
                                    result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                                } else {
                                    if ("preset".equals(fieldName)) {
                                        result.setPreset(SimpleDeserializers.deserializeString(jp, ctxt));
                                    } else {
                                        if ("after".equals(fieldName)) {
                                            result.setAfter(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                        } else {
                                            if ("onSuccess".equals(fieldName)) {
                                                result.setOnSuccess(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                            } else {
                                                if ("forced".equals(fieldName)) {
                                                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                                } else {
                                                    if ("onError".equals(fieldName)) {
                                                        result.setOnError(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                    } else {
                                                        if ("extra".equals(fieldName)) {
                                                            result.setExtra(ExtraDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                        } else {
                                                            // Unknown names are ignored: skipChildren passes
                                                            // over a whole object or array value and leaves a
                                                            // scalar as is, so the nextToken below lands on the
                                                            // next field either way.
                                                            jp.skipChildren();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            // Advances past the value's last token, so each reader must leave the parser on that
            // token.
            jp.nextToken();
        }
        return result;
    }

}
