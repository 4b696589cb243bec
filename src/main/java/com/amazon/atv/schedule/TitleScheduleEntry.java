package com.amazon.atv.schedule;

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
 * TitleScheduleEntry is an object which represents the time and channel
 * of a title.
 */
public class TitleScheduleEntry
{
    /**
     * An airtime for a title.
     */
    public final Optional<ScheduleTime> time;

    /**
     * The channel for a title.
     */
    public final Optional<Channel> channel;

    /**
     * An identifier which represents the internal ID for the channel.
     */
    public final Optional<String> channelId;


    private TitleScheduleEntry(final Builder builder)
    {
        // Each null builder field becomes Optional.absent(), so a missing, null or unparseable
        // time, channel or channelId all look the same to readers of this entry.
        this.time = Optional.fromNullable(builder.time);
        this.channel = Optional.fromNullable(builder.channel);
        this.channelId = Optional.fromNullable(builder.channelId);
    }



    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TitleScheduleEntry)) {
            return false;
        }

        final TitleScheduleEntry other = (TitleScheduleEntry) obj;
        // All three fields take part in equality. Two entries with the same channelId but a parsed
        // channel present in only one of them are not equal.
        return Objects.equal(this.time, other.time)
            && Objects.equal(this.channel, other.channel)
            && Objects.equal(this.channelId, other.channelId);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields compared in equals, so equal entries always share a hash code.
        return Objects.hashCode(
            this.time,
            this.channel,
            this.channelId);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("time", this.time)
            .add("channel", this.channel)
            .add("channelId", this.channelId)
            .toString();
    }




    /**
     * Parser for the TitleScheduleEntry.
     */
    public static class Parser extends JacksonJsonParserBase<TitleScheduleEntry>
    {
        private final ScheduleTime.Parser mScheduleTimeParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Channel.Parser mChannelParser;

        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            // The nested time and channel parsers are built once per entry parser and reused for
            // every entry in a list, instead of being created again for each value.
            this.mScheduleTimeParser = new ScheduleTime.Parser(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mChannelParser = new Channel.Parser(mapper);
        }

        private TitleScheduleEntry parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // The caller must already have advanced the stream onto this entry's opening brace;
            // any other current token fails here before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Start traversing through the data and populating fields.
            JsonToken token = jp.nextToken();
            while (JsonValidator.isInsideObject(token))
            {
                if (token == JsonToken.FIELD_NAME)
                {
                    final String name = jp.getCurrentName();

                    // Steps from the field name onto its value; the nested parsers below expect to
                    // start on that value token.
                    token = jp.nextToken();

                    try
                    {
                        // The token is read again so the VALUE_NULL checks test the value rather
                        // than the field name.
                        token = jp.getCurrentToken();

                        switch(name)
                        {
                            case "time":

                                // An explicit null time is treated as absent, so the time parser
                                // is never handed a null token.
                                builder.time = token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mScheduleTimeParser.parse(jp);
                                break;

                            case "channel":

                                // The channel object and channelId are read independently; either
                                // can be present without the other, and nothing here checks that
                                // they agree.
                                builder.channel = token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mChannelParser.parse(jp);
                                break;

                            case "channelId":

                                builder.channelId = token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mStringParser.parse(jp);
                                break;

                            default:
                                // Skips an unknown field's whole value, nested content included,
                                // so the next nextToken call lands on the following field name or
                                // the closing brace.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Report the field that failed and keep parsing the rest of the object.
                        ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing " +
                            "TitleScheduleEntry so we may drop this from the response (if field was required). Will " +
                            "try to continue parsing.");
                    }
                }

                // Continue to the next token as long as we are inside this object.
                token = jp.nextToken();
            }

            return builder.build();
        }

        private TitleScheduleEntry parseInternal(final JsonNode node)
            throws IOException, JsonContractException
        {
            // A non-object node throws here, so an enclosing list parser receives the failure for
            // that element instead of getting an empty entry.
            JsonParsingUtils.throwIfNotObject(node, "TitleScheduleEntry");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode fieldNode = node.get(name);

                try
                {
                    switch (name)
                    {
                        case "time":

                            // A null node leaves time unset without calling the nested parser,
                            // giving the same result as omitting the field.
                            builder.time = fieldNode.isNull() ? null : this.mScheduleTimeParser.parse(fieldNode);
                            break;

                        case "channel":

                            builder.channel = fieldNode.isNull() ? null : this.mChannelParser.parse(fieldNode);
                            break;

                        case "channelId":

                            builder.channelId = fieldNode.isNull() ? null : this.mStringParser.parse(fieldNode);
                            break;

                        default:
                            break;
                    }
                }
                catch (final JsonContractException e) 
                {
                    // The failure is logged with the field name, and iteration continues with the
                    // remaining fields of the node.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing TitleScheduleEntry" +
                        " so we may drop this from the response (if field was required). Will try to continue " +
                        "parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Parses an instance of type TitleScheduleEntry from the provided JSON
         * parser.  This wraps the implementation in a trace named
         * TitleScheduleEntry:Parse.
         *
         * @param jp JsonParser  Must be non-null.
         * @return A non-null instance of type TitleScheduleEntry.
         * @throws JsonContractException If the source data does not match the
         * expected data format.
         */
        @Override
        public TitleScheduleEntry parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in the finally block, so it ends even when a nested parse throws
            // IOException or JsonContractException.
            final Object atsWrapping = proxy.beginTrace("TitleScheduleEntry:Parse");
            try {
                return this.parseInternal(jp);
            } finally
            {
                proxy.endTrace(atsWrapping);
            }
        }

        /**
         * Parses an instance of type TitleScheduleEntry from the provided JSON
         * node.  This wraps the implementation in a trace named
         * TitleScheduleEntry:ParseTree.
         *
         * @param node JsonNode  Must be non-null.
         * @return A non-null instance of type TitleScheduleEntry.
         * @throws JsonContractException If the source data does not match the
         * expected data format.
         */
        @Override
        public TitleScheduleEntry parse(final JsonNode node)
            throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object atsWrapping = proxy.beginTrace("TitleScheduleEntry:ParseTree");
            try {
                return this.parseInternal(node);
            } finally
            {
                proxy.endTrace(atsWrapping);
            }
        }
    }

    /** 
     * Builder for TitleScheduleEntry.
     */
    public static class Builder 
    {
        /** 
         * An airtime for a title.
         */
        public ScheduleTime time;

        /** 
         * The channel for a title.
         */
        public Channel channel;

        /** 
         * An identifier which represents the internal ID for the channel.
         */
        public String channelId;


        /** 
         * Builds the TitleScheduleEntry using this builder.
         *
         * @return A new TitleScheduleEntry built from this builder.
         */
        public TitleScheduleEntry build()
        {
            return new TitleScheduleEntry(this);
        }
    }
}
