/*
 * Represents a request body of four optional nested parts (asset, ad settings, customer, device)
 * as an immutable value. It is assembled through a mutable Builder and read from JSON by the
 * nested Parser. The Parser holds one child parser per part, all built with the caller's
 * ObjectMapper, and hands each recognized key's value to the matching child. It accepts a
 * positioned streaming JsonParser or a JsonNode tree. Both paths log a per-field
 * JsonContractException through ServiceTypesProxy and carry on, so a malformed part ends up absent
 * while the rest survive. Public parse entry points wrap the work in a trace that is always
 * closed.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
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
 * Request body for fetching Sye assets.
 */
public class GetSyeAssetsRequest
{

    /**
     * Absent if the key was missing, was null, or its contents broke the child parser's contract.
     */
    public final Optional<SyeAsset> asset;

    public final Optional<SyeAdSettings> adSettings;

    public final Optional<SyeCustomer> customer;

    public final Optional<SyeDevice> device;

    /**
     * Every builder field goes through Optional.fromNullable, so unset parts become absent and no
     * field of the built object is null.
     */
    private GetSyeAssetsRequest(@Nonnull final Builder builder)
    {
        asset = Optional.fromNullable(builder.asset);
        adSettings = Optional.fromNullable(builder.adSettings);
        customer = Optional.fromNullable(builder.customer);
        device = Optional.fromNullable(builder.device);
    }

    @Override
    public boolean equals(final Object obj)
    {
        final boolean result;

        if (obj == this) {
            result = true;
        } else if (obj instanceof GetSyeAssetsRequest) {
            final GetSyeAssetsRequest other = (GetSyeAssetsRequest) obj;
            // All four Optionals must match, and && stops at the first mismatch; absent equals
            // absent.
            result = (Objects.equal(asset, other.asset))
                    && (Objects.equal(adSettings, other.adSettings))
                    && (Objects.equal(customer, other.customer))
                    && (Objects.equal(device, other.device));
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields, in the same order as equals, so equal instances share a
        // hash code.
        return Objects.hashCode(
                asset,
                adSettings,
                customer,
                device);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("asset", asset)
                .add("adSettings", adSettings)
                .add("customer", customer)
                .add("device", device)
                .toString();
    }

    /**
     * Plain public fields with no validation. Any subset may be left null, including all four,
     * which yields an instance with every part absent.
     */
    public static class Builder
    {

        public SyeAsset asset;

        public SyeAdSettings adSettings;

        public SyeCustomer customer;

        public SyeDevice device;

        @Nonnull
        public GetSyeAssetsRequest build()
        {
            return new GetSyeAssetsRequest(this);
        }
    }

    /**
     * Parses a JSON object into a {@link GetSyeAssetsRequest} instance.
     */
    public static class Parser extends JacksonJsonParserBase<GetSyeAssetsRequest>
    {

        /**
         * One child parser per nested type, constructed once in the Parser's constructor and
         * reused across calls.
         */
        private final SyeAsset.Parser mSyeAssetParser;

        private final SyeAdSettings.Parser mSyeAdSettingsParser;

        private final SyeCustomer.Parser mSyeCustomerParser;

        private final SyeDevice.Parser mSyeDeviceParser;

        /**
         * Creates a new Parser using the given ObjectMapper.
         */
        public Parser(@Nonnull final ObjectMapper mapper)
        {
            super(mapper);

            mSyeAssetParser = new SyeAsset.Parser(mapper);
            mSyeAdSettingsParser = new SyeAdSettings.Parser(mapper);
            mSyeCustomerParser = new SyeCustomer.Parser(mapper);
            mSyeDeviceParser = new SyeDevice.Parser(mapper);
        }

        /**
         * Streaming path. The caller must leave the parser on this object's START_OBJECT; the loop
         * then reads key/value pairs until JsonValidator.isInsideObject says the object is closed.
         */
        private GetSyeAssetsRequest parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            final JsonToken startObject = parser.getCurrentToken();

            // Throws at once if handed anything other than an object start, such as an array or a
            // scalar.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, startObject, parser);

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Steps onto the value before branching, because both the VALUE_NULL test and
                    // the child parsers expect to start on the value token.
                    parser.nextToken();
                    final JsonToken fieldtoken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                        case "asset":
                            // The child parser consumes the whole nested object. A JSON null
                            // stores null without calling it, and a repeated key overwrites the
                            // earlier value.
                            builder.asset =
                            (fieldtoken == JsonToken.VALUE_NULL)
                            ? null
                            : mSyeAssetParser.parse(parser);
                            break;
                        case "adSettings":
                            builder.adSettings =
                            (fieldtoken == JsonToken.VALUE_NULL)
                            ? null
                            : mSyeAdSettingsParser.parse(parser);
                            break;
                        case "customer":
                            builder.customer =
                            (fieldtoken == JsonToken.VALUE_NULL)
                            ? null
                            : mSyeCustomerParser.parse(parser);
                            break;
                        case "device":
                            builder.device =
                            (fieldtoken == JsonToken.VALUE_NULL)
                            ? null
                            : mSyeDeviceParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are skipped whole: for an object or array value the
                            // parser jumps to its closing token, keeping the loop aligned on key
                            // tokens.
                            parser.skipChildren();
                            break;
                        }
                    } catch (JsonContractException jce) {
                        ServiceTypesProxy.getInstance().exception(jce, fieldName
                                + " failed to parse when parsing"
                                + " GetSyeAssetsRequest so we may drop this"
                                + " from the response (if field was required). "
                                + "Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        /**
         * Tree path. It mirrors the streaming switch without token bookkeeping, and unrecognized
         * keys are simply left alone.
         */
        private GetSyeAssetsRequest parseInternal(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException
        {
            // Non-object roots are rejected before a Builder is created.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetSyeAssetsRequest");

            final Builder builder = new Builder();

            for (final Iterator<String> it = rootNode.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                // fieldNames() only yields keys present in the node, so absent keys leave their
                // builder field null.
                final JsonNode fieldNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "asset":
                        builder.asset =
                        (fieldNode.isNull())
                        ? null
                        : mSyeAssetParser.parse(fieldNode);
                        break;
                    case "adSettings":
                        builder.adSettings =
                        (fieldNode.isNull())
                        ? null
                        : mSyeAdSettingsParser.parse(fieldNode);
                        break;
                    case "customer":
                        builder.customer =
                        (fieldNode.isNull())
                        ? null
                        : mSyeCustomerParser.parse(fieldNode);
                        break;
                    case "device":
                        builder.device =
                        (fieldNode.isNull())
                        ? null
                        : mSyeDeviceParser.parse(fieldNode);
                        break;
                    default:
                        break;
                    }
                } catch (JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing"
                            + " GetSyeAssetsRequest so we may drop this"
                            + " from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Parses the JSON in a {@code JsonParser} and construct the POJO.
         */
        @Nonnull
        @Override
        public GetSyeAssetsRequest parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            // beginTrace and endTrace bracket the whole parse; finally guarantees the end call
            // even when an exception escapes.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("GetSyeAssetsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Creates the POJO from a Jackson JsonNode tree.
         */
        @Nonnull
        @Override
        public GetSyeAssetsRequest parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a separate trace name for tree parsing, so the two input forms show up apart.
            Object traceToken = proxy.beginTrace("GetSyeAssetsRequest:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

}
