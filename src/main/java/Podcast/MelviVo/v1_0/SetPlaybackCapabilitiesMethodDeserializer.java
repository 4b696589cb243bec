/*
 * Turns JSON into SetPlaybackCapabilitiesMethod objects for Jackson through one shared instance
 * held in a module. deserialize checks the opening token and an optional leading "__type" tag,
 * then hands the parser to deserializeFields. That method walks the object's fields and fills a
 * new instance through its setters. The parser must already sit on the value's first token, which
 * is where Jackson leaves it when it calls a registered deserializer. register adds the module to
 * an ObjectMapper so that the mapper uses this class for the type.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Queue;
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

public class SetPlaybackCapabilitiesMethodDeserializer
    extends JsonDeserializer<SetPlaybackCapabilitiesMethod>
{

    /**
     * The private constructor makes this the only instance. It keeps no state between calls,
     * because each call builds a new result.
     */
    public final static SetPlaybackCapabilitiesMethodDeserializer INSTANCE = new SetPlaybackCapabilitiesMethodDeserializer();
    /**
     * INSTANCE and MODULE are declared above the static block, and Java runs static initializers
     * in textual order, so both exist when the block adds the mapping.
     */
    public final static SimpleModule MODULE = new SimpleModule(SetPlaybackCapabilitiesMethodDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SetPlaybackCapabilitiesMethod.class, INSTANCE);
    }

    private SetPlaybackCapabilitiesMethodDeserializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public SetPlaybackCapabilitiesMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final JsonToken firstToken;
        firstToken = jp.getCurrentToken();
        // JSON null maps to a null result rather than an empty object; anything other than null or
        // an object start, such as an array or a number, throws.
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (firstToken!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, String.format("Expected start of object, got %s", firstToken) , jp.getTokenLocation());
            } else {
                // Advances past the opening brace. For an empty object this lands on END_OBJECT,
                // and deserializeFields returns an instance with every field unset.
                if (jp.nextToken() == JsonToken.FIELD_NAME) {
                    final String subTypeFieldName;
                    subTypeFieldName = jp.getCurrentName();
                    // Only a "__type" appearing as the first field is treated as a type tag; one
                    // appearing later counts as an unknown field and is skipped.
                    if ("__type".equals(subTypeFieldName)) {
                        final JsonToken subTypeNameToken;
                        subTypeNameToken = jp.nextToken();
                        if (subTypeNameToken == null) {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        } else {
                            final String subTypeName;
                            subTypeName = jp.getText();
                            // Moves past the tag's value so that deserializeFields starts on the
                            // next field name or on END_OBJECT. For
                            // {"__type":"Podcast.MelviVo.v1_0#SetPlaybackCapabilitiesMethod","rewind":true}
                            // the parser now sits on "rewind", and the result has rewind true and
                            // every other field null.
                            jp.nextToken();
                            // Any other tag value throws instead of falling back to plain field
                            // parsing.
                            if ("Podcast.MelviVo.v1_0#SetPlaybackCapabilitiesMethod".equals(subTypeName)) {
                                return INSTANCE.deserializeFields(jp, ctxt);
                            } else {
                                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subTypeName));
                            }
                        }
                    } else {
                        return deserializeFields(jp, ctxt);
                    }
                } else {
                    return deserializeFields(jp, ctxt);
                }
            }
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the object being read,
     * and on return it sits on that END_OBJECT. Field order is free, and a repeated field keeps
     * its last value because each setter overwrites the one before.
     */
    public SetPlaybackCapabilitiesMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final SetPlaybackCapabilitiesMethod result;
        result = new SetPlaybackCapabilitiesMethod();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            // If input ends inside the object, the current token is null, so this check throws
            // with "got null" instead of looping forever.
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, String.format("Expected field name, got %s", jp.getCurrentToken()) , jp.getTokenLocation());
            } else {
                final String fieldName;
                fieldName = jp.getCurrentName();
                final JsonToken fieldValueToken;
                fieldValueToken = jp.nextToken();
                if (fieldValueToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                } else {
                    if ("miniplayer".equals(fieldName)) {
                        Boolean value;
                        value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                        result.setMiniplayer(value);
                    } else {
                        if ("rewind".equals(fieldName)) {
                            Boolean value;
                            value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                            result.setRewind(value);
                        } else {
                            if ("scrubber".equals(fieldName)) {
                                Boolean value;
                                value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                result.setScrubber(value);
                            } else {
                                if ("playbackSpeed".equals(fieldName)) {
                                    Boolean value;
                                    value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                    result.setPlaybackSpeed(value);
                                } else {
                                    if ("lockScreen".equals(fieldName)) {
                                        Boolean value;
                                        value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                        result.setLockScreen(value);
                                    } else {
                                        // queue and forced are inherited from Method and are set
                                        // through its setters; the queue value is parsed by
                                        // QueueDeserializer's shared instance.
                                        if ("queue".equals(fieldName)) {
                                            Queue value;
                                            value = QueueDeserializer.INSTANCE.deserialize(jp, ctxt);
                                            result.setQueue(value);
                                        } else {
                                            if ("sleepTimer".equals(fieldName)) {
                                                Boolean value;
                                                value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                                result.setSleepTimer(value);
                                            } else {
                                                if ("fastForward".equals(fieldName)) {
                                                    Boolean value;
                                                    value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                                    result.setFastForward(value);
                                                } else {
                                                    if ("transcript".equals(fieldName)) {
                                                        Boolean value;
                                                        value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                                        result.setTranscript(value);
                                                    } else {
                                                        if ("forced".equals(fieldName)) {
                                                            Boolean value;
                                                            value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                                            result.setForced(value);
                                                        } else {
                                                            // Unknown fields are ignored. skipChildren jumps
                                                            // over a nested object or array to its closing token
                                                            // and leaves a scalar token where it is.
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
            }
            // Each branch above must leave the parser on the last token of its value, as
            // skipChildren does, so this step reaches the next field name or the closing brace.
            jp.nextToken();
        }
        return result;
    }

}
