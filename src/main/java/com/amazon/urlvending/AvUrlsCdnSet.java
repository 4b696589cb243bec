/*
 * Describes one CDN together with its list of URL entries and ten more optional string attributes,
 * built from JSON along the same two routes as AvUrlInfo: a streaming Jackson token reader and a
 * tree-node walk. Each route writes the fields into a mutable Builder, and build() turns the
 * remaining nulls into Optional.absent(). The avUrlInfoList field is read by a ListParser that
 * wraps AvUrlInfo.Parser, so each list element goes through that class's own field-level error
 * handling. Any field rejected here with JsonContractException is reported through
 * ServiceTypesProxy and left unset, and parsing goes on with the next field.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
 * Type to contain a CDN together with its set of urls
 */
@SuppressWarnings("unused")
public class AvUrlsCdnSet {
    
    /**
     * Every field is absent when the JSON left it out, gave null, or failed to parse.
     */
    public final Optional<String> cdn;
    public final Optional<String> bitrateAdaption;
    public final Optional<String> streamingTechnology;
    /**
     * An empty JSON array gives a present but empty list, which is not the same as an absent list.
     */
    public final Optional<ImmutableList<AvUrlInfo>> avUrlInfoList;
    public final Optional<String> majorVersion;
    public final Optional<String> urlSetId;
    public final Optional<String> audioTrackId;
    public final Optional<String> encode;
    public final Optional<String> cdnWeightsRank;
    public final Optional<String> drm;
    public final Optional<String> hdrFormat;

    /**
     * The list reference is wrapped as it is; because it is an ImmutableList, this instance's list
     * content cannot change afterward.
     */
    private AvUrlsCdnSet(final Builder builder) {
        cdn = Optional.fromNullable(builder.cdn);
        bitrateAdaption = Optional.fromNullable(builder.bitrateAdaption);
        streamingTechnology = Optional.fromNullable(builder.streamingTechnology);
        avUrlInfoList = Optional.fromNullable(builder.avUrlInfoList);
        majorVersion = Optional.fromNullable(builder.majorVersion);
        urlSetId = Optional.fromNullable(builder.urlSetId);
        audioTrackId = Optional.fromNullable(builder.audioTrackId);
        encode = Optional.fromNullable(builder.encode);
        cdnWeightsRank = Optional.fromNullable(builder.cdnWeightsRank);
        drm = Optional.fromNullable(builder.drm);
        hdrFormat = Optional.fromNullable(builder.hdrFormat);
    }

    /**
     * Compares all eleven fields. avUrlInfoList compares element by element in order through
     * AvUrlInfo.equals, so the same entries in a different order are not equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AvUrlsCdnSet)) {
            return false;
        }
        AvUrlsCdnSet other = (AvUrlsCdnSet)obj;
        if (!Objects.equal(cdn, other.cdn)) {
            return false;
        }
        if (!Objects.equal(bitrateAdaption, other.bitrateAdaption)) {
            return false;
        }
        if (!Objects.equal(streamingTechnology, other.streamingTechnology)) {
            return false;
        }
        if (!Objects.equal(avUrlInfoList, other.avUrlInfoList)) {
            return false;
        }
        if (!Objects.equal(majorVersion, other.majorVersion)) {
            return false;
        }
        if (!Objects.equal(urlSetId, other.urlSetId)) {
            return false;
        }
        if (!Objects.equal(audioTrackId, other.audioTrackId)) {
            return false;
        }
        if (!Objects.equal(encode, other.encode)) {
            return false;
        }
        if (!Objects.equal(cdnWeightsRank, other.cdnWeightsRank)) {
            return false;
        }
        if (!Objects.equal(drm, other.drm)) {
            return false;
        }
        if (!Objects.equal(hdrFormat, other.hdrFormat)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Covers the same eleven fields as equals, which keeps hash codes consistent with
        // equality.
        return Objects.hashCode(cdn, bitrateAdaption, streamingTechnology, avUrlInfoList, majorVersion, urlSetId, audioTrackId, encode, cdnWeightsRank, drm, hdrFormat);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("cdn", cdn)
            .add("bitrateAdaption", bitrateAdaption)
            .add("streamingTechnology", streamingTechnology)
            .add("avUrlInfoList", avUrlInfoList)
            .add("majorVersion", majorVersion)
            .add("urlSetId", urlSetId)
            .add("audioTrackId", audioTrackId)
            .add("encode", encode)
            .add("cdnWeightsRank", cdnWeightsRank)
            .add("drm", drm)
            .add("hdrFormat", hdrFormat)
            .toString();
    }
    
    /**
     * Parser of the json for instances of AvUrlsCdnSet
     */
    public static class Parser extends JacksonJsonParserBase<AvUrlsCdnSet> {
        
        /**
         * The only parser built per instance; it needs the mapper for the AvUrlInfo.Parser it
         * wraps.
         */
        private final ListParser<AvUrlInfo> mAvUrlInfoListParser;
        /**
         * All of the string parser fields refer to the same shared StringParser instance; their
         * names only mark which JSON field each one reads.
         */
        private final SimpleParsers.StringParser mCdnParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mBitrateAdaptionParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mStreamingTechnologyParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mCompressionStandardParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mDrmParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mDynamicRangeParser = SimpleParsers.StringParser.INSTANCE;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // The same mapper is handed both to the base class and to the element parser, so list
            // elements are read with the same configuration.
            mAvUrlInfoListParser = ListParser.newParser(new AvUrlInfo.Parser(mapper));
        }
        
        @SuppressWarnings("unused")
        private AvUrlsCdnSet parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the catch block can read forward until the stream is back at this object's
            // level, even when the failure happened deep inside avUrlInfoList.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;
            // Reads one token per pass and stops once isInsideObject rejects the token. Tokens
            // other than field names are ignored.
            while(JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String curName = jp.getCurrentName();
                // Leaves the parser on the value's first token, for example START_ARRAY for
                // avUrlInfoList, which the list parser then reads through.
                jp.nextToken(); // move to field value
                final JsonToken curVal = jp.getCurrentToken();
                try {
                    switch(curName) {
                        case "cdn":
                            // A JSON null value never reaches the parser; it leaves the field
                            // null, which build turns into absent. A repeated name overwrites the
                            // earlier value.
                            builder.cdn = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mCdnParser.parse(jp));
                            continue;
                        case "bitrateAdaption":
                            builder.bitrateAdaption = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mBitrateAdaptionParser.parse(jp));
                            continue;
                        case "streamingTechnology":
                            builder.streamingTechnology = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStreamingTechnologyParser.parse(jp));
                            continue;
                        case "avUrlInfoList":
                            // A bad field inside one element is handled within AvUrlInfo.Parser,
                            // so that element keeps its other fields and the list goes on. Only a
                            // JsonContractException that escapes the list parser reaches the catch
                            // below.
                            builder.avUrlInfoList = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mAvUrlInfoListParser.parse(jp));
                            continue;
                        case "majorVersion":
                            builder.majorVersion = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        case "urlSetId":
                            builder.urlSetId = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        case "audioTrackId":
                            builder.audioTrackId = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        case "encode":
                            builder.encode = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mCompressionStandardParser.parse(jp));
                            continue;
                        case "cdnWeightsRank":
                            builder.cdnWeightsRank = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        case "drm":
                            builder.drm = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mDrmParser.parse(jp));
                            continue;
                        case "hdrFormat":
                            builder.hdrFormat = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mDynamicRangeParser.parse(jp));
                            continue;
                        default:
                            // skipChildren jumps over a nested object or array under an unknown
                            // name, so the field names inside it are not read as this object's
                            // fields. For a scalar it does nothing.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Example: a rejection while reading the second element of avUrlInfoList
                    // leaves the stream inside that array. The recovery loop reads forward to the
                    // array's END_ARRAY, where the context returns to objectContext, and the next
                    // pass then reads the following field name. When a scalar is rejected the
                    // context is already objectContext, so nothing is skipped. The failed field
                    // keeps its earlier value, normally null.
                    ServiceTypesProxy.getInstance().exception(e, 
                        curName + " failed to parse when parsing AvUrlsCdnSet so we may drop this from " + 
                        "the response (if field was required). Will try to continue parsing.");
                }
            }
        
            // Builds from whatever was read, so a failed or missing field simply shows up as
            // absent.
            return builder.build();
        }
    
        @SuppressWarnings("unused")
        private AvUrlsCdnSet parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // Stops the parse right away if the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(jn, "AvUrlsCdnSet");
            final Builder builder = new Builder();
            final Iterator<String> fieldsIt = jn.fieldNames();
            // Visits each field name once in the node's order; for a name that appears several
            // times, the tree holds only one value.
            while(fieldsIt.hasNext()) {
                final String curName = fieldsIt.next();
                final JsonNode curJn = jn.get(curName);
                try {
                    switch (curName) {
                        case "cdn":
                            builder.cdn = ( curJn.isNull() ? null :
                                mCdnParser.parse(curJn) );
                            continue;
                        case "bitrateAdaption":
                            builder.bitrateAdaption = ( curJn.isNull() ? null :
                                mBitrateAdaptionParser.parse(curJn) );
                            continue;
                        case "streamingTechnology":
                            builder.streamingTechnology = ( curJn.isNull() ? null :
                                mStreamingTechnologyParser.parse(curJn) );
                            continue;
                        case "avUrlInfoList":
                            // The whole list node goes to the list parser, which uses
                            // AvUrlInfo.Parser's tree route for each element.
                            builder.avUrlInfoList = ( curJn.isNull() ? null :
                                mAvUrlInfoListParser.parse(curJn) );
                            continue;
                        case "majorVersion":
                            builder.majorVersion = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        case "urlSetId":
                            builder.urlSetId = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        case "audioTrackId":
                            builder.audioTrackId = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        case "encode":
                            builder.encode = ( curJn.isNull() ? null :
                                mCompressionStandardParser.parse(curJn) );
                            continue;
                        case "cdnWeightsRank":
                            builder.cdnWeightsRank = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        case "drm":
                            builder.drm = ( curJn.isNull() ? null :
                                mDrmParser.parse(curJn) );
                            continue;
                        case "hdrFormat":
                            builder.hdrFormat = ( curJn.isNull() ? null :
                                mDynamicRangeParser.parse(curJn) );
                            continue;
                        // Unknown names are ignored.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // Only the one failed field stays null; the other fields still get parsed.
                    ServiceTypesProxy.getInstance().exception(e, 
                        curName + " failed to parse when parsing AvUrlsCdnSet so we may drop this from " + 
                        "the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        }
    
        @Override
        public AvUrlsCdnSet parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // endTrace is in finally, so every trace begun here is closed even when parsing
            // throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("AvUrlsCdnSet:Parse");
            try{
                return parseInternal(jp);
            } finally {
                proxy.endTrace(token);
            }
        }
    
        @Override
        public AvUrlsCdnSet parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Has its own trace name, separate from the streaming route.
            final Object token = proxy.beginTrace("AvUrlsCdnSet:ParseTree");
            try{
                return parseInternal(jn);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
    
    /**
     * Builder to build up fields of AvUrlsCdnSet
     */
    public static class Builder {
        
        /**
         * Public mutable fields, where null means absent; the parsers assign to them directly.
         */
        public String cdn;
        public String bitrateAdaption;
        public String streamingTechnology;
        public ImmutableList<AvUrlInfo> avUrlInfoList;
        public String majorVersion;
        public String urlSetId;
        public String audioTrackId;
        public String encode;
        public String cdnWeightsRank;
        public String drm;
        public String hdrFormat;

        @SuppressWarnings("unused")
        public AvUrlsCdnSet build() {
          // Each call builds a new instance from the current field values, and the builder stays
          // usable afterward.
          return new AvUrlsCdnSet(this);
        }
    }
}
