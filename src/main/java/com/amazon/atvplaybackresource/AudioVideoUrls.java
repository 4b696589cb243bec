/*
 * AudioVideoUrls collects lists of CDN URL sets and audio track metadata together with a default
 * audio track id and the content id used. Its Parser reads nested arrays by handing them to
 * ListParser instances that wrap AvUrlsCdnSet.Parser and AudioTrackMetadata.Parser. Those parsers
 * are built once in the constructor from the same ObjectMapper and reused on every call. As with
 * the other types, a streaming path and a tree path each fill a Builder inside a ServiceTypesProxy
 * trace. A field that fails is logged and left unset while parsing continues.
 */
package com.amazon.atvplaybackresource;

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
 * Fields are final and Optional. A list field is absent when the key was missing, null, or failed,
 * which is different from present but empty.
 */
public class AudioVideoUrls 
{
    public final Optional<ImmutableList<AvUrlsCdnSet>> avCdnUrlSets;
    public final Optional<String> defaultAudioTrackId;
    public final Optional<ImmutableList<AudioTrackMetadata>> audioTrackMetadata;
    public final Optional<String> contentIdUsed;

    /**
     * Private; instances come only from Builder.build, which turns each null builder field into
     * absent.
     */
    private AudioVideoUrls(Builder builder) {
        this.avCdnUrlSets = Optional.fromNullable(builder.avCdnUrlSets);
        this.defaultAudioTrackId = Optional.fromNullable(builder.defaultAudioTrackId);
        this.audioTrackMetadata = Optional.fromNullable(builder.audioTrackMetadata);
        this.contentIdUsed = Optional.fromNullable(builder.contentIdUsed);
    }

    /**
     * Compares all four fields. The list fields compare element by element through the element
     * types' own equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AudioVideoUrls)) {
            return false;
        }
        final AudioVideoUrls other = (AudioVideoUrls) o;
        return Objects.equal(this.avCdnUrlSets, other.avCdnUrlSets) &&
                Objects.equal(this.defaultAudioTrackId, other.defaultAudioTrackId) &&
                Objects.equal(this.audioTrackMetadata, other.audioTrackMetadata) &&
                Objects.equal(this.contentIdUsed, other.contentIdUsed);
    }

    /**
     * Uses the same four fields as equals, so the two stay consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode( this.avCdnUrlSets, this.defaultAudioTrackId, this.audioTrackMetadata, this.contentIdUsed);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("avCdnUrlSets", this.avCdnUrlSets)
        .add("defaultAudioTrackId", this.defaultAudioTrackId)
        .add("audioTrackMetadata", this.audioTrackMetadata)
        .add("contentIdUsed", this.contentIdUsed)
        .toString();
    }

    /**
     * The Parser writes these fields directly. build wraps whatever they hold at the moment it is
     * called.
     */
    public static class Builder {
        public ImmutableList<AvUrlsCdnSet> avCdnUrlSets;
        public String defaultAudioTrackId;
        public ImmutableList<AudioTrackMetadata> audioTrackMetadata;
        public String contentIdUsed;

        public AudioVideoUrls build() {
            return new AudioVideoUrls(this);
        }
    }

    /**
     * The element parsers are held as fields so that parse calls do not rebuild the ListParser
     * chain each time.
     */
    public static class Parser extends JacksonJsonParserBase<AudioVideoUrls> {        
        private final ListParser<AvUrlsCdnSet> mAvCdnUrlSetsParser;
        private final ListParser<AudioTrackMetadata> mAudioTrackMetadataListParser;
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper jsonMapper) {
            super(jsonMapper);
            // Each ListParser applies its element parser to every array entry. The element parsers
            // are given the same mapper this parser received.
            mAvCdnUrlSetsParser = ListParser.newParser(new AvUrlsCdnSet.Parser(jsonMapper));
            mAudioTrackMetadataListParser = ListParser.newParser(new AudioTrackMetadata.Parser(jsonMapper));
        }

        @Override
        public AudioVideoUrls parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object timerHandle = proxy.beginTrace("AudioVideoUrls:Parse");

            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(timerHandle);
            }
        }

        private AudioVideoUrls parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException 
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // This reference is the anchor that the catch block's skip loop compares against to
            // climb back out of a failed nested value.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken jsonToken = JsonToken.NOT_AVAILABLE;
            while (JsonValidator.isInsideObject(jsonToken = jsonParser.nextToken())) {
                if (JsonToken.FIELD_NAME != jsonToken) {
                    continue;
                }
                final String name = jsonParser.getCurrentName();

                // Steps onto the value so that list parsers start on START_ARRAY and string
                // parsers start on the scalar.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                try {
                    switch (name) 
                    {
                        case "avCdnUrlSets":                         
                        {
                            // A null array yields null, and therefore absent, rather than an empty
                            // list. Parsing an array is delegated entirely to the list parser,
                            // which leaves the stream at the array's end.
                            builder.avCdnUrlSets = (JsonToken.VALUE_NULL == currentToken) ? null : mAvCdnUrlSetsParser.parse(jsonParser);
                            break;
                        }
                        case "defaultAudioTrackId":                         
                        {
                            builder.defaultAudioTrackId = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        case "audioTrackMetadata":                         
                        {
                            builder.audioTrackMetadata = (JsonToken.VALUE_NULL == currentToken) ? null : mAudioTrackMetadataListParser.parse(jsonParser);
                            break;
                        }
                        case "contentIdUsed":                         
                        {
                            builder.contentIdUsed = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        default:
                            // Skips an unknown array or object as a whole, so its contents are not
                            // read as fields of this object.
                            jsonParser.skipChildren();
                            break;
                    }
                }
                catch(JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Recovery works at any depth because it compares contexts rather than
                    // counting tokens. For example, if the failure occurs inside the second
                    // element of avCdnUrlSets, the skip loop advances through END_ARRAY, the
                    // context returns to objectContext, and the next pass reads the following
                    // field name. For a scalar failure the contexts already match, so nothing is
                    // skipped.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing AudioVideoUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // May return an object with some fields absent after logged failures.
            return builder.build();
        }

        @Override
        public AudioVideoUrls parse(final JsonNode jsonNode) throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object timerHandle = proxy.beginTrace("AudioVideoUrls:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(timerHandle);
            }
        }

        private AudioVideoUrls parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException 
        {
            // Stops before any work if the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(jsonNode, "AudioVideoUrls");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode child = jsonNode.get(name);

                try {
                    switch (name) 
                    {
                        case "avCdnUrlSets":                         
                        {
                            // The list parser receives the array node directly, and any
                            // JsonContractException it throws lands in the catch below.
                            builder.avCdnUrlSets = child.isNull() ? null : mAvCdnUrlSetsParser.parse(child);
                            break;
                        }
                        case "defaultAudioTrackId":                         
                        {
                            builder.defaultAudioTrackId = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        case "audioTrackMetadata":                         
                        {
                            builder.audioTrackMetadata = child.isNull() ? null : mAudioTrackMetadataListParser.parse(child);
                            break;
                        }
                        case "contentIdUsed":                         
                        {
                            builder.contentIdUsed = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        default:  //Skip unknown fields. (this is a tree, so it is already skipped.)
                            break;
                    }
                }
                catch(JsonContractException e)
                {
                    // Only the failing field is dropped. The remaining keys are still read,
                    // because the tree needs no resynchronising.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing AudioVideoUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

    }
}
