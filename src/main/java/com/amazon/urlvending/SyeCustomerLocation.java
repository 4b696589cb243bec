/*
 * Holds a customer location as four optional strings (longitude, latitude, IP address and a geo
 * token) and parses it from JSON, either by streaming tokens from a Jackson JsonParser or by
 * reading a JsonNode tree. Both paths set the public Builder fields one key at a time through a
 * single shared string parser and then build an immutable value. In that value each missing or
 * null key becomes Optional.absent(). A value that breaks its contract is reported through
 * ServiceTypesProxy and skipped, and the other keys are still read. Unknown keys are ignored on
 * both paths, and the streaming path also skips their nested content.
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

public class SyeCustomerLocation {
    /**
     * Stored exactly as the string parser returns them; no numeric range or format check is made
     * on any of the four values here.
     */
    public final Optional<String> longitude;
    public final Optional<String> latitude;
    public final Optional<String> ipAddress;
    public final Optional<String> geoToken;

    private SyeCustomerLocation (@Nonnull final Builder builder) {
        this.longitude = Optional.fromNullable(builder.longitude);
        this.latitude = Optional.fromNullable(builder.latitude);
        this.ipAddress = Optional.fromNullable(builder.ipAddress);
        this.geoToken = Optional.fromNullable(builder.geoToken);
    }

    /**
     * Compares all four Optionals field by field, so a location parsed from {} equals one parsed
     * from all four keys set to null.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyeCustomerLocation)) {
            return false;
        }
        final SyeCustomerLocation that = (SyeCustomerLocation) other;

        return Objects.equal(this.longitude, that.longitude) &&
            Objects.equal(this.latitude, that.latitude) &&
            Objects.equal(this.ipAddress, that.ipAddress) &&
            Objects.equal(this.geoToken, that.geoToken);
    }

    /**
     * Hashes the same four fields that equals compares, so equal locations always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(longitude,
            latitude,
            ipAddress,
            geoToken);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("longitude", longitude)
            .add("latitude", latitude)
            .add("ipAddress", ipAddress)
            .add("geoToken", geoToken)
            .toString();
    }

    /**
     * Builder class for {@link SyeCustomerLocation} objects.
     */
    static public class Builder {
        /**
         * Public and nullable; any field left null becomes Optional.absent() when build() runs,
         * and a later assignment simply replaces an earlier one.
         */
        public String longitude;
        public String latitude;
        public String ipAddress;
        public String geoToken;
        public Builder() {

        }
        /**
         * Create {@link SyeCustomerLocation} instance with current pre-set value.
         */
        @Nonnull
        public SyeCustomerLocation build() {
            // Each call makes a new immutable instance from the builder's current values;
            // instances built earlier are unaffected by later changes to the builder.
            return new SyeCustomerLocation(this);
        }
    }

    /**
     * Only the four known keys are mapped. The parser holds no state between calls apart from the
     * string parser instance, so one Parser can serve many parses.
     */
    public static class Parser extends JacksonJsonParserBase<SyeCustomerLocation> {
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires jp to sit on START_OBJECT, otherwise checkEqual fails before anything is read.
         * The loop then reads name and value pairs at this object's level, and each string parse
         * is expected to leave jp on its value token so the next nextToken() finds the following
         * field name.
         */
        @SuppressWarnings("fallthrough")
        @Nonnull
        private SyeCustomerLocation parseInternal(@Nonnull final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final SyeCustomerLocation.Builder syeCustomerLocation = new SyeCustomerLocation.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured so that after a failed value the recovery loop can advance until the parser
            // is back at this object's own level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token; JsonValidator.isInsideObject(token = jp.nextToken());) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Steps from the field name to its value; fieldToken is VALUE_NULL for
                // {"latitude":null} and VALUE_STRING for {"latitude":"47.6"}.
                jp.nextToken();
                final JsonToken fieldToken = jp.getCurrentToken();

                try {
                    switch(fieldName) {
                        case "longitude":
                            // An explicit null bypasses the string parser and leaves the field
                            // null, which later reads as Optional.absent().
                            syeCustomerLocation.longitude = fieldToken == JsonToken.VALUE_NULL ?
                                null : mStringParser.parse(jp);
                            break;
                        case "latitude":
                            syeCustomerLocation.latitude = fieldToken == JsonToken.VALUE_NULL ?
                                null : mStringParser.parse(jp);
                            break;
                        case "ipAddress":
                            syeCustomerLocation.ipAddress = fieldToken == JsonToken.VALUE_NULL ?
                                null : mStringParser.parse(jp);
                            break;
                        case "geoToken":
                            syeCustomerLocation.geoToken = fieldToken == JsonToken.VALUE_NULL ?
                                null : mStringParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are skipped: for an object or array value skipChildren
                            // moves to its closing token, and for a scalar it does nothing, so the
                            // next field name is read correctly either way.
                            jp.skipChildren();
                    }
                } catch (JsonContractException ee) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only contract failures are absorbed. The failed field keeps its earlier
                    // builder value, usually null, while I/O and syntax errors still escape to the
                    // caller.
                    ServiceTypesProxy.getInstance().exception(ee, fieldName + " failed to parse when " +
                        "parsing SyeCustomerLocation so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Keys never seen stay null in the builder and end up as Optional.absent().
            return syeCustomerLocation.build();

        }

        /**
         * Tree form of the same mapping. Because the node is complete, a failure on one field
         * cannot misalign the others, so no recovery skipping is required.
         */
        @Nonnull
        private SyeCustomerLocation parseInternal(final JsonNode jp)
            throws IOException, JsonContractException {
            // Fails up front for arrays, scalars or null nodes instead of returning an empty
            // location.
            JsonParsingUtils.throwIfNotObject(jp, "SyeCustomerLocation");

            final SyeCustomerLocation.Builder syeCustomerLocation = new SyeCustomerLocation.Builder();

            for (final Iterator<String> fieldNameIter = jp.fieldNames();
                 fieldNameIter.hasNext(); ) {
                final String fieldName = fieldNameIter.next();
                // Cannot be null because the name was taken from this node's own field list.
                final JsonNode fieldValue = jp.get(fieldName);

                try {
                    // There is no default branch, so any other key falls through the switch and is
                    // ignored.
                    switch (fieldName) {
                        case "longitude":
                            // Same null rule as the streaming path, written with the condition
                            // negated: null gives null, and anything else goes to the string
                            // parser.
                            syeCustomerLocation.longitude = !fieldValue.isNull() ?
                                mStringParser.parse(fieldValue) : null;
                            break;
                        case "latitude":
                            syeCustomerLocation.latitude = !fieldValue.isNull() ?
                                mStringParser.parse(fieldValue) : null;
                            break;
                        case "ipAddress":
                            syeCustomerLocation.ipAddress = !fieldValue.isNull() ?
                                mStringParser.parse(fieldValue) : null;
                            break;
                        case "geoToken":
                            syeCustomerLocation.geoToken = !fieldValue.isNull() ?
                                mStringParser.parse(fieldValue) : null;
                            break;
                    }
                } catch (final JsonContractException ee) {
                    ServiceTypesProxy.getInstance().exception(ee, fieldName + " failed to parse when " +
                        "parsing SyeCustomerLocation so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return syeCustomerLocation.build();
        }

        /**
         * Ends the trace in finally, so a parse that throws still closes its timing trace.
         */
        @Nonnull
        @Override
        public SyeCustomerLocation parse(@Nonnull final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy perf = ServiceTypesProxy.getInstance();
            final Object trace = perf.beginTrace("SyeCustomerLocation:Parse");
            try {
                return parseInternal(jp);
            } finally {
                perf.endTrace(trace);
            }
        }

        /**
         * Tree parse traced under its own label, which keeps its timings separate from streaming
         * parses.
         */
        @Nonnull
        @Override
        public SyeCustomerLocation parse(final JsonNode jp)
            throws IOException, JsonContractException {
            ServiceTypesProxy perf = ServiceTypesProxy.getInstance();
            final Object trace = perf.beginTrace("SyeCustomerLocation:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                perf.endTrace(trace);
            }
        }
    }
}
