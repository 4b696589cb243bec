/*
 * Turns a JSON object into a Track, one field at a time, and registers itself in a Jackson module
 * so a mapper can find it. deserialize checks the opening token and an optional leading "__type"
 * tag, then hands the parser to deserializeFields. deserializeFields walks field names until the
 * closing brace and sends each value either to a scalar reader or to the nested deserializers for
 * parental controls, album, playmode eligibility, image, artists, content encodings, asset
 * qualities and content tiers. One shared INSTANCE, built in the static initializer, serves both
 * the module and callers such as the list deserializer.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Holds no instance fields, so the single INSTANCE carries nothing from one call to the next.
 */
public class TrackDeserializer extends JsonDeserializer<Track> {
    /**
     * Module named after this class, at version 1.0.0, that maps Track to INSTANCE; a mapper that
     * registers it reads Track values through this code.
     */
    public static final SimpleModule MODULE;
    public static final TrackDeserializer INSTANCE;

    /**
     * Private, so the static INSTANCE is the only object of this class.
     */
    private TrackDeserializer() {
    }

    @Override
    public Track deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Jackson calls a deserializer with the parser already on the value's first token, so this
        // looks at the current token, not the next one.
        JsonToken currentJsonToken = jp.getCurrentToken();
        // A JSON null yields a null Track rather than an empty one.
        if (currentJsonToken == JsonToken.VALUE_NULL) {
            return null;
        }
        // Any other token, such as an array or a scalar, is rejected and named in the message,
        // e.g. "Expected start of object, got START_ARRAY".
        if (currentJsonToken  != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentJsonToken,
                    jp.getTokenLocation());
        }
        // Steps inside the object; a valid object now sits on its first FIELD_NAME or, for {}, on
        // END_OBJECT.
        JsonToken jsonToken = jp.nextToken();
        // For {} the parser is on END_OBJECT, so deserializeFields skips its loop and returns a
        // Track on which no setter was called; a null token from cut-off input makes it throw
        // "Expected field name".
        if (jsonToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // The type tag is honoured only as the first field; a "__type" that appears later reaches
        // deserializeFields as an unknown name and is skipped.
        if ("__type".equals(jp.getCurrentName())) {
            // Moves to the tag's value; a null token here means the input ended right after the
            // name.
            JsonToken _jsonToken = jp.nextToken();
            if (_jsonToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // getText gives the token's text whatever its kind, so a tag that is not a string is
            // compared as text and then rejected below.
            String objType = jp.getText();
            // Steps past the tag value so that deserializeFields starts on the next FIELD_NAME or
            // END_OBJECT, the same position the untagged path gives it.
            jp.nextToken();
            // Only the Track tag itself is accepted, and there is no dispatch to other subtypes.
            // For example, an object whose "__type" is the Track tag and which is followed by
            // "title":"A" leaves the parser on "title" and yields a Track whose title is "A".
            if ("com.amazon.musicensembleservice.brush#Track".equals(objType)) {
                return TrackDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other tag fails with an unchecked UnsupportedOperationException rather than a
            // JsonParseException, so it does not travel as an IOException.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ objType);
        } else {
            // Untagged object: the parser already sits on the first field name.
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the object being read,
     * as deserialize leaves it. On return it sits on that END_OBJECT, which lets the list
     * deserializer step straight to the next element. It is public so that code which has already
     * consumed the opening brace can call it directly.
     */
    public Track deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Fields missing from the input keep whatever a new Track holds. A field that appears
        // twice is set twice, so the last occurrence wins.
        Track obj = new Track();
        // Loop invariant: at the top of each pass the current token is a field name or the closing
        // brace.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            // Catches a parser that is not on a name, e.g. a null token when the input is cut off
            // between fields.
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves onto the value. Each reader below must consume the value and leave the parser
            // on its last token: the scalar itself, or the END_OBJECT or END_ARRAY of a nested
            // value. Only then does the advance at the bottom of the loop land on the next name.
            JsonToken _jsonToken = jp.nextToken();
            if (_jsonToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Name matching is exact and case-sensitive; "IsInLibrary" would fall through to the
            // skip branch.
            if ("isInLibrary".equals(fieldName)) {
                obj.setIsInLibrary(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                if ("primaryTitle".equals(fieldName)) {
                    obj.setPrimaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("duration".equals(fieldName)) {
                        obj.setDuration(SimpleDeserializers.deserializeLong(jp, ctxt));
                    } else {
                        if ("parentalControls".equals(fieldName)) {
                            // Nested values go to the matching shared deserializer, which reads
                            // the whole sub-object or array in place.
                            obj.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jp, ctxt));
                        } else {
                            if ("rankedIndex".equals(fieldName)) {
                                obj.setRankedIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
                            } else {
                                if ("shortTitle".equals(fieldName)) {
                                    obj.setShortTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                } else {
                                    if ("asin".equals(fieldName)) {
                                        obj.setAsin(SimpleDeserializers.deserializeString(jp, ctxt));
                                    } else {
                                        if ("album".equals(fieldName)) {
                                            obj.setAlbum(AlbumDeserializer.INSTANCE.deserialize(jp, ctxt));
                                        } else {
                                            if ("expirationTime".equals(fieldName)) {
                                                obj.setExpirationTime(SimpleDeserializers.deserializeLong(jp, ctxt));
                                            } else {
                                                if ("playmodeEligibility".equals(fieldName)) {
                                                    obj.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                } else {
                                                    if ("title".equals(fieldName)) {
                                                        obj.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                                    } else {
                                                        if ("secondaryTitle".equals(fieldName)) {
                                                            obj.setSecondaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                                        } else {
                                                            if ("image".equals(fieldName)) {
                                                                obj.setImage(ImageDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                            } else {
                                                                if ("spiritualCategory".equals(fieldName)) {
                                                                    obj.setSpiritualCategory(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                } else {
                                                                    if ("assetType".equals(fieldName)) {
                                                                        obj.setAssetType(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                    } else {
                                                                        if ("originalReleaseDate".equals(fieldName)) {
                                                                            // Date fields are read by
                                                                            // SimpleDeserializers.deserializeDate, which decides
                                                                            // which encodings are accepted.
                                                                            obj.setOriginalReleaseDate(SimpleDeserializers.deserializeDate(jp, ctxt));
                                                                        } else {
                                                                            if ("artists".equals(fieldName)) {
                                                                                obj.setArtists(ArtistsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                            } else {
                                                                                if ("contentEncoding".equals(fieldName)) {
                                                                                    obj.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                                } else {
                                                                                    if ("genreName".equals(fieldName)) {
                                                                                        obj.setGenreName(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                    } else {
                                                                                        if ("isTrending".equals(fieldName)) {
                                                                                            obj.setIsTrending(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                                                                        } else {
                                                                                            if ("label".equals(fieldName)) {
                                                                                                obj.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                            } else {
                                                                                                if ("globalAsin".equals(fieldName)) {
                                                                                                    obj.setGlobalAsin(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                                } else {
                                                                                                    if ("discNumber".equals(fieldName)) {
                                                                                                        obj.setDiscNumber(SimpleDeserializers.deserializeLong(jp, ctxt));
                                                                                                    } else {
                                                                                                        if ("inLibraryId".equals(fieldName)) {
                                                                                                            obj.setInLibraryId(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                                        } else {
                                                                                                            if ("trackNumber".equals(fieldName)) {
                                                                                                                obj.setTrackNumber(SimpleDeserializers.deserializeLong(jp, ctxt));
                                                                                                            } else {
                                                                                                                if ("popularity".equals(fieldName)) {
                                                                                                                    obj.setPopularity(SimpleDeserializers.deserializeDouble(jp, ctxt));
                                                                                                                } else {
                                                                                                                    if ("tertiaryTitle".equals(fieldName)) {
                                                                                                                        obj.setTertiaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                                                    } else {
                                                                                                                        if ("blockRef".equals(fieldName)) {
                                                                                                                            obj.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                                                        } else {
                                                                                                                            if ("concatenatedArtistName".equals(fieldName)) {
                                                                                                                                obj.setConcatenatedArtistName(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                                                            } else {
                                                                                                                                if ("assetQualities".equals(fieldName)) {
                                                                                                                                    obj.setAssetQualities(AssetQualitiesDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                                                                                } else {
                                                                                                                                    if ("isOwned".equals(fieldName)) {
                                                                                                                                        obj.setIsOwned(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                                                                                                                    } else {
                                                                                                                                        if ("contentTiers".equals(fieldName)) {
                                                                                                                                            obj.setContentTiers(ContentTiersDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                                                                                                        } else {
                                                                                                                                            if ("hasLyrics".equals(fieldName)) {
                                                                                                                                                obj.setHasLyrics(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                                                                                                                            } else {
                                                                                                                                                if ("requestedAsin".equals(fieldName)) {
                                                                                                                                                    obj.setRequestedAsin(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                                                                                                } else {
                                                                                                                                                    if ("singlePromotionDate".equals(fieldName)) {
                                                                                                                                                        obj.setSinglePromotionDate(SimpleDeserializers.deserializeDate(jp, ctxt));
                                                                                                                                                    } else {
                                                                                                                                                        // Unknown field: skipChildren jumps to the matching
                                                                                                                                                        // END_OBJECT or END_ARRAY of a nested value and does
                                                                                                                                                        // nothing on a scalar, so either way the parser ends
                                                                                                                                                        // on the value's last token. Extra fields in the
                                                                                                                                                        // input are therefore ignored without breaking the
                                                                                                                                                        // parse. A new Track field is only kept if a branch
                                                                                                                                                        // above handles its name.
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
            // Advances from the value's last token to the next FIELD_NAME, or to END_OBJECT, which
            // ends the loop.
            jp.nextToken();
        }
        // The parser is left on END_OBJECT; the caller advances past it.
        return obj;
    }

    static {
        // The module's name is this class's full name, and its version is 1.0.0 with no snapshot,
        // group or artifact info.
        MODULE  = new SimpleModule("com.amazon.musicensembleservice.brush.TrackDeserializer", new Version(1, 0, 0, null, null, null));
        // INSTANCE has to be assigned before the next step registers it, or the module would map
        // Track to null.
        INSTANCE = new TrackDeserializer();
        // Maps Track.class to this instance for any mapper that registers MODULE.
        MODULE.addDeserializer(Track.class, INSTANCE);
    }
}
