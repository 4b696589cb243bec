/*
 * Turns a JSON object into a RecentUserPlaylistActivity for Jackson, using one stateless instance
 * that MODULE registers for that class. deserialize checks the opening token, maps JSON null to
 * null and checks an optional leading "__type" field against this class's shape name. It then
 * hands the parser, positioned on the first field name or on the closing brace, to
 * deserializeFields. deserializeFields walks the remaining field/value pairs, routes each known
 * name to a setter on a new object, skips unknown names, and returns with the parser on the
 * object's END_OBJECT.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RecentUserPlaylistActivityDeserializer
        extends JsonDeserializer<RecentUserPlaylistActivity>
{
    /**
     * Static initializers run in textual order, so this field is set before the static block
     * below; moving it after the block would register null in MODULE.
     */
    public static final RecentUserPlaylistActivityDeserializer INSTANCE = new RecentUserPlaylistActivityDeserializer();
    /**
     * SimpleModule that registers this deserializer for the defined shapes.
     */
    public static final SimpleModule MODULE;

    static
    {
        MODULE = new SimpleModule("com.amazon.nimblymusicservice.RecentUserPlaylistActivityDeserializer",
                                  new Version(1, 0, 0, null, null, null));
        // Any ObjectMapper that registers MODULE routes RecentUserPlaylistActivity values to
        // INSTANCE.
        MODULE.addDeserializer(RecentUserPlaylistActivity.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only object; the class holds no state, so one instance can
     * serve any number of parses.
     */
    private RecentUserPlaylistActivityDeserializer()
    {

    }

    /**
     * Deserializes a RecentUserPlaylistActivity from JSON. A JSON null yields null; if the object starts with a
     * "__type" field, its value must name this shape.
     *
     * @param jp   Parser used for reading JSON content.
     * @param ctxt Context that can be used to access information about this deserialization activity.
     */
    @Override
    public RecentUserPlaylistActivity deserialize(JsonParser jp,
                                                 DeserializationContext ctxt)
            throws IOException
    {
        RecentUserPlaylistActivity result;
        // The parser must already be on the value's first token; a JSON null yields null and
        // leaves the parser where it is.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            result = null;
        }
        else
        {
            if (jp.getCurrentToken() == JsonToken.START_OBJECT)
            {
                // Steps into the object. When the next token is not a field name, as for an empty
                // {} where it is END_OBJECT, deserializeFields returns a new object with none of
                // its properties set.
                if (jp.nextToken() != JsonToken.FIELD_NAME)
                {
                    result = deserializeFields(jp, ctxt);
                }
                else
                {
                    // Only the first field is checked for a type tag; a "__type" that appears
                    // later falls to the skip branch in deserializeFields.
                    if ("__type".equals(jp.getCurrentName()))
                    {
                        if (jp.nextToken() != null)
                        {
                            String deserializationShape = jp.getText();
                            // Moves past the tag's value onto the next field name or END_OBJECT,
                            // the token deserializeFields expects to start on. For example, with
                            // {"__type":"<this shape>","trackCount":"12"} the parser is now on the
                            // trackCount field name.
                            jp.nextToken();
                            // Only this class's exact shape name is accepted; any other tag ends
                            // in an unchecked exception rather than an IOException.
                            if ("com.amazon.nimblymusicservice#RecentUserPlaylistActivity".equals(deserializationShape))
                            {
                                result = INSTANCE.deserializeFields(jp, ctxt);
                            }
                            else
                            {
                                throw new UnsupportedOperationException(
                                        "Deserialization for the Sub-Type not supported: " + deserializationShape);
                            }
                        }
                        else
                        {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        }
                    }
                    else
                    {
                        result = deserializeFields(jp, ctxt);
                    }
                }
            }
            else
            {
                // Arrays, strings, numbers and any other start token that is neither an object nor
                // null are rejected.
                throw new JsonParseException(jp, "Expected start of object, got " + jp.getCurrentToken(),
                                             jp.getTokenLocation());
            }
        }
        return result;
    }

    /**
     * Precondition: the parser is on a field name or on END_OBJECT inside the object being read.
     * Each call builds and returns its own new object and leaves the parser on that object's
     * END_OBJECT, so the caller's next nextToken moves past the whole object.
     */
    public RecentUserPlaylistActivity deserializeFields(JsonParser jp,
                                                        DeserializationContext ctxt)
            throws IOException
    {
        RecentUserPlaylistActivity sharedInstance = new RecentUserPlaylistActivity();

        // If input ends inside the object, the current token becomes null, which fails the
        // field-name check below instead of looping forever.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME)
            {
                String fieldName = jp.getCurrentName();
                // Moves from the field name onto the value's first token, which each value reader
                // below expects.
                if (jp.nextToken() != null)
                {
                    // Names are matched exactly and case-sensitively, and a repeated name calls
                    // its setter again, so the last value wins. Setters such as setImageFull,
                    // setTimestamp and setContentInfo are inherited from RecentActivityData rather
                    // than declared on RecentUserPlaylistActivity.
                    if ("imageFull".equals(fieldName))
                    {
                        sharedInstance.setImageFull(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("trackCount".equals(fieldName))
                    {
                        sharedInstance.setTrackCount(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("timestamp".equals(fieldName))
                    {
                        // timestamp is the only property read as a date; every other scalar here,
                        // including trackCount and durationSeconds, is read as a string.
                        sharedInstance.setTimestamp(SimpleDeserializers.deserializeDate(jp, ctxt));
                    }
                    else if ("contentInfo".equals(fieldName))
                    {
                        // The nested reader gets the parser on the value's first token and must
                        // leave it on the value's last token, because the nextToken at the end of
                        // the loop then steps to the following field.
                        sharedInstance.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(jp, ctxt));
                    }
                    else if ("entityIdType".equals(fieldName))
                    {
                        sharedInstance.setEntityIdType(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("uniqueIdentifier".equals(fieldName))
                    {
                        sharedInstance.setUniqueIdentifier(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("curatedBy".equals(fieldName))
                    {
                        sharedInstance.setCuratedBy(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isPrime".equals(fieldName))
                    {
                        sharedInstance.setIsPrime(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("musicTerritory".equals(fieldName))
                    {
                        sharedInstance.setMusicTerritory(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isSonicRushOnDemandPlayable".equals(fieldName))
                    {
                        sharedInstance.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isFollowing".equals(fieldName))
                    {
                        sharedInstance.setIsFollowing(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("version".equals(fieldName))
                    {
                        sharedInstance.setVersion(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isMusicSubscription".equals(fieldName))
                    {
                        sharedInstance.setIsMusicSubscription(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("trackIdType".equals(fieldName))
                    {
                        sharedInstance.setTrackIdType(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("sharingUrl".equals(fieldName))
                    {
                        sharedInstance.setSharingUrl(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isFree".equals(fieldName))
                    {
                        sharedInstance.setIsFree(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("entityId".equals(fieldName))
                    {
                        sharedInstance.setEntityId(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isMerlockExcluded".equals(fieldName))
                    {
                        sharedInstance.setIsMerlockExcluded(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isSonicRush".equals(fieldName))
                    {
                        sharedInstance.setIsSonicRush(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("entityType".equals(fieldName))
                    {
                        sharedInstance.setEntityType(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isRA360Available".equals(fieldName))
                    {
                        sharedInstance.setIsRA360Available(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isAtmosAvailable".equals(fieldName))
                    {
                        sharedInstance.setIsAtmosAvailable(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("instanceId".equals(fieldName))
                    {
                        sharedInstance.setInstanceId(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("shareBlurb".equals(fieldName))
                    {
                        sharedInstance.setShareBlurb(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("trackId".equals(fieldName))
                    {
                        sharedInstance.setTrackId(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("deviceTypeName".equals(fieldName))
                    {
                        sharedInstance.setDeviceTypeName(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isFreeOnDemandPlayable".equals(fieldName))
                    {
                        sharedInstance.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isHiResAvailable".equals(fieldName))
                    {
                        sharedInstance.setIsHiResAvailable(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("marketplaceId".equals(fieldName))
                    {
                        sharedInstance.setMarketplaceId(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isSonicRushGolden".equals(fieldName))
                    {
                        sharedInstance.setIsSonicRushGolden(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isThreeDAvailable".equals(fieldName))
                    {
                        sharedInstance.setIsThreeDAvailable(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isCurator".equals(fieldName))
                    {
                        sharedInstance.setIsCurator(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("durationSeconds".equals(fieldName))
                    {
                        sharedInstance.setDurationSeconds(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("displayName".equals(fieldName))
                    {
                        sharedInstance.setDisplayName(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else if ("isHdAvailable".equals(fieldName))
                    {
                        sharedInstance.setIsHdAvailable(SimpleDeserializers.deserializeString(jp, ctxt));
                    }
                    else
                    {
                        // Unknown fields are ignored. For an object or array value the parser
                        // moves to its matching closing token, and for a scalar it stays put, so
                        // in both cases the nextToken below lands on the next field name or
                        // END_OBJECT.
                        jp.skipChildren();
                    }
                }
                else
                {
                    // A field name with nothing after it means the input stopped partway through
                    // the object.
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            }
            else
            {
                // Any token other than a field name here, such as a stray value, means the object
                // is malformed.
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                                             jp.getTokenLocation());
            }
            // Steps past the value just read, to the next field name or to the END_OBJECT that
            // ends the loop.
            jp.nextToken();
        }
        // Properties absent from the input are never set by this method.
        return sharedInstance;
    }
}
