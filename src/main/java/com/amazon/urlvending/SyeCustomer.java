/*
 * Holds a customer's identity context string and an optional nested location, and builds that
 * value from JSON in two ways: a streaming pass over a Jackson JsonParser, or a walk over an
 * already-built JsonNode tree. Both paths fill a mutable Builder field by field. The location
 * object goes to SyeCustomerLocation.Parser and the string goes to a shared string parser. The
 * Builder is then frozen into an immutable instance in which null fields become Optional.absent().
 * A field that breaks its contract is reported through ServiceTypesProxy and left unset, and
 * parsing carries on with the remaining fields.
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

import javax.annotation.Nonnull;

public class SyeCustomer {
    /**
     * Absent both when the JSON omits the key and when it holds an explicit null, so those two
     * inputs cannot be told apart after parsing.
     */
    public final Optional<SyeCustomerLocation> location;
    public final Optional<String> customerIdentityContext;

    private SyeCustomer (@Nonnull final Builder builder) {
        this.customerIdentityContext = Optional.fromNullable(builder.customerIdentityContext);
        this.location = Optional.fromNullable(builder.location);
    }

    /**
     * Compares the Optional-wrapped fields, so {"location":null} and {} parse to equal instances;
     * hashCode hashes the same two fields to stay consistent with this.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyeCustomer)) {
            return false;
        }
        final SyeCustomer that = (SyeCustomer) other;

        return Objects.equal(this.customerIdentityContext, that.customerIdentityContext) &&
            Objects.equal(this.location, that.location);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(customerIdentityContext,
            location);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("customerIdentityContext", customerIdentityContext)
            .add("location", location)
            .toString();
    }

    /**
     * Builder class for {@link SyeCustomer} objects.
     */
    static public class Builder {
        /**
         * Public and nullable. Null becomes Optional.absent() in build(), and a later assignment
         * overwrites an earlier one, so for a repeated key in the stream the last value that
         * parses wins.
         */
        public String customerIdentityContext;
        public SyeCustomerLocation location;

        public Builder() {

        }
        /**
         * Create {@link SyeCustomer} instance with current pre-set value.
         */
        @Nonnull
        public SyeCustomer build() {
            // Reads the builder's current values into a new instance, so the builder can be
            // changed and built again without affecting instances already returned.
            return new SyeCustomer(this);
        }
    }

    /**
     * The two public parse overloads are the entry points, and each wraps the matching
     * parseInternal in a timing trace. The location parser is created once per Parser, shares its
     * ObjectMapper, and is reused on every call.
     */
    public static class Parser extends JacksonJsonParserBase<SyeCustomer> {
        private final SyeCustomerLocation.Parser mSyeCustomerLocationParser;
        private final SimpleParsers.StringParser midentityContextParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mSyeCustomerLocationParser = new SyeCustomerLocation.Parser(mapper);
            midentityContextParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects jp to be positioned on the object's START_OBJECT token. Tokens at this level
         * that are not field names are stepped over. Each value is handed to a delegate that must
         * leave jp on that value's last token, so the next nextToken() lands on the following
         * field name or the end of the object.
         */
        @SuppressWarnings("fallthrough")
        @Nonnull
        private SyeCustomer parseInternal(@Nonnull final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final SyeCustomer.Builder syeCustomer = new SyeCustomer.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the error recovery below can tell when the parser is back at this object's
            // level after a nested value failed part way through.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token; JsonValidator.isInsideObject(token = jp.nextToken());) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves from the field name onto its value; fieldToken is the value's first token,
                // for example START_OBJECT for a location object or VALUE_NULL for null.
                jp.nextToken();
                final JsonToken fieldToken = jp.getCurrentToken();

                try {
                    switch(fieldName) {
                        case "customerIdentityContext":
                            // An explicit JSON null is stored as null without calling the
                            // delegate, which gives Optional.absent() after build().
                            syeCustomer.customerIdentityContext = fieldToken == JsonToken.VALUE_NULL ?
                                null : midentityContextParser.parse(jp);
                            break;
                        case "location":
                            syeCustomer.location = fieldToken == JsonToken.VALUE_NULL ?
                                null : mSyeCustomerLocationParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are ignored: skipChildren jumps over a whole object or
                            // array value and leaves a scalar where it is, which keeps the loop
                            // aligned on field names.
                            jp.skipChildren();
                    }
                } catch (JsonContractException ee) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught here; IOException and
                    // JsonParseException still propagate and abort the whole parse. The failed
                    // field keeps whatever the builder already held, normally null.
                    ServiceTypesProxy.getInstance().exception(ee, fieldName + " failed to parse when " +
                        "parsing SyeCustomer so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return syeCustomer.build();

        }

        /**
         * Tree counterpart of the streaming parse. The object is already fully in memory, so no
         * token positioning or skipping is needed, and a failed field just moves on to the next
         * name.
         */
        @Nonnull
        private SyeCustomer parseInternal(final JsonNode jp)
            throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before a single field is read.
            JsonParsingUtils.throwIfNotObject(jp, "SyeCustomer");

            final SyeCustomer.Builder syeCustomer = new SyeCustomer.Builder();

            for (final Iterator<String> fieldNameIter = jp.fieldNames();
                 fieldNameIter.hasNext(); ) {
                final String fieldName = fieldNameIter.next();
                // Never null here because the name comes from the node's own field list; an
                // explicit JSON null arrives as a node for which isNull() is true.
                final JsonNode fieldValue = jp.get(fieldName);

                try {
                    // No default branch: unknown field names match no case and are ignored.
                    switch (fieldName) {
                        case "customerIdentityContext":
                            syeCustomer.customerIdentityContext = fieldValue.isNull() ?
                                null : midentityContextParser.parse(fieldValue);
                            break;
                        case "location":
                            syeCustomer.location = fieldValue.isNull() ?
                                null : mSyeCustomerLocationParser.parse(fieldValue);
                            break;
                    }
                } catch (final JsonContractException ee) {
                    ServiceTypesProxy.getInstance().exception(ee, fieldName + " failed to parse when " +
                        "parsing SyeCustomer so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return syeCustomer.build();
        }

        /**
         * The finally block ends the trace even when parsing throws, so every beginTrace is paired
         * with an endTrace.
         */
        @Nonnull
        @Override
        public SyeCustomer parse(@Nonnull final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy perf = ServiceTypesProxy.getInstance();
            final Object trace = perf.beginTrace("SyeCustomer:Parse");
            try {
                return parseInternal(jp);
            } finally {
                perf.endTrace(trace);
            }
        }

        /**
         * Same pattern as the streaming overload, but traced under its own label so tree parsing
         * shows up separately.
         */
        @Nonnull
        @Override
        public SyeCustomer parse(final JsonNode jp)
            throws IOException, JsonContractException {
            ServiceTypesProxy perf = ServiceTypesProxy.getInstance();
            final Object trace = perf.beginTrace("SyeCustomer:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                perf.endTrace(trace);
            }
        }
    }
}
