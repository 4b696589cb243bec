/*
 * Reads a PodcastDetailTemplate from JSON with a Jackson streaming parser, through a single shared
 * instance and a module that registers it with an ObjectMapper. deserialize checks that the value
 * is null or an object and handles an optional leading "__type" field. It then hands off to
 * deserializeFields, which walks the fields one at a time. Each known key goes to its own element
 * deserializer and is stored through the matching setter; unknown keys are skipped. Keys for
 * inherited properties (onCreated, onViewed, onBound, onDismissed, cacheSeconds, launchMode) are
 * read here too.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;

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
     * Must stay declared above the static block. Static initializers run in source order, and
     * otherwise addDeserializer would receive null.
     */
    public final static PodcastDetailTemplateDeserializer INSTANCE = new PodcastDetailTemplateDeserializer();
    public final static SimpleModule MODULE;

    static {
        // Version 1.0.0 with no snapshot, group or artifact information. The module binds only
        // PodcastDetailTemplate to INSTANCE.
        MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(PodcastDetailTemplate.class, INSTANCE);
    }

    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    private PodcastDetailTemplateDeserializer() {
    }

    /**
     * Registers MODULE on the given mapper, so that mapper uses INSTANCE whenever it reads a
     * PodcastDetailTemplate.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to be positioned on the value's first token. On return it is left on the
     * object's END_OBJECT, which deserializeFields does not consume.
     */
    public PodcastDetailTemplate deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = p.getCurrentToken();
        // A JSON null yields a null template, not an empty one.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ t), p.getTokenLocation());
        }
        // Moves inside the object. For {} this gives END_OBJECT, and deserializeFields then
        // returns a template with every property null.
        t = p.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            // The type tag is recognised only as the very first field. A "__type" appearing later
            // is treated as an unknown key and skipped.
            if ("__type".equals(p.getCurrentName())) {
                String typeKey;
                t = p.nextToken();
                // A null token means the input ended right after the "__type" name.
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                typeKey = p.getText();
                // Advances past the tag value, so deserializeFields starts on the next field name
                // or on END_OBJECT.
                t = p.nextToken();
                // Only this exact tag is accepted. Any other tag, including one for a subtype,
                // throws below instead of being read as this type.
                if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate".equals(typeKey)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                }
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeKey));
            }
        }
        return deserializeFields(p, ctxt);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object, never on
     * START_OBJECT. Duplicate keys are allowed, and the later value overwrites the earlier one
     * through the setter.
     */
    public PodcastDetailTemplate deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        PodcastDetailTemplate result = new PodcastDetailTemplate();
        JsonToken t = p.getCurrentToken();
        // If the input ends before END_OBJECT, the token becomes null, which is not a FIELD_NAME.
        // The else branch then throws "Expected field name, got null".
        while (t!= JsonToken.END_OBJECT) {
            if (t == JsonToken.FIELD_NAME) {
                String key = p.getCurrentName();
                // Moves from the key to its value. Each sub-deserializer is therefore called with
                // the parser on the value's first token.
                t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                // Every branch reads the value, stores it, and then calls nextToken. This assumes
                // each sub-deserializer leaves the parser on the value's last token, so the next
                // token is the following key or END_OBJECT.
                if ("items".equals(key)) {
                    result.setItems(EpisodeRowItemsDeserializer.INSTANCE.deserialize(p, ctxt));
                    t = p.nextToken();
                    continue;
                } else {
                    // onCreated, onViewed, onBound, onDismissed, cacheSeconds and launchMode are
                    // inherited properties. They are set directly on the result, which is the same
                    // as what the Builder does through its parent.
                    if ("onCreated".equals(key)) {
                        result.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                        t = p.nextToken();
                        continue;
                    } else {
                        if ("onEndOfList".equals(key)) {
                            result.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                            t = p.nextToken();
                            continue;
                        } else {
                            if ("onViewed".equals(key)) {
                                result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                                t = p.nextToken();
                                continue;
                            } else {
                                if ("metadata".equals(key)) {
                                    result.setMetadata(TemplateMetadataElementDeserializer.INSTANCE.deserialize(p, ctxt));
                                    t = p.nextToken();
                                    continue;
                                } else {
                                    if ("onBound".equals(key)) {
                                        result.setOnBound(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                                        t = p.nextToken();
                                        continue;
                                    } else {
                                        if ("backgroundImage".equals(key)) {
                                            result.setBackgroundImage(SimpleDeserializers.deserializeString(p, ctxt));
                                            t = p.nextToken();
                                            continue;
                                        } else {
                                            if ("header".equals(key)) {
                                                result.setHeader(HeaderElementDeserializer.INSTANCE.deserialize(p, ctxt));
                                                t = p.nextToken();
                                                continue;
                                            } else {
                                                if ("follow".equals(key)) {
                                                    result.setFollow(FollowElementDeserializer.INSTANCE.deserialize(p, ctxt));
                                                    t = p.nextToken();
                                                    continue;
                                                } else {
                                                    if ("cacheSeconds".equals(key)) {
                                                        result.setCacheSeconds(SimpleDeserializers.deserializeLong(p, ctxt));
                                                        t = p.nextToken();
                                                        continue;
                                                    } else {
                                                        if ("featuredPinnedElement".equals(key)) {
                                                            result.setFeaturedPinnedElement(FeaturedPinnedElementDeserializer.INSTANCE.deserialize(p, ctxt));
                                                            t = p.nextToken();
                                                            continue;
                                                        } else {
                                                            if ("refinementBarElement".equals(key)) {
                                                                result.setRefinementBarElement(RefinementBarElementDeserializer.INSTANCE.deserialize(p, ctxt));
                                                                t = p.nextToken();
                                                                continue;
                                                            } else {
                                                                if ("share".equals(key)) {
                                                                    result.setShare(ShareElementDeserializer.INSTANCE.deserialize(p, ctxt));
                                                                    t = p.nextToken();
                                                                    continue;
                                                                } else {
                                                                    if ("launchMode".equals(key)) {
                                                                        result.setLaunchMode(SimpleDeserializers.deserializeString(p, ctxt));
                                                                        t = p.nextToken();
                                                                        continue;
                                                                    } else {
                                                                        if ("about".equals(key)) {
                                                                            result.setAbout(AboutElementDeserializer.INSTANCE.deserialize(p, ctxt));
                                                                            t = p.nextToken();
                                                                            continue;
                                                                        } else {
                                                                            if ("onDismissed".equals(key)) {
                                                                                result.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                                                                                t = p.nextToken();
                                                                                continue;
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
                // Reached only for unknown keys. skipChildren jumps over a whole object or array
                // value to its closing token and does nothing for a scalar value. nextToken then
                // lands on the next key.
                p.skipChildren();
                t = p.nextToken();
            } else {
                // A token other than a field name inside the object, such as a stray value, is
                // rejected here.
                throw new JsonParseException(p, ("Expected field name, got "+ t), p.getTokenLocation());
            }
        }
        // Returned with the parser still on END_OBJECT, matching what deserialize promises its
        // caller.
        return result;
    }

}
