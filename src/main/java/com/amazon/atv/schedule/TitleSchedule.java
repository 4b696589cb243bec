package com.amazon.atv.schedule;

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
 * TitleSchedule is an object which represents a series of TitleScheduleEntry.
 */
public class TitleSchedule
{
    /**
     * An array of the time(s) and channel(s) for a title.
     */
    public final Optional<ImmutableList<TitleScheduleEntry>> schedule;

    /**
     * An identifier which represents the internal ID for the title.
     */
    public final Optional<String> titleId;


    private TitleSchedule(final Builder builder)
    {
        // A null builder field, whether never set, explicitly null in JSON, or dropped after a
        // parse failure, becomes Optional.absent(), so consumers cannot tell those three cases
        // apart.
        this.schedule = Optional.fromNullable(builder.schedule);
        this.titleId = Optional.fromNullable(builder.titleId);
    }



    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TitleSchedule)) {
            return false;
        }

        final TitleSchedule other = (TitleSchedule) obj;
        // Equality compares the Optional wrappers, so two absent schedules are equal and a present
        // empty list differs from an absent one.
        return Objects.equal(this.schedule, other.schedule)
            && Objects.equal(this.titleId, other.titleId);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, keeping the equals and hashCode
        // contract.
        return Objects.hashCode(
            this.schedule,
            this.titleId);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("schedule", this.schedule)
            .add("titleId", this.titleId)
            .toString();
    }




    /**
     * Parser for the TitleSchedule.
     */
    public static class Parser extends JacksonJsonParserBase<TitleSchedule>
    {
        private final ListParser<TitleScheduleEntry> mTitleScheduleEntryListParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            // Each element of the "schedule" array is handed to a TitleScheduleEntry parser built
            // from the same mapper, so nested entries are parsed with the same configuration.
            this.mTitleScheduleEntryListParser = ListParser.newParser(new TitleScheduleEntry.Parser(mapper));
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private TitleSchedule parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // The streaming parser must already be positioned on the object's opening brace; the
            // caller advances to it, and any other token fails here before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Start traversing through the data and populating fields.
            JsonToken token = jp.nextToken();
            while (JsonValidator.isInsideObject(token))
            {
                if (token == JsonToken.FIELD_NAME)
                {
                    final String name = jp.getCurrentName();

                    // Moves from the field name onto its value, so the parsers below start on the
                    // value token they expect.
                    token = jp.nextToken();

                    try
                    {
                        // Rereads the current token so the null check in each case sees the value
                        // token rather than the field name.
                        token = jp.getCurrentToken();

                        switch(name)
                        {
                            case "schedule":

                                // An explicit JSON null leaves the field unset without calling the
                                // list parser, which would otherwise be handed a non-array token.
                                builder.schedule = token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mTitleScheduleEntryListParser.parse(jp);
                                break;

                            case "titleId":

                                builder.titleId = token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mStringParser.parse(jp);
                                break;

                            default:
                                // Unknown fields are skipped whole, including nested objects and
                                // arrays, so the loop resumes at the next field name rather than
                                // inside an unrecognised value.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Report the field that failed and keep parsing the rest of the object.
                        ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing TitleSchedule" +
                            " so we may drop this from the response (if field was required). Will try to continue " +
                            "parsing.");
                    }
                }

                // Continue to the next token as long as we are inside this object.
                token = jp.nextToken();
            }

            // Fields that were missing, null or failed to parse all end up absent; no field is
            // required at this level.
            return builder.build();
        }

        private TitleSchedule parseInternal(final JsonNode node)
            throws IOException, JsonContractException
        {
            // Unlike the streaming path, a non-object node fails the whole parse here rather than
            // being read field by field.
            JsonParsingUtils.throwIfNotObject(node, "TitleSchedule");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode fieldNode = node.get(name);

                try
                {
                    switch (name)
                    {
                        case "schedule":

                            // A null node leaves the field unset; absent and null fields therefore
                            // produce the same result.
                            builder.schedule = fieldNode.isNull() ? null : this.mTitleScheduleEntryListParser.parse(fieldNode);
                            break;

                        case "titleId":

                            builder.titleId = fieldNode.isNull() ? null : this.mStringParser.parse(fieldNode);
                            break;

                        default:
                            // Unknown fields need no skipping in the tree form, since each value
                            // is looked up by name rather than read in sequence.
                            break;
                    }
                }
                catch (final JsonContractException e) 
                {
                    // A bad field is reported and dropped while the remaining fields are still
                    // parsed, matching the streaming path.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing TitleSchedule" +
                        " so we may drop this from the response (if field was required). Will try to continue " +
                        "parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Parses an instance of type TitleSchedule from the provided JSON
         * parser.  This wraps the implementation in a trace named
         * TitleSchedule:Parse.
         *
         * @param jp JsonParser  Must be non-null.
         * @return A non-null instance of type TitleSchedule.
         * @throws JsonContractException If the source data does not match the
         * expected data format.
         */
        @Override
        public TitleSchedule parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it is closed even when parsing throws.
            final Object atsWrapping = proxy.beginTrace("TitleSchedule:Parse");
            try {
                return this.parseInternal(jp);
            } finally
            {
                proxy.endTrace(atsWrapping);
            }
        }

        /**
         * Parses an instance of type TitleSchedule from the provided JSON
         * node.  This wraps the implementation in a trace named
         * TitleSchedule:ParseTree.
         *
         * @param node JsonNode  Must be non-null.
         * @return A non-null instance of type TitleSchedule.
         * @throws JsonContractException If the source data does not match the
         * expected data format.
         */
        @Override
        public TitleSchedule parse(final JsonNode node)
            throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object atsWrapping = proxy.beginTrace("TitleSchedule:ParseTree");
            try {
                return this.parseInternal(node);
            } finally
            {
                proxy.endTrace(atsWrapping);
            }
        }
    }

    /** 
     * Builder for TitleSchedule.
     */
    public static class Builder 
    {
        /** 
         * An array of the time(s) and channel(s) for a title.
         */
        public ImmutableList<TitleScheduleEntry> schedule;

        /** 
         * An identifier which represents the internal ID for the title.
         */
        public String titleId;


        /** 
         * Builds the TitleSchedule using this builder.
         *
         * @return A new TitleSchedule built from this builder.
         */
        public TitleSchedule build()
        {
            // The builder's current values are wrapped at this moment; later changes to the
            // builder do not affect an instance already built.
            return new TitleSchedule(this);
        }
    }
}
