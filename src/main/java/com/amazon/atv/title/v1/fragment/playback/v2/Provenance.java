/*
 * Models a playback provenance record and reads it from JSON. The record holds an optional type,
 * an optional subscription name and a required video quality list. Parser has two entry points,
 * one over a streaming JsonParser and one over a JsonNode tree. Each wraps its private
 * parseInternal in a trace, fills a Builder field by field, and calls build(), whose private
 * constructor turns null values into Optional.absent and insists on videoQuality. A field that
 * fails to parse is logged through ServiceTypesProxy and left as it was, and parsing carries on
 * with the remaining fields.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.atv.title.v1.VideoQuality;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Instances come only from Builder; all three fields are final and hold Guava immutable types, so
 * equals and hashCode stay stable once an instance is built.
 */
public class Provenance
{
    public final Optional<ProvenanceType> type;
    public final Optional<String> subscriptionName;
    public final ImmutableList<VideoQuality> videoQuality;

    /**
     * A null type or subscriptionName becomes Optional.absent, but videoQuality has no fallback: a
     * builder without it makes this constructor throw NullPointerException with a message naming
     * the field.
     */
    private Provenance( @Nonnull final Builder builder )
    {
        type = Optional.fromNullable(builder.type);
        subscriptionName = Optional.fromNullable(builder.subscriptionName);
        videoQuality = Preconditions.checkNotNull(builder.videoQuality, "Unexpected null field: videoQuality");
    }

    /**
     * Mutable staging area whose public nullable fields callers set one by one; build() reads them
     * at the moment it is called and throws if videoQuality is still null.
     */
    public static class Builder
    {
        @Nullable
        public ProvenanceType type;
        @Nullable
        public String subscriptionName;
        @Nullable
        public ImmutableList<VideoQuality> videoQuality;

        public Builder()
        {
        }

        public Provenance build()
        {
            return new com.amazon.atv.title.v1.fragment.playback.v2.Provenance(this);
        }
    }

    /**
     * Compares field by field; ImmutableList equality follows element order, so the same qualities
     * listed in a different order make two provenances unequal.
     */
    @Override
    public boolean equals( @Nullable final Object obj )
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof Provenance))
        {
            return false;
        }

        final Provenance other = (Provenance)obj;
        return
            Objects.equal(this.type, other.type) &&
            Objects.equal(this.subscriptionName, other.subscriptionName) &&
            Objects.equal(this.videoQuality, other.videoQuality);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(
            this.type,
            this.subscriptionName,
            this.videoQuality
        );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("type", this.type)
            .add("subscriptionName", this.subscriptionName)
            .add("videoQuality", this.videoQuality)
            .toString();
    }

    /**
     * Field parsers are created once per Parser and reused across calls; the list parser wraps an
     * enum parser so that each array element is read as a VideoQuality.
     */
    public static class Parser extends JacksonJsonParserBase<Provenance>
    {
        private final EnumParser<ProvenanceType> mProvenanceTypeParser = EnumParser.newParser(ProvenanceType.class);

        private final ListParser<VideoQuality> mVideoQualityListParser =
            ListParser.newParser(EnumParser.newParser(VideoQuality.class));

        private final SimpleParsers.StringParser mbasicStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser( @Nonnull final ObjectMapper mapper )
        {
            super(mapper);
        }

        /**
         * The parser must sit on the object's START_OBJECT token. Example: for
         * {"foo":[1,2],"subscriptionName":null}, foo is skipped and subscriptionName stays null.
         * Because videoQuality is never set, the required check at the end fails.
         */
        private com.amazon.atv.title.v1.fragment.playback.v2.Provenance parseInternal( @Nonnull final JsonParser parser )
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block can tell when the parser is back at this object's level
            // after a value was only partly read.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            // Tokens other than FIELD_NAME match no case in the outer switch and are passed over.
            while (JsonValidator.isInsideObject(token = parser.nextToken()))
            {
                switch (token)
                {
                    case FIELD_NAME:
                        final String tokenName = parser.getCurrentName();
                        // Moves onto the value, so that the field parsers and skipChildren start
                        // at its first token, such as the START_ARRAY of videoQuality.
                        parser.nextToken();
                        final JsonToken fieldToken = parser.getCurrentToken();
                        try
                        {
                            switch (tokenName)
                            {

                                case "type":
                                    // An explicit JSON null clears any earlier value for this key;
                                    // when a key repeats, its last occurrence wins.
                                    builder.type = (fieldToken == JsonToken.VALUE_NULL) ?
                                        null :
                                        mProvenanceTypeParser.parse(parser);
                                    // This continue applies to the while loop and goes straight on
                                    // to the token after the value.
                                    continue;

                                case "subscriptionName":
                                    builder.subscriptionName = (fieldToken == JsonToken.VALUE_NULL) ?
                                        null :
                                        mbasicStringParser.parse(parser);
                                    continue;

                                case "videoQuality":
                                    builder.videoQuality = (fieldToken == JsonToken.VALUE_NULL) ?
                                        null :
                                        mVideoQualityListParser.parse(parser);
                                    continue;

                                default:
                                    // Unknown keys are skipped whole: skipChildren jumps past a
                                    // nested object or array and does nothing for a scalar, so the
                                    // next token read is the following field name.
                                    parser.skipChildren();
                            }
                        }
                        catch (final JsonContractException jsonParseFailureException)
                        {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Logs the failure instead of rethrowing it; the builder field keeps
                            // whatever it held before, null if the key had not appeared yet.
                            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                            proxy.exception(
                                jsonParseFailureException,
                                tokenName + " failed to parse when parsing Provenance so we may drop this from the response (if field was required). Will try to continue parsing."
                            );
                        }
                }
            }
            // videoQuality is the only required field, and it is checked through JsonParsingUtils,
            // with this parser as context, before build() runs.
            JsonParsingUtils.checkNotNull(builder.videoQuality, this, "videoQuality");
            return builder.build();
        }

        /**
         * Tree form of the same mapping, and the input must be an object node. Keys outside the
         * three cases match no branch and are ignored. Each field is read from its own node, so a
         * failure only needs logging and no resynchronising.
         */
        private com.amazon.atv.title.v1.fragment.playback.v2.Provenance parseInternal( @Nonnull final JsonNode tree )
            throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "Provenance");
            final Builder builder = new Builder();

            final Iterator<String> iterator = tree.fieldNames();
            while (iterator.hasNext())
            {
                final String tokenName = iterator.next();
                final JsonNode fieldTree = tree.get(tokenName);
                try
                {
                    switch (tokenName)
                    {
                        
                        case "type":
                            builder.type = fieldTree.isNull() ?
                                null :
                                mProvenanceTypeParser.parse(fieldTree);
                            continue;
                        
                        case "subscriptionName":
                            builder.subscriptionName = fieldTree.isNull() ?
                                null :
                                mbasicStringParser.parse(fieldTree);
                            continue;
                        
                        case "videoQuality":
                            builder.videoQuality = fieldTree.isNull() ?
                                null :
                                mVideoQualityListParser.parse(fieldTree);
                            continue;
                        
                    }
                }
                catch (final JsonContractException jsonParseFailureException)
                {
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(
                        jsonParseFailureException,
                        tokenName + " failed to parse when parsing Provenance so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            JsonParsingUtils.checkNotNull(builder.videoQuality, this, "videoQuality");
            return builder.build();
        }

        /**
         * The trace is ended in finally, so it is closed whether parsing returns or throws.
         */
        @Override
        public Provenance parse( @Nonnull final JsonParser parser )
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object data = proxy.beginTrace("Provenance:Parse");
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                proxy.endTrace(data);
            }
        }
        /**
         * Traces the same way as the streaming entry point, under its own name for tree input.
         */
        @Override
        public Provenance parse( @Nonnull final JsonNode node )
            throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object data = proxy.beginTrace("Provenance:ParseTree");
            try
            {
                return parseInternal(node);
            }
            finally
            {
                proxy.endTrace(data);
            }
        }
    }
}
