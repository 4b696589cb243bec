/*
 * Turns a JSON object into a PodcastDetailTemplate for Jackson, using one shared instance wrapped
 * in a module that callers install with register. deserialize handles the outer shape: a JSON null
 * yields null, any non-object is rejected, and a leading "__type" field, if present, must name
 * exactly this type before the body is read. deserializeFields then walks the remaining
 * field/value pairs. It routes each known name to the matching element, string, long or
 * method-list deserializer and setter, and skips unknown names. The parser is left on the object's
 * closing token, as Jackson expects of a deserializer.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsDeserializer;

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

public class PodcastDetailTemplateDeserializer
    extends JsonDeserializer<PodcastDetailTemplate>
{

    /**
     * Shared stateless instance; the private constructor keeps it the only instance created by
     * this class.
     */
    public final static PodcastDetailTemplateDeserializer INSTANCE = new PodcastDetailTemplateDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Relies on static initialisers running in textual order, so that INSTANCE and MODULE are
        // both set by the time this block runs.
        MODULE.addDeserializer(PodcastDetailTemplate.class, INSTANCE);
    }

    private PodcastDetailTemplateDeserializer()
    {
    }

    /**
     * Installs MODULE on the given mapper so that reading a PodcastDetailTemplate through it uses
     * INSTANCE.
     */
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to sit on the value's first token, as Jackson hands it over.
     */
    @Override
    public PodcastDetailTemplate deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        {
            {
                JsonToken token = jp.getCurrentToken();
                if (token == JsonToken.VALUE_NULL) {
                    return null;
                }
                else {
                    if (token != JsonToken.START_OBJECT) {
                        throw new JsonParseException(jp, ("Expected start of object, got " + token), jp.getTokenLocation());
                    }
                    else {
                        // Steps to the first token inside the object. For {} this is END_OBJECT,
                        // which deserializeFields treats as no fields, returning a blank template.
                        token = jp.nextToken();
                        if (token != JsonToken.FIELD_NAME) {
                            return deserializeFields(jp, ctxt);
                        }
                        else {
                            // The type tag is honoured only as the first field. Anywhere later,
                            // the name is unknown to deserializeFields and its value is skipped.
                            if ("__type".equals(jp.getCurrentName())) {
                                if ((token = jp.nextToken())!= null) {
                                    String subTypeId;
                                    PodcastDetailTemplateDeserializer subTypeDeserializer = PodcastDetailTemplateDeserializer.INSTANCE;
                                    // Reads the tag's value as text, then steps onto the next
                                    // field name or END_OBJECT, which is where deserializeFields
                                    // must start.
                                    subTypeId = jp.getText();
                                    token = jp.nextToken();
                                    // Only the single id naming this type is accepted. Any other
                                    // id throws UnsupportedOperationException rather than a
                                    // Jackson parse error.
                                    if (!("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#PodcastDetailTemplate".equals(subTypeId))) {
                                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ subTypeId);
                                    }
                                    else {
                                        return subTypeDeserializer.deserializeFields(jp, ctxt);
                                    }
                                }
                                else {
                                    // nextToken returns null when the input ends right after the
                                    // __type name.
                                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                                }
                            }
                        }
                    }
                }
            }
            // Reached when the first field is an ordinary one: the parser still sits on that
            // FIELD_NAME, so the field is read as data.
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the END_OBJECT of the object being read.
     * Each pass reads a name, steps to its value and hands the value to a deserializer that, under
     * Jackson's contract, stops on the value's last token. The loop's nextToken then lands on the
     * next name. A repeated field overwrites the earlier value through its setter.
     */
    public PodcastDetailTemplate deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        PodcastDetailTemplate result = new PodcastDetailTemplate();
        {
            JsonToken token;
            // If the input ends mid-object, getCurrentToken returns null. That fails the
            // FIELD_NAME check below and is reported as a parse error.
            for (; (token = jp.getCurrentToken()) != JsonToken.END_OBJECT; jp.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(jp, ("Expected field name, got " + token), jp.getTokenLocation());
                }
                String field = jp.getCurrentName();
                if ((token = jp.nextToken())!= null) {
                    if ("text".equals(field)) {
                        result.setText(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else {
                        if ("items".equals(field)) {
                            result.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
                        }
                        else {
                            if ("onCreated".equals(field)) {
                                // Inherited Template properties (onCreated, onViewed, onBound,
                                // cacheSeconds, launchMode and onDismissed) are read in the same
                                // chain as the podcast fields, so the whole template comes from
                                // one JSON object.
                                result.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                            }
                            else {
                                if ("onViewed".equals(field)) {
                                    result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                }
                                else {
                                    if ("header".equals(field)) {
                                        result.setHeader(HeaderElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                    }
                                    else {
                                        if ("backgroundImage".equals(field)) {
                                            result.setBackgroundImage(SimpleDeserializers.deserializeString(jp, ctxt));
                                        }
                                        else {
                                            if ("onBound".equals(field)) {
                                                result.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                            }
                                            else {
                                                if ("share".equals(field)) {
                                                    result.setShare(ShareElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                }
                                                else {
                                                    if ("badge".equals(field)) {
                                                        result.setBadge(BadgeElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                    }
                                                    else {
                                                        if ("cacheSeconds".equals(field)) {
                                                            result.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
                                                        }
                                                        else {
                                                            if ("featuredPinnedElement".equals(field)) {
                                                                result.setFeaturedPinnedElement(FeaturedPinnedElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                            }
                                                            else {
                                                                if ("refinementBarElement".equals(field)) {
                                                                    result.setRefinementBarElement(RefinementBarElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                }
                                                                else {
                                                                    if ("button".equals(field)) {
                                                                        result.setButton(ButtonElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                    }
                                                                    else {
                                                                        if ("launchMode".equals(field)) {
                                                                            result.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                        }
                                                                        else {
                                                                            if ("onEndOfList".equals(field)) {
                                                                                result.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                            }
                                                                            else {
                                                                                if ("follow".equals(field)) {
                                                                                    result.setFollow(FollowElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                                }
                                                                                else {
                                                                                    if ("about".equals(field)) {
                                                                                        result.setAbout(AboutElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                                    }
                                                                                    else {
                                                                                        if ("onDismissed".equals(field)) {
                                                                                            result.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                                        }
                                                                                        else {
                                                                                            // For an unknown field, skipChildren jumps over a
                                                                                            // nested object or array to its closing token and
                                                                                            // leaves a scalar where it is, so the loop step
                                                                                            // moves on in both cases. For example,
                                                                                            // "extra":{"a":1} is consumed whole.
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
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // The input ended right after a field name, before its value.
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            }
            // The parser is left on this object's END_OBJECT.
            return result;
        }
    }

}
