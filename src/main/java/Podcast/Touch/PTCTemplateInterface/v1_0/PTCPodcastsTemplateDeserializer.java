/*
 * Reads a PTCPodcastsTemplate from JSON with a hand-written Jackson deserializer, exposed as a
 * singleton and packaged in a SimpleModule that register adds to an ObjectMapper. deserialize
 * checks the opening token, handles an optional leading "__type" field that must name this exact
 * type, and hands the rest of the object to deserializeFields. deserializeFields walks the
 * name/value pairs up to the closing brace, sends each known name to its value reader and sets the
 * result on a fresh instance; unknown names are skipped. The twelve names read here match the
 * twelve the serializer writes.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class PTCPodcastsTemplateDeserializer
    extends JsonDeserializer<PTCPodcastsTemplate>
{

    public final static PTCPodcastsTemplateDeserializer INSTANCE = new PTCPodcastsTemplateDeserializer();
    /**
     * The module is named with the fully qualified class name and its version is fixed at 1.0.0.
     * The static block below registers INSTANCE for PTCPodcastsTemplate, so registering the module
     * is all a mapper needs.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so both fields above are already set when this
        // runs and INSTANCE is non-null.
        MODULE.addDeserializer(PTCPodcastsTemplate.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance, and the class has no instance
     * fields to share between calls.
     */
    private PTCPodcastsTemplateDeserializer() {
    }

    /**
     *
     * Registers this deserializer module with the mapper
     * @param mapper
     *     The object mapper to register the deserializer module
     *
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PTCPodcastsTemplate deserialize(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        JsonParser jp = jsonParser;
        DeserializationContext context = ctxt;
        // Expects the parser to be on the value's first token, which is where Jackson leaves it
        // when calling a deserializer. A JSON null yields a null template.
        JsonToken token = jp.getCurrentToken();
        PTCPodcastsTemplate instance;
        if (token == JsonToken.VALUE_NULL) {
            instance = null;
        } else {
            if (token == JsonToken.START_OBJECT) {
                // Moves the parser from START_OBJECT to the first field name. For an empty object
                // this returns END_OBJECT, and deserializeFields then returns an instance with
                // every field unset.
                if (jp.nextToken() == JsonToken.FIELD_NAME) {
                    // "__type" is honoured only as the first field; anywhere else it is an unknown
                    // name and gets skipped.
                    if ("__type".equals(jp.getCurrentName())) {
                        if (jp.nextToken() == null) {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        }
                        String subTypeId = jp.getText();
                        // Moves past the type id onto the next field name, or onto END_OBJECT, so
                        // that deserializeFields starts on a field boundary.
                        jp.nextToken();
                        if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPodcastsTemplate".equals(subTypeId)) {
                            instance = INSTANCE.deserializeFields(jp, context);
                        } else {
                            // Any other type id fails with an unchecked exception rather than a
                            // JsonParseException.
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subTypeId));
                        }
                    } else {
                        instance = deserializeFields(jp, context);
                    }
                } else {
                    instance = deserializeFields(jp, context);
                }
            } else {
                // Any value other than null or an object, such as an array or a number, is
                // rejected, and the message names the token found.
                throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
            }
        }
        return instance;
    }

    public PTCPodcastsTemplate deserializeFields(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        PTCPodcastsTemplate instance = new PTCPodcastsTemplate();
        // At the top of each pass the parser sits on a FIELD_NAME or on the closing END_OBJECT.
        // Each value reader must leave the parser on the last token of its value, so that the
        // nextToken at the bottom of the loop lands on the next name.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                {
                    String propName = jp.getCurrentName();
                    // Advances from the name to its value; a null here means the input ended in
                    // the middle of a pair.
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    // Names are distinct, so the order of these checks does not matter. A repeated
                    // name is read again and its setter overwrites the earlier value.
                    if ("cacheSeconds".equals(propName)) {
                        instance.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, context));
                    } else {
                        if ("onEndOfList".equals(propName)) {
                            instance.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                        } else {
                            if ("subtitle".equals(propName)) {
                                instance.setSubtitle(SimpleDeserializers.deserializeString(jp, context));
                            } else {
                                if ("items".equals(propName)) {
                                    instance.setItems(GridElementsDeserializer.INSTANCE.deserialize(jp, context));
                                } else {
                                    if ("onCreated".equals(propName)) {
                                        instance.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                                    } else {
                                        if ("title".equals(propName)) {
                                            instance.setTitle(SimpleDeserializers.deserializeString(jp, context));
                                        } else {
                                            if ("onViewed".equals(propName)) {
                                                instance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                                            } else {
                                                if ("launchMode".equals(propName)) {
                                                    instance.setLaunchMode(SimpleDeserializers.deserializeString(jp, context));
                                                } else {
                                                    if ("leadingButton".equals(propName)) {
                                                        instance.setLeadingButton(LeadingButtonElementDeserializer.INSTANCE.deserialize(jp, context));
                                                    } else {
                                                        if ("onBound".equals(propName)) {
                                                            instance.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                                                        } else {
                                                            if ("trailingButton".equals(propName)) {
                                                                instance.setTrailingButton(TrailingButtonElementDeserializer.INSTANCE.deserialize(jp, context));
                                                            } else {
                                                                if ("onDismissed".equals(propName)) {
                                                                    instance.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                                                                } else {
                                                                    // skipChildren jumps over the nested object or array
                                                                    // of an unknown field and leaves a scalar value
                                                                    // where it is, which keeps the loop's token position
                                                                    // intact.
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
                }
            } else {
                // This is also reached when the input ends inside the object, because nextToken
                // then returns null and the current token becomes null.
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            jp.nextToken();
        }
        return instance;
    }

}
