/*
 * Reads a CompactDetailTemplate from JSON with Jackson's streaming parser, walking tokens by hand.
 * One shared INSTANCE is added to MODULE when the class loads, and register installs that module
 * on an ObjectMapper so the mapper routes CompactDetailTemplate values here. deserialize checks
 * the opening token and an optional leading "__type" discriminator. deserializeFields then walks
 * the field names, hands each known one to a matching scalar or element deserializer, and stores
 * the result through the template's setters, skipping any name it does not know.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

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

public class CompactDetailTemplateDeserializer
    extends JsonDeserializer<CompactDetailTemplate>
{

    /**
     * Holds no per-parse state; with the constructor private, this is the only instance and it is
     * reused across parses.
     */
    public final static CompactDetailTemplateDeserializer INSTANCE = new CompactDetailTemplateDeserializer();
    /**
     * Module named after this class with version 1.0.0. The static block below runs after both
     * fields are initialised, so the mapping is in place before any caller can reach MODULE.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CompactDetailTemplate.class, INSTANCE);
    }

    private CompactDetailTemplateDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        // A mapper uses this deserializer only after this call has registered the module on it.
        mapper.registerModule(MODULE);
    }

    @Override
    public CompactDetailTemplate deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        // Expects the parser to sit on the value itself. A JSON null yields a null template, and
        // any token other than an object start is rejected.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
            }
            // Steps into the object. A token other than a field name here, such as END_OBJECT for
            // {}, goes straight to deserializeFields, which then returns a template with every
            // field null.
            token = parser.nextToken();
            if (token != JsonToken.FIELD_NAME) {
                return deserializeFields(parser, context);
            }
            // The discriminator is honoured only when it is the first field. A "__type" appearing
            // later is an unknown name and gets skipped inside deserializeFields.
            if ("__type".equals(parser.getCurrentName())) {
                final JsonToken t0 = parser.nextToken();
                if (t0 == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    // Reads the discriminator value, then moves past it so deserializeFields
                    // starts on the next field name or the closing brace. Only this class's own
                    // type id is accepted; any other id throws UnsupportedOperationException
                    // rather than a JsonParseException.
                    final String typeId = parser.getText();
                    token = parser.nextToken();
                    if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#CompactDetailTemplate".equals(typeId)) {
                        return INSTANCE.deserializeFields(parser, context);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeId));
                    }
                }
            } else {
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the template object.
     * On return it still sits on that END_OBJECT, leaving the caller to advance. A field name
     * repeated in the input overwrites the earlier value, because each branch just calls a setter.
     */
    public CompactDetailTemplate deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        CompactDetailTemplate bean = new CompactDetailTemplate();
        // If input ends before the closing brace, the current token becomes null, fails the
        // FIELD_NAME check and raises "Expected field name, got null".
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            // move to the field value
            final JsonToken t0 = parser.nextToken();
            // A field name with nothing after it means the input was truncated.
            if (t0 == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else {
                // Names are matched exactly and case-sensitively. Six of them (onCreated,
                // onViewed, onBound, cacheSeconds, launchMode, onDismissed) go to setters
                // inherited from Template, the rest to this class's own fields. The loop relies on
                // each value reader leaving the parser on the value's last token, since the
                // nextToken at the bottom then steps to the next field.
                if ("description".equals(fieldName)) {
                    bean.setDescription(SimpleDeserializers.deserializeString(parser, context));
                } else {
                    if ("playbackMode".equals(fieldName)) {
                        bean.setPlaybackMode(SimpleDeserializers.deserializeString(parser, context));
                    } else {
                        if ("share".equals(fieldName)) {
                            bean.setShare(ShareElementDeserializer.INSTANCE.deserialize(parser, context));
                        } else {
                            if ("button".equals(fieldName)) {
                                bean.setButton(ButtonElementDeserializer.INSTANCE.deserialize(parser, context));
                            } else {
                                if ("bookmark".equals(fieldName)) {
                                    bean.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser, context));
                                } else {
                                    if ("onCreated".equals(fieldName)) {
                                        bean.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                    } else {
                                        if ("onViewed".equals(fieldName)) {
                                            bean.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                        } else {
                                            if ("badge".equals(fieldName)) {
                                                bean.setBadge(BadgeElementDeserializer.INSTANCE.deserialize(parser, context));
                                            } else {
                                                if ("onBound".equals(fieldName)) {
                                                    bean.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                                } else {
                                                    if ("download".equals(fieldName)) {
                                                        bean.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(parser, context));
                                                    } else {
                                                        if ("episodeOptions".equals(fieldName)) {
                                                            // Episode options use the deserializer from the
                                                            // separate episode-options package, matching where
                                                            // its element type comes from.
                                                            bean.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(parser, context));
                                                        } else {
                                                            if ("cacheSeconds".equals(fieldName)) {
                                                                bean.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, context));
                                                            } else {
                                                                if ("text".equals(fieldName)) {
                                                                    bean.setText(SimpleDeserializers.deserializeString(parser, context));
                                                                } else {
                                                                    if ("save".equals(fieldName)) {
                                                                        bean.setSave(SaveElementDeserializer.INSTANCE.deserialize(parser, context));
                                                                    } else {
                                                                        if ("launchMode".equals(fieldName)) {
                                                                            bean.setLaunchMode(SimpleDeserializers.deserializeString(parser, context));
                                                                        } else {
                                                                            if ("header".equals(fieldName)) {
                                                                                bean.setHeader(HeaderElementDeserializer.INSTANCE.deserialize(parser, context));
                                                                            } else {
                                                                                if ("backgroundImage".equals(fieldName)) {
                                                                                    bean.setBackgroundImage(SimpleDeserializers.deserializeString(parser, context));
                                                                                } else {
                                                                                    if ("onDismissed".equals(fieldName)) {
                                                                                        bean.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                                                                    } else {
                                                                                        // Unknown names are ignored. skipChildren jumps past
                                                                                        // a nested object or array to its closing token and
                                                                                        // leaves a scalar as the current token, so the
                                                                                        // shared nextToken below works for both.
                                                                                        parser.skipChildren();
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
            // Steps from the end of the value just read to the next field name or the closing
            // brace.
            parser.nextToken();
        }
        return bean;
    }

}
