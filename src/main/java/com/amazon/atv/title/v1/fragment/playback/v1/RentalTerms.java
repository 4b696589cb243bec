/*
 * Holds a video's rental terms in final fields and reads them from JSON through the nested Parser,
 * either by streaming tokens from a JsonParser or by walking a JsonNode tree. Both paths fill a
 * mutable Builder field by field and finish with build(), which turns null references into absent
 * Optionals. A field whose parse throws JsonContractException is reported through
 * ServiceTypesProxy and left at its Builder default, so parsing goes on with the remaining fields
 * instead of failing the whole object. The public parse methods wrap each path in a begin/end
 * trace pair.
 */
package com.amazon.atv.title.v1.fragment.playback.v1;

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

import javax.annotation.Nonnull;

/**
 * Encapsulates terms of rental for a video when fetching playback resources.
 */
public class RentalTerms {

    /**
     * Time remaining until the rental expires.
     */
    @Nonnull
    public final Optional<ExpirationTimestamp> timeRemaining;

    /**
     * A flag indicating whether or not the user has started watching this video or not.
     */
    public final boolean isStarted;

    /**
     * Length of the rental's watch window in milliseconds.
     */
    @Nonnull
    public final Optional<Long> watchWindowMillis;

    /**
     * Optional.fromNullable maps both a missing JSON key and an explicit JSON null to absent, so
     * {} and {"timeRemaining":null} build equal objects; isStarted has no absent state and is
     * false when never set.
     */
    private RentalTerms(Builder builder) {
        this.timeRemaining = Optional.fromNullable(builder.timeRemaining);
        this.isStarted = builder.isStarted;
        this.watchWindowMillis = Optional.fromNullable(builder.watchWindowMillis);
    }

    /**
     * Helper {@link Builder} class for building a new {@link RentalTerms}.
     */
    public static class Builder {
        /**
         * The parsers fill these public mutable fields directly; each build() call reads their
         * current values into a new RentalTerms, so changing the Builder afterwards does not alter
         * objects already built.
         */
        public ExpirationTimestamp timeRemaining;
        public boolean isStarted;
        public Long watchWindowMillis;
        
        public @Nonnull RentalTerms build() {
            return new RentalTerms(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof RentalTerms)) {
            return false;
        }

        final RentalTerms rhs = (RentalTerms) obj;

        // Compares the Optional wrappers rather than raw values and autoboxes isStarted; hashCode
        // below hashes the same three fields, so equal objects hash alike.
        return Objects.equal(this.timeRemaining, rhs.timeRemaining) &&
            Objects.equal(this.isStarted, rhs.isStarted) &&
            Objects.equal(this.watchWindowMillis, rhs.watchWindowMillis);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(timeRemaining,
            isStarted,
            watchWindowMillis
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("timeRemaining", timeRemaining)
            .add("isStarted", isStarted)
            .add("watchWindowMillis", watchWindowMillis)
            
            .toString();
    }

    /**
     * Parses a {@link RentalTerms} from JSON.
     */
    public static class Parser extends JacksonJsonParserBase<RentalTerms> {
        /**
         * Both child parsers are set up once per Parser and reused for every object and every
         * field occurrence this Parser reads.
         */
        private final ExpirationTimestamp.Parser mExpirationTimestampParser;
        private final SimpleParsers.LongParser mLongParser;

        /**
         * Constructs a new {@link Parser} using the given {@link ObjectMapper} to deserialize
         * individual fields, if required.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mExpirationTimestampParser =  new ExpirationTimestamp.Parser(mapper);
            mLongParser = SimpleParsers.LongParser.INSTANCE;
        }

        /**
         * Precondition: jp must sit on the START_OBJECT of this object, which is checked before
         * any field is read. The loop reads one FIELD_NAME, steps onto its value and hands that
         * value to the matching parser; if a key appears twice, the later value overwrites the
         * earlier one in the Builder.
         */
        private @Nonnull RentalTerms parseInternal(@Nonnull final JsonParser jp) 
                throws IOException, JsonParseException, JsonContractException 
        {
            RentalTerms.Builder builder = new RentalTerms.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The recovery loop in the catch block compares the parser's current context with this
            // one by reference, not by equality.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken currentToken;
            while (JsonValidator.isInsideObject(currentToken = jp.nextToken())) {
                // Only field names start work; any other token reached at this level is passed
                // over.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = jp.getCurrentName();
                // Moves onto the value so the null checks below test the value token rather than
                // the field name.
                jp.nextToken();
                currentToken = jp.getCurrentToken();

                try {
                    switch (name) {
                        case "timeRemaining": {
                            builder.timeRemaining = currentToken == JsonToken.VALUE_NULL ? null : mExpirationTimestampParser.parse(jp);
                            break;
                        }
                        case "isStarted": {
                            // A JSON null has no boolean form, so it is turned into a contract
                            // failure; the catch then reports it and isStarted keeps false, or
                            // whatever an earlier occurrence of the key set.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field isStarted can't be null");
                            }
                            builder.isStarted = SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        }
                        case "watchWindowMillis": {
                            builder.watchWindowMillis = currentToken == JsonToken.VALUE_NULL ? null : mLongParser.parse(jp);
                            break;
                        }
                        default: {
                            jp.skipChildren(); // Skip this field value, not recognized
                            break;
                        } 
                    }
                } catch (JsonContractException exp) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reporting happens after recovery, so a failure costs only that field: for
                    // {"isStarted":null,"watchWindowMillis":5000} the null is rejected, nothing
                    // needs skipping, and the loop goes on to read watchWindowMillis as 5000.
                    ServiceTypesProxy.getInstance().exception(
                        exp,
                        name + " failed to parse when parsing RentalTerms so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }

            }

            return builder.build();
        }

        /**
         * The tree path needs no recovery or skipping because the whole object is already in
         * memory: a failed field is reported and the loop moves on to the next name, and keys
         * without a case fall through the switch untouched.
         */
        private @Nonnull RentalTerms parseInternal(@Nonnull final JsonNode node) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "RentalTerms");
            RentalTerms.Builder builder = new RentalTerms.Builder();

            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String name = fieldNames.next();
                JsonNode fieldNode = node.get(name);

                try {
                    switch (name) {
                        case "timeRemaining": {
                            builder.timeRemaining = fieldNode.isNull() ? null : mExpirationTimestampParser.parse(fieldNode);
                            break;
                        }
                        case "isStarted": {
                            // Same null rule as the streaming path, so both kinds of input give
                            // the same result for a null isStarted.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field isStarted can't be null");
                            }
                            builder.isStarted = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }
                        case "watchWindowMillis": {
                            builder.watchWindowMillis = fieldNode.isNull() ? null : mLongParser.parse(fieldNode);
                            break;
                        }
                    }
                } catch (JsonContractException exp) {
                    ServiceTypesProxy.getInstance().exception(
                        exp,
                        name + " failed to parse when parsing RentalTerms so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }

            return builder.build();
        }

        /**
         * The trace is closed in finally, so it ends even when parsing throws.
         */
        @Override
        public @Nonnull RentalTerms parse(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("RentalTerms:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Tree counterpart of the method above; its trace label differs only in the ParseTree
         * suffix, which keeps the two paths apart in trace output.
         */
        @Override
        public @Nonnull RentalTerms parse(JsonNode node) 
                throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("RentalTerms:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
