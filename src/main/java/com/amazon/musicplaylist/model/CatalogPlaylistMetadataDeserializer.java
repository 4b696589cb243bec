/*
 * Reads one JSON object from a Jackson token stream into a CatalogPlaylistMetadata by hand, token
 * by token. deserialize checks the opening token, turns JSON null into a Java null, and consumes
 * an optional leading "__type" field whose value must name this exact type. It then hands the
 * parser, sitting on the first field name or the closing brace, to deserializeFields.
 * deserializeFields walks the field/value pairs and sends each known name to a scalar reader in
 * SimpleDeserializers or to another type's singleton deserializer, skipping unknown names. The
 * static INSTANCE and MODULE let an ObjectMapper use this reader once the module is registered.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Has no instance fields, and the private constructor leaves INSTANCE as the only object, so that
 * one instance serves every parse.
 */
public class CatalogPlaylistMetadataDeserializer
    extends JsonDeserializer<CatalogPlaylistMetadata>
{

    /**
     * Must stay above the static block: static initializers run in source order, so INSTANCE is
     * already built when the block registers it, and moving this line below would register null.
     */
    public static final CatalogPlaylistMetadataDeserializer INSTANCE = new CatalogPlaylistMetadataDeserializer();
    /**
     * Assigned in the static block at the end of the class; registering it with an ObjectMapper
     * routes CatalogPlaylistMetadata reads to INSTANCE.
     */
    public static final SimpleModule MODULE;

    private CatalogPlaylistMetadataDeserializer()
    {
        super();
    }

    /**
     * Expects the parser to sit on the value's first token, as Jackson does when it calls a
     * deserializer. It returns null for JSON null, throws JsonParseException for any token that
     * does not open an object, and otherwise returns the object built by deserializeFields, with
     * the parser left on that object's END_OBJECT.
     */
    public CatalogPlaylistMetadata deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser
                    .getTokenLocation());
        }
        // Steps past the opening brace; the new token is the first field name or, for {},
        // END_OBJECT.
        token = parser.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // Only a "__type" in first position is read as a type tag; the same name later in the
            // object is an unknown field and gets skipped.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // getText returns the value's text whatever its token kind, so {"__type": 5}
                // yields "5", which then fails the name check below.
                String type = parser.getText();
                // Moves past the tag value, so deserializeFields starts on the next field name, or
                // on END_OBJECT when the tag was the only field. If input ends here the token is
                // null, and deserializeFields rejects it as not a field name.
                token = parser.nextToken();
                // The tag must match this type's full name exactly; any other value, including a
                // subtype name, ends in UnsupportedOperationException rather than a parse error.
                if ("com.amazon.musicplaylist.model#CatalogPlaylistMetadata".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
            //Start to Parse the Object with the First Field
            return deserializeFields(parser, context);
        }
        // Reached when the token after the brace is not a field name, normally END_OBJECT for {},
        // which yields an object with no setter called; any other token is rejected inside
        // deserializeFields.
        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the current token is a field name or the END_OBJECT of the object being read.
     * Each pass reads one name, steps onto its value, stores it, then steps again, so the loop
     * ends on END_OBJECT. A repeated field name calls its setter again, so the last value wins.
     */
    public CatalogPlaylistMetadata deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        CatalogPlaylistMetadata target = new CatalogPlaylistMetadata();
        // The loop variable is updated only inside the body, never in the for header.
        for (JsonToken token = parser.getCurrentToken(); token!= JsonToken.END_OBJECT;) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got "
                         + token, parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the value; a null token means the input ended right after a field name.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("parentalControls".equals(fieldName)) {
                // Nested objects and lists go to the other types' singleton deserializers, which
                // start on the value's first token; the advance at the bottom of the loop needs
                // each reader to stop on its value's last token.
                ParentalControls destination = (ParentalControlsDeserializer.INSTANCE.deserialize(parser, context));
                target.setParentalControls(destination);
            }else
            if ("sharedPlaylistId".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setSharedPlaylistId(destination);
            }else
            if ("curationDescriptor".equals(fieldName)) {
                List<CurationDescriptorItem> destination = (CurationDescriptorListDeserializer.INSTANCE.deserialize(parser, context));
                target.setCurationDescriptor(destination);
            }else
            if ("marketplaceId".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setMarketplaceId(destination);
            }else
            if ("canRenamePlaylist".equals(fieldName)) {
                // Booleans and ints are read as primitives, so the setters receive unboxed values.
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setCanRenamePlaylist(destination);
            }else
            if ("version".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setVersion(destination);
            }else
            if ("durationSeconds".equals(fieldName)) {
                int destination =  SimpleDeserializers.deserializePrimitiveInt(parser, context);
                target.setDurationSeconds(destination);
            }else
            if ("generatedForCustomer".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setGeneratedForCustomer(destination);
            }else
            if ("fourSquareArt".equals(fieldName)) {
                Image destination = (ImageDeserializer.INSTANCE.deserialize(parser, context));
                target.setFourSquareArt(destination);
            }else
            if ("playlistId".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setPlaylistId(destination);
            }else
            if ("internalTags".equals(fieldName)) {
                List<String> destination = (InternalTagsDeserializer.INSTANCE.deserialize(parser, context));
                target.setInternalTags(destination);
            }else
            if ("asin".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setAsin(destination);
            }else
            if ("createdDate".equals(fieldName)) {
                // The JSON forms a date may take are decided by
                // SimpleDeserializers.deserializeDate, not here.
                Date destination =  SimpleDeserializers.deserializeDate(parser, context);
                target.setCreatedDate(destination);
            }else
            if ("title".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setTitle(destination);
            }else
            if ("goLiveDate".equals(fieldName)) {
                Date destination =  SimpleDeserializers.deserializeDate(parser, context);
                target.setGoLiveDate(destination);
            }else
            if ("isPrime".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setIsPrime(destination);
            }else
            if ("bannerArt".equals(fieldName)) {
                Image destination = (ImageDeserializer.INSTANCE.deserialize(parser, context));
                target.setBannerArt(destination);
            }else
            if ("canEditContents".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setCanEditContents(destination);
            }else
            if ("sharingUrl".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setSharingUrl(destination);
            }else
            if ("isMusicSubscription".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setIsMusicSubscription(destination);
            }else
            if ("isNightwing".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setIsNightwing(destination);
            }else
            if ("isCustomerFollowing".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setIsCustomerFollowing(destination);
            }else
            if ("canRemovePlaylist".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setCanRemovePlaylist(destination);
            }else
            if ("curatedBy".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setCuratedBy(destination);
            }else
            if ("totalTrackCount".equals(fieldName)) {
                int destination =  SimpleDeserializers.deserializePrimitiveInt(parser, context);
                target.setTotalTrackCount(destination);
            }else
            if ("visibility".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setVisibility(destination);
            }else
            if ("isNightwingOnDemandPlayable".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setIsNightwingOnDemandPlayable(destination);
            }else
            if ("description".equals(fieldName)) {
                String destination =  SimpleDeserializers.deserializeString(parser, context);
                target.setDescription(destination);
            }else
            if ("canReorderPlaylist".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setCanReorderPlaylist(destination);
            }else
            if ("isShareableType".equals(fieldName)) {
                boolean destination =  SimpleDeserializers.deserializePrimitiveBoolean(parser, context);
                target.setIsShareableType(destination);
            }else
            if ("lastModifiedDate".equals(fieldName)) {
                Date destination =  SimpleDeserializers.deserializeDate(parser, context);
                target.setLastModifiedDate(destination);
            } else  {
                // Unknown names are ignored: skipChildren jumps from START_OBJECT or START_ARRAY
                // to the matching end token and leaves a scalar in place, so the next advance
                // lands on the following field either way. For example "extra": {"a": [1]} is
                // passed over in one call.
                parser.skipChildren();
            }
            // Advances to the next field name or END_OBJECT. If input ends here the token is null,
            // which fails the field-name check at the top of the loop with a JsonParseException
            // instead of looping forever.
            token = parser.nextToken();
        }
        return target;
    }

    static {
        // The module is named after this class and carries version 1.0.0 with no snapshot, group
        // or artifact.
        MODULE = new SimpleModule("com.amazon.musicplaylist.model.CatalogPlaylistMetadataDeserializer",
            new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CatalogPlaylistMetadata.class, INSTANCE);
    }
}
