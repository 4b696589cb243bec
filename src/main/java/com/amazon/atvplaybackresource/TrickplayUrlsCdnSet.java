/*
 * Holds the optional cdnWeightsRank, cdn and trickplayUrlInfoList values of one JSON object and
 * reads them from either a streaming JsonParser or a parsed JsonNode tree. Parsing fills a mutable
 * Builder field by field and then calls build(), which wraps each field in a Guava Optional. A
 * field that was missing, explicitly null or failed to parse therefore comes out absent, unless an
 * earlier value for the same name survives. Both parse paths report a field whose value throws
 * JsonContractException through ServiceTypesProxy and carry on with the remaining fields. Both
 * also run inside a trace span that is closed in a finally block.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackresource.types.Cdn;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * This class contains the Trickplay URLs for a CDN.
 */
public class TrickplayUrlsCdnSet
{
    /**
     * Each of these is absent when the matching builder field was null at build time; equals,
     * hashCode and toString all use the three fields in the same order.
     */
    public final Optional<String> cdnWeightsRank;
    public final Optional<Cdn> cdn;
    public final Optional<ImmutableList<TrickplayUrlInfo>> trickplayUrlInfoList;

    /**
     * Reads the builder's fields once, so reassigning them afterwards leaves this object
     * unchanged; calling build() again makes a new, independent instance.
     */
    private TrickplayUrlsCdnSet(final Builder builder)
    {
        this.cdnWeightsRank = Optional.fromNullable(builder.cdnWeightsRank);
        this.cdn = Optional.fromNullable(builder.cdn);
        this.trickplayUrlInfoList = Optional.fromNullable(builder.trickplayUrlInfoList);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == this) {
            return true;
        }
 
        if (!(other instanceof TrickplayUrlsCdnSet)) {
            return false;
        }

        final TrickplayUrlsCdnSet otherObject = (TrickplayUrlsCdnSet)other;
        // Guava Objects.equal compares the Optionals by content, so an object built from a missing
        // field equals one built from an explicit JSON null.
        return Objects.equal(this.cdnWeightsRank, otherObject.cdnWeightsRank) &&
            Objects.equal(this.cdn, otherObject.cdn) &&
            Objects.equal(this.trickplayUrlInfoList, otherObject.trickplayUrlInfoList);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(cdnWeightsRank, cdn, trickplayUrlInfoList);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("cdnWeightsRank", cdnWeightsRank)
            .add("cdn", cdn)
            .add("trickplayUrlInfoList", trickplayUrlInfoList)
            .toString();
    }

    /**
     * Mutable staging area used by both parse paths; any field left null becomes an absent
     * Optional in the built object.
     */
    public static class Builder
    {
        public String cdnWeightsRank;
        public Cdn cdn;
        public ImmutableList<TrickplayUrlInfo> trickplayUrlInfoList;


        public Builder()
        {
        }

        public TrickplayUrlsCdnSet build()
        {
            return new TrickplayUrlsCdnSet(this);
        }
    }




    /**
     * Each call works on a fresh local Builder, so the only state kept between calls is the field
     * parsers created in the constructor.
     */
    public static class Parser extends JacksonJsonParserBase<TrickplayUrlsCdnSet>
    {
        private final SimpleParsers.StringParser mcdnWeightsRankParser;
        private final EnumParser<Cdn> mcdnParser;
        private final ListParser<TrickplayUrlInfo> mTrickplayUrlInfoListParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);

            // The list parser wraps a TrickplayUrlInfo.Parser built on the same ObjectMapper, so
            // each list element is read by that class's own parsing logic.
            mTrickplayUrlInfoListParser = ListParser.newParser(new TrickplayUrlInfo.Parser(objectMapper));
            mcdnParser = EnumParser.newParser(Cdn.class);
            mcdnWeightsRankParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Walks the object's tokens after START_OBJECT, handling one field name and its value per
         * turn, until isInsideObject rejects the next token.
         */
        private TrickplayUrlsCdnSet parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {

            final TrickplayUrlsCdnSet.Builder res = new TrickplayUrlsCdnSet.Builder();


            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that after a failed field the recovery loop in the catch block can tell
            // when the parser is back at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {

                final JsonToken jt = jp.getCurrentToken();

                if (jt == JsonToken.FIELD_NAME) {

                    final String name = jp.getCurrentName();
                    // Moves onto the field's value, so each case below starts with the parser on
                    // that value's first token.
                    jp.nextToken();
                    final JsonToken token = jp.getCurrentToken();
                    try {


                        // A repeated field name overwrites the earlier value, and an explicit JSON
                        // null resets the field to null, which build() turns into an absent
                        // Optional.
                        switch (name) {
                        case "cdnWeightsRank": {

                            if (token == JsonToken.VALUE_NULL) {

                                res.cdnWeightsRank = null;
                            } else {

                                res.cdnWeightsRank = mcdnWeightsRankParser.parse(jp);
                            }
                            break;
                        }
                        case "cdn": {

                            if (token == JsonToken.VALUE_NULL) {

                                res.cdn = null;
                            } else {

                                res.cdn = mcdnParser.parse(jp);
                            }
                            break;
                        }
                        case "trickplayUrlInfoList": {

                            if (token == JsonToken.VALUE_NULL) {

                                res.trickplayUrlInfoList = null;
                            } else {

                                res.trickplayUrlInfoList = mTrickplayUrlInfoListParser.parse(jp);
                            }
                            break;
                        }
                        default:
                            // Unknown fields are dropped: skipChildren passes over a nested object
                            // or array up to its end token and leaves a scalar where it is, so the
                            // next turn reads the following field name.
                            jp.skipChildren();
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // For example, if one element of trickplayUrlInfoList throws, the parser
                        // may still be inside the array; the loop above reads on until the array's
                        // END_ARRAY returns the context to objectContext. The field then keeps its
                        // earlier value, usually null.
                        ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing TrickplayUrlsCdnSet so "
                                + "we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Only JsonContractException is handled per field, so any other exception leaves this
            // method before build() is reached.
            return res.build();
        }

        private TrickplayUrlsCdnSet parseInternal(final JsonNode jn) throws IOException, JsonContractException
        {
            // Checks the node kind before any field is read; this call sits outside the per-field
            // try, so whatever it throws reaches the caller.
            JsonParsingUtils.throwIfNotObject(jn, "TrickplayUrlsCdnSet");

            final TrickplayUrlsCdnSet.Builder res = new TrickplayUrlsCdnSet.Builder();

            for (final Iterator<String> itr = jn.fieldNames(); itr.hasNext();) {
                final String name = itr.next();
                // Tree nodes are independent, so a failing field needs no resynchronisation; the
                // catch below only reports it, and the loop moves on to the next name.
                final JsonNode jnode = jn.get(name);
                try {

                    switch (name) {
                    case "cdnWeightsRank": {

                        if (jnode.isNull()) {

                            res.cdnWeightsRank = null;
                        } else {

                            res.cdnWeightsRank = mcdnWeightsRankParser.parse(jnode);
                        }
                        break;
                    }
                    case "cdn": {

                        if (jnode.isNull()) {

                            res.cdn = null;
                        } else {

                            res.cdn = mcdnParser.parse(jnode);
                        }
                        break;
                    }
                    case "trickplayUrlInfoList": {

                        if (jnode.isNull()) {

                            res.trickplayUrlInfoList = null;
                        } else {

                            res.trickplayUrlInfoList = mTrickplayUrlInfoListParser.parse(jnode);
                        }
                        break;
                    }
                    // Unknown names are ignored; there is nothing to skip because the tree has
                    // already been fully read.
                    default:
                        /* no-op */
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing TrickplayUrlsCdnSet so "
                            + "we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return res.build();
        }

        @Override
        public TrickplayUrlsCdnSet parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The span name marks the streaming path as Parse, apart from ParseTree for the tree
            // path; finally ends the span whether parseInternal returns or throws.
            final Object spanObject = proxy.beginTrace("TrickplayUrlsCdnSet:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(spanObject);
            }
        }

        /**
         * Applies the same tracing as the streaming overload to the JsonNode path.
         */
        @Override
        public TrickplayUrlsCdnSet parse(final JsonNode jn) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanObject = proxy.beginTrace("TrickplayUrlsCdnSet:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(spanObject);
            }
        }
    }
}
