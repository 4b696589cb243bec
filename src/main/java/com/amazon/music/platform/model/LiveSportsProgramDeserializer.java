/*
 * Jackson deserializer that turns a JSON object into a LiveSportsProgram, registered through a
 * static SimpleModule so that a mapper installing MODULE uses INSTANCE for that class. deserialize
 * checks the opening token and handles an optional leading __type member, then hands the parser to
 * deserializeFields. deserializeFields reads members one at a time and leaves the parser on the
 * closing END_OBJECT. String and Date members go through SimpleDeserializers, the image map and
 * the profile list go through their own deserializers, and unknown members are skipped.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class LiveSportsProgramDeserializer extends JsonDeserializer<LiveSportsProgram> {

    /**
     * Single shared instance; the constructor is private and the class keeps no per-instance
     * state, so one object serves every call.
     */
    public static final com.amazon.music.platform.model.LiveSportsProgramDeserializer INSTANCE = new com.amazon.music.platform.model.LiveSportsProgramDeserializer();
    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.music.platform.model.LiveSportsProgramDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        // Runs at class initialization, so MODULE already maps LiveSportsProgram to INSTANCE when
        // first accessed.
        MODULE.addDeserializer(com.amazon.music.platform.model.LiveSportsProgram.class, INSTANCE);
    }

    private LiveSportsProgramDeserializer() {
    }

    @Override
    public com.amazon.music.platform.model.LiveSportsProgram deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        // Expects the parser to already sit on the value's first token; JSON null gives a null
        // program and anything other than an object is rejected.
        com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser, ("Expected start of object, got " + token), parser.getTokenLocation());
        }
        token = parser.nextToken();
        // __type is recognized only as the first member; in a later position it is treated as an
        // unknown member and skipped.
        if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            if ("__type".equals(name)) {
                // Handle a sub-type
                token = parser.nextToken();
                if (token == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // The type name is taken as the value's text before advancing, and the parser then
                // moves to the next member name or END_OBJECT, which is where deserializeFields
                // expects to start.
                String typeName = parser.getText();
                // advance the parser to the next field
                token = parser.nextToken();
                // Only the base type is handled by this deserializer
                if (("com.amazon.music.platform.model#LiveSportsProgram".equals(typeName))) {
                    // INSTANCE is the same deserializer as this one, so a typed object is read
                    // exactly like an untyped one.
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeName));
                }
            } else {
                // No type tag: the parser is still on the first FIELD_NAME, which
                // deserializeFields reads as an ordinary member.
                return deserializeFields(parser, context);
            }
        } else {
            // Empty object, try to instantiate with default values
            return deserializeFields(parser, context);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of the object being read.
     * Each pass reads a name, steps onto its value, reads it and steps past it; on return the
     * parser is on END_OBJECT, not beyond it. Members absent from the JSON stay null, and a member
     * given twice keeps its last value.
     */
    public com.amazon.music.platform.model.LiveSportsProgram deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        com.amazon.music.platform.model.LiveSportsProgram instance = new com.amazon.music.platform.model.LiveSportsProgram();
        // Tests the current token rather than fetching a new one, because each pass ends by
        // advancing past the value just read.
        while (parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();
            // Anything but a member name here, such as a stray value, is a parse error.
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, ("Expected field name, got " + parser.getCurrentToken()), parser.getTokenLocation());
            }
            String name = parser.getCurrentName();
            // Advance the parser
            token = parser.nextToken();
            // A name with no following token means the input was cut off.
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("programType".equals(name)) {
                // read String from parser
                String value;
                value = SimpleDeserializers.deserializeString(parser, context);
                instance.setProgramType(value);
            } else {
                if ("liveSportsImages".equals(name)) {
                    // read Map from parser
                    Map<String, List<LiveSportsImageElement>> value;
                    value = LiveSportsImagesDeserializer.INSTANCE.deserialize(parser, context);
                    instance.setLiveSportsImages(value);
                } else {
                    if ("programLink".equals(name)) {
                        // read String from parser
                        String value;
                        value = SimpleDeserializers.deserializeString(parser, context);
                        instance.setProgramLink(value);
                    } else {
                        if ("startTime".equals(name)) {
                            // read Date from parser
                            java.util.Date value;
                            value = SimpleDeserializers.deserializeDate(parser, context);
                            instance.setStartTime(value);
                        } else {
                            if ("title".equals(name)) {
                                // read String from parser
                                String value;
                                value = SimpleDeserializers.deserializeString(parser, context);
                                instance.setTitle(value);
                            } else {
                                if ("programId".equals(name)) {
                                    // read String from parser
                                    String value;
                                    value = SimpleDeserializers.deserializeString(parser, context);
                                    instance.setProgramId(value);
                                } else {
                                    // Any other name falls to skipChildren, which moves over a
                                    // nested object or array to its closing token and leaves a
                                    // scalar where it is, so the advance at the end of the loop
                                    // works the same in every case.
                                    if ("contentProfiles".equals(name)) {
                                        // read List from parser
                                        List<String> value;
                                        value = ContentProfilesDeserializer.INSTANCE.deserialize(parser, context);
                                        instance.setContentProfiles(value);
                                    } else {
                                        // skip value for unknown member
                                        // get end token of value, or internals of current token
                                        parser.skipChildren();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Each value reader must finish on the value's last token, so this one step lands on
            // the next member name or on END_OBJECT.
            parser.nextToken();
        }
        // An object with no members yields a program with every field null.
        return instance;
    }

}
