/*
 * Holds six optional string attributes of one URL entry and builds them from JSON, either by
 * streaming Jackson tokens or by walking a parsed tree node. Both parse paths fill a mutable
 * Builder one field at a time, and build() wraps each value in Optional, so a field that is
 * missing, JSON null or failed to parse ends up absent. Unknown field names are ignored, and a
 * value rejected with JsonContractException is reported through ServiceTypesProxy while parsing
 * goes on with the next field. equals, hashCode and toString all cover the same six fields.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Type to contain URL information.
 */
@SuppressWarnings("unused")
public class AvUrlInfo {
    
    /**
     * Each field is present only when the JSON gave a non-null value that the string parser
     * accepted; otherwise it is Optional.absent().
     */
    public final Optional<String> origin;
    public final Optional<String> audioQuality;
    public final Optional<String> bitrate;
    public final Optional<String> url;
    public final Optional<String> videoQuality;
    public final Optional<String> cacheKey;

    /**
     * Optional.fromNullable turns every null left in the builder into absent, so callers never see
     * a null field.
     */
    private AvUrlInfo(final Builder builder) {
        origin = Optional.fromNullable(builder.origin);
        audioQuality = Optional.fromNullable(builder.audioQuality);
        bitrate = Optional.fromNullable(builder.bitrate);
        url = Optional.fromNullable(builder.url);
        videoQuality = Optional.fromNullable(builder.videoQuality);
        cacheKey = Optional.fromNullable(builder.cacheKey);
    }

    /**
     * Optional.absent() equals Optional.absent(), so an entry missing a field matches another
     * entry missing that same field.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AvUrlInfo)) {
            return false;
        }
        AvUrlInfo other = (AvUrlInfo)obj;
        if (!Objects.equal(origin, other.origin)) {
            return false;
        }
        if (!Objects.equal(audioQuality, other.audioQuality)) {
            return false;
        }
        if (!Objects.equal(bitrate, other.bitrate)) {
            return false;
        }
        if (!Objects.equal(url, other.url)) {
            return false;
        }
        if (!Objects.equal(videoQuality, other.videoQuality)) {
            return false;
        }
        if (!Objects.equal(cacheKey, other.cacheKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, which keeps equal instances on equal hash codes.
        return Objects.hashCode(origin, audioQuality, bitrate, url, videoQuality, cacheKey);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("origin", origin)
            .add("audioQuality", audioQuality)
            .add("bitrate", bitrate)
            .add("url", url)
            .add("videoQuality", videoQuality)
            .add("cacheKey", cacheKey)
            .toString();
    }
    
    /**
     * Parser of the json for instances of AvUrlInfo
     */
    public static class Parser extends JacksonJsonParserBase<AvUrlInfo> {
        
        /**
         * All three fields point at the one shared StringParser instance; the separate names only
         * label which JSON field each one reads.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mAudioFormatParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mVideoQualityParser = SimpleParsers.StringParser.INSTANCE;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }
        
        @SuppressWarnings("unused")
        private AvUrlInfo parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembers this object's own context so that the recovery loop in the catch block can
            // tell when the stream is back at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;
            while(JsonValidator.isInsideObject(token = jp.nextToken())) {
                // Only field names start a value to read; any other token seen at this level is
                // passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String curName = jp.getCurrentName();
                // After this step the parser sits on the value's first token, which the chosen
                // string parser then reads.
                jp.nextToken(); // move to field value
                final JsonToken curVal = jp.getCurrentToken();
                try {
                    switch(curName) {
                        // For {"origin":null} the null check leaves builder.origin null, giving
                        // Optional.absent(); for {"origin":"x"} it gives Optional.of("x"). When a
                        // name repeats, the last value read wins.
                        case "origin":
                            builder.origin = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        case "audioQuality":
                            builder.audioQuality = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mAudioFormatParser.parse(jp));
                            continue;
                        case "bitrate":
                            builder.bitrate = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        case "url":
                            builder.url = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        case "videoQuality":
                            builder.videoQuality = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mVideoQualityParser.parse(jp));
                            continue;
                        case "cacheKey":
                            builder.cacheKey = 
                                (curVal == JsonToken.VALUE_NULL ? null :
                                    mStringParser.parse(jp));
                            continue;
                        // skipChildren moves past a nested object or array, and does nothing for a
                        // scalar. Without it, in {"extra":{"url":"y"}} the inner "url" would be
                        // read as this object's url.
                        default:
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps its earlier value, which is null unless an earlier
                    // duplicate of that name set it. The recovery loop above does the realigning:
                    // for {"url":{"a":1}} rejected while on START_OBJECT, the context is already
                    // the inner object, so the loop reads up to its END_OBJECT. A rejected scalar
                    // leaves the context unchanged, so nothing is skipped.
                    ServiceTypesProxy.getInstance().exception(e, 
                        curName + " failed to parse when parsing AvUrlInfo so we may drop this from " + 
                        "the response (if field was required). Will try to continue parsing.");
                }
            }
        
            // Whatever fields were read are built even if some failed, so the result may be partly
            // filled.
            return builder.build();
        }
    
        @SuppressWarnings("unused")
        private AvUrlInfo parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before reading its fields.
            JsonParsingUtils.throwIfNotObject(jn, "AvUrlInfo");
            final Builder builder = new Builder();
            final Iterator<String> fieldsIt = jn.fieldNames();
            while(fieldsIt.hasNext()) {
                final String curName = fieldsIt.next();
                final JsonNode curJn = jn.get(curName);
                try {
                    switch (curName) {
                        case "origin":
                            // A JSON null node has isNull() true, so the field stays null and
                            // becomes absent, just as on the streaming path.
                            builder.origin = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        case "audioQuality":
                            builder.audioQuality = ( curJn.isNull() ? null :
                                mAudioFormatParser.parse(curJn) );
                            continue;
                        case "bitrate":
                            builder.bitrate = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        case "url":
                            builder.url = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        case "videoQuality":
                            builder.videoQuality = ( curJn.isNull() ? null :
                                mVideoQualityParser.parse(curJn) );
                            continue;
                        case "cacheKey":
                            builder.cacheKey = ( curJn.isNull() ? null :
                                mStringParser.parse(curJn) );
                            continue;
                        // Unknown names need no skipping here, since no stream position depends on
                        // them.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // The failed field stays null, and the loop moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(e, 
                        curName + " failed to parse when parsing AvUrlInfo so we may drop this from " + 
                        "the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        }
    
        @Override
        public AvUrlInfo parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // endTrace sits in finally, so every trace that is begun is closed even when parsing
            // throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("AvUrlInfo:Parse");
            try{
                return parseInternal(jp);
            } finally {
                proxy.endTrace(token);
            }
        }
    
        @Override
        public AvUrlInfo parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a different trace name from the streaming path, so the two parse routes can be
            // told apart in traces.
            final Object token = proxy.beginTrace("AvUrlInfo:ParseTree");
            try{
                return parseInternal(jn);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
    
    /**
     * Builder to build up fields of AvUrlInfo
     */
    public static class Builder {
        
        /**
         * Public mutable fields, where null means absent; both parsers write to them directly.
         */
        public String origin;
        public String audioQuality;
        public String bitrate;
        public String url;
        public String videoQuality;
        public String cacheKey;

        @SuppressWarnings("unused")
        public AvUrlInfo build() {
          // Each call builds a new instance from the builder's current values, so the builder can
          // be reused.
          return new AvUrlInfo(this);
        }
    }
}
