/*
 * Holds an entitlement's rental policy, entitlement type, benefit name and source id as an
 * immutable value, and builds that value from JSON. The nested Parser reads a streaming JsonParser
 * or a JsonNode tree into a mutable Builder. The Builder's build call wraps each field in
 * Optional, so a field that is missing or JSON null becomes Optional.absent(). A field that fails
 * with JsonContractException is reported through ServiceTypesProxy and left unset, and parsing
 * goes on with the next field instead of failing the whole object. Both public parse methods run
 * their work inside a named trace.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
 * Instances cannot change once built: all four fields are final Optionals, and the only
 * constructor is private and called from Builder.build.
 */
public class EntitlementDetails
{
    /**
     * Absent in three cases that look the same here: no rentalPolicy key, an explicit JSON null,
     * or a nested parse that threw JsonContractException.
     */
    public final Optional<RentalPolicyMetadata> rentalPolicy;

    public final Optional<EntitlementType> entitlementType;

    public final Optional<String> benefitName;

    public final Optional<String> entitlementSourceId;

    /**
     * Reads each builder field once and turns null into Optional.absent(), so reassigning a
     * builder field afterwards does not affect this instance.
     */
    private EntitlementDetails(final Builder builder)
    {
        this.rentalPolicy = Optional.fromNullable(builder.rentalPolicy);
        this.entitlementType = Optional.fromNullable(builder.entitlementType);
        this.benefitName = Optional.fromNullable(builder.benefitName);
        this.entitlementSourceId = Optional.fromNullable(builder.entitlementSourceId);
    }

    /**
     * Optional equality compares the wrapped values, so an absent field equals only another absent
     * field, and a present one equals only a present one holding an equal value.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof EntitlementDetails))
        {
            return false;
        }
        final EntitlementDetails other = (EntitlementDetails) obj;
        return (
                Objects.equal(this.rentalPolicy, other.rentalPolicy) &&
                Objects.equal(this.entitlementType, other.entitlementType) &&
                Objects.equal(this.benefitName, other.benefitName) &&
                Objects.equal(this.entitlementSourceId, other.entitlementSourceId)
                );
    }

    /**
     * Hashes the same four fields that equals compares, which keeps equal instances at equal hash
     * codes.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                this.rentalPolicy,
                this.entitlementType,
                this.benefitName,
                this.entitlementSourceId
                );
    }

    /**
     * Prints the Optionals themselves, so an absent field shows as Optional.absent() instead of
     * being left out.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("rentalPolicy", this.rentalPolicy)
                .add("entitlementType", this.entitlementType)
                .add("benefitName", this.benefitName)
                .add("entitlementSourceId", this.entitlementSourceId)

                .toString();

    }

    /**
     * Mutable staging area for the parsers, where every field starts null and null means absent.
     * build can be called more than once, and each call makes a new instance from the field values
     * at that moment.
     */
    public static class Builder
    {
        public RentalPolicyMetadata rentalPolicy;

        public EntitlementType entitlementType;

        public String benefitName;

        public String entitlementSourceId;

        public EntitlementDetails build()
        {
            return new EntitlementDetails(this);
        }

    }

    /**
     * The field parsers are created once per Parser and reused for every object it reads; each
     * call keeps its own state in a fresh Builder.
     */
    public static class Parser extends JacksonJsonParserBase<EntitlementDetails>
    {
        private final RentalPolicyMetadata.Parser mRentalPolicyMetadataParser;

        private final SimpleParsers.StringParser mStringParser;

        private final EnumParser<EntitlementType> mEntitlementTypeParser;

        /**
         * The same ObjectMapper goes to the base class and to the nested RentalPolicyMetadata
         * parser.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mRentalPolicyMetadataParser = new RentalPolicyMetadata.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mEntitlementTypeParser = EnumParser.newParser(EntitlementType.class);
        }

        /**
         * Expects jp on this object's START_OBJECT token and walks the tokens at this object's
         * level, dispatching on each field name. Example: for {"benefitName":"x","extra":{"a":1}}
         * benefitName is set to "x", the object under extra is skipped whole, and the other three
         * fields come out absent.
         */
        private EntitlementDetails parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured while still on START_OBJECT, so the recovery loop in the catch block can
            // tell when the parser is back at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken next = jp.nextToken(); JsonValidator.isInsideObject(next); next = jp.nextToken())
            {
                // Only a field name starts a step; its value is read within that same step.
                if (next == JsonToken.FIELD_NAME)
                {
                    final String currentFieldName = jp.getCurrentName();

                    // Moves from the name onto the value, so the null check and the sub-parsers
                    // both start at the value's first token.
                    jp.nextToken();
                    final JsonToken currentToken = jp.getCurrentToken();

                    try
                    {
                        switch (currentFieldName)
                        {
                            case "rentalPolicy":
                            {
                                // A JSON null stores null without calling the sub-parser. With a
                                // duplicate key, the later value overwrites the earlier one.
                                builder.rentalPolicy =
                                            currentToken == JsonToken.VALUE_NULL ? null : this.mRentalPolicyMetadataParser
                                                    .parse(jp);

                                break;
                            }

                            case "entitlementType":
                            {
                                builder.entitlementType =
                                            currentToken == JsonToken.VALUE_NULL ? null :
                                                    this.mEntitlementTypeParser.parse(jp);

                                break;
                            }

                            case "benefitName":
                            {
                                builder.benefitName =
                                            currentToken == JsonToken.VALUE_NULL ? null :
                                                    this.mStringParser.parse(jp);

                                break;
                            }

                            case "entitlementSourceId":
                            {
                                builder.entitlementSourceId =
                                            currentToken == JsonToken.VALUE_NULL ? null :
                                                    this.mStringParser.parse(jp);

                                break;
                            }

                            default:
                            {
                                // For an object or array value, Jackson's skipChildren moves to
                                // the matching end token. For a scalar it does nothing, because
                                // the value is a single token that the loop's next read passes
                                // over.
                                jp.skipChildren();
                            }
                        }
                    }
                    catch (final JsonContractException jce)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is absorbed; IOException and
                        // JsonParseException still end the whole parse. The failed field keeps its
                        // previous builder value, which is null unless an earlier duplicate key
                        // set it. On a scalar value the parser is already at this object's level,
                        // so the skip loop reads no tokens.
                        ServiceTypesProxy.getInstance().exception(
                                jce,
                                currentFieldName
                                        + " failed to parse when parsing EntitlementDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Reached whether or not fields failed; an empty object {} gives an instance with all
            // four fields absent.
            return builder.build();
        }

        /**
         * Tree version of the streaming parser, with the same field handling. Keys not listed in
         * the switch match no case and are ignored. A failed field needs no skipping, because each
         * value is a separate node and iteration is unaffected.
         */
        private EntitlementDetails parseInternal(final JsonNode tree) throws IOException,
                JsonContractException
        {
            // Checks that tree is an object before its field names are iterated, passing the type
            // name with the check.
            JsonParsingUtils.throwIfNotObject(tree, "EntitlementDetails");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext())
            {
                final String currentFieldName = fieldNames.next();

                // Never null here, since the name came from this same tree; isNull is true only
                // for an explicit JSON null.
                final JsonNode fieldNode = tree.get(currentFieldName);

                try
                {
                    switch (currentFieldName)
                    {
                        case "rentalPolicy":
                        {
                            builder.rentalPolicy =
                                        fieldNode.isNull() ? null : this.mRentalPolicyMetadataParser
                                                .parse(fieldNode);

                            break;
                        }

                        case "entitlementType":
                        {
                            builder.entitlementType =
                                        fieldNode.isNull() ? null :
                                                this.mEntitlementTypeParser.parse(fieldNode);

                            break;
                        }

                        case "benefitName":
                        {
                            builder.benefitName =
                                        fieldNode.isNull() ? null :
                                                this.mStringParser.parse(fieldNode);

                            break;
                        }

                        case "entitlementSourceId":
                        {
                            builder.entitlementSourceId =
                                        fieldNode.isNull() ? null :
                                                this.mStringParser.parse(fieldNode);

                            break;
                        }

                    }
                }
                catch (final JsonContractException jce)
                {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            currentFieldName
                                    + " failed to parse when parsing EntitlementDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block ends the trace even when parseInternal throws, so each beginTrace is
         * matched by exactly one endTrace.
         */
        @Override
        public EntitlementDetails parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("EntitlementDetails:Parse");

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
         * Same tracing around the tree path, under a separate trace name so the two kinds of input
         * can be told apart.
         */
        @Override
        public EntitlementDetails parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("EntitlementDetails:ParseTree");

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
