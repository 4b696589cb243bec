/*
 * Models a family fragment that carries an optional direct parent title and an optional ordered
 * list of ancestor titles, and parses it from JSON. The Parser accepts either a streaming Jackson
 * JsonParser or a JsonNode tree. Each path fills a fresh Builder and sends tvParent to a Title
 * parser and tvAncestors to a list parser built on a second Title parser. It ignores unknown
 * names, reports a field that breaks its contract and moves on, then requires version before
 * building. The private constructor wraps both possibly null builder values in Guava Optionals.
 */
package com.amazon.atv.title.v1.fragment.family.v1;

import com.amazon.atv.title.Title;
import com.amazon.atv.title.v1.FamilyFragment;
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
 * This class a bespoke extension of {@link FamilyFragment} that encompasses
 * FamilyFragment#v1.
 */
public class FamilyFragmentV1 extends FamilyFragment {

    /** The direct parent if it exists and is in the Titles context. */
    public final Optional<Title> tvParent;

    /** The ancestor hierarchy if it exists and is in the Titles context. */
    public final Optional<ImmutableList<Title>> tvAncestors;


    /**
     * Constructor.
     * 
     * @param builder builder.
     */
    private FamilyFragmentV1(final Builder builder) {
        // The builder is passed up first; the two title fields are then read from the same
        // builder.
        super(builder);

            // A missing or JSON-null tvParent becomes Optional.absent().
            this.tvParent = Optional.fromNullable(builder.tvParent);
            // tvAncestors is likewise absent when the key is missing or its value is null.
            this.tvAncestors = Optional.fromNullable(builder.tvAncestors);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also rejects null and any other type, so the cast below cannot fail.
        if (!(o instanceof FamilyFragmentV1)) {
            return false;
        }
        final FamilyFragmentV1 other = (FamilyFragmentV1) o;
        // Equal only when inherited state, parent and ancestor list all match; list equality
        // depends on element order and on each Title's equals.
        return super.equals(o)
            && Objects.equal(this.tvParent, other.tvParent)
            && Objects.equal(this.tvAncestors, other.tvAncestors);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with both title fields, so objects that are equal under
        // equals above hash alike.
        return Objects.hashCode(super.hashCode(),
            this.tvParent,
            this.tvAncestors);
    }

    @Override
    public String toString() {
        // Renders only tvParent and tvAncestors, not the inherited fields.
        return MoreObjects.toStringHelper(this)
            .add("tvParent", this.tvParent)
            .add("tvAncestors", this.tvAncestors)
            .toString();

    }

    /**
     * For use with {@link FamilyFragmentV1}.
     */
    public static class Builder extends FamilyFragment.Builder {


        /** The direct parent if it exists and is in the Titles context. */
        public Title tvParent;

        /** The ancestor hierarchy if it exists and is in the Titles context. */
        public ImmutableList<Title> tvAncestors;

        /**
         * Builds FamilyFragmentV1.
         * 
         * @return FamilyFragmentV1.
         */
        public FamilyFragmentV1 build() {
            // Each call builds a new instance from the builder's current parent and ancestor
            // values.
            return new FamilyFragmentV1(this);
        }
    }


    /**
     * For use with {@link FamilyFragmentV1}
     */
    public static class Parser extends JacksonJsonParserBase<FamilyFragmentV1> {
        /**
         * Parses the tvAncestors array through its own Title.Parser, created in the constructor.
         */
        private final ListParser<Title> mTitleListParser;

        /**
         * Parses the single tvParent title; it is a separate instance from the one inside
         * mTitleListParser, built from the same ObjectMapper.
         */
        private final Title.Parser mTitleParser;

        private final SimpleParsers.StringParser mFragmentVersionParser =
                SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mValidUntilTimestampParser =
                SimpleParsers.StringParser.INSTANCE;

        /**
         * Constructor.
         * 
         * @param objectMapper objectMapper to use for parsing subtraited JsonNodes. Can be used to
         *        add features to JsonParser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Both title parsers are made here rather than at their declarations because they need
            // the mapper passed in.
            mTitleListParser = ListParser.newParser(new Title.Parser(objectMapper));
            mTitleParser = new Title.Parser(objectMapper);
        }

        private FamilyFragmentV1 parseInternal(final JsonParser jsonParser) 
            throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Parsing must start on this fragment's START_OBJECT; the field loop advances from
            // there.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Saved so that, after a failure inside a nested title or array, the stream can be
            // wound forward to this object's own level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            // Ensures we can parse FamilyFragmentV1 even if it has different fields than expected.
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Any token that is not a field name is passed over until a name is found.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jsonParser.getCurrentName();
                // Steps onto the value so the chosen parser starts at it; a null token is left for
                // the next loop turn to pass.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                try {
                    // Held as null, so a JSON null for version or validUntil leaves that builder
                    // field unset.
                    final String unusedValue = null;
                    switch(fieldName) {
                        case "version":
                            builder.version = (currentToken == JsonToken.VALUE_NULL) ? unusedValue
                                : mFragmentVersionParser.parse(jsonParser);
                            break;
                        case "validUntil":
                            builder.validUntil = (currentToken == JsonToken.VALUE_NULL) ? unusedValue
                                : mValidUntilTimestampParser.parse(jsonParser);
                            break;
                        case "tvParent":
                            builder.tvParent =  (currentToken == JsonToken.VALUE_NULL) ? null
                                : mTitleParser.parse(jsonParser);
                            break;
                        case "tvAncestors":
                            // If a JsonContractException leaves the list parser, the assignment
                            // never happens and builder.tvAncestors keeps its earlier value, null
                            // unless the name appeared before.
                            builder.tvAncestors =  (currentToken == JsonToken.VALUE_NULL) ? null
                                : mTitleListParser.parse(jsonParser);
                            break;
                        default:
                            // Unknown names are passed over whole, including any nested object or
                            // array.
                            jsonParser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Example: if tvParent fails partway through its nested object, the loop above
                    // calls nextToken until the context is this fragment again, so the next field
                    // name is read correctly. The failure is then reported and parsing goes on.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                        + FamilyFragmentV1.class.getSimpleName() + " so we may drop this from the response (if "
                        + "field was required). Will try to continue parsing.");
                }
            }
            // Runs after all fields are read, so version can sit anywhere in the object; one that
            // was null or failed reaches this check unset.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        private FamilyFragmentV1 parseInternal(final JsonNode jsonNode)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, FamilyFragmentV1.class.getSimpleName());
            final Builder builder = new Builder();
            final Iterator<String> fields = jsonNode.fieldNames();

            // Ensures we can parse FamilyFragmentV1 even if it has different fields than expected.
            while(fields.hasNext()) {
                final String fieldName = fields.next();
                // An explicit JSON null arrives as a null node, which the isNull() checks below
                // catch.
                final JsonNode fieldNode = jsonNode.get(fieldName);

                try {
                    final String unusedValue = null;
                    switch(fieldName) {
                        case "version":
                            builder.version = fieldNode.isNull() ? unusedValue
                                : mFragmentVersionParser.parse(fieldNode);
                            break;
                        case "validUntil":
                            builder.validUntil = fieldNode.isNull() ? unusedValue
                                : mValidUntilTimestampParser.parse(fieldNode);
                            break;
                        case "tvParent":
                            builder.tvParent = fieldNode.isNull() ? null
                                : mTitleParser.parse(fieldNode);
                            break;
                        case "tvAncestors":
                            builder.tvAncestors = fieldNode.isNull() ? null
                                : mTitleListParser.parse(fieldNode);
                            break;
                        // A tree needs no skipping, so unknown names are ignored.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // There is no stream position to repair here; the failed field stays unset and
                    // the loop moves to the next name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                        + FamilyFragmentV1.class.getSimpleName() + " so we may drop this from the response (if "
                        + "field was required). Will try to continue parsing.");
                }
            }
            // The same required-version check as the streaming path, once every field name has
            // been visited.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        @Override
        public FamilyFragmentV1 parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace scope is closed in finally, so it ends even when parsing throws.
            final Object scope = proxy.beginTrace(FamilyFragmentV1.class.getSimpleName() + ":Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(scope);
            }
        }

        @Override
        public FamilyFragmentV1 parse(final JsonNode jsonNode)
            throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The :ParseTree suffix keeps tree parses apart from streaming parses in the traces.
            final Object scope = proxy.beginTrace(FamilyFragmentV1.class.getSimpleName() + ":ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(scope);
            }
        }
    }
}
