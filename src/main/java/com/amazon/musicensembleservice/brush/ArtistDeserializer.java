/*
 * Turns a JSON object into an Artist by walking the Jackson token stream by hand. deserialize
 * checks the opening token and an optional leading __type tag, then hands the parser to
 * deserializeFields, which reads name/value pairs until the object's closing brace. Each known
 * name goes to its setter. SimpleDeserializers helpers read scalar values, and the Image, Roles,
 * ArtistRelationMetadata and RelatedEntities deserializers read nested ones; unknown members are
 * skipped. The parser is left on the object's END_OBJECT, and ArtistsDeserializer relies on that
 * when it steps to the next array element.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistDeserializer
    extends JsonDeserializer<Artist>
{
    /**
     * Single shared instance; the class keeps no per-call state, so one object serves every parse,
     * and it is declared ahead of the static block that registers it.
     */
    public final static ArtistDeserializer INSTANCE = new ArtistDeserializer();
    /**
     * Module mapping Artist to INSTANCE, so an ObjectMapper that registers it uses this parser for
     * Artist values.
     */
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.ArtistDeserializer", new Version(1, 0, 0, null, null, null));
    static
    {
        // Relies on INSTANCE already being assigned, since static initializers run in source
        // order.
        MODULE.addDeserializer(Artist.class, INSTANCE);
    }

    private ArtistDeserializer() {
    }

    /**
     * Expects the parser on the value's first token. JSON null yields null, and any token other
     * than '{' is a parse error naming the token found. For an object it advances once to peek at
     * the first member, so deserializeFields starts on the first token inside the braces.
     */
    @Override
    public Artist deserialize(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else if (parser.getCurrentToken()!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ parser.getCurrentToken()), parser.getTokenLocation());
        } else {
            // Only the very first member is checked for a type tag; a __type member further on
            // falls into deserializeFields' unknown-field branch and is skipped.
            if (parser.nextToken() == JsonToken.FIELD_NAME) {
                String fname = parser.getCurrentName();
                if ("__type".equals(fname)) {
                    // Move to the tag's value; a null token means the input ended right after the
                    // member name.
                    if (parser.nextToken() == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    String ftype = parser.getText();
                    // Step past the tag's value to the next member name or '}', which is the
                    // position deserializeFields expects.
                    parser.nextToken();
                    // The tag must name exactly Artist; any other string is rejected with
                    // UnsupportedOperationException rather than a parse error.
                    if ("com.amazon.musicensembleservice.brush#Artist".equals(ftype)) {
                        return INSTANCE.deserializeFields(parser, ctxt);
                    } else {
                        throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: "+ ftype)));
                    }
                } else {
                    // The first member is an ordinary field, and the parser still sits on its
                    // name, so parsing from here loses nothing.
                    return deserializeFields(parser, ctxt);
                }
            } else {
                // Reached for '{}', where the current token is END_OBJECT, giving an Artist with
                // every field unset; if the input ended instead, the token is null and
                // deserializeFields reports "Expected field name, got null".
                return deserializeFields(parser, ctxt);
            }
        }
    }

    /**
     * The parser must be inside an object, on a member name or on the closing '}'. Each pass reads
     * one name, moves to its value, lets the value's reader consume it, then steps once more. This
     * needs every reader to leave the parser on its value's last token, so that the step lands on
     * the next name or '}'. It returns on this object's END_OBJECT, not past it. If a name
     * repeats, its setter runs again, so the later value wins.
     */
    public Artist deserializeFields(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        Artist pojoObj = new Artist();
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            // Any token other than a name here, such as a stray value or a null token at end of
            // input, means malformed input.
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            } else {
                String fname = parser.getCurrentName();
                // Step from the name to its value; a null token means the input stopped after the
                // name.
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // Names match exactly and case-sensitively; each branch calls the reader for that
                // field's kind of value.
                if ("primaryTitle".equals(fname)) {
                    pojoObj.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, ctxt));
                } else {
                    if ("percentileRank".equals(fname)) {
                        pojoObj.setPercentileRank(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else {
                        if ("label".equals(fname)) {
                            pojoObj.setLabel(SimpleDeserializers.deserializeString(parser, ctxt));
                        } else {
                            if ("isFollowing".equals(fname)) {
                                pojoObj.setIsFollowing(SimpleDeserializers.deserializeBoolean(parser, ctxt));
                            } else {
                                if ("rankedIndex".equals(fname)) {
                                    pojoObj.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, ctxt));
                                } else {
                                    if ("heroImage".equals(fname)) {
                                        // Nested values go to their own deserializers; the shared
                                        // nextToken after the branches assumes they stop on the
                                        // value's last token.
                                        pojoObj.setHeroImage(ImageDeserializer.INSTANCE.deserialize(parser, ctxt));
                                    } else {
                                        if ("asin".equals(fname)) {
                                            pojoObj.setAsin(SimpleDeserializers.deserializeString(parser, ctxt));
                                        } else {
                                            if ("roles".equals(fname)) {
                                                pojoObj.setRoles(RolesDeserializer.INSTANCE.deserialize(parser, ctxt));
                                            } else {
                                                if ("relationMetadata".equals(fname)) {
                                                    pojoObj.setRelationMetadata(ArtistRelationMetadataDeserializer.INSTANCE.deserialize(parser, ctxt));
                                                } else {
                                                    if ("expirationTime".equals(fname)) {
                                                        pojoObj.setExpirationTime(SimpleDeserializers.deserializeLong(parser, ctxt));
                                                    } else {
                                                        if ("artistStationKey".equals(fname)) {
                                                            pojoObj.setArtistStationKey(SimpleDeserializers.deserializeString(parser, ctxt));
                                                        } else {
                                                            if ("image".equals(fname)) {
                                                                pojoObj.setImage(ImageDeserializer.INSTANCE.deserialize(parser, ctxt));
                                                            } else {
                                                                if ("tertiaryTitle".equals(fname)) {
                                                                    pojoObj.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, ctxt));
                                                                } else {
                                                                    if ("contributorAsin".equals(fname)) {
                                                                        pojoObj.setContributorAsin(SimpleDeserializers.deserializeString(parser, ctxt));
                                                                    } else {
                                                                        if ("secondaryTitle".equals(fname)) {
                                                                            pojoObj.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, ctxt));
                                                                        } else {
                                                                            if ("blockRef".equals(fname)) {
                                                                                pojoObj.setBlockRef(SimpleDeserializers.deserializeString(parser, ctxt));
                                                                            } else {
                                                                                if ("name".equals(fname)) {
                                                                                    pojoObj.setName(SimpleDeserializers.deserializeString(parser, ctxt));
                                                                                } else {
                                                                                    if ("followerCountText".equals(fname)) {
                                                                                        pojoObj.setFollowerCountText(SimpleDeserializers.deserializeString(parser, ctxt));
                                                                                    } else {
                                                                                        if ("relatedEntities".equals(fname)) {
                                                                                            pojoObj.setRelatedEntities(RelatedEntitiesDeserializer.INSTANCE.deserialize(parser, ctxt));
                                                                                        } else {
                                                                                            if ("requestedAsin".equals(fname)) {
                                                                                                pojoObj.setRequestedAsin(SimpleDeserializers.deserializeString(parser, ctxt));
                                                                                            } else {
                                                                                                // Unknown member: skipChildren jumps to the matching
                                                                                                // close of an object or array and leaves a scalar
                                                                                                // where it is, so either way the parser ends on the
                                                                                                // value's last token.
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
                }
                // Advance past the value just handled to the next member name or this object's
                // '}', which the loop condition then tests.
                parser.nextToken();
            }
        }
        return pojoObj;
    }

}
