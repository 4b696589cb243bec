/*
 * Reads a SingleList from a Jackson token stream by hand. deserialize validates the opening token
 * and an optional leading "__type" tag, then deserializeFields fills a fresh SingleList field by
 * field until END_OBJECT. One shared INSTANCE does the parsing, and MODULE registers it for
 * SingleList. Unknown names are skipped, and fields missing from the input stay null.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;

/**
 * Jackson deserializer for {@link SingleList}.
 */
@SuppressWarnings("unused")
public class SingleListDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<SingleList>
{
    /**
     * The private constructor makes this the only instance, and it keeps no per-parse state.
     */
    public static final SingleListDeserializer INSTANCE = new SingleListDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule(
            "com.amazon.layout.music.model.SingleListDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null,
                    null));

    /**
     * Static initialisers run in textual order, so INSTANCE and MODULE already exist when this
     * registration runs.
     */
    static
    {
        MODULE.addDeserializer(SingleList.class, INSTANCE);
    }

    private SingleListDeserializer()
     {
    }

    @Override
    public SingleList deserialize(com.fasterxml.jackson.core.JsonParser __parser,
                                  com.fasterxml.jackson.databind.DeserializationContext __ctx)
        throws java.io.IOException
    {
        // A JSON null returns null. Any token other than START_OBJECT, including an array start or
        // a scalar, raises a parse error.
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

        // For {} this lands on END_OBJECT, and deserializeFields returns a SingleList with every
        // field null.
        __jtok = __parser.nextToken();

        if (__jtok != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
           // no more data...
           return this.deserializeFields(__parser, __ctx);
        }

        // Only a "__type" in first position is read as a tag; later ones fall through to the
        // unknown-field skip.
        if ("__type".equals(__parser.getCurrentName())) {
           __jtok = __parser.nextToken();
           if (__jtok == null) {
              throw new com.fasterxml.jackson.core.JsonParseException(__parser, "Unexpected end of input",
                                                                      __parser.getTokenLocation());
           }

           String __typeid = __parser.getText();
           // Advances past the tag value so that deserializeFields starts on the next field name
           // or END_OBJECT. A tag other than the SingleList id throws
           // UnsupportedOperationException.
           __jtok = __parser.nextToken();

           if ("com.amazon.layout.music.model#SingleList".equals(__typeid)) {
               return INSTANCE.deserializeFields(__parser, __ctx);
           } else {
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __typeid);
           }
        }

        return this.deserializeFields(__parser, __ctx);
    }

    /**
     * Must be entered on a FIELD_NAME or END_OBJECT, never on START_OBJECT. Each pass reads a
     * name, steps to the value and lets a reader consume it; the loop's nextToken then moves to
     * the next name. A repeated name overwrites the earlier value.
     */
    public SingleList deserializeFields(com.fasterxml.jackson.core.JsonParser __parser,
                                        com.fasterxml.jackson.databind.DeserializationContext __ctx)
        throws java.io.IOException
    {
        SingleList __instance = new SingleList();
        for (; __parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT; __parser.nextToken()) {
            if (__parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
               throw new com.fasterxml.jackson.core.JsonParseException(__parser, "Expected field name, got "
                       + __parser.getCurrentToken(), __parser.getTokenLocation());
            }
            String __fieldname = __parser.getCurrentName();

            // A stream that ends right after a field name throws instead of returning a partial
            // SingleList.
            com.fasterxml.jackson.core.JsonToken __jtok = __parser.nextToken();
            if (__jtok == null) {
               throw new com.fasterxml.jackson.core.JsonParseException(__parser, "Unexpected end of input",
                                                                       __parser.getTokenLocation());
            }

            if ("moreText".equals(__fieldname)) {
               __instance.setMoreText(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("title".equals(__fieldname)) {
               __instance.setTitle(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("moreTarget".equals(__fieldname)) {
               __instance.setMoreTarget(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("subTitle".equals(__fieldname)) {
               __instance.setSubTitle(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("image".equals(__fieldname)) {
               __instance.setImage(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            // blockRef and blocks use setters not declared in SingleList, so they fill inherited
            // fields. blocks is parsed by BlockListDeserializer's shared instance.
            if ("blockRef".equals(__fieldname)) {
               __instance.setBlockRef(SimpleDeserializers.deserializeString(__parser, __ctx));
               continue;
            }

            if ("blocks".equals(__fieldname)) {
               __instance.setBlocks(BlockListDeserializer.INSTANCE.deserialize(__parser, __ctx));
               continue;
            }

            // field is not recognized, so we'll skip it.
            __parser.skipChildren();
        }

        return __instance;
    }
}
