/*
 * Reads an EpisodeDetailTemplate from JSON with Jackson's streaming parser. deserialize accepts a
 * JSON null or an object. The object may begin with a "__type" field, which must name exactly this
 * type, and deserializeFields then walks the remaining field/value pairs. Each known field name
 * goes to a matching element deserializer or simple value reader and is stored through a setter,
 * and unknown fields are skipped whole. The static block puts INSTANCE into MODULE, so
 * register(mapper) makes a mapper use this deserializer for EpisodeDetailTemplate.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class EpisodeDetailTemplateDeserializer extends JsonDeserializer<EpisodeDetailTemplate> {

    public static final EpisodeDetailTemplateDeserializer INSTANCE = new EpisodeDetailTemplateDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(EpisodeDetailTemplate.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only object of this class.
     */
    private EpisodeDetailTemplateDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public EpisodeDetailTemplate deserialize(final JsonParser _parser, final DeserializationContext _ctx)
        throws IOException
    {
        EpisodeDetailTemplate result;
        // The parser must already be positioned on the first token of the value, as Jackson
        // arranges when it calls a deserializer.
        JsonToken currentToken = _parser.getCurrentToken();
        // A JSON null gives a null template rather than an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        // Any other start, such as an array or a string, fails with the unexpected token named in
        // the message.
        if (currentToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(_parser, ("Expected start of object, got "+ currentToken), _parser.getTokenLocation());
        }
        // Steps past '{'. The current token is now the first field name, or END_OBJECT when the
        // object is {}.
        currentToken = _parser.nextToken();
        if (currentToken == JsonToken.FIELD_NAME) {
            // "__type" is recognized only as the first field. Anywhere later it is treated as an
            // unknown field and skipped.
            if ("__type".equals(_parser.getCurrentName())) {
                currentToken = _parser.nextToken();
                if (currentToken!= null) {
                    // Reads the type name, then advances to the next field name or END_OBJECT,
                    // which is where deserializeFields expects to start.
                    final String typeName = _parser.getText();
                    currentToken = _parser.nextToken();
                    // Only this exact type name is accepted. Any other name, including a different
                    // spelling, throws UnsupportedOperationException, with no lookup of subtypes.
                    if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#EpisodeDetailTemplate".equals(typeName)) {
                        result = EpisodeDetailTemplateDeserializer.INSTANCE.deserializeFields(_parser, _ctx);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ typeName);
                    }
                } else {
                    // A null token here means the input ended right after the "__type" key.
                    throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
                }
            } else {
                result = deserializeFields(_parser, _ctx);
            }
        } else {
            // Reached for an empty object, where the current token is already END_OBJECT, so the
            // loop body never runs and every property stays null.
            result = deserializeFields(_parser, _ctx);
        }
        return result;
    }

    public EpisodeDetailTemplate deserializeFields(final JsonParser _parser, final DeserializationContext _ctx)
        throws IOException
    {
        // Properties that are absent from the JSON keep their default of null on the new object.
        EpisodeDetailTemplate result = new EpisodeDetailTemplate();
        // At the top of each pass the parser sits on a field name or on END_OBJECT. Any other
        // token, such as a stray value, is reported as an error.
        while (_parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (_parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(_parser, ("Expected field name, got "+ _parser.getCurrentToken()), _parser.getTokenLocation());
            }
            final String name = _parser.getCurrentName();
            // Moves from the field name to the value's first token, which the chosen reader starts
            // from.
            JsonToken currentToken = _parser.nextToken();
            if (currentToken!= null) {
                // Field names are matched exactly and case-sensitively, so the order of the checks
                // does not change the result. If a key appears twice, the later value overwrites
                // the earlier one through the setter.
                if ("description".equals(name)) {
                    String value = SimpleDeserializers.deserializeString(_parser, _ctx);
                    result.setDescription(value);
                } else {
                    if ("onCreated".equals(name)) {
                        // onCreated, onViewed, onBound, onDismissed, cacheSeconds and launchMode
                        // are stored through setters inherited from Template.
                        List<Method> value = MethodsDeserializer.INSTANCE.deserialize(_parser, _ctx);
                        result.setOnCreated(value);
                    } else {
                        if ("bookmark".equals(name)) {
                            BookmarkElement value = BookmarkElementDeserializer.INSTANCE.deserialize(_parser, _ctx);
                            result.setBookmark(value);
                        } else {
                            if ("onViewed".equals(name)) {
                                List<Method> value = MethodsDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                result.setOnViewed(value);
                            } else {
                                if ("download".equals(name)) {
                                    DownloadElement value = DownloadElementDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                    result.setDownload(value);
                                } else {
                                    if ("onBound".equals(name)) {
                                        List<Method> value = MethodsDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                        result.setOnBound(value);
                                    } else {
                                        if ("save".equals(name)) {
                                            SaveElement value = SaveElementDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                            result.setSave(value);
                                        } else {
                                            if ("header".equals(name)) {
                                                HeaderElement value = HeaderElementDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                                result.setHeader(value);
                                            } else {
                                                if ("metadata".equals(name)) {
                                                    TemplateMetadataElement value = TemplateMetadataElementDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                                    result.setMetadata(value);
                                                } else {
                                                    if ("backgroundImage".equals(name)) {
                                                        String value = SimpleDeserializers.deserializeString(_parser, _ctx);
                                                        result.setBackgroundImage(value);
                                                    } else {
                                                        if ("cacheSeconds".equals(name)) {
                                                            Long value = SimpleDeserializers.deserializeLong(_parser, _ctx);
                                                            result.setCacheSeconds(value);
                                                        } else {
                                                            if ("share".equals(name)) {
                                                                ShareElement value = ShareElementDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                                                result.setShare(value);
                                                            } else {
                                                                if ("episodeOptions".equals(name)) {
                                                                    EpisodeOptionsElement value = EpisodeOptionsElementDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                                                    result.setEpisodeOptions(value);
                                                                } else {
                                                                    if ("launchMode".equals(name)) {
                                                                        String value = SimpleDeserializers.deserializeString(_parser, _ctx);
                                                                        result.setLaunchMode(value);
                                                                    } else {
                                                                        if ("onDismissed".equals(name)) {
                                                                            List<Method> value = MethodsDeserializer.INSTANCE.deserialize(_parser, _ctx);
                                                                            result.setOnDismissed(value);
                                                                        } else {
                                                                            // An unknown field's value is skipped. For an object
                                                                            // or array, skipChildren moves to its matching
                                                                            // closing token; for a scalar, the parser stays on
                                                                            // that single token.
                                                                            _parser.skipChildren();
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
                // Steps past the value's last token to the next field name or END_OBJECT. This
                // relies on each reader leaving the parser on the last token of its value, as
                // Jackson deserializers do.
                _parser.nextToken();
            } else {
                // The input ended while a field's value was still expected.
                throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
            }
        }
        // The parser is left on the closing END_OBJECT, which Jackson expects when a deserializer
        // returns.
        return result;
    }

}
