/*
 * AudioTrackMetadata holds six optional string fields describing one audio track, filled through a
 * mutable Builder and read from JSON by a nested Parser. The Parser has two entry points, one over
 * a streaming Jackson JsonParser and one over an already-built JsonNode tree. Each entry point
 * opens a ServiceTypesProxy trace, copies recognised fields into a fresh Builder, and calls build.
 * A field that is absent, JSON null, or fails to parse ends up as Optional.absent, unless an
 * earlier occurrence of the same key already set it. A failing field is reported through the proxy
 * and does not stop the rest of the object from being read.
 */
package com.amazon.atvplaybackresource;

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
 * Every field is final and wrapped in Optional, so callers test isPresent rather than comparing
 * against null.
 */
public class AudioTrackMetadata 
{
    public final Optional<String> languageCode;

    public final Optional<String> trackGroupId;

    public final Optional<String> index;

    public final Optional<String> audioTrackId;

    public final Optional<String> displayName;

    public final Optional<String> audioSubtype;

    /**
     * Only Builder.build reaches this constructor. Optional.fromNullable turns each null builder
     * field into absent, so a key missing from the JSON and a key given as null produce identical
     * objects.
     */
    private AudioTrackMetadata(Builder builder) {
        this.languageCode = Optional.fromNullable(builder.languageCode);
        this.trackGroupId = Optional.fromNullable(builder.trackGroupId);
        this.index = Optional.fromNullable(builder.index);
        this.audioTrackId = Optional.fromNullable(builder.audioTrackId);
        this.displayName = Optional.fromNullable(builder.displayName);
        this.audioSubtype = Optional.fromNullable(builder.audioSubtype);
    }

    /**
     * Compares all six Optionals by value, and two absent Optionals are equal. For example,
     * objects parsed from {} and from {"index":null} compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AudioTrackMetadata)) {
            return false;
        }
        final AudioTrackMetadata other = (AudioTrackMetadata) o;
        return Objects.equal(this.languageCode, other.languageCode) &&
                Objects.equal(this.trackGroupId, other.trackGroupId) &&
                Objects.equal(this.index, other.index) &&
                Objects.equal(this.audioTrackId, other.audioTrackId) &&
                Objects.equal(this.displayName, other.displayName) &&
                Objects.equal(this.audioSubtype, other.audioSubtype);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal instances always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode( this.languageCode, this.trackGroupId, this.index, this.audioTrackId, this.displayName, this.audioSubtype);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("languageCode", this.languageCode)
        .add("trackGroupId", this.trackGroupId)
        .add("index", this.index)
        .add("audioTrackId", this.audioTrackId)
        .add("displayName", this.displayName)
        .add("audioSubtype", this.audioSubtype)
        .toString();
    }

    /**
     * The Parser assigns these public fields directly. Each build call copies their current values
     * into a new object, so changing the builder afterwards leaves objects already built
     * untouched.
     */
    public static class Builder {
        public String languageCode;
        public String trackGroupId;
        public String index;
        public String audioTrackId;
        public String displayName;
        public String audioSubtype;

        public AudioTrackMetadata build() {
            return new AudioTrackMetadata(this);
        }
    }

    /**
     * Turns one JSON object into AudioTrackMetadata. Every recognised field is a string read with
     * the shared StringParser instance.
     */
    public static class Parser extends JacksonJsonParserBase<AudioTrackMetadata> {        
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper jsonMapper) {
            super(jsonMapper);
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token. The finally block ends the
         * trace even when parseInternal throws.
         */
        @Override
        public AudioTrackMetadata parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object timerHandle = proxy.beginTrace("AudioTrackMetadata:Parse");

            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(timerHandle);
            }
        }

        private AudioTrackMetadata parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException 
        {
            final Builder builder = new Builder();

            // Checks the caller's starting position. objectContext is captured here so that error
            // recovery can later find its way back to this object's own nesting level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken jsonToken = JsonToken.NOT_AVAILABLE;
            // Each pass advances one token, and only FIELD_NAME tokens are acted on. For
            // {"index":"2"}, the first pass sees FIELD_NAME index and the value is consumed inside
            // the pass, so the next pass reaches the closing token.
            while (JsonValidator.isInsideObject(jsonToken = jsonParser.nextToken())) {
                if (JsonToken.FIELD_NAME != jsonToken) {
                    continue;
                }
                final String name = jsonParser.getCurrentName();

                // Moves onto the value so that currentToken is the value's first token. Both the
                // VALUE_NULL test and the string parser depend on this position.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                try {
                    switch (name) 
                    {
                        case "languageCode":                         
                        {
                            // A JSON null is stored as Java null without calling the string
                            // parser. If the same key appears twice, the later value overwrites
                            // the earlier one.
                            builder.languageCode = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        case "trackGroupId":                         
                        {
                            builder.trackGroupId = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        case "index":                         
                        {
                            builder.index = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        case "audioTrackId":                         
                        {
                            builder.audioTrackId = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        case "displayName":                         
                        {
                            builder.displayName = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        case "audioSubtype":                         
                        {
                            builder.audioSubtype = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        // For an unknown object or array, skipChildren jumps to its matching end
                        // token, so its inner field names are not mistaken for this object's
                        // fields. For an unknown scalar it does nothing, because the value is
                        // already consumed.
                        default:
                            jsonParser.skipChildren();
                            break;
                    }
                }
                catch(JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Logs the field name and carries on. The builder field keeps whatever it held
                    // before this key, which is null unless an earlier duplicate key set it.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing AudioTrackMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Builds even when some fields failed, so the result may be only partly filled.
            return builder.build();
        }

        /**
         * The tree counterpart of the streaming parse, traced under its own label so the two paths
         * can be told apart.
         */
        @Override
        public AudioTrackMetadata parse(final JsonNode jsonNode) throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object timerHandle = proxy.beginTrace("AudioTrackMetadata:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(timerHandle);
            }
        }

        private AudioTrackMetadata parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException 
        {
            // Rejects a node that is not a JSON object, using the type name in the error, before
            // any builder is made.
            JsonParsingUtils.throwIfNotObject(jsonNode, "AudioTrackMetadata");
            final Builder builder = new Builder();

            // Walks only the keys actually present, so each known field is visited at most once
            // and missing keys stay null.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                // get cannot miss here, because name comes from this node's own field names.
                final JsonNode child = jsonNode.get(name);

                try {
                    switch (name) 
                    {
                        case "languageCode":                         
                        {
                            // isNull is true only for an explicit JSON null. A missing key never
                            // reaches this switch.
                            builder.languageCode = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        case "trackGroupId":                         
                        {
                            builder.trackGroupId = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        case "index":                         
                        {
                            builder.index = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        case "audioTrackId":                         
                        {
                            builder.audioTrackId = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        case "displayName":                         
                        {
                            builder.displayName = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        case "audioSubtype":                         
                        {
                            builder.audioSubtype = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        default:  //Skip unknown fields. (this is a tree, so it is already skipped.)
                            break;
                    }
                }
                catch(JsonContractException e)
                {
                    // The tree is already fully materialised, so there is nothing to skip past.
                    // Only the failed field is lost, and the loop moves on to the next key.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing AudioTrackMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

    }
}
