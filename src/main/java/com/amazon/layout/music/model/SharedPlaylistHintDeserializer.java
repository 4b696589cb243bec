/*
 * Reads a SharedPlaylistHint from a Jackson token stream by hand. deserialize checks the opening
 * token and an optional leading "__type" field, then deserializeFields walks the remaining field
 * names and fills a fresh instance through its setters. One shared INSTANCE does the work, and
 * MODULE registers it for SharedPlaylistHint so that any ObjectMapper registering MODULE uses it.
 * Unknown names in the stream are skipped, and fields missing from the stream stay null.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;

/**
 * Jackson deserializer for {@link SharedPlaylistHint}.
 */
@SuppressWarnings("unused")
public class SharedPlaylistHintDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<SharedPlaylistHint>
{
    /**
     * The constructor is private, so this is the only instance. It holds no fields, so one object
     * serves every parse.
     */
    public static final SharedPlaylistHintDeserializer INSTANCE = new SharedPlaylistHintDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule(
            "com.amazon.layout.music.model.SharedPlaylistHintDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null,
                    null, null));

    /**
     * Static initialisers run in textual order, so INSTANCE and MODULE already exist when this
     * registration runs, and MODULE never holds a null deserializer.
     */
    static
    {
        MODULE.addDeserializer(SharedPlaylistHint.class, INSTANCE);
    }

    private SharedPlaylistHintDeserializer()
     {
    }

    @Override
    public SharedPlaylistHint deserialize(com.fasterxml.jackson.core.JsonParser __parser,
                                          com.fasterxml.jackson.databind.DeserializationContext __ctx)
        throws java.io.IOException
    {
        // Expects the parser to sit on the value's first token. A JSON null yields a null result
        // rather than an empty instance.
        com.fasterxml.jackson.core.JsonToken __jtok = __parser.getCurrentToken();
        if (__jtok == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
           return null;
        }

        if (__jtok == com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
           // ok, let's push on
        } else {
           throw new com.fasterxml.jackson.core.JsonParseException(__parser, "Expected start of object, got " + __jtok,
                                                                   __parser.getTokenLocation());
        }

        // Moves past START_OBJECT. For an empty object {} this lands on END_OBJECT, which
        // deserializeFields treats as the end, returning an instance with every field null.
        __jtok = __parser.nextToken();

        if (__jtok != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
           // no more data...
           return this.deserializeFields(__parser, __ctx);
        }

        // Only the first field is checked for a type tag; a "__type" appearing later is treated as
        // an unknown field and skipped.
        if ("__type".equals(__parser.getCurrentName())) {
           __jtok = __parser.nextToken();
           if (__jtok == null) {
              throw new com.fasterxml.jackson.core.JsonParseException(__parser, "Unexpected end of input",
                                                                      __parser.getTokenLocation());
           }

           // getText reads the tag value, and the following nextToken moves to the next field name
           // or END_OBJECT, where deserializeFields must start. If input ends here the token is
           // null, and deserializeFields throws "Expected field name, got null". For example,
           // {"__type":"com.amazon.layout.music.model#SharedPlaylistHint","version":"3"} leaves
           // the parser on the "version" name, and the result has version "3".
           String __typeid = __parser.getText();
           __jtok = __parser.nextToken();

           if ("com.amazon.layout.music.model#SharedPlaylistHint".equals(__typeid)) {
               return INSTANCE.deserializeFields(__parser, __ctx);
           } else {
               // Any tag other than the exact SharedPlaylistHint id is rejected with an exception
               // rather than ignored.
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __typeid);
           }
        }

        return this.deserializeFields(__parser, __ctx);
    }

    /**
     * The parser must sit on a FIELD_NAME or END_OBJECT inside the object, not on START_OBJECT,
     * which would fail the field-name check. Each pass reads a name, steps to its value and hands
     * it to a reader that consumes it; the loop's nextToken then moves to the next name. The loop
     * stops at END_OBJECT and leaves the parser there.
     */
    public SharedPlaylistHint deserializeFields(com.fasterxml.jackson.core.JsonParser __parser,
                                                com.fasterxml.jackson.databind.DeserializationContext __ctx)
        throws java.io.IOException
    {
        SharedPlaylistHint __instance = new SharedPlaylistHint();
        for (; __parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT; __parser.nextToken()) {
            if (__parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
               throw new com.fasterxml.jackson.core.JsonParseException(__parser, "Expected field name, got "
                       + __parser.getCurrentToken(), __parser.getTokenLocation());
            }
            String __fieldname = __parser.getCurrentName();

            // Input that ends between a name and its value raises a parse error instead of
            // returning a partly filled instance.
            com.fasterxml.jackson.core.JsonToken __jtok = __parser.nextToken();
            if (__jtok == null) {
               throw new com.fasterxml.jackson.core.JsonParseException(__parser, "Unexpected end of input",
                                                                       __parser.getTokenLocation());
            }

            // The first six names, objectId through recentlyPlayedEntityType, use setters not
            // declared in SharedPlaylistHint, so they set inherited fields. A name repeated in the
            // input is read again, and the later value wins.
            if ("objectId".equals(__fieldname)) {
               __instance.setObjectId(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("playlistImageUrl".equals(__fieldname)) {
               __instance.setPlaylistImageUrl(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("timeStamp".equals(__fieldname)) {
               __instance.setTimeStamp(SimpleDeserializers.deserializeLong(__parser, __ctx));
               continue;
            }

            if ("playmodeEligibility".equals(__fieldname)) {
               // Delegates to PlaymodeEligibilityDeserializer's shared instance, with the parser
               // positioned on that value's first token.
               __instance.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(__parser, __ctx));
               continue;
            }

            if ("title".equals(__fieldname)) {
               __instance.setTitle(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("recentlyPlayedEntityType".equals(__fieldname)) {
               __instance.setRecentlyPlayedEntityType(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            // The last five names fill the fields that SharedPlaylistHint declares itself.
            if ("isCustomerFollowing".equals(__fieldname)) {
               __instance.setIsCustomerFollowing(SimpleDeserializers.deserializeBoolean(__parser, __ctx));
               continue;
            }

            if ("shareBlurb".equals(__fieldname)) {
               __instance.setShareBlurb(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("sharingUrl".equals(__fieldname)) {
               __instance.setSharingUrl(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("version".equals(__fieldname)) {
               __instance.setVersion(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("curatedBy".equals(__fieldname)) {
               __instance.setCuratedBy(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            // field is not recognized, so we'll skip it.
            __parser.skipChildren();
        }

        return __instance;
    }
}
