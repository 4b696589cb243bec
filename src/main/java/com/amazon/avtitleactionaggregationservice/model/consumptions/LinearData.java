/*
 * Holds a station id and a start and end Date as an immutable value, and builds that value from
 * JSON. The nested Parser fills a mutable Builder from a streaming JsonParser or a JsonNode tree.
 * build wraps each field in Optional, so a field that is missing, JSON null or failed ends up
 * absent. A JsonContractException on a field is reported through ServiceTypesProxy and parsing
 * continues. Both public parse methods run inside a named trace.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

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
import java.util.Date;
import java.util.Iterator;

/**
 * All three fields are final Optionals, set once by the private constructor, which only
 * Builder.build calls.
 */
public class LinearData
{
    public final Optional<String> stationId;

    /**
     * Filled by SimpleParsers.DateParser; the start and end are parsed independently of each
     * other.
     */
    public final Optional<Date> linearStartTime;

    public final Optional<Date> linearEndTime;

    /**
     * Optional.fromNullable wraps the reference it is given, so each Optional holds the same Date
     * object the builder held.
     */
    private LinearData(final Builder builder)
    {
        this.stationId = Optional.fromNullable(builder.stationId);
        this.linearStartTime = Optional.fromNullable(builder.linearStartTime);
        this.linearEndTime = Optional.fromNullable(builder.linearEndTime);
    }

    /**
     * Compares the wrapped values of all three Optionals, so two instances built from the same
     * JSON compare equal; Date equality is by millisecond time.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof LinearData))
        {
            return false;
        }
        final LinearData other = (LinearData) obj;
        return (
                Objects.equal(this.stationId, other.stationId) &&
                Objects.equal(this.linearStartTime, other.linearStartTime) &&
                Objects.equal(this.linearEndTime, other.linearEndTime)
                );
    }

    /**
     * Hashes exactly the fields that equals compares.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                this.stationId,
                this.linearStartTime,
                this.linearEndTime
                );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("stationId", this.stationId)
                .add("linearStartTime", this.linearStartTime)
                .add("linearEndTime", this.linearEndTime)

                .toString();

    }

    /**
     * Fields start null, meaning absent. The parsers assign them as keys are met, so with
     * duplicate keys the last value that parses successfully wins.
     */
    public static class Builder
    {
        public String stationId;

        public Date linearStartTime;

        public Date linearEndTime;

        public LinearData build()
        {
            return new LinearData(this);
        }

    }

    /**
     * Both simple parsers are shared INSTANCE singletons. The Parser's own fields keep no per-call
     * state; each call builds into its own Builder.
     */
    public static class Parser extends JacksonJsonParserBase<LinearData>
    {
        private final SimpleParsers.DateParser mDateTimeParser;

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires jp on START_OBJECT. Example: {"stationId":"s1","linearEndTime":null,"x":[1,2]}
         * sets stationId to "s1" and leaves linearEndTime null. The array under x is skipped
         * whole, so the result has stationId present and both dates absent.
         */
        private LinearData parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Taken at START_OBJECT, so the recovery loop in the catch block can return to exactly
            // this object's level after a nested value fails.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken next = jp.nextToken(); JsonValidator.isInsideObject(next); next = jp.nextToken())
            {
                if (next == JsonToken.FIELD_NAME)
                {
                    final String currentFieldName = jp.getCurrentName();

                    // Moves onto the value, so the null test and the string or date parser start
                    // at its first token.
                    jp.nextToken();
                    final JsonToken currentToken = jp.getCurrentToken();

                    try
                    {
                        switch (currentFieldName)
                        {
                            case "stationId":
                            {
                                builder.stationId =
                                            currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser
                                                    .parse(jp);

                                break;
                            }

                            case "linearStartTime":
                            {
                                // The null check comes first, so the date parser is called only
                                // for values that are not null.
                                builder.linearStartTime =
                                            currentToken == JsonToken.VALUE_NULL ? null :
                                                    this.mDateTimeParser.parse(jp);

                                break;
                            }

                            case "linearEndTime":
                            {
                                builder.linearEndTime =
                                            currentToken == JsonToken.VALUE_NULL ? null :
                                                    this.mDateTimeParser.parse(jp);

                                break;
                            }

                            default:
                            {
                                // Skips nested objects and arrays as a whole. A scalar value is
                                // one token, which the loop's next read passes over.
                                jp.skipChildren();
                            }
                        }
                    }
                    catch (final JsonContractException jce)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failing field keeps its previous builder value and the other fields
                        // are unaffected. IOException and JsonParseException are not caught, so
                        // they still end the parse.
                        ServiceTypesProxy.getInstance().exception(
                                jce,
                                currentFieldName
                                        + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // An empty object gives a LinearData with all three fields absent.
            return builder.build();
        }

        /**
         * Does the same work as the streaming parser over a tree that is already built. Unknown
         * keys match no case and are ignored. A failed field needs no skipping, because each value
         * is its own node.
         */
        private LinearData parseInternal(final JsonNode tree) throws IOException,
                JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "LinearData");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext())
            {
                final String currentFieldName = fieldNames.next();

                // Always present, since the name came from this tree; isNull holds only for an
                // explicit JSON null.
                final JsonNode fieldNode = tree.get(currentFieldName);

                try
                {
                    switch (currentFieldName)
                    {
                        case "stationId":
                        {
                            builder.stationId =
                                        fieldNode.isNull() ? null : this.mStringParser
                                                .parse(fieldNode);

                            break;
                        }

                        case "linearStartTime":
                        {
                            builder.linearStartTime =
                                        fieldNode.isNull() ? null :
                                                this.mDateTimeParser.parse(fieldNode);

                            break;
                        }

                        case "linearEndTime":
                        {
                            builder.linearEndTime =
                                        fieldNode.isNull() ? null :
                                                this.mDateTimeParser.parse(fieldNode);

                            break;
                        }

                    }
                }
                catch (final JsonContractException jce)
                {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            currentFieldName
                                    + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block closes the trace whether parseInternal returns or throws.
         */
        @Override
        public LinearData parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("LinearData:Parse");

            try
            {
                return this.parseInternal(jp);
            }
            finally
            {
                proxy.endTrace(traceHandle);
            }

        }

        /**
         * Tree variant, traced under its own name.
         */
        @Override
        public LinearData parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("LinearData:ParseTree");

            try
            {
                return this.parseInternal(tree);
            }
            finally
            {
                proxy.endTrace(traceHandle);
            }

        }

    }
}
