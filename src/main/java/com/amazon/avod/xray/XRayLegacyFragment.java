/*
 * An immutable fragment made of a url plus base-class state, with a builder and a JSON parser that
 * reads it from a streaming JsonParser or a JsonNode tree. Both parse paths read "url" as a string
 * and "version" as a FragmentVersion enum value into a Builder, ignore other fields, and report a
 * field that fails to ServiceTypesProxy before moving on. Once the object is read, both url and
 * version must be present before build() runs. The public parse methods wrap the internal ones in
 * a ServiceTypesProxy trace that is closed in a finally block.
 */
package com.amazon.avod.xray;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class XRayLegacyFragment extends XRayFragmentBase {
    /**
     * Never null once the object exists, because the constructor rejects a null url.
     */
    public final String url;

    /**
     * Base fields come from the same builder through super(builder). A builder whose url is null
     * throws a NullPointerException here.
     */
    private XRayLegacyFragment(Builder builder) {
        super(builder);
        this.url = Preconditions.checkNotNull(builder.url, "Unexpected null field: url");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayLegacyFragment)) {
            return false;
        }
        XRayLegacyFragment other = (XRayLegacyFragment) obj;
        // A match needs both the base-class state compared by super.equals and an equal url.
        // Because of the instanceof test, subclass instances can compare equal.
        return super.equals(obj)
                && Objects.equal(this.url, other.url);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with url, keeping it consistent with equals.
        return Objects.hashCode(super.hashCode(), this.url);
    }

    @Override
    public String toString() {
        // Prints only url and leaves out the base-class state.
        return MoreObjects.toStringHelper(this)
                .add("url", this.url)
                .toString();
    }

    /**
     * Holds mutable state for one build. url starts null, so build() fails unless url has been
     * set.
     */
    public static class Builder extends XRayFragmentBase.Builder {
        public String url;

        public XRayLegacyFragment build() {
            return new XRayLegacyFragment(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayLegacyFragment> {
        private final SimpleParsers.StringParser mStringParser;
        /**
         * Turns the JSON value into a FragmentVersion constant. It is built once from the enum
         * class and reused on every call.
         */
        private final EnumParser<FragmentVersion> mFragmentVersionParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mFragmentVersionParser = EnumParser.newParser(FragmentVersion.class);
        }

        /**
         * Must start on the object's START_OBJECT token. Reading stops when
         * JsonValidator.isInsideObject no longer holds for the current token.
         */
        private XRayLegacyFragment parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final XRayLegacyFragment.Builder builder = new XRayLegacyFragment.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The nesting level that the catch block below returns the parser to after a field's
            // value fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // iterate over all the fields in this object
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    // Parse field name and advance token to field value
                    final String fname = parser.getCurrentName();
                    parser.nextToken();

                    final JsonToken val = parser.getCurrentToken();

                    try {
                        switch (fname) {

                        case "url":
                            builder.url = (val == JsonToken.VALUE_NULL)
                                    ? null
                                    : this.mStringParser.parse(parser);
                            break;

                        case "version":
                            // Here a JSON null for version is not rejected on the spot. It leaves
                            // version null, and the check after the loop then catches it, unlike
                            // the int version in XRayItemActionTarget, which throws at once.
                            builder.version = (val == JsonToken.VALUE_NULL)
                                    ? null
                                    : this.mFragmentVersionParser.parse(parser);
                            break;

                        // Object and array values are skipped whole. A scalar value is passed over
                        // by the loop's next nextToken() call.
                        default:
                            // for compatibility with newer entities that may have added fields.
                            parser.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The report goes to ServiceTypesProxy and the loop carries on. The failed
                        // field keeps its earlier builder value, so a required field can still
                        // fail the checks below.
                        ServiceTypesProxy.getInstance().exception(jce, fname + " failed to parse when parsing XRayLegacyFragment so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Run after the loop, in the order url then version. An absent key, an explicit null
            // or a failed parse all reach these checks as an unset field.
            JsonParsingUtils.checkNotNull(builder.url,
                    this, "url");
            JsonParsingUtils.checkNotNull(builder.version,
                    this, "version");

            return builder.build();
        }

        /**
         * Tree variant of the same rules. The whole object is already in memory, so unknown or
         * failed fields need no token skipping.
         */
        private XRayLegacyFragment parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "XRayLegacyFragment");

            final Builder builder = new Builder();

            for (Iterator<String> ifieldNames = node.fieldNames(); ifieldNames.hasNext();) {
                String fieldName = ifieldNames.next();
                // Never null for a name taken from this node. A JSON null is a node whose isNull()
                // returns true.
                JsonNode val = node.get(fieldName);

                try {
                    switch (fieldName) {

                    case "url":
                        builder.url = (val.isNull())
                                ? null
                                : this.mStringParser.parse(val);
                        break;

                    // A null node leaves version null, which the check after the loop rejects.
                    // Other values go through the enum parser.
                    case "version":
                        builder.version = (val.isNull())
                                ? null
                                : this.mFragmentVersionParser.parse(val);
                        break;

                    default:
                        // for compatibility with newer entities that may have added fields.
                        break;
                    }
                } catch (final JsonContractException jce) {
                    // Reports the failure and goes on with the remaining field names.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing XRayLegacyFragment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The same required-field checks as the streaming path, so both inputs accept and
            // reject the same objects.
            JsonParsingUtils.checkNotNull(builder.url,
                    this, "url");
            JsonParsingUtils.checkNotNull(builder.version,
                    this, "version");

            return builder.build();
        }

        /**
         * Traced as "XRayLegacyFragment:Parse", and endTrace runs in finally whether parsing
         * returns or throws.
         */
        @Override
        public XRayLegacyFragment parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceMarker = stp.beginTrace("XRayLegacyFragment:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(traceMarker);
            }
        }

        /**
         * Traced under the separate name "ParseTree", so tree and streaming parses can be told
         * apart.
         */
        @Override
        public XRayLegacyFragment parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceMarker = stp.beginTrace("XRayLegacyFragment:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(traceMarker);
            }
        }
    }
}
