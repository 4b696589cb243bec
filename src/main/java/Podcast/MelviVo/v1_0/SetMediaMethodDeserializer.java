/*
 * Turns JSON into SetMediaMethod objects through one shared Jackson deserializer, which can be
 * registered on an ObjectMapper as a module. deserialize handles a JSON null and an optional
 * leading "__type" discriminator, then hands over to deserializeFields. deserializeFields walks
 * the remaining field names, passes each known name to its element deserializer or simple reader,
 * and stores the result through the object's setters. Fields may come in any order, unknown ones
 * are skipped, and missing ones stay null.
 */
package Podcast.MelviVo.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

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

/**
 * Reads a SetMediaMethod from JSON.
 *
 */
@SuppressWarnings("unchecked")
public class SetMediaMethodDeserializer
    extends JsonDeserializer<SetMediaMethod>
{

    /**
     * Shared stateless instance. The constructor is private, so this instance and MODULE are the
     * only ways to use the class.
     */
    public final static SetMediaMethodDeserializer INSTANCE = new SetMediaMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetMediaMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE already maps SetMediaMethod to INSTANCE by the time
        // register is called.
        MODULE.addDeserializer(SetMediaMethod.class, INSTANCE);
    }

    private SetMediaMethodDeserializer() {
    }

    public static void register(ObjectMapper _mapper) {
        _mapper.registerModule(MODULE);
    }

    @Override
    public SetMediaMethod deserialize(JsonParser _parser, DeserializationContext _ctxt)
        throws IOException
    {
        // The parser must already sit on the value's first token, which is where Jackson leaves it
        // before calling a deserializer.
        JsonToken _tok1 = _parser.getCurrentToken();
        boolean _ifX2 = (_tok1 == JsonToken.VALUE_NULL);
        if (_ifX2) {
            return null;
        }
        boolean _ifX3 = (_tok1 == JsonToken.START_OBJECT);
        if (_ifX3) {
            JsonToken _tok4 = _parser.nextToken();
            boolean _ifX5 = (_tok4 == JsonToken.FIELD_NAME);
            if (_ifX5) {
                // The discriminator is recognized only as the object's first field. Anywhere else
                // "__type" is an unknown name and is skipped.
                boolean _eq6 = "__type".equals(_parser.getCurrentName());
                if (_eq6) {
                    JsonToken _tok7 = _parser.nextToken();
                    boolean _ifX8 = (_tok7== null);
                    if (_ifX8) {
                        throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
                    }
                    String _value_js = _parser.getText();
                    // Moves past the type value so deserializeFields starts on the next field name
                    // or on END_OBJECT.
                    JsonToken _tok9 = _parser.nextToken();
                    // Only this exact type name is accepted. Any other value raises
                    // UnsupportedOperationException rather than a JSON parse error.
                    boolean _eq10 = "Podcast.MelviVo.v1_0#SetMediaMethod".equals(_value_js);
                    if (_eq10) {
                        return INSTANCE.deserializeFields(_parser, _ctxt);
                    }
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ _value_js));
                }
                return this.deserializeFields(_parser, _ctxt);
            }
            // Any other token after the brace goes straight to deserializeFields. There,
            // END_OBJECT from {} ends the loop at once and yields an all-null object, and any
            // other token raises a parse error.
            return this.deserializeFields(_parser, _ctxt);
        }
        throw new JsonParseException(_parser, ("Expected start of object, got "+ _tok1), _parser.getTokenLocation());
    }

    /**
     * Expects the current token to be a field name or END_OBJECT, and leaves the parser on that
     * END_OBJECT. Each pass reads a name, steps onto its value and lets the matching reader
     * consume it, and the loop's nextToken then moves to the next name. If a name repeats, the
     * later value replaces the earlier one.
     */
    public SetMediaMethod deserializeFields(JsonParser _parser, DeserializationContext _ctxt)
        throws IOException
    {
        SetMediaMethod newObject = new SetMediaMethod();
        for (JsonToken _tok1 = _parser.getCurrentToken(); (_tok1 != JsonToken.END_OBJECT); _tok1 = _parser.nextToken()) {
            boolean _ifX2 = (_tok1 == JsonToken.FIELD_NAME);
            if (_ifX2) {
                String _name_ptd = _parser.getCurrentName();
                JsonToken _tok3 = _parser.nextToken();
                // A null token here means the input stopped between a field name and its value.
                boolean _ifX4 = (_tok3 == null);
                if (_ifX4) {
                    throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
                }
                boolean _eq5 = "actions".equals(_name_ptd);
                if (_eq5) {
                    newObject.setActions(MediaActionsElementDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                } else {
                    boolean _eq6 = "ignorable".equals(_name_ptd);
                    if (_eq6) {
                        newObject.setIgnorable(SimpleDeserializers.deserializeBoolean(_parser, _ctxt));
                    } else {
                        boolean _eq7 = "metadata".equals(_name_ptd);
                        if (_eq7) {
                            newObject.setMetadata(MediaMetadataElementDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                        } else {
                            boolean _eq8 = "events".equals(_name_ptd);
                            if (_eq8) {
                                newObject.setEvents(MediaEventsElementDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                            } else {
                                boolean _eq9 = "controls".equals(_name_ptd);
                                if (_eq9) {
                                    newObject.setControls(MediaControlsElementDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                                } else {
                                    boolean _eq10 = "onRestore".equals(_name_ptd);
                                    if (_eq10) {
                                        newObject.setOnRestore(MethodsDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                                    } else {
                                        boolean _eq11 = "episodeOptions".equals(_name_ptd);
                                        if (_eq11) {
                                            newObject.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                                        } else {
                                            // SetMediaMethod does not declare queue or forced, so
                                            // these two are set through the setters it inherits
                                            // from Method.
                                            boolean _eq12 = "queue".equals(_name_ptd);
                                            if (_eq12) {
                                                newObject.setQueue(QueueDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                                            } else {
                                                boolean _eq13 = "forced".equals(_name_ptd);
                                                if (_eq13) {
                                                    newObject.setForced(SimpleDeserializers.deserializeBoolean(_parser, _ctxt));
                                                } else {
                                                    boolean _eq14 = "onRestoreAndStart".equals(_name_ptd);
                                                    if (_eq14) {
                                                        newObject.setOnRestoreAndStart(MethodsDeserializer.INSTANCE.deserialize(_parser, _ctxt));
                                                    } else {
                                                        boolean _eq15 = "mediaChangeReason".equals(_name_ptd);
                                                        if (_eq15) {
                                                            newObject.setMediaChangeReason(SimpleDeserializers.deserializeString(_parser, _ctxt));
                                                        } else {
                                                            // Unknown fields are dropped. skipChildren jumps
                                                            // past a nested object or array and does nothing for
                                                            // a scalar, which the loop's nextToken then steps
                                                            // over.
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
            } else {
                // Also reached when the input ends before END_OBJECT, because the current token is
                // then null.
                throw new JsonParseException(_parser, ("Expected field name, got "+ _parser.getCurrentToken()), _parser.getTokenLocation());
            }
        }
        return newObject;
    }

}
